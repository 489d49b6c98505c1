/*
 * Picks a provider from the volatile enabled flag, which is read on every call, so changing it
 * affects only providers created afterwards.
 */
package jp.obnotia.sscore.vamp.hyperid;

import jp.obnotia.sscore.vamp.http.SSCoreHttp;

public final class SSCoreHyperID {

    public static volatile boolean enabled = false;

    public static SSCoreHyperIDProvider provider() {
        if (enabled) {
            return new HyperIDProvider(SSCoreHttp.create());
        } else {
            return new HyperIDNoopProvider();
        }
    }
}
