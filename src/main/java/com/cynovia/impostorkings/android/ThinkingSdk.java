/*
 * Forwards script calls to ThinkingData analytics: events, login and logout, and user property
 * updates. Each method parses the JSON argument with SDKHandleClass.getAttachParamDic, takes the
 * nested parameters object and passes it to the shared ThinkingAnalyticsSDK instance, looked up by
 * app id on every call, so init must have set context first. No method replies to the script, and
 * apart from login and logout each one catches any exception and only prints it.
 */
package com.cynovia.impostorkings.android;

import android.app.Activity;
import android.content.Context;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class ThinkingSdk {
    public static Activity activity;
    public static Context context;

    public static void init(Activity _activity, Context _context) {
        activity = _activity;
        context = _context;
    }

    public static void logEvent(final String paramstr) {

        try {
            final Map<String, Object> p_paramDic = SDKHandleClass.getAttachParamDic(paramstr);
            String eventName = (String) p_paramDic.get("eventName");

            // parameters may be absent, and then null is passed as the event properties.
            JSONObject params = (JSONObject) p_paramDic.get("parameters");
            ThinkingAnalyticsSDK.sharedInstance(context,"YOUR_THINKINGDATA_APP_ID").track(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * userId must be a JSON string; with no try here, a number throws ClassCastException to the
     * caller.
     */
    public static void login(String paramstr){
        final Map<String, Object> p_paramDic = SDKHandleClass.getAttachParamDic(paramstr);
        String accountId = (String)p_paramDic.get("userId");

        ThinkingAnalyticsSDK.sharedInstance(context, "YOUR_THINKINGDATA_APP_ID").login(accountId);
    }

    /**
     * The argument is ignored.
     */
    public static void logout(String paramstr){
        ThinkingAnalyticsSDK.sharedInstance(context, "YOUR_THINKINGDATA_APP_ID").logout();
    }

    public static void userSet(final String paramstr) {

        try {
            final Map<String, Object> p_paramDic = SDKHandleClass.getAttachParamDic(paramstr);

            JSONObject params = (JSONObject) p_paramDic.get("parameters");

            ThinkingAnalyticsSDK.sharedInstance(context,"YOUR_THINKINGDATA_APP_ID").user_set(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the current time under the key named by timeKey before user_set: timeKey last_login
     * with parameters {level: 3} sends level 3 and last_login set to now. Without timeKey or
     * parameters the properties go unchanged.
     */
    public static void userSetWithTime(final String paramstr) {

        try {
            final Map<String, Object> p_paramDic = SDKHandleClass.getAttachParamDic(paramstr);

            String keyTime = (String) p_paramDic.get("timeKey");
            JSONObject params = (JSONObject) p_paramDic.get("parameters");
            if (keyTime != null && params != null) {
                params.put(keyTime, new Date());
            }
            ThinkingAnalyticsSDK.sharedInstance(context,"YOUR_THINKINGDATA_APP_ID").user_set(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void userSetOnce(final String paramstr) {

        try {
            final Map<String, Object> p_paramDic = SDKHandleClass.getAttachParamDic(paramstr);

            JSONObject params = (JSONObject) p_paramDic.get("parameters");

            ThinkingAnalyticsSDK.sharedInstance(context,"YOUR_THINKINGDATA_APP_ID").user_setOnce(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as userSetWithTime, but the properties go through user_setOnce.
     */
    public static void userSetOnceWithTime(final String paramstr) {

        try {
            final Map<String, Object> p_paramDic = SDKHandleClass.getAttachParamDic(paramstr);

            String keyTime = (String) p_paramDic.get("timeKey");
            JSONObject params = (JSONObject) p_paramDic.get("parameters");
            if (keyTime != null && params != null) {
                params.put(keyTime, new Date());
            }
            ThinkingAnalyticsSDK.sharedInstance(context,"YOUR_THINKINGDATA_APP_ID").user_setOnce(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Like userSet, the parsed parameters object goes to the SDK unchanged, here through user_add.
     */
    public static void userAdd(final String paramstr) {

        try {
            final Map<String, Object> p_paramDic = SDKHandleClass.getAttachParamDic(paramstr);

            JSONObject params = (JSONObject) p_paramDic.get("parameters");

            ThinkingAnalyticsSDK.sharedInstance(context,"YOUR_THINKINGDATA_APP_ID").user_add(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
