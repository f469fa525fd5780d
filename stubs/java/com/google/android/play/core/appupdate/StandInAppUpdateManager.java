// Stand-in for the Play in-app update service behind AppUpdateManager (no store is reached).
// It answers "no update available". Only a test's own call to offerUpdate(versionCode) offers one;
// then a flexible flow is accepted at once and reports PENDING, DOWNLOADING and DOWNLOADED to the
// registered InstallStateUpdatedListeners on the main looper, an immediate flow installs at once,
// and completeUpdate() installs a downloaded update (INSTALLING, INSTALLED). What happened is kept
// in the public static fields below for tests to read; reset() clears it.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class StandInAppUpdateManager implements AppUpdateManager {
    /** Size that the stand-in reports for an offered update. */
    public static final long UPDATE_SIZE_BYTES = 1024 * 1024;

    /** Test switch: an update is on offer (set only by offerUpdate). */
    public static boolean updateOffered = false;
    public static int installStatus = InstallStatus.UNKNOWN;
    public static int updateFlowsStarted = 0;
    public static int lastUpdateType = -1;
    public static int completeUpdateCalls = 0;
    public static boolean updateInstalled = false;

    private static StandInAppUpdateManager instance;

    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private StandInAppUpdateManager() {
    }

    static synchronized StandInAppUpdateManager get() {
        if (instance == null) {
            instance = new StandInAppUpdateManager();
        }
        return instance;
    }

    /** Test switch: from now on the store offers an update (its version code is not reported). */
    public static synchronized void offerUpdate(int versionCode) {
        updateOffered = true;
        installStatus = InstallStatus.UNKNOWN;
        updateInstalled = false;
    }

    /** Back to "no update available", with no listeners and no recorded flows. */
    public static synchronized void reset() {
        updateOffered = false;
        installStatus = InstallStatus.UNKNOWN;
        updateFlowsStarted = 0;
        lastUpdateType = -1;
        completeUpdateCalls = 0;
        updateInstalled = false;
        if (instance != null) {
            synchronized (instance.listeners) {
                instance.listeners.clear();
            }
        }
    }

    /**
     * Completes at once with no store contact, whereas Play Core's task completes only after the
     * Play Store answers.
     */
    @Override
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        int availability = updateOffered ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE;
        return Task.forResult(new AppUpdateInfo(availability, installStatus, updateOffered, updateOffered));
    }

    @Override
    public void registerListener(InstallStateUpdatedListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void unregisterListener(InstallStateUpdatedListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode) {
        return startUpdateFlowForResult(appUpdateInfo, activity, AppUpdateOptions.defaultOptions(appUpdateType), requestCode);
    }

    /**
     * activity and requestCode are ignored here: no screen opens and no result reaches
     * onActivityResult, whereas Play Core starts its update dialog or full-screen flow for that
     * request code.
     */
    @Override
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, Activity activity, AppUpdateOptions options, int requestCode) {
        int type = options.appUpdateType();
        int availability = appUpdateInfo.updateAvailability();
        if (!updateOffered || !appUpdateInfo.isUpdateTypeAllowed(type)
                || (availability != UpdateAvailability.UPDATE_AVAILABLE
                && availability != UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)) {
            return false;
        }
        updateFlowsStarted++;
        lastUpdateType = type;
        if (type == AppUpdateType.IMMEDIATE) {
            report(InstallStatus.INSTALLING, UPDATE_SIZE_BYTES);
            install();
        } else {
            report(InstallStatus.PENDING, 0);
            report(InstallStatus.DOWNLOADING, 0);
            report(InstallStatus.DOWNLOADING, UPDATE_SIZE_BYTES);
            report(InstallStatus.DOWNLOADED, UPDATE_SIZE_BYTES);
        }
        return true;
    }

    @Override
    public Task<Void> completeUpdate() {
        completeUpdateCalls++;
        if (installStatus != InstallStatus.DOWNLOADED) {
            return Task.forException(new IllegalStateException("No downloaded update to install"));
        }
        report(InstallStatus.INSTALLING, UPDATE_SIZE_BYTES);
        install();
        return Task.forResult(null);
    }

    /**
     * Only sets test flags, whereas Play Core's install replaces the app and restarts it.
     */
    private void install() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateOffered = false;
                updateInstalled = true;
            }
        });
        report(InstallStatus.INSTALLED, UPDATE_SIZE_BYTES);
    }

    /** Sets the status and posts it to every listener registered at delivery time. */
    private void report(final int status, final long bytes) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                installStatus = status;
                InstallState state = new InstallState(status, bytes, UPDATE_SIZE_BYTES);
                List<InstallStateUpdatedListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (InstallStateUpdatedListener listener : copy) {
                    listener.onStateUpdate(state);
                }
            }
        });
    }
}
