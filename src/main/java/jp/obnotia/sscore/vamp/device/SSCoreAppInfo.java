/*
 * Immutable holder for one app's package name, label, version name and version code; the
 * constructor stores each argument as given, with no checks.
 */
package jp.obnotia.sscore.vamp.device;

public final class SSCoreAppInfo {

    public final String packageName;
    public final String applicationLabel;
    public final String versionName;
    public final int versionCode;

    public SSCoreAppInfo(String packageName, String applicationLabel, String versionName, int versionCode) {
        this.packageName = packageName;
        this.applicationLabel = applicationLabel;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }
}
