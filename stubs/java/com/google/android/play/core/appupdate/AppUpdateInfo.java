// Stand-in for the Play in-app update library (com.google.android.play.core.appupdate.AppUpdateInfo).
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {

    // UpdateAvailability: 1 = UPDATE_NOT_AVAILABLE, 2 = UPDATE_AVAILABLE. AppUpdateType: 0 = FLEXIBLE.
    public final int availability;
    public final boolean flexibleAllowed;

    public AppUpdateInfo(int availability, boolean flexibleAllowed) {
        this.availability = availability;
        this.flexibleAllowed = flexibleAllowed;
    }

    public int updateAvailability() {
        return availability;
    }

    /**
     * Only the flexible type can be allowed here, unlike the library, which can also allow
     * immediate updates.
     */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return appUpdateType == 0 && flexibleAllowed;
    }
}
