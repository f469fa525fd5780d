/*
 * Runs the splash screen: it checks connectivity, then either starts fetching the ad keys and
 * schedules a routing task, or shows a no-internet dialog. onCreate builds that dialog and
 * registers a network callback that closes it when a network appears and shows it again when the
 * network is lost. startSplashFlow animates the logo, posts an AdKeyTimeout, sends the package
 * name as JSON through Retrofit to AdKeyCallback, and after delayMs runs adTimeoutTask. That task
 * opens the update dialog, shows the app-open ad, or opens StartActivity. onPause cancels the
 * pending task, and onResume posts it again or restarts the flow, using static flags shared with
 * SplashOpenAds, AdKeyLoader and AppOpenManagerNew.
 */
package com.allanex.newvideodownloader.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.allanex.newvideodownloader.AppOpenManagerNew;
import com.allanex.newvideodownloader.Interface.ApiClient;
import com.allanex.newvideodownloader.MyApp;
import com.allanex.newvideodownloader.R;
import com.allanex.newvideodownloader.SplashOpenAds;
import com.yandex.metrica.YandexMetrica;

import util.ViewUtils;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import app.ui.listeners.InternetDialogDismissListener;
import app.ui.listeners.RoamingSettingsClickListener;
import app.ui.listeners.SplashRetryClickListener;
import app.ui.listeners.SplashResultCallback;
import app.ui.listeners.WifiSettingsClickListener;

import api.AdKeyCallback;
import api.AdKeyLoader;
import api.AdKeyService;
import api.AdKeyTimeout;

import app.media.DownloadConfig;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * The logo view.
     */
    public ImageView logoView;

    /**
     * Check if the app is paused.
     */
    public static boolean paused;

    public String logTag = SplashScreenActivity.class.getSimpleName();

    /**
     * The preferences for the app.
     */
    public static SharedPreferences preferences;

    public static boolean initialized = false;

    /**
     * Guard so that StartActivity is started and this screen finished at most once per splash;
     * onCreate resets it to false.
     */
    public static boolean startActivityLaunched;

    /**
     * Check if the internet connectivity dialog has been shown.
     */
    public static boolean noInternetDialogShown;
    /**
     * Built once in onCreate; showNoInternetDialog and dismissNoInternetDialog check null and
     * isShowing before touching it.
     */
    public AlertDialog noInternetDialog;
    /**
     * Set to true only when dismissNoInternetDialog actually closes the dialog; onAvailable and
     * the offline branch of onResume set it back to false.
     */
    public boolean dialogDismissedOnConnect;
    /**
     * Both stay null until the first startSplashFlow call, which is why onPause and onResume
     * null-check them before use.
     */
    public Handler delayHandler;
    public Runnable adTimeoutTask;
    /**
     * Default wait before routing: 12000 ms, that is 12 seconds after the flow starts.
     */
    public int splashDelayMs = 12000;
    /**
     * Set to 100 each time the write-settings screen is launched; onActivityResult compares
     * requestCode with that same literal 100.
     */
    public int RC_WRITE_SETTINGS = -1;
    /**
     * Registered in onCreate only when requestNetwork throws there, so it is null on the normal
     * path and every launch checks it first.
     */
    public ActivityResultLauncher<Intent> resultLauncher = null;
    /**
     * Network callbacks arrive off the main thread, so both handlers move their dialog work onto
     * the UI thread with runOnUiThread.
     */
    public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            // Skips the dialog change while the activity is finishing, so no dialog is shown on a
            // window that is being torn down.
            if (!isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissNoInternetDialog();
                        // Runs after dismissNoInternetDialog, which may have just set this flag to
                        // true, so it always ends up false here.
                        dialogDismissedOnConnect = false;
                    }
                });
            }
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            if (!isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNoInternetDialog();
                    }
                });
            }
        }
    };

    /**
     * For request code 100, tries the network registration again; if that throws, it opens the
     * write-settings screen once more.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            try {
                // Asks for a network that has internet capability over Wi-Fi or cellular, reusing
                // the same callback object that onCreate registers.
                NetworkRequest requestBuilder = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
                ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).requestNetwork(requestBuilder, networkCallback);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    RC_WRITE_SETTINGS = 100;
                    if (resultLauncher != null)
                        resultLauncher.launch(intent);
                } catch (Exception e2) {
                    // The fallback repeats the same launch and runs only if the first attempt
                    // itself threw.
                    e2.printStackTrace();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    RC_WRITE_SETTINGS = 100;
                    if (resultLauncher != null)
                        resultLauncher.launch(intent);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Drops any loaded app-open ad, so it cannot appear after the user has backed out of the
        // splash.
        super.onBackPressed();
        SplashOpenAds.appOpenAd=null;
        ViewUtils.logEvent(MyApp.firebaseAnalytics, "SplashAct_onBack", "SplashAct_onBack");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        // Stored in a static field, so it stays reachable after this activity is gone.
        preferences = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        // These static flags outlive the activity inside the process, so every new splash resets
        // them before any flow starts.
        AppOpenManagerNew.showingAd = true;
        SplashOpenAds.adShown = false;
        noInternetDialogShown = false;
        paused = false;
        AdKeyLoader.keyLoaded = false;
        SplashScreenActivity.startActivityLaunched = false;
        logoView = findViewById(R.id.logo);
        DownloadConfig config = DownloadConfig.instance;
        if (config.prefs == null) {
            config.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        }
        // On launches after the first one, the ad unit ids are read from the stored prefs under
        // the keys shown; otherwise the DownloadConfig statics are left unchanged.
        if (config.prefs.getBoolean("firsttime_load", false)) {
            DownloadConfig.admobNativeAdId = DownloadConfig.instance.getPref(SplashScreenActivity.this, "google_appopen");
            DownloadConfig.admobRewardedAdId = DownloadConfig.instance.getPref(SplashScreenActivity.this, "google_appopensplash");
            DownloadConfig.adManagerInterstitialId = DownloadConfig.instance.getPref(SplashScreenActivity.this, "google_interstitial");
            DownloadConfig.adManagerBannerId = DownloadConfig.instance.getPref(SplashScreenActivity.this, "google_banner");
            DownloadConfig.adManagerNativeBannerId = DownloadConfig.instance.getPref(SplashScreenActivity.this, "google_home_banner_v2");
        }
        ViewGroup contentGroup = findViewById(android.R.id.content);
        // Inflated against the content view so the layout params resolve, but it is not attached;
        // the dialog takes the view through setView.
        View dialogView = LayoutInflater.from(SplashScreenActivity.this).inflate(R.layout.dialog_no_internet_pendulum, contentGroup, false);


        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this);
        builder.setView(dialogView);
        noInternetDialog = builder.create();
        // The dialog does not close on outside touches, only through its buttons or programmatic
        // dismissal.
        noInternetDialog.setCanceledOnTouchOutside(false);
        TextView btnWifi = dialogView.findViewById(R.id.btn_wifi_on);
        TextView btnMobile = dialogView.findViewById(R.id.btn_mobile_data_on);
        ImageView btnClose = dialogView.findViewById(R.id.close);
        btnWifi.setOnClickListener(new WifiSettingsClickListener(SplashScreenActivity.this));
        btnMobile.setOnClickListener(new RoamingSettingsClickListener(SplashScreenActivity.this));
        btnClose.setOnClickListener(new SplashRetryClickListener(SplashScreenActivity.this));
        this.noInternetDialog.setOnDismissListener(new InternetDialogDismissListener(SplashScreenActivity.this));

        // Only the first decision happens here; later changes come through networkCallback and
        // onResume.
        if (isNetworkAvailable(this)) {
            this.startSplashFlow(this.splashDelayMs);
        } else {
            showNoInternetDialog();
        }
        // Registered in both branches, so the callback's onAvailable and onLost keep the dialog in
        // step with connectivity.
        try {
            NetworkRequest requestBuilder = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).requestNetwork(requestBuilder, networkCallback);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                // registerForActivityResult must be called before the activity reaches STARTED,
                // which is why it happens here inside onCreate and not later.
                resultLauncher = registerForActivityResult(new StartActivityForResult(), new SplashResultCallback(SplashScreenActivity.this));

                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                RC_WRITE_SETTINGS = 100;
                if (resultLauncher != null)
                    resultLauncher.launch(intent);
            } catch (Exception e2) {
                e2.printStackTrace();

                resultLauncher = registerForActivityResult(new StartActivityForResult(), new SplashResultCallback(SplashScreenActivity.this));
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                RC_WRITE_SETTINGS = 100;
                if (resultLauncher != null)
                    resultLauncher.launch(intent);
            }
        }
        ViewUtils.logEvent(MyApp.firebaseAnalytics, "SplashAct_onCreate", "SplashAct_onCreate");
    }

    /**
     * Returns false when the lookup throws or there is no active network; a network that is still
     * connecting counts as available.
     */
    public boolean isNetworkAvailable(Context context) {
        NetworkInfo info = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * The flag is set even when adShown suppresses the dialog, so it records the intent to show it
     * rather than what is on screen.
     */
    public void showNoInternetDialog() {
        if (noInternetDialog != null) {
            if (!noInternetDialog.isShowing()) {
                noInternetDialogShown = true;
                if (!SplashOpenAds.adShown) noInternetDialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewUtils.logEvent(MyApp.firebaseAnalytics, "SplashAct_onDestroy", "SplashAct_onDestroy");
        SplashOpenAds.appOpenAd=null;
        // The unregister call is wrapped because the callback may never have been registered if
        // requestNetwork threw in onCreate.
        try {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        } catch (IllegalArgumentException e) {
            // Registration failed in onCreate, so there is nothing to unregister.
            e.printStackTrace();
        }
    }

    /**
     * Closes both dialogs and removes the pending routing task, so nothing routes or pops up while
     * the screen is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        ViewUtils.logEvent(MyApp.firebaseAnalytics, "SplashAct_onpause", "SplashAct_onpause");
        if (AdKeyLoader.updateDialog != null && AdKeyLoader.updateDialog.isShowing()) {
            AdKeyLoader.updateDialog.dismiss();
        }
        dismissNoInternetDialog();
        paused = true;
        if (this.delayHandler != null && this.adTimeoutTask != null) {
            this.delayHandler.removeCallbacks(this.adTimeoutTask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewUtils.logEvent(MyApp.firebaseAnalytics, "SplashAct_onResume", "SplashAct_onResume");
        // The first onResume after onCreate does nothing here, because paused only becomes true in
        // onPause.
        if (paused) {
            paused = false;
            // With the keys already loaded, the cancelled task is posted again after only 3000 ms
            // instead of the full 12000 ms.
            if (AdKeyLoader.keyLoaded) {
                if (this.delayHandler != null && this.adTimeoutTask != null) {
                    this.delayHandler.postDelayed(this.adTimeoutTask, 3000L);
                    return;
                }
                // Keys are loaded but no task has been created yet, so the full flow starts with
                // the default delay.
                startSplashFlow(this.splashDelayMs);
            } else if (isNetworkAvailable(this)) {
                dismissNoInternetDialog();
                startSplashFlow(this.splashDelayMs);
            } else {
                this.dialogDismissedOnConnect = false;
                showNoInternetDialog();
            }
        }
    }

    /**
     * dialogDismissedOnConnect changes only when the dialog was actually showing; calling this
     * while it is hidden changes nothing.
     */
    public void dismissNoInternetDialog() {
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            noInternetDialogShown = false;
            noInternetDialog.dismiss();
            dialogDismissedOnConnect = true;
        }
    }

    /**
     * Each call creates a new Dialog, timeout task, Retrofit service, Handler and adTimeoutTask,
     * replacing the ones stored before.
     */
    public final void startSplashFlow(int delayMs) {
        Animation zoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        // A repeat count of 4 plays the zoom animation five times in total.
        zoomIn.setRepeatCount(4);
        logoView.startAnimation(zoomIn);

        AdKeyLoader.updateDialog = new Dialog(SplashScreenActivity.this);
        AdKeyLoader.timerRunning = true;
        MyApp.firebaseAnalytics.logEvent("GETADSKEY_LOADDATA", new Bundle());
        YandexMetrica.reportEvent("GETADSKEY_LOADDATA");
        AdKeyLoader.timeoutTask = new AdKeyTimeout();
        // Posted right away on AdKeyLoader's own handler, separately from the delayHandler created
        // below.
        AdKeyLoader.handler.post(AdKeyLoader.timeoutTask);
        // An OkHttp client with five-minute timeouts.
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(5L, TimeUnit.MINUTES);
        clientBuilder.readTimeout(5L, TimeUnit.MINUTES);
        clientBuilder.writeTimeout(5L, TimeUnit.MINUTES);
        final OkHttpClient okHttpClient = clientBuilder.build();


        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The system property adkey.base.url points the request at another server (runs and tests).
        retrofitBuilder.baseUrl(System.getProperty("adkey.base.url", "http://203.0.113.10/firebase/api/"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClient);
        // Callbacks run on the main thread, as Retrofit does on Android, also under a JVM host.
        retrofitBuilder.callbackExecutor(ApiClient.MAIN_THREAD);
        Retrofit retrofit = retrofitBuilder.build();
        // The service and this activity go into AdKeyLoader's static fields, so code outside this
        // method can reach them.
        AdKeyLoader.adKeyService = retrofit.create(AdKeyService.class);
        AdKeyLoader.activity = SplashScreenActivity.this;
        // The request body is the package name as JSON.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("package_name", AdKeyLoader.activity.getPackageName());
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        // Encoded in the media type's charset, or UTF-8 when none is given.
        MediaType mediaType = MediaType.parse("application/json");
        String json = jsonObject.toString();
        Charset charset = StandardCharsets.UTF_8;
        // "application/json" declares no charset, so charset stays UTF-8 and the media type
        // becomes "application/json; charset=utf-8".
        if (mediaType != null) {
            Charset declaredCharset = mediaType.charset(null);
            if (declaredCharset == null) {
                mediaType = MediaType.parse(mediaType + "; charset=utf-8");
            } else {
                charset = declaredCharset;
            }
        }
        final RequestBody body = RequestBody.create(mediaType, json.getBytes(charset));
        // The request runs asynchronously; its response goes to AdKeyCallback on the executor set
        // above.
        AdKeyLoader.adKeyService.fetchAdKeys(body).enqueue(new AdKeyCallback());

        // The no-argument Handler binds to the current thread's looper, here the main thread, so
        // the task runs on the UI thread.
        delayHandler = new Handler();
        adTimeoutTask = new Runnable() {
            @Override
            public void run() {
                // If the device is offline when the delay ends, only the dialog is shown and
                // nothing is routed in this run; routing waits for a later onResume.
                if (isNetworkAvailable(SplashScreenActivity.this)) {
                    // The update-dialog path sets adShown first, which also keeps
                    // showNoInternetDialog from displaying its dialog afterwards.
                    if (DownloadConfig.rateAppShown.equals("yes")) {
                        SplashOpenAds.adShown = true;
                        AdKeyLoader.showUpdateDialog();
                    } else if (SplashOpenAds.isShowing) {
                        openStartActivity(SplashScreenActivity.this);
                    } else if (SplashOpenAds.isAdAvailable()) {
                        // The ad is shown only when firstLaunch matches "yes" and no download is
                        // active; every other case goes straight to StartActivity.
                        if (DownloadConfig.firstLaunch.matches("yes")) {
                            if (!DownloadConfig.isDownloadActive) {

                                SplashOpenAds.showAdIfAvailable(SplashScreenActivity.this);
                            } else {
                                openStartActivity(SplashScreenActivity.this);
                            }
                        } else {
                            openStartActivity(SplashScreenActivity.this);
                        }
                    } else {
                        openStartActivity(SplashScreenActivity.this);
                    }
                } else {
                    if (!isFinishing()) {
                        showNoInternetDialog();
                    }
                }
            }
        };
        // Example: startSplashFlow(12000) runs the routing task 12 seconds later, unless onPause
        // removes it first.
        delayHandler.postDelayed(adTimeoutTask, delayMs);
    }

    /**
     * Setting adShown first stops later no-internet dialogs from showing; the guard keeps a second
     * caller from opening StartActivity again, and finish removes the splash from the back stack.
     */
    public static void openStartActivity(SplashScreenActivity splashScreenActivity) {

        SplashOpenAds.adShown=true;
        if (!startActivityLaunched) {
            startActivityLaunched = true;
            splashScreenActivity.startActivity(new Intent(splashScreenActivity, StartActivity.class));
            splashScreenActivity.finish();
        }

    }
}
