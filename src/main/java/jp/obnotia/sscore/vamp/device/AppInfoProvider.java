/*
 * App info provider whose provideAppInfo posts its work to the main looper instead of running it
 * on the caller's thread.
 */
package jp.obnotia.sscore.vamp.device;

import android.os.Handler;
import android.os.Looper;

final class AppInfoProvider extends SSCoreAppInfoProvidable {

    @Override
    public final void provideAppInfo(OnAppInfoProvidedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            throw null;
        });
    }
}
