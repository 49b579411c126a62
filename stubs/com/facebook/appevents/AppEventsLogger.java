package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.Graph;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the Facebook SDK's app events logger: logs each event it records. */
public class AppEventsLogger {
    private static String userId;

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void setUserID(String id) {
        userId = id;
        Log.d(Graph.TAG, "appevents: user " + id);
    }

    /** Logs "appevents: event NAME {key=value, ...}" with the keys sorted. */
    public void logEvent(String event, Bundle params) {
        Map<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        Log.d(Graph.TAG, "appevents: event " + event + " " + values + " user " + userId);
    }
}
