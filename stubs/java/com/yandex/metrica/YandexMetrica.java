// Stand-in for AppMetrica (YandexMetrica): activation, activity auto-tracking and reported events
// are kept in memory (for tests to read); nothing is sent anywhere.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class YandexMetrica {
    /** The config of the last activate() call, or null before it. */
    public static YandexMetricaConfig activatedConfig;
    /** Whether enableActivityAutoTracking() was called. */
    public static boolean activityAutoTracking;
    /** Every reported event name, in order. */
    public static final List<String> reportedEvents = Collections.synchronizedList(new ArrayList<String>());

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        activatedConfig = config;
    }

    public static void enableActivityAutoTracking(Application application) {
        activityAutoTracking = true;
    }

    public static void reportEvent(String eventName) {
        reportedEvents.add(eventName);
    }
}
