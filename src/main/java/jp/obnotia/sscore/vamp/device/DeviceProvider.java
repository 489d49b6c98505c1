/*
 * Device provider whose provideDevice posts its work to the main looper instead of running it on
 * the caller's thread.
 */
package jp.obnotia.sscore.vamp.device;

import android.os.Handler;
import android.os.Looper;

final class DeviceProvider extends SSCoreDeviceProvidable {

    @Override
    public final void provideDevice(OnDeviceProvidedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            throw null;
        });
    }
}
