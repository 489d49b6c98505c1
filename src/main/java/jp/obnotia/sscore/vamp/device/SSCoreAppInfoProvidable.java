/*
 * Contract for asynchronous app info lookup: an implementation hands a Result holding either
 * SSCoreAppInfo or an AppInfoException to a listener callback instead of returning a value.
 */
package jp.obnotia.sscore.vamp.device;

import jp.obnotia.sscore.vamp.type.Result;

public abstract class SSCoreAppInfoProvidable {

    public abstract void provideAppInfo(OnAppInfoProvidedListener listener);


    public static final class AppInfoException extends Exception {

        public AppInfoException(String detail) {
            super(detail);
        }
    }


    public interface OnAppInfoProvidedListener {
        void onAppInfoProvided(Result<SSCoreAppInfo, AppInfoException> result);
    }
}
