/*
 * Base for the bridge tests. start() launches AppActivity through Robolectric, and the reply
 * helpers idle the main looper, then parse each message logged under the script bridge's tag as a
 * NativeWrap.nativeClientCall carrying an escaped JSON reply. Subclasses call the bridge's static
 * methods and then find replies by their callId.
 */
package com.cynovia.impostorkings.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.cocos.lib.CocosJavascriptJavaBridge;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts AppActivity as the host does and reads the replies that reach
 * NativeWrap.nativeClientCall through the script bridge.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeCase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    protected AppActivity start(Intent launch) {
        // Each test has its own data folders, but FileProvider keeps the roots of the first one.
        try {
            // Any reflection failure ends the test with an AssertionError instead of running
            // against stale roots.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // setup() runs create, start and resume, so every bridge init in onCreate has finished
        // before start returns.
        controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        activity = controller.get();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Log messages recorded under a tag, oldest first. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Every reply the bridge has sent with this callId, oldest first. */
    protected static List<JSONObject> replies(String callId) throws JSONException {
        // Idling first lets replies posted to the main looper reach the log before it is read.
        idle();
        List<JSONObject> found = new ArrayList<>();
        for (String script : logs(CocosJavascriptJavaBridge.TAG)) {
            String prefix = "NativeWrap.nativeClientCall(\"";
            // Every message under the bridge tag must be a client call; anything else fails the
            // test.
            if (!script.startsWith(prefix) || !script.endsWith("\");")) {
                fail("not a client call: " + script);
            }
            // Cuts off the prefix and the three closing characters "\");".
            String escaped = script.substring(prefix.length(), script.length() - 3);
            StringBuilder json = new StringBuilder();
            // Drops each backslash and keeps the character after it, undoing the escaping:
            // {\"callId\":\"a\"} becomes {"callId":"a"}.
            for (int i = 0; i < escaped.length(); i++) {
                char c = escaped.charAt(i);
                json.append(c == '\\' ? escaped.charAt(++i) : c);
            }
            JSONObject reply = new JSONObject(json.toString());
            // A reply without a callId gives "" from optString, so it matches only an empty
            // callId.
            if (callId.equals(reply.optString("callId"))) {
                found.add(reply);
            }
        }
        return found;
    }

    /** The only reply with this callId. */
    protected static JSONObject reply(String callId) throws JSONException {
        List<JSONObject> found = replies(callId);
        // Both no match and several matches fail, with the count in the message.
        if (found.size() != 1) {
            fail(found.size() + " replies for " + callId);
        }
        return found.get(0);
    }
}
