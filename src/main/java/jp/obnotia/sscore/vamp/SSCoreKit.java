/*
 * Final class with no members, declaring no state or behavior.
 */
package jp.obnotia.sscore.vamp;

public final class SSCoreKit {
}
