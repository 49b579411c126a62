/*
 * Formats messages printf-style and writes them to the Android log under the given tag.
 */
package com.cynovia.impostorkings.android.yzad.util;

import android.util.Log;

/**
 * Log.DEBUG and Log.ERROR log at that level, and any other level logs at info. Every message is
 * prefixed with "### ".
 */
public class Logger {
    public static void d(String tag, String format, Object... args) {
        log(Log.DEBUG, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        log(Log.ERROR, tag, format, args);
    }

    public static void log(int level, String tag, String format, Object... args) {
        String message;

        try {
            // When the format and args don't match, String.format throws and the message becomes
            // the raw format plus the args as compact JSON. Example: d(TAG, "%d", "x") logs "###
            // %d:["x"]".
            message = String.format(format, args);
        } catch (Exception e) {
            message = format + ":" + GsonFactory.toJson(args);
        }

        String target = "### " + message;
        switch(level) {
            case Log.DEBUG:
                Log.d(tag, target);
                break;
            case Log.ERROR:
                Log.e(tag, target);
                break;
            default:
                Log.i(tag, target);
                break;
        }

    }
}
