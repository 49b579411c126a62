package com.cynovia.impostorkings.android;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad events for analytics: each sends one Flurry event named after the method, with the ad
 * platform under "plat".
 */
public class AppAnalytic {

    public static void badclick(String plat) {
        log("badclick", plat);
    }

    public static void iadview(String plat) {
        log("iadview", plat);
    }

    public static void iadclick(String plat) {
        log("iadclick", plat);
    }

    public static void radview(String plat) {
        log("radview", plat);
    }

    public static void radclick(String plat) {
        log("radclick", plat);
    }

    static void log(String eventName, String plat) {
        Map<String, String> eventValue = new HashMap<String, String>();
        eventValue.put("plat", plat);
        FlurryAgent.logEvent(eventName, eventValue);
    }
}
