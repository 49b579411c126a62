/**
 * Stand-in for the Flurry analytics SDK: logs what it records (tag "Flurry") and sends nothing
 * anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    static final String TAG = "Flurry";

    /** The set-up builder; build(context, key) finishes the set-up and calls the listener. */
    public static class Builder {
        private FlurryAgentListener listener;

        public Builder withLogEnabled(boolean value) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean value) {
            return this;
        }

        public Builder withContinueSessionMillis(long value) {
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            return this;
        }

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public void build(Context context, String apiKey) {
            Log.i(TAG, "session " + apiKey);
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "user " + userId);
    }

    /** Logs an event with its parameters. */
    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.i(TAG, "event " + eventName + " " + parameters);
    }
}
