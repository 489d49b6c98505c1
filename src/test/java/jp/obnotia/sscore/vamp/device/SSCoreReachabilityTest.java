/*
 * Checks that the reachability helper classifies the active network as Wi-Fi, cellular or
 * unavailable. The shared connect helper drives the shadow connectivity manager and is also called
 * from the device provider test. Within one test the network is switched in place, so each step
 * overwrites the previous one's state.
 */
package jp.obnotia.sscore.vamp.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import jp.obnotia.sscore.vamp.type.Optional;

@RunWith(RobolectricTestRunner.class)
public class SSCoreReachabilityTest {

    /** Makes a connected network of the given type the active one. */
    static void connect(Context context, int type, int transport) {
        // Sets both the legacy active NetworkInfo and the NetworkCapabilities of the active
        // network, so both views report the same kind of network. The type and transport arguments
        // must describe the same kind for that to hold.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        // Capabilities are keyed by the network that getActiveNetwork returns once the info above
        // is set.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static SSCoreReachability.Connection connectionType(Context context) {
        return new SSCoreReachability.Reachability().getConnectionType(Optional.of(context));
    }

    @Test
    public void reportsWifiCellularAndNoNetwork() {
        Context context = RuntimeEnvironment.getApplication();

        connect(context, ConnectivityManager.TYPE_WIFI, NetworkCapabilities.TRANSPORT_WIFI);
        assertEquals(SSCoreReachability.Connection.WIFI, connectionType(context));

        connect(context, ConnectivityManager.TYPE_MOBILE, NetworkCapabilities.TRANSPORT_CELLULAR);
        assertEquals(SSCoreReachability.Connection.CELLULAR, connectionType(context));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info is enough to yield UNAVAILABLE, even though the
        // cellular capabilities set in the previous step remain.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(SSCoreReachability.Connection.UNAVAILABLE, connectionType(context));
    }
}
