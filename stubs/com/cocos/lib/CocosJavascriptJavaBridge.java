/**
 * Stand-in for the Cocos engine's script bridge (the engine is not part of this project): logs
 * each script it is asked to evaluate under the tag "CocosBridge".
 */
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
