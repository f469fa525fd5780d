/*
 * Runs app-wide setup once the process starts: a download notification channel, Firebase
 * Analytics, DownloadConfig, AppMetrica with activity auto-tracking, a shared ExoPlayer disk cache
 * and the push client. Static fields expose the context, the application instance, the analytics
 * object and the cache to the rest of the app. Each shared object is created behind a null check,
 * so values already present are kept.
 */
package com.allanex.newvideodownloader;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import push.PushClient;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import app.media.DownloadConfig;

public class MyApp extends Application {
    public static FirebaseAnalytics firebaseAnalytics;
    public static MyApp instance;
    public static Context appContext;
    /**
     * One cache for the whole process, stored in the app's cache directory.
     */
    public static SimpleCache simpleCache;
    public String metricaApiKey = "YOUR_APPMETRICA_API_KEY";
    public LeastRecentlyUsedCacheEvictor cacheEvictor = null;
    public StandaloneDatabaseProvider databaseProvider = null;
    /**
     * 1024 * 1024 * 1024 = 1,073,741,824, which is handed to the cache evictor.
     */
    public int cacheSize = 1024 * 1024 * 1024;


    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Notification channels exist only from API 26 (O), so older devices skip this step;
        // notifications that use this channel must refer to it by the "downloadServiceID" id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("downloadServiceID", "Download Cahannel", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("For displaying Downloads Progress");
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
         }
        // Analytics is assigned before the rest of setup, so other classes read
        // MyApp.firebaseAnalytics only after onCreate has reached this line.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // An existing DownloadConfig is kept and only a missing one is created with this
        // application as its context.
        if (DownloadConfig.instance == null) {
            DownloadConfig.instance = new DownloadConfig(this);
        }
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(metricaApiKey).build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
        instance = this;
        if (cacheEvictor == null) {
            // The evictor drops least recently used entries once the cache holds more than
            // cacheSize bytes, here 1,073,741,824 (1 GiB); as an int this sits below the
            // 2,147,483,647 limit, so doubling it would overflow.
            cacheEvictor = new LeastRecentlyUsedCacheEvictor(cacheSize);
        }
        if (databaseProvider == null) {
            databaseProvider = new StandaloneDatabaseProvider(this);
        }
        // SimpleCache allows a single instance per directory, so the null check keeps this to one
        // instance per process.
        if (simpleCache == null) {
            // SimpleCache takes cacheEvictor and databaseProvider, so both are created before it.
            simpleCache = new SimpleCache(getApplicationContext().getCacheDir(), cacheEvictor, databaseProvider);
        }
        PushClient.logLevel = 7;
        PushClient.visualLogLevel = 1;
        PushClient.init(this);
        PushClient.setAppId("YOUR_PUSH_APP_ID");

    }
}
