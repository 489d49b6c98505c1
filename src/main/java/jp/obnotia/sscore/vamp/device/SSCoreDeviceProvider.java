/*
 * Gathers a snapshot of the device and delivers it as SSCoreDevice inside a Result. provideDevice
 * posts fetchDevice onto the main looper, so the listener runs later on the main thread.
 * fetchDevice combines the connection type from the shared SSCoreReachability instance, screen
 * size in pixels and dp, SIM and network operator data, locale, time zone, build fields and CPU
 * ABI with its bitness. Null platform strings are replaced with empty strings, and orientation
 * travels as an Optional that is empty when neither portrait nor landscape applies.
 */
package jp.obnotia.sscore.vamp.device;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import jp.obnotia.sscore.vamp.type.Optional;
import jp.obnotia.sscore.vamp.type.Result;

public final class SSCoreDeviceProvider extends SSCoreDeviceProvidable {

    public final Optional<Context> context;

    public SSCoreDeviceProvider(Context context) {
        this.context = Optional.of(context);
    }

    @Override
    public final void provideDevice(OnDeviceProvidedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> fetchDevice(listener));
    }

    private void fetchDevice(OnDeviceProvidedListener listener) {
        // A null wrapped context yields a DeviceException error result; a null listener means
        // nothing is delivered.
        if (context.value == null) {
            if (listener != null) {
                listener.onDeviceProvided(Result.error(new DeviceException()));
            }
            return;
        }
        Context appContext = context.get();

        /// connection
        SSCoreReachability.Reachable reachable;
        // Locking on the class lets concurrent callers create the shared Reachability only once
        // and then reuse it.
        synchronized (SSCoreReachability.class) {
            if (SSCoreReachability.reachable == null) {
                SSCoreReachability.reachable = new SSCoreReachability.Reachability();
            }
            reachable = SSCoreReachability.reachable;
        }
        // The cast requires the shared reachable field to hold a Reachability; any other Reachable
        // stored there would throw ClassCastException.
        SSCoreReachability.Connection connection = ((SSCoreReachability.Reachability) reachable).getConnectionType(context);
        String connectionValue;
        // Maps the connection to report text: WIFI gives "wifi", CELLULAR gives "carrier", and
        // UNAVAILABLE or anything else gives an empty string.
        switch (connection) {
            case WIFI:
                connectionValue = "wifi";
                break;
            case CELLULAR:
                connectionValue = "carrier";
                break;
            case UNAVAILABLE:
            default:
                connectionValue = "";
                break;
        }

        /// screen
        Resources resources = appContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Pixels are divided by density and rounded half up; for example 1080 px at density 2.625
        // is 411.43, plus 0.5 is 411.93, truncated to 411 dp.
        int screenWidthDp = (int) (dm.widthPixels / dm.density + 0.5f);
        int screenHeightDp = (int) (dm.heightPixels / dm.density + 0.5f);

        /// carrier
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns MCC followed by MNC; a hyphen goes after the three-digit MCC, so
        // "12345" becomes "123-45", while an empty value stays empty.
        String mcc = telephonyManager.getSimOperator();
        if (!mcc.isEmpty()) {
            mcc = new StringBuilder(mcc).insert(3, "-").toString();
        }

        /// CPU type
        String primaryCpuAbi;
        // The first entry of SUPPORTED_ABIS is the preferred ABI; the CPU_ABI field is used only
        // when that array is null or empty.
        String[] supportedAbis = Build.SUPPORTED_ABIS;
        if (supportedAbis != null && supportedAbis.length > 0) {
            primaryCpuAbi = supportedAbis[0];
        } else {
            primaryCpuAbi = Build.CPU_ABI;
        }
        // Bitness defaults to 32 and becomes 64 only when the primary ABI is listed in
        // SUPPORTED_64_BIT_ABIS, such as "arm64-v8a".
        int cpuBit = 32;
        if (Arrays.asList(Build.SUPPORTED_64_BIT_ABIS).contains(primaryCpuAbi)) {
            cpuBit = 64;
        }
        String timeZoneId = TimeZone.getDefault().getID();
        String networkOperatorName;
        String networkCountryIso;
        // Every nullable platform string falls back to an empty string, so the device record never
        // carries null text fields.
        SSCoreDevice device = new SSCoreDevice(
                connectionValue,
                Locale.getDefault().getLanguage(),
                Locale.getDefault().toString(), // Locale#getLanguage() + Locale#getCountry()
                timeZoneId != null ? timeZoneId : "",
                screenWidthDp,
                screenHeightDp,
                dm.widthPixels,
                dm.heightPixels,
                dm.density,
                getOrientationImpl(resources),
                Build.MODEL != null ? Build.MODEL : "",
                Build.MANUFACTURER != null ? Build.MANUFACTURER : "",
                Build.BRAND != null ? Build.BRAND : "",
                Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "",
                Build.VERSION.SDK_INT,
                mcc,
                (networkOperatorName = telephonyManager.getNetworkOperatorName()) != null ? networkOperatorName : "",
                (networkCountryIso = telephonyManager.getNetworkCountryIso()) != null ? networkCountryIso : "",
                primaryCpuAbi != null ? primaryCpuAbi : "",
                cpuBit
        );

        if (listener != null) {
            listener.onDeviceProvided(new Result<>(device, null));
        }
    }

    /**
     * Portrait and landscape map to named orientations; any other value, such as undefined,
     * returns an empty Optional.
     */
    private static Optional<SSCoreDevice.Orientation>getOrientationImpl(Resources resources) {
        int orientation = resources.getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return new Optional<>(new SSCoreDevice.Orientation("portrait"));
            case Configuration.ORIENTATION_LANDSCAPE:
                return new Optional<>(new SSCoreDevice.Orientation("landscape"));
            default:
                return Optional.empty();
        }
    }
}
