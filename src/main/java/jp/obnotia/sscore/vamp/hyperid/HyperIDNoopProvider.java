/*
 * Provider used when HyperID is disabled: each request completes synchronously with a "HyperID is
 * not available" error, and a null completable is ignored.
 */
package jp.obnotia.sscore.vamp.hyperid;

import jp.obnotia.sscore.vamp.type.Result;

final class HyperIDNoopProvider extends SSCoreHyperIDProvider {

    public HyperIDNoopProvider() {}

    @Override
    public final void request(Completable completable) {
        if (completable != null) {
            completable.complete(Result.error(new SSCoreHyperIDException("HyperID is not available")));
        }
    }
}
