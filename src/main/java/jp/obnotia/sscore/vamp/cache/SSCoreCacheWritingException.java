/*
 * Checked exception adding no members beyond those of Exception.
 */
package jp.obnotia.sscore.vamp.cache;

public final class SSCoreCacheWritingException extends Exception {
}
