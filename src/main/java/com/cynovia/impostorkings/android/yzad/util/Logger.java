package com.cynovia.impostorkings.android.yzad.util;

import android.util.Log;

/**
 * Levels 3 and 6 match Log.DEBUG and Log.ERROR, and any other level logs at info. Every message is
 * prefixed with "### ".
 */
public class Logger {
    public static void d(String tag, String format, Object... args) {
        log(3, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        log(6, tag, format, args);
    }

    public static void log(int level, String tag, String format, Object... args) {
        String message;

        // A format that String.format rejects, such as a stray "%" with no arguments, falls back
        // to the raw format plus the arguments as JSON instead of throwing.
        try {
            message = String.format(format, args);
        } catch (Exception e) {
            message = format + ":" + GsonFactory.toJson(args);
        }

        String target = "### " + message;
        switch(level) {
            case 3:
                Log.d(tag, target);
                break;
            case 6:
                Log.e(tag, target);
                break;
            default:
                Log.i(tag, target);
                break;
        }

    }
}
