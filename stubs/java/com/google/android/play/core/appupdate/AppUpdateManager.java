// Stand-in for the Play in-app update library (AppUpdateManager). There is no Play Store here, so it
// answers "no update"; only a test's own call to setUpdateOffered(true) makes it offer a flexible update.
package com.google.android.play.core.appupdate;

import android.app.Activity;

import unnamed.DeferredTask;
import unnamed.DeferredTaskImpl;

public class AppUpdateManager {

    public static volatile boolean updateOffered = false;
    public static volatile int flowsStarted = 0;

    public static void setUpdateOffered(boolean offered) {
        updateOffered = offered;
    }

    public DeferredTask getAppUpdateInfo() {
        DeferredTaskImpl task = new DeferredTaskImpl();
        task.setResult(updateOffered ? new AppUpdateInfo(2, true) : new AppUpdateInfo(1, false));
        return task;
    }

    /**
     * Only counts the call and shows nothing, unlike the library, which opens the Play update
     * screen.
     */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode) {
        if (!info.isUpdateTypeAllowed(appUpdateType)) return false;
        flowsStarted++;
        return true;
    }
}
