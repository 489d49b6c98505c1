/*
 * request reports its outcome through Completable, as either the ID string or an
 * SSCoreHyperIDException.
 */
package jp.obnotia.sscore.vamp.hyperid;

import jp.obnotia.sscore.vamp.type.Result;

public abstract class SSCoreHyperIDProvider {

    public abstract void request(Completable completable);

    public interface Completable {
        void complete(Result<String, SSCoreHyperIDException> result);
    }
}
