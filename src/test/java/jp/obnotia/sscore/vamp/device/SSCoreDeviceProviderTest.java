/*
 * Checks the device provider under Robolectric. Wi-Fi is made the active network and a SIM carrier
 * is configured on the shadow telephony manager. The provider must then report the connection, the
 * hyphenated carrier code, the operator name, the country and an orientation. A null context must
 * give an error instead. Results are gathered by collecting callbacks and idling the main looper
 * before counting them.
 */
package jp.obnotia.sscore.vamp.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.List;

import jp.obnotia.sscore.vamp.type.Result;

@RunWith(RobolectricTestRunner.class)
public class SSCoreDeviceProviderTest {

    /**
     * Idles the main looper before checking, since the provider may deliver its result there.
     * Asserting exactly one result also fails if the callback is never invoked or invoked more
     * than once.
     */
    private static Result<SSCoreDevice, SSCoreDeviceProvidable.DeviceException> provide(Context context) {
        List<Result<SSCoreDevice, SSCoreDeviceProvidable.DeviceException>> results = new ArrayList<>();
        new SSCoreDeviceProvider(context).provideDevice(results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void describesTheDeviceOnWifiWithItsSim() {
        Context context = RuntimeEnvironment.getApplication();
        // Reuses the reachability test's helper to make a connected Wi-Fi network active, which
        // the provider should report as "wifi".
        SSCoreReachabilityTest.connect(context, ConnectivityManager.TYPE_WIFI, NetworkCapabilities.TRANSPORT_WIFI);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        // A five-digit operator code; the assertions below expect it split after three digits, as
        // "440-10".
        telephony.setSimOperator("44010");
        telephony.setNetworkOperatorName("Obnotia Mobile");
        telephony.setNetworkCountryIso("jp");

        Result<SSCoreDevice, SSCoreDeviceProvidable.DeviceException> result = provide(context);

        assertFalse(result.error.isPresent());
        SSCoreDevice device = result.value.get();
        assertEquals("wifi", device.connection);
        assertEquals("440-10", device.mcc);
        assertEquals("Obnotia Mobile", device.networkOperatorName);
        assertEquals("jp", device.networkCountryIso);
        assertTrue(device.orientation.isPresent());
    }

    @Test
    public void nullContextGivesDeviceException() {
        Result<SSCoreDevice, SSCoreDeviceProvidable.DeviceException> result = provide(null);

        assertFalse(result.value.isPresent());
        // Only the exception type is checked here, not its message.
        assertTrue(result.error.get() instanceof SSCoreDeviceProvidable.DeviceException);
    }
}
