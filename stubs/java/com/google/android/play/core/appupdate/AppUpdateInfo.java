// Stand-in for Play Core's AppUpdateInfo (com.google.android.play.core.appupdate.AppUpdateInfo):
// what the store says about an update of this app.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final String packageName;
    private final int availableVersionCode;
    private final int updateAvailability;
    private final int installStatus;
    private final boolean flexibleAllowed;
    private final boolean immediateAllowed;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;

    public AppUpdateInfo(String packageName, int availableVersionCode, int updateAvailability, int installStatus,
                         boolean flexibleAllowed, boolean immediateAllowed, long bytesDownloaded, long totalBytesToDownload) {
        this.packageName = packageName;
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.flexibleAllowed = flexibleAllowed;
        this.immediateAllowed = immediateAllowed;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
    }

    public String packageName() {
        return packageName;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }

    /** appUpdateType is AppUpdateType.FLEXIBLE (0) or AppUpdateType.IMMEDIATE (1). */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        if (appUpdateType == 0) {
            return flexibleAllowed;
        }
        if (appUpdateType == 1) {
            return immediateAllowed;
        }
        return false;
    }

    public boolean isUpdateTypeAllowed(AppUpdateOptions options) {
        return isUpdateTypeAllowed(options.appUpdateType());
    }
}
