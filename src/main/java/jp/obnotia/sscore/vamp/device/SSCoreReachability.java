/*
 * Classifies the current network as Wi-Fi, cellular or unavailable through ConnectivityManager.
 * The static reachable field holds a shared Reachable that callers create lazily under a lock on
 * this class. getConnectionType works in two guarded phases: it first checks that the active
 * network is connected, then reads that network's transport. An exception in either phase is
 * logged through SSCoreLogger and yields UNAVAILABLE, so the method returns a value instead of
 * throwing.
 */
package jp.obnotia.sscore.vamp.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import jp.obnotia.sscore.vamp.logger.SSCoreLogger;
import jp.obnotia.sscore.vamp.type.Optional;

public final class SSCoreReachability {

    /**
     * Shared instance with no synchronization here; writers such as SSCoreDeviceProvider take the
     * class lock before creating it.
     */
    public static Reachable reachable;

    public enum Connection {
        UNAVAILABLE, WIFI, CELLULAR
    }

    public interface Reachable {
    }

    public static final class Reachability implements Reachable {

        public final Connection getConnectionType(Optional<Context> context) {
            boolean isNetworkActive;
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getOrThrow().getSystemService(Context.CONNECTIVITY_SERVICE);
                Optional<NetworkInfo> networkInfo = new Optional<>(cm.getActiveNetworkInfo());
                // Any exception in this block, including one from getOrThrow, is logged and
                // treated as having no active network.
                isNetworkActive = networkInfo.getOrThrow().isConnected();

            } catch (Exception exception) {
                SSCoreLogger.release.logErrorWithException("Failed to check network connection.", exception);
                isNetworkActive = false;
            }

            if (!isNetworkActive) {
                return Connection.UNAVAILABLE;
            }

            /// 接続中のタイプを取得
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getOrThrow().getSystemService(Context.CONNECTIVITY_SERVICE);
                // From API 23 the capabilities of the active network are checked; any transport
                // other than Wi-Fi, such as ethernet, is reported as CELLULAR.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Optional<NetworkCapabilities> networkCapabilities = new Optional<>(cm.getNetworkCapabilities(cm.getActiveNetwork()));
                    if (networkCapabilities.getOrThrow().hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return Connection.WIFI;
                    } else {
                        return Connection.CELLULAR;
                    }
                } else {
                    Optional<NetworkInfo> networkInfo = new Optional<>(cm.getActiveNetworkInfo());
                    // Below API 23 the legacy network type is used; types other than Wi-Fi and
                    // mobile return UNAVAILABLE even when that network is connected.
                    switch (networkInfo.getOrThrow().getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                            return Connection.WIFI;
                        case ConnectivityManager.TYPE_MOBILE:
                            return Connection.CELLULAR;
                        default:
                            return Connection.UNAVAILABLE;
                    }
                }

            } catch (Exception exception) {
                SSCoreLogger.release.logErrorWithException("Failed to get network connection type.", exception);
                return Connection.UNAVAILABLE;
            }
        }
    }
}
