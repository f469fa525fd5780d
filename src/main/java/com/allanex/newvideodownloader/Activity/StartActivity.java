/*
 * Runs a start screen with two entries, each opening a different screen only after media read
 * access (API 33 and up) or external storage access (older) is granted. A tap stores the chosen
 * type in pendingScreenType. The permission flow later reads that field to open the screen: the
 * system request under code 1, then an optional notification request under code 101, or a settings
 * round-trip tagged 100. onCreate builds the exit bottom sheet that Back shows, starts ad loading,
 * logs a launch event and asks the Play update service for update info. An install-state listener
 * is registered in onCreate and removed in onDestroy, and onResume queries update info again.
 */
package com.allanex.newvideodownloader.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.allanex.newvideodownloader.AppOpenManagerNew;
import com.allanex.newvideodownloader.MyApp;
import com.allanex.newvideodownloader.R;
import com.allanex.newvideodownloader.SplashOpenAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.InterstitialManager;
import app.media.DownloadConfig;

import app.ui.listeners.ActivityResultListener;
import app.ui.listeners.AppUpdateStatusListener;
import app.ui.listeners.AppUpdateSuccessListener;
import app.ui.listeners.ExitAppClickListener;
import app.ui.listeners.UpdateDialogDismissListener;
import app.ui.listeners.InstallStateListener;
import app.ui.listeners.StartDialogDismissListener;
import app.ui.listeners.NotificationSettingsClickListener;
import app.ui.listeners.RateUsClickListener;
import app.ui.listeners.StartUpdateClickListener;

import util.ViewUtils;

/**
 * Owns several dialogs that are rebuilt on demand, and holds permission state fields that the
 * click handlers, result callbacks and lifecycle methods read and write.
 */
public class StartActivity extends AppCompatActivity {
    public FrameLayout adFrame;
    public LinearLayout videoStatusLayout, bannerContainer, downloadLayout, adLayout;
    public String[] storagePermissions;
    public String[] mediaPermissions;
    /**
     * pendingScreenType stays -1 until an entry is tapped, which sets 1 for the download entry and
     * 2 for the status entry. openScreenForType treats any value other than 1 as the
     * WallpaperActivity case, so the value must be set before a permission result tries to open a
     * screen.
     */
    public int permissionRequestCode = 111, pendingScreenType = -1;
    public View exitDialogView;
    public BottomSheetDialog exitDialog;
    public Dialog permissionDialog, requiredPermissionDialog, notificationDialog;
    public AppUpdateManager appUpdateManager;
    /**
     * Built with this activity at construction time. It has no effect until onCreate registers it
     * with appUpdateManager.
     */
    public InstallStateListener installStateListener = new InstallStateListener(this);
    public FirebaseAnalytics firebaseAnalytics;
    public boolean adLoadFailed = false;
    /**
     * Stays null until onCreate registers it, which is why the settings click handler checks it
     * before launching.
     */
    public ActivityResultLauncher<Intent> settingsLauncher = null;
    public int settingsRequestCode = -1;
    /**
     * Reset to false in onCreate and set true on the first full grant, so the grant toast and the
     * notification request happen at most once per activity instance through that path.
     */
    public boolean notificationRequested = false;
    /**
     * When true, the next onResume clears it and asks for notification permission once.
     */
    public boolean pendingNotificationCheck = false;

    /**
     * Show the permission-denied dialog (used when permissions are permanently denied)
     */
    public final void showPermissionDeniedDialog() {
        // Each call inflates and builds a new Dialog and replaces the reference held in
        // permissionDialog.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.dialog_request_permission, null);
        permissionDialog = new Dialog(this);
        permissionDialog.setContentView(view);
        ViewUtils.setWindowBackground(Color.TRANSPARENT, permissionDialog.getWindow());
        permissionDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        permissionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With both flags off, Back and outside touches leave the dialog open, so only the close
        // icon or the settings text dismisses it.
        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);

        ImageView imgClose = permissionDialog.findViewById(R.id.img_close);
        TextView tvSetting = permissionDialog.findViewById(R.id.tv_setting);

        imgClose.setOnClickListener(v -> {
            permissionDialog.dismiss();
        });

        tvSetting.setOnClickListener(v -> {
            permissionDialog.dismiss();
            // Launch the settings screen using the registered launcher
            Intent settingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI built from getPackageName points the details screen at this app
            // itself.
            settingsIntent.setData(android.net.Uri.fromParts("package", getPackageName(), null));
            // Tags this round-trip with 100, the same number onActivityResult tests for before
            // re-checking permissions.
            settingsRequestCode = 100;
            if (settingsLauncher != null) {
                settingsLauncher.launch(settingsIntent, null);
            }
        });
        permissionDialog.show();
    }

    /**
     * Permission is checked again at open time rather than trusted from a callback. When access is
     * missing, it restarts the system request instead of opening, and the stored type is kept so a
     * later grant can retry.
     */
    public final void openScreenForType(int type) {
        if (hasMediaPermissions()) {
            if (type == 1) {
                // Opens MainActivity with isOpenWith false and an empty url, which is the plain
                // launch rather than one carrying a link.
                startActivity(new Intent(StartActivity.this, MainActivity.class)
                        .putExtra("isOpenWith", false)
                        .putExtra("url", ""));
            } else {
                startActivity(new Intent(StartActivity.this, WallpaperActivity.class));
            }
        } else {
            requestStoragePermissions();
        }
    }

    /**
     * Show rationale/required permission dialog and continue requesting
     */
    public void showRequiredPermissionDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View reqView = layoutInflater.inflate(R.layout.dialog_required_permission, null);
        requiredPermissionDialog = new Dialog(this);
        requiredPermissionDialog.setContentView(reqView);
        ViewUtils.setWindowBackground(Color.TRANSPARENT, requiredPermissionDialog.getWindow());
        requiredPermissionDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requiredPermissionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        requiredPermissionDialog.setCancelable(false);
        TextView tvOk = requiredPermissionDialog.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(v -> {
            requiredPermissionDialog.dismiss();
            // The OK button only asks again when access is still missing, so tapping it after a
            // grant made elsewhere does nothing more.
            if (!hasMediaPermissions()) {
                requestStoragePermissions();
            }
        });
        requiredPermissionDialog.show();
    }

    /**
     * Show Snackbar for app updates (downloaded)
     */
    public final void showUpdateSnackbar() {
        // LENGTH_INDEFINITE keeps the bar on screen until its RESTART action runs or it is
        // dismissed. The bar is attached to the view with id mainvie.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.mainvie), "App Update Alomost done.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", new StartUpdateClickListener(this));
        // The action text takes the accent color.
        snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
        snackbar.show();
    }

    /**
     * Request storage/media permissions depending on SDK version
     */
    public final void requestStoragePermissions() {
        // S_V2 is API 32, so this branch covers API 33 and up, where the READ_MEDIA permissions
        // replace the storage pair. Both branches use request code 1, which
        // onRequestPermissionsResult handles.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(StartActivity.this, Manifest.permission.READ_MEDIA_VIDEO) || !ActivityCompat.shouldShowRequestPermissionRationale(StartActivity.this, Manifest.permission.READ_MEDIA_IMAGES) || !ActivityCompat.shouldShowRequestPermissionRationale(StartActivity.this, Manifest.permission.READ_MEDIA_AUDIO)) {
                // explanations are handled after request
            }
            ActivityCompat.requestPermissions(StartActivity.this, mediaPermissions, 1);
        } else {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(StartActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || !ActivityCompat.shouldShowRequestPermissionRationale(StartActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // explanations handled after request
            }
            ActivityCompat.requestPermissions(StartActivity.this, storagePermissions, 1);
        }
    }

    /**
     * Ask for notification permission (Android 13+/API 33)
     */
    public void requestNotificationPermission() {
        // On API 32 and below, and whenever the permission is already granted, no request is sent
        // and no code 101 result arrives. For this reason callers also check the permission
        // themselves and open the screen directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            boolean hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (hasMediaPermissions()) {
                Toast.makeText(this, getString(R.string.grantToast), Toast.LENGTH_SHORT).show();
                requestNotificationPermission();
                // Up to API 32, or when notifications are already allowed, the screen opens right
                // away. Otherwise the notification result opens it.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 || ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    openScreenForType(pendingScreenType);
                }
            } else {
                requestStoragePermissions();
            }
        }
    }

    @Override
    public void onBackPressed() {
        AppOpenManagerNew.showingAd = true;
        if (exitDialog == null || !exitDialog.isShowing()) {
            if (isFinishing()) {
                return;
            }
            exitDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, so the title removal and fullscreen
        // flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        // A theme id of 0 makes the bottom sheet use the default theme.
        exitDialog = new BottomSheetDialog(this, 0);
        exitDialogView = getLayoutInflater().inflate(R.layout.exit_dialog, null);
        exitDialog.setContentView(exitDialogView);
        exitDialog.setCanceledOnTouchOutside(false);

        TextView no_, rateus, exit_;
        no_ = exitDialogView.findViewById(R.id.no_);
        rateus = exitDialogView.findViewById(R.id.rateus);
        exit_ = exitDialogView.findViewById(R.id.exit_);

        rateus.setOnClickListener(new RateUsClickListener(this));
        no_.setOnClickListener(new UpdateDialogDismissListener(this));
        exit_.setOnClickListener(new ExitAppClickListener(this));

        // The interstitial is preloaded only while DownloadConfig.downloadCancelled is false.
        if (!DownloadConfig.downloadCancelled) {
            InterstitialManager.loadInterstitial(this);
        }

        // Initialize AppOpenManager if needed
        AppOpenManagerNew.showingAd = false;
        // A new AppOpenManagerNew is created only when no app-open ad is held and the application
        // instance exists, which avoids building a second manager when returning here.
        if (AppOpenManagerNew.appOpenAd == null && MyApp.instance != null) {
            new AppOpenManagerNew(MyApp.instance);
        }

        SplashOpenAds.adShown = true;

        bannerContainer = findViewById(R.id.ll_banner);
        adLayout = findViewById(R.id.twxtttt);
        adFrame = findViewById(R.id.frm);

        // Controls whether banner ad UI should be visible
        if (DownloadConfig.adsEnabled.matches("yes")) {
            adFrame.setVisibility(View.VISIBLE);
            loadBannerAd(DownloadConfig.adManagerBannerId);
        } else {
            adFrame.setVisibility(View.GONE);
        }

        // Both arrays are filled here, before any click can reach requestStoragePermissions, which
        // passes them to the system.
        storagePermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        mediaPermissions = new String[]{
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO
        };

        // registerForActivityResult has to be called before the activity is started, which is why
        // it runs in onCreate and not in a click handler.
        settingsLauncher = registerForActivityResult(new StartActivityForResult(), new ActivityResultListener(this));

        downloadLayout = findViewById(R.id.vd_dw);
        videoStatusLayout = findViewById(R.id.video_status);

        downloadLayout.setOnClickListener(v -> {
            pendingScreenType = 1;
            openScreenForType(pendingScreenType);
        });

        videoStatusLayout.setOnClickListener(v -> {
            pendingScreenType = 2;
            openScreenForType(pendingScreenType);
        });

        notificationRequested = false;

        // Log start event
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        String name = "StartActivity";
        // The logged event name is new_video_downloader_StartActivity, with an empty parameter
        // bundle.
        firebaseAnalytics.logEvent("new_video_downloader_" + name, bundle);

        // App Update
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // The success listener runs on the main thread, so it can touch the UI directly.
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new AppUpdateSuccessListener(this));
        // Registered in onCreate and unregistered in onDestroy.
        appUpdateManager.registerListener(installStateListener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 comes from requestStoragePermissions. The outer length check means an empty
        // result array skips the whole branch.
        if (requestCode == 1 && grantResults.length > 0) {
            boolean allGranted = true;
            if (grantResults.length > 0) {
                // A single denial makes allGranted false. For example, on API 33 and up with video
                // and images granted but audio denied, the result is false.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }

            // On API 33 and above, while notifications are not yet allowed, a full grant does not
            // open the chosen screen here; that happens when the notification result under request
            // code 101 comes back granted. An interrupted request (empty grantResults) is ignored.
            if (allGranted) {
                if (!notificationRequested) {
                    Toast.makeText(this, getString(R.string.grantToast), Toast.LENGTH_SHORT).show();
                    notificationRequested = true;
                    requestNotificationPermission();
                }
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 || ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    openScreenForType(pendingScreenType);
                }
            } else {
                // Check if permission was permanently denied
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                    boolean shouldShowVideo = shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VIDEO);
                    boolean shouldShowImages = shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES);
                    boolean shouldShowAudio = shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO);
                    if (!shouldShowVideo && !shouldShowImages && !shouldShowAudio) {
                        showPermissionDeniedDialog();
                    } else {
                        showRequiredPermissionDialog();
                    }
                } else {
                    boolean shouldShowWrite = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    boolean shouldShowRead = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (!shouldShowWrite && !shouldShowRead) {
                        showPermissionDeniedDialog();
                    } else {
                        showRequiredPermissionDialog();
                    }
                }
            }
        }

        // Code 101 is the notification request, which asks for a single permission, so only the
        // first result is read.
        if (requestCode == 101 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openScreenForType(pendingScreenType);
            } else {
                // While the system still allows a rationale, the request repeats at once.
                // Otherwise a dialog reusing the permission layout offers the settings and close
                // actions.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
                } else {
                    notificationDialog = new Dialog(this);
                    notificationDialog.setContentView(R.layout.dialog_request_permission);
                    ViewUtils.setWindowBackground(Color.TRANSPARENT, notificationDialog.getWindow());
                    notificationDialog.setCancelable(false);
                    Window window = notificationDialog.getWindow();
                    window.setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

                    // The dialog is shown before its buttons are looked up and given listeners.
                    // Both views come from the layout set on the dialog.
                    if (!notificationDialog.isShowing()) {
                        notificationDialog.show();
                    }
                    TextView tv_setting = notificationDialog.findViewById(R.id.tv_setting);
                    ImageView img_close = notificationDialog.findViewById(R.id.img_close);
                    tv_setting.setOnClickListener(new NotificationSettingsClickListener(this));
                    img_close.setOnClickListener(new StartDialogDismissListener(this));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the request is made, so the request happens once per time the
        // flag is set.
        if (pendingNotificationCheck) {
            pendingNotificationCheck = false;
            requestNotificationPermission();
        }

        // Every resume queries update info again, so AppUpdateStatusListener sees the current
        // update state even after returning from another screen.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new AppUpdateStatusListener(StartActivity.this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreate, so this destroyed activity gets no more
        // install-state callbacks.
        appUpdateManager.unregisterListener(installStateListener);
    }

    /**
     * Returns true if required read permissions for the SDK level are granted.
     */
    public final boolean hasMediaPermissions() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            int videoPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);
            int imagesPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int audioPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO);
            return videoPerm == PackageManager.PERMISSION_GRANTED
                    && imagesPerm == PackageManager.PERMISSION_GRANTED
                    && audioPerm == PackageManager.PERMISSION_GRANTED;
        } else {
            // Below API 33, both read and write external storage must be granted for this to
            // return true.
            int readPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePerm = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return readPerm == PackageManager.PERMISSION_GRANTED && writePerm == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Load banner ad into container; the placeholder layout is hidden once the banner loads.
     */
    public void loadBannerAd(String bannerId) {
        // The width comes from the default display's metrics in pixels, divided by density.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // For example, 1080 px at density 2.75 gives 392 dp. It sets the width of the inline
        // adaptive banner, and 110 is the maximum height in dp.
        int widthDp = (int) (outMetrics.widthPixels / outMetrics.density);

        // Each call creates a new AdView and appends it to bannerContainer, so calling this twice
        // adds two banners.
        AdView adView = new AdView(this);
        adView.setAdUnitId(bannerId);
        bannerContainer.addView(adView);

        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();

        // The width from above and a 110 dp maximum height pick the inline adaptive size. The ad
        // service chooses the final height within that limit.
        AdSize adSize =
                AdSize.getInlineAdaptiveBannerAdSize(widthDp, 110);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        // Records a failed load and hides the placeholder when the banner loads
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // adLoadFailed only ever goes from false to true and is never reset here.
                if (!adLoadFailed) {
                    adLoadFailed = true;
                }
            }

            @Override
            public void onAdLoaded() {
                adLayout.setVisibility(View.GONE);
            }
        });
    }
}
