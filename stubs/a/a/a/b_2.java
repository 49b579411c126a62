/**
 * Stand-in for the Flurry analytics SDK under its obfuscated name: logs what it records (tag
 * "Flurry") and sends nothing anywhere.
 */
package a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class b_2 {
    static final String TAG = "Flurry";

    /** The set-up builder; a(context, key) finishes the set-up and calls the listener. */
    public static class a_2 {
        private c_2 listener;

        public a_2 e(boolean value) {
            return this;
        }

        public a_2 b(boolean value) {
            return this;
        }

        public a_2 c(long value) {
            return this;
        }

        public a_2 f(int logLevel) {
            return this;
        }

        public a_2 d(c_2 listener) {
            this.listener = listener;
            return this;
        }

        public void a(Context context, String apiKey) {
            Log.i(TAG, "session " + apiKey);
            if (listener != null) {
                listener.a();
            }
        }
    }

    /** Sets the user id. */
    public static void g(String userId) {
        Log.i(TAG, "user " + userId);
    }

    /** Logs an event with its parameters. */
    public static void d(String eventName, Map<String, String> parameters) {
        Log.i(TAG, "event " + eventName + " " + parameters);
    }
}
