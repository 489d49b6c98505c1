/*
 * Reads the host app's package name, label, version name and version code from PackageManager and
 * delivers them as SSCoreAppInfo inside a Result. provideAppInfo only posts fetchAppInfo onto the
 * main looper, so the listener is called later, on the main thread, never during provideAppInfo
 * itself. A null context or a package lookup that fails becomes an AppInfoException error result
 * rather than a thrown exception.
 */
package jp.obnotia.sscore.vamp.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import jp.obnotia.sscore.vamp.type.Optional;
import jp.obnotia.sscore.vamp.type.Result;

public final class SSCoreAppInfoProvider extends SSCoreAppInfoProvidable {

    public final Optional<Context> context;

    public SSCoreAppInfoProvider(Context context) {
        this.context = Optional.of(context);
    }

    @Override
    public final void provideAppInfo(OnAppInfoProvidedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> fetchAppInfo(listener));
    }

    private void fetchAppInfo(OnAppInfoProvidedListener listener) {
        // A null wrapped context ends the lookup with an error result; with a null listener the
        // outcome is simply not delivered.
        if (context.value == null) {
            String detail = "The AppInfo instance isn't created because the context is null.";
            if (listener != null) {
                listener.onAppInfoProvided(Result.error(new AppInfoException(detail)));
            }
            return;
        }
        Context appContext = context.get();
        PackageManager pm = appContext.getPackageManager();
        PackageInfo packageInfo;
        try {
            // Flags 0 ask for no extra package data; only versionName and versionCode are read
            // from the result.
            packageInfo = pm.getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            String detail = e.toString();
            if (listener != null) {
                listener.onAppInfoProvided(Result.error(new AppInfoException(detail)));
            }
            return;
        }
        String packageName = appContext.getPackageName();
        String versionName = packageInfo.versionName;
        // Null package or version names become empty strings, so SSCoreAppInfo always receives
        // non-null text for them.
        SSCoreAppInfo info = new SSCoreAppInfo(
                packageName != null ? packageName : "",
                pm.getApplicationLabel(appContext.getApplicationInfo()).toString(),
                versionName != null ? versionName : "",
                packageInfo.versionCode
        );
        if (listener != null) {
            listener.onAppInfoProvided(new Result<>(info, null));
        }
    }
}
