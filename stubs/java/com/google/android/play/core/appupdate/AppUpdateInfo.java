// Stand-in for Play Core's AppUpdateInfo (com.google.android.play.core.appupdate.AppUpdateInfo):
// what the store says about an update of this app.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int updateAvailability;
    private final int installStatus;
    private final boolean flexibleAllowed;
    private final boolean immediateAllowed;

    /**
     * Apps cannot build these in the library, which makes them itself; this public constructor
     * exists only in the stub.
     */
    public AppUpdateInfo(int updateAvailability, int installStatus, boolean flexibleAllowed, boolean immediateAllowed) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.flexibleAllowed = flexibleAllowed;
        this.immediateAllowed = immediateAllowed;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    /** appUpdateType is flexible (0) or AppUpdateType.IMMEDIATE (1). */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        if (appUpdateType == 0) {
            return flexibleAllowed;
        }
        if (appUpdateType == 1) {
            return immediateAllowed;
        }
        return false;
    }
}
