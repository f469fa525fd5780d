// Stand-in for Firebase Analytics: getInstance() and logEvent() keep the event names in memory (for
// tests to read); nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** Every logged event name, in order. */
    public static final List<String> loggedEvents = Collections.synchronizedList(new ArrayList<String>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * params are dropped and only the name is kept, whereas Firebase sends both.
     */
    public void logEvent(String name, Bundle params) {
        loggedEvents.add(name);
    }
}
