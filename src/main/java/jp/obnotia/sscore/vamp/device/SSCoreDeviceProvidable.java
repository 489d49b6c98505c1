/*
 * Contract for asynchronous device info lookup: an implementation reports a Result of SSCoreDevice
 * or DeviceException to a listener. DeviceException always carries the fixed null-context message.
 */
package jp.obnotia.sscore.vamp.device;

import jp.obnotia.sscore.vamp.type.Result;

public abstract class SSCoreDeviceProvidable {

    public abstract void provideDevice(OnDeviceProvidedListener listener);


    public static final class DeviceException extends Exception {
        public DeviceException() {
            super("The Device instance isn't created because the context is null.");
        }
    }


    public interface OnDeviceProvidedListener {
        void onDeviceProvided(Result<SSCoreDevice, DeviceException> result);
    }
}
