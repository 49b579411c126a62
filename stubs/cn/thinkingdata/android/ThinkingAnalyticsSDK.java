/**
 * Stand-in for the ThinkingData analytics SDK: one instance per app id that logs what it records
 * (tag "ThinkingData") and sends nothing anywhere. The distinct id is a random id made once and
 * kept in SharedPreferences.
 */
package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    static final String TAG = "ThinkingData";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    private final Context context;
    private final String appId;

    private ThinkingAnalyticsSDK(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        ThinkingAnalyticsSDK instance = instances.get(appId);
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK(context, appId);
            instances.put(appId, instance);
        }
        return instance;
    }

    public String getDistinctId() {
        SharedPreferences prefs = context.getSharedPreferences("thinkingdata_" + appId, Context.MODE_PRIVATE);
        String id = prefs.getString("distinct_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("distinct_id", id).apply();
        }
        return id;
    }

    /**
     * Only logs the account id; the real SDK keeps it and attaches it to the events tracked after
     * login.
     */
    public void login(String accountId) {
        Log.i(TAG, "login " + accountId);
    }

    public void logout() {
        Log.i(TAG, "logout");
    }

    public void track(String eventName) {
        Log.i(TAG, "track " + eventName);
    }

    public void track(String eventName, JSONObject properties) {
        Log.i(TAG, "track " + eventName + " " + properties);
    }

    public void user_set(JSONObject properties) {
        Log.i(TAG, "user_set " + properties);
    }

    public void user_setOnce(JSONObject properties) {
        Log.i(TAG, "user_setOnce " + properties);
    }

    public void user_add(JSONObject properties) {
        Log.i(TAG, "user_add " + properties);
    }
}
