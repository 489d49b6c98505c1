/*
 * Checked exception carrying only a message, used for every HyperID failure.
 */
package jp.obnotia.sscore.vamp.hyperid;

public final class SSCoreHyperIDException extends Exception {

    public SSCoreHyperIDException(final String message) {
        super(message);
    }
}
