// Stand-in for Play Core's AppUpdateManagerFactory
// (com.google.android.play.core.appupdate.AppUpdateManagerFactory): returns the one
// StandInAppUpdateManager of the process.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    /**
     * Ignores context, unlike Play Core, whose factory binds the manager to it.
     */
    public static AppUpdateManager create(Context context) {
        return StandInAppUpdateManager.get();
    }
}
