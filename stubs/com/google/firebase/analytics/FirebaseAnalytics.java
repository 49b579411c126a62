/**
 * Stand-in for Firebase Analytics: logs what it records (tag "Firebase") and sends nothing anywhere.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    static final String TAG = "Firebase";
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Logs an event with its parameters. */
    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder text = new StringBuilder("event " + eventName + " {");
        for (String key : parameters.keySet()) {
            text.append(' ').append(key).append('=').append(parameters.get(key));
        }
        Log.i(TAG, text.append(" }").toString());
    }
}
