/*
 * Immutable snapshot of the device's connection, language and locale settings, screen size,
 * hardware, OS level, carrier and CPU details. A single constructor builds it and stores every
 * argument unchanged, with no validation or derived values. Orientation is the only field wrapped
 * in Optional, so readers must check its presence before using it. Every other field is a plain
 * value that may hold whatever the caller passed, including null strings.
 */
package jp.obnotia.sscore.vamp.device;

import jp.obnotia.sscore.vamp.type.Optional;

public final class SSCoreDevice {

    /**
     * Wraps the orientation as a free-form string; the class defines no fixed set of allowed
     * values, so any string the caller passes is kept.
     */
    public static final class Orientation {
        public final String value;

        public Orientation(String value) {
            this.value = value;
        }
    }

    /**
     * Connection kind as a string; the provider test expects "wifi" when a Wi-Fi network is
     * active.
     */
    public final String connection;
    public final String language;
    public final String locale;
    public final String timeZone;
    /**
     * Screen size is kept both in dp and in pixels, alongside density; the pairs are stored
     * independently, and nothing here checks that they agree with density.
     */
    public final int screenWidthDp;
    public final int screenHeightDp;
    public final int screenWidthPixels;
    public final int screenHeightPixels;
    public final float density;
    public final Optional<Orientation> orientation;
    public final String model;
    public final String manufacturer;
    public final String brand;
    public final String osVersion;
    public final int sdkInt;
    /**
     * The provider test expects this to be the SIM operator code with a hyphen after its first
     * three digits: 44010 becomes 440-10.
     */
    public final String mcc;
    public final String networkOperatorName;
    public final String networkCountryIso;
    public final String cpuAbi;
    public final int cpuBit;

    public SSCoreDevice(String connection,
                        String language,
                        String locale,
                        String timeZone,
                        int screenWidthDp,
                        int screenHeightDp,
                        int screenWidthPixels,
                        int screenHeightPixels,
                        float density,
                        Optional<Orientation> orientation,
                        String model,
                        String manufacturer,
                        String brand,
                        String osVersion,
                        int sdkInt,
                        String mcc,
                        String networkOperatorName,
                        String networkCountryIso,
                        String cpuAbi,
                        int cpuBit) {
        this.connection = connection;
        this.language = language;
        this.locale = locale;
        this.timeZone = timeZone;
        this.screenWidthDp = screenWidthDp;
        this.screenHeightDp = screenHeightDp;
        this.screenWidthPixels = screenWidthPixels;
        this.screenHeightPixels = screenHeightPixels;
        this.density = density;
        this.orientation = orientation;
        this.model = model;
        this.manufacturer = manufacturer;
        this.brand = brand;
        this.osVersion = osVersion;
        this.sdkInt = sdkInt;
        this.mcc = mcc;
        this.networkOperatorName = networkOperatorName;
        this.networkCountryIso = networkCountryIso;
        this.cpuAbi = cpuAbi;
        this.cpuBit = cpuBit;
    }
}
