/*
 * Checks the app info provider under Robolectric. With the application context, it must report the
 * package name and the version name and code set on the shadow package manager. With a null
 * context, it must report an error instead of a value. Both tests go through one helper that
 * collects the callback results.
 */
package jp.obnotia.sscore.vamp.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jp.obnotia.sscore.vamp.type.Result;

@RunWith(RobolectricTestRunner.class)
public class SSCoreAppInfoProviderTest {

    /**
     * Collects each callback into a list, then idles the main looper so that a result posted there
     * is delivered before counting. Exactly one result must arrive, which also fails the test if
     * the callback never fires or fires twice.
     */
    private static Result<SSCoreAppInfo, SSCoreAppInfoProvidable.AppInfoException> provide(Context context) {
        List<Result<SSCoreAppInfo, SSCoreAppInfoProvidable.AppInfoException>> results = new ArrayList<>();
        new SSCoreAppInfoProvider(context).provideAppInfo(results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void givesPackageAndVersion() {
        Context context = RuntimeEnvironment.getApplication();
        // Edits the package info that the shadow package manager hands out for this app, so the
        // provider reads these values rather than defaults.
        PackageInfo packageInfo = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName());
        packageInfo.versionName = "1.3.1";
        // Sets the deprecated int version field, hence the suppression on this test.
        packageInfo.versionCode = 110;

        Result<SSCoreAppInfo, SSCoreAppInfoProvidable.AppInfoException> result = provide(context);

        SSCoreAppInfo info = result.value.get();
        assertEquals(context.getPackageName(), info.packageName);
        assertEquals("1.3.1", info.versionName);
        assertEquals(110, info.versionCode);
    }

    @Test
    public void nullContextGivesAppInfoException() {
        Result<SSCoreAppInfo, SSCoreAppInfoProvidable.AppInfoException> result = provide(null);

        assertFalse(result.value.isPresent());
        // Only requires the message to contain the phrase, so extra wording around it still
        // passes.
        assertTrue(result.error.get().getMessage().contains("context is null"));
    }
}
