/**
 * Stand-in for the AppsFlyer SDK: logs what it records (tag "AppsFlyer") and sends nothing
 * anywhere.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + " " + eventValues);
    }

    public void setAdditionalData(Map<String, Object> data) {
        Log.i(TAG, "additional data " + data);
    }
}
