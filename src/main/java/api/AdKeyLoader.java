/*
 * Shared static state and logic for applying remote ad configuration. AdKeyCallback passes
 * decrypted JSON to parseConfig, which copies recognised key/value pairs into DownloadConfig and
 * InterstitialManager fields, persisting some as preferences. It may then show a non-cancelable
 * update dialog, stops the AdKeyTimeout ticker, constructs SplashOpenAds and may load an
 * interstitial. The ticker and the callback share timeoutSeconds, timerRunning and handler, and
 * stopTimeout halts the ticker. activity must be set before parseConfig or showUpdateDialog run,
 * since both use it as their Context.
 */
package api;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;

import app.ads.InterstitialManager;
import app.media.DownloadConfig;

import com.allanex.newvideodownloader.Activity.SplashScreenActivity;
import com.allanex.newvideodownloader.MyApp;
import com.allanex.newvideodownloader.R;
import com.allanex.newvideodownloader.SplashOpenAds;
import com.yandex.metrica.YandexMetrica;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.ViewUtils;

public class AdKeyLoader {
    /**
     * Starts null and is not assigned anywhere in this class.
     */
    public static AdKeyService adKeyService = null;

    public static String TAG = AdKeyLoader.class.getName();
    /**
     * Seconds counted by AdKeyTimeout; appended to analytics event names to record how long the
     * request took.
     */
    public static int timeoutSeconds = 0;
    /**
     * Cleared by stopTimeout; while false, AdKeyTimeout stops incrementing timeoutSeconds.
     */
    public static boolean timerRunning = true;
    /**
     * Must be the same Runnable that was posted to handler, or stopTimeout cannot remove it; while
     * null, stopTimeout does nothing.
     */
    public static Runnable timeoutTask;
    /**
     * Created on the first showUpdateDialog call and reused afterwards, so it stays bound to
     * whichever activity was current then.
     */
    public static Dialog updateDialog;
    public static Activity activity;
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * that thread must have one, normally the main thread.
     */
    public static final Handler handler = new Handler();
    /**
     * Set by AdKeyCallback on any 200 reply, before decryption or parsing.
     */
    public static boolean keyLoaded = false;

    public static void showUpdateDialog() {
        if (updateDialog == null) {
            updateDialog = new Dialog(activity);
        }

        // The content is reset on every call, which replaces the earlier views, so the click
        // listener below has to be attached again each time.
        updateDialog.setContentView(R.layout.dialog_common);
        updateDialog.getWindow().setGravity(Gravity.CENTER);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        updateDialog.getWindow().setLayout(-1, -2);

        ViewUtils.setWindowBackground(0, updateDialog.getWindow());

        // Back presses and outside touches cannot dismiss the dialog.
        updateDialog.setCancelable(false);
        updateDialog.isShowing();
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }

        // Must come after setContentView, because findViewById searches the layout just set; if
        // btnUpdateApp is absent, this throws a NullPointerException.
        updateDialog.findViewById(R.id.btnUpdateApp).setOnClickListener(UpdateClickListener.INSTANCE);
    }

    /**
     * Expects text shaped like {"data":[{"config":[{"key":"...","value":"..."}]}]}, and unknown
     * keys are skipped. A missing "key" or "value" makes getString throw, which ends the whole
     * parse in the catch below while earlier assignments stay applied.
     */
    public static void parseConfig(String response) {
        try {
            JSONArray dataArray = new JSONObject(response).getJSONArray("data");

            for (int i = 0; i < dataArray.length(); i++) {
                JSONArray configArray = dataArray.getJSONObject(i).getJSONArray("config");

                for (int j = 0, len = configArray.length(); j < len; j++) {
                    JSONObject obj = configArray.getJSONObject(j);
                    String key = obj.getString("key");
                    String value = obj.getString("value");

                    // Ad unit ids are stored and persisted only when they differ from the current
                    // value, so an unchanged id causes no preference write; the preference name
                    // drops the _v2 suffix.
                    if (key.equals("google_appopen_v2")) {
                        if (value != null) {
                            String adId = obj.getString("value");
                            if (!DownloadConfig.admobNativeAdId.equals(adId)) {
                                DownloadConfig.admobNativeAdId = adId;
                                DownloadConfig.instance.putPref(activity, "google_appopen", DownloadConfig.admobNativeAdId);
                            }
                        }

                    } else if (key.equals("SPLASH_APPOPENADS_v4")) {
                        if (value != null) {
                            String adId = "" + obj.getString("value");
                            if (!adId.equals(DownloadConfig.admobRewardedAdId)) {
                                DownloadConfig.admobRewardedAdId = adId;
                                DownloadConfig.instance.putPref(activity, "google_appopensplash", DownloadConfig.admobRewardedAdId);
                            }
                        }

                    } else if (key.equals("google_interstitial_v2")) {
                        if (value != null) {
                            String adId = obj.getString("value");
                            if (!adId.equals(DownloadConfig.adManagerInterstitialId)) {
                                DownloadConfig.adManagerInterstitialId = adId;
                                DownloadConfig.instance.putPref(activity, "google_interstitial", DownloadConfig.adManagerInterstitialId);
                            }
                        }

                    } else if (key.equals("google_start_banner")) {
                        if (value != null) {
                            String adId = obj.getString("value");
                            if (!adId.equals(DownloadConfig.adManagerBannerId)) {
                                DownloadConfig.adManagerBannerId = adId;
                                DownloadConfig.instance.putPref(activity, "google_banner", DownloadConfig.adManagerBannerId);
                            }
                        }

                    } else if (key.equals("ginter_max_inter_ads_show")) {
                        if (value != null) {
                            // The three interstitial limits must be plain decimal integers;
                            // otherwise Integer.parseInt throws NumberFormatException, which the
                            // JSONException handler does not catch.
                            InterstitialManager.maxShowCount = Integer.parseInt(obj.getString("value"));
                        }
                    } else if (key.equals("ginter_gapbetweentwointer")) {
                        if (value != null) {
                            InterstitialManager.requestInterval = Integer.parseInt(obj.getString("value"));
                        }
                    } else if (key.equals("ginter_CountDownTimer")) {
                        if (value != null) {
                            InterstitialManager.cooldownSeconds = Integer.parseInt(obj.getString("value"));
                        }
                    } else if (key.equals("firsttime")) {
                        if (value != null) {
                            // Boolean.parseBoolean gives true only for "true" in any letter case;
                            // any other text gives false.
                            InterstitialManager.hasShown = Boolean.parseBoolean(obj.getString("value"));
                        }
                    } else if (key.equals("online_splash_appopen_v4")) {
                        if (value != null) {
                            DownloadConfig.rewardShown = obj.getString("value");
                            DownloadConfig.instance.putPref(activity, "online_splash_appopen", DownloadConfig.rewardShown);
                        }
                    } else if (key.equals("splash_appopen_show")) {
                        if (value != null) {
                            DownloadConfig.firstLaunch = obj.getString("value");
                            DownloadConfig.instance.putPref(activity, "splash_appopen_show", DownloadConfig.firstLaunch);
                        }
                    } else if (key.equals("splash_inter_show")) {
                        if (value != null) {
                            DownloadConfig.privacyAccepted = obj.getString("value");
                            DownloadConfig.instance.putPref(activity, "splash_inter_show", DownloadConfig.privacyAccepted);
                        }
                    } else if (key.equals("updatenow")) {
                        if (value != null) {
                            // This key and the ones after it are kept only in memory, with no
                            // putPref call, unlike the id and splash settings above.
                            DownloadConfig.rateAppShown = obj.getString("value");
                        }
                    } else if (key.equals("playstore_link")) {
                        if (value != null) {
                            DownloadConfig.lastDownloadPath = obj.getString("value");
                        }
                    } else if (key.equals("max_ad_content_rating")) {
                        if (value != null) {
                            DownloadConfig.contentRating = obj.getString("value");
                        }
                    } else if (key.equals("StarAct_banner_show")) {
                        if (value != null) {
                            DownloadConfig.adsEnabled = obj.getString("value");
                        }
                    } else if (key.equals("google_home_banner_v2")) {
                        if (value != null) {
                            DownloadConfig.adManagerNativeBannerId = obj.getString("value");
                        }
                    }
                }

                // Everything from here to the end of the outer loop runs once per element of
                // "data", so two entries repeat the preference check, logging, stopTimeout and ad
                // setup.
                DownloadConfig instance = DownloadConfig.instance;
                if (instance.prefs == null) {
                    instance.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                }

                // Marks the first completed load; commit writes synchronously, and nothing here
                // resets the flag.
                if (!instance.prefs.getBoolean("firsttime_load", false)) {
                    instance = DownloadConfig.instance;
                    if (instance.prefs == null) {
                        instance.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                    }
                    SharedPreferences.Editor editor = instance.prefs.edit();
                    editor.putBoolean("firsttime_load", true);
                    editor.commit();
                }

                // An "updatenow" value of "yes" triggers the update prompt; equals is
                // case-sensitive, so "Yes" does not.
                if (DownloadConfig.rateAppShown.equals("yes")) {
                    SplashOpenAds.adShown = true;
                    boolean launched = SplashScreenActivity.startActivityLaunched;

                    // Skipped if the activity is finishing, a download is active, or the splash
                    // screen has already launched its next activity.
                    if (!activity.isFinishing() && !DownloadConfig.isDownloadActive && !SplashScreenActivity.startActivityLaunched) {
                        showUpdateDialog();
                    }

                }

                // The event name carries the elapsed seconds, e.g. 5 gives
                // GETADSKEY_LOADDATA_SUCESSTIME5.
                MyApp.firebaseAnalytics.logEvent("GETADSKEY_LOADDATA_SUCESSTIME" + timeoutSeconds, new Bundle());
                YandexMetrica.reportEvent("GETADSKEY_LOADDATA_SUCESSTIME" + timeoutSeconds);
                stopTimeout();

                // Clears the shared splash ad state before a new SplashOpenAds is constructed.
                SplashOpenAds.appOpenAd = null;
                SplashOpenAds.isLoading = false;
                new SplashOpenAds(MyApp.instance, activity);

                // downloadPaused works as a once-only latch: the extra SplashOpenAds is built only
                // while the flag is false, and the flag is then set true.
                if (!DownloadConfig.downloadPaused) {
                    DownloadConfig.downloadPaused = true;
                    new SplashOpenAds(MyApp.instance, activity);
                }

                // String.matches treats "yes" as a regex over the whole string, so only the exact
                // text yes passes.
                if (DownloadConfig.privacyAccepted.matches("yes")) {
                    InterstitialManager.loadInterstitial(activity);
                }
            }
        } catch (JSONException e) {
            e.getMessage();
            e.printStackTrace();
        }
    }

    /**
     * Clears timerRunning and removes pending posts of timeoutTask; when timeoutTask is null,
     * nothing changes, including timerRunning.
     */
    public static void stopTimeout() {
        if (handler != null && timeoutTask != null) {
            timerRunning = false;
            handler.removeCallbacks(timeoutTask);
        }
    }
}
