/*
 * Tests SDKHandleClass device jobs and analytics forwarding through bridge replies and tagged log
 * messages. It covers the cached device id, opening the store page with a fallback, and getQuery.
 * getQuery takes invite links from the launch intent, the stored "openUrl" preference, the
 * clipboard's HTML link or a later intent, and ignores links with other schemes. It also checks
 * event, purchase and account forwarding to Flurry, Firebase, AppsFlyer and ThinkingData.
 */
package com.cynovia.impostorkings.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

public class DeviceJobsTest extends BridgeCase {
    /**
     * Prefix of every invite link in these tests; digits such as "42" are appended.
     */
    static final String LINK = "impostorkings://query=room";

    static Intent main() {
        return new Intent(Intent.ACTION_MAIN);
    }

    static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Mode 0 is MODE_PRIVATE; "" means no link has been stored.
     */
    String stored() {
        return activity.getPreferences(0).getString("openUrl", "");
    }

    ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * A VIEW filter with the default category and one scheme lets the package manager resolve
     * implicit VIEW intents of that scheme to a registered activity.
     */
    static IntentFilter viewFilter(String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        return filter;
    }

    @Test
    public void deviceIdIsReadOnceAndKept() throws Exception {
        start(main());
        // Clearing the cached id makes the first call read it again; the second call must return
        // that same value.
        SDKHandleClass.androidId = null;
        SDKHandleClass.GetDeviceId("{\"callId\":\"dev1\"}");
        SDKHandleClass.GetDeviceId("{\"callId\":\"dev2\"}");
        assertEquals(reply("dev1").getString("deviceId"), reply("dev2").getString("deviceId"));
    }

    @Test
    public void storePageOpensThePlayStoreElseTheBrowserAndAlwaysReplies() throws Exception {
        start(main());
        // With activity checks on, startActivity fails when nothing resolves, so the last step
        // shows that OpenComment survives that case.
        shadowOf(activity.getApplication()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        pm.addActivityIfNotPresent(store);
        // The store app handles "market" links, so OpenComment opens the details page for this
        // package there.
        pm.addIntentFilterForActivity(store, viewFilter("market"));
        SDKHandleClass.OpenComment("{\"callId\":\"rate\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(store, started.getComponent());
        assertEquals("market://details?id=" + activity.getPackageName(), started.getDataString());

        // Once the store app is gone, LaunchMarket falls back to the https details page, which the
        // browser handles.
        pm.removeActivity(store);
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        pm.addActivityIfNotPresent(browser);
        pm.addIntentFilterForActivity(browser, viewFilter("https"));
        SDKHandleClass.LaunchMarket("{\"callId\":\"market\"}");
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With neither app present, nothing starts, yet each of the three calls still gets exactly
        // one reply.
        pm.removeActivity(browser);
        SDKHandleClass.OpenComment("{\"callId\":\"none\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        reply("rate");
        reply("market");
        reply("none");
    }

    @Test
    public void getQueryAnswersTheLaunchLinkThenTheStoredOne() throws Exception {
        start(view(LINK + "42"));
        SDKHandleClass.getQuery("{\"callId\":\"q1\"}");
        assertEquals(LINK + "42", reply("q1").getString("queryUrl"));
        // A relaunch with MAIN has no link, so the answer comes from the preference stored by the
        // first launch.
        start(main());
        SDKHandleClass.getQuery("{\"callId\":\"q2\"}");
        assertEquals(LINK + "42", reply("q2").getString("queryUrl"));
    }

    @Test
    public void getQueryTakesTheClipboardLinkStoresItAndClearsTheClipboard() throws Exception {
        start(main());
        // The clip's HTML holds an anchor whose href is the link. getQuery takes that href, stores
        // it, and replaces the clip with empty text that has no HTML.
        clipboard().setPrimaryClip(ClipData.newHtmlText("", "Join", "<a href=\"" + LINK + "9\">Join</a>"));
        SDKHandleClass.getQuery("{\"callId\":\"q3\"}");
        assertEquals(LINK + "9", reply("q3").getString("queryUrl"));
        assertEquals(LINK + "9", stored());
        ClipData.Item left = clipboard().getPrimaryClip().getItemAt(0);
        assertNull(left.getHtmlText());
        assertEquals("", left.getText().toString());
    }

    @Test
    public void deepLinkIntentRepliesAsGetQueryAndIsStored() throws Exception {
        start(main());
        controller.newIntent(view(LINK + "7"));
        // A link from onNewIntent replies under the fixed callId "SDKHandleClassgetQuery", the
        // class name joined to the method name.
        assertEquals(LINK + "7", reply("SDKHandleClassgetQuery").getString("queryUrl"));
        assertEquals(LINK + "7", stored());
    }

    @Test
    public void withoutAnyLinkNothingIsAnsweredOrStored() throws Exception {
        // Only the invite scheme counts: https links from launch, clipboard and new intent give no
        // reply and no stored link, and leave the clip untouched.
        start(view("https://example.com/a"));
        SDKHandleClass.getQuery("{\"callId\":\"q4\"}");
        String html = "<a href=\"https://example.com/b\">b</a>";
        clipboard().setPrimaryClip(ClipData.newHtmlText("", "b", html));
        SDKHandleClass.getQuery("{\"callId\":\"q5\"}");
        controller.newIntent(view("https://example.com/c"));
        controller.newIntent(main());
        assertTrue(replies("q4").isEmpty());
        assertTrue(replies("q5").isEmpty());
        assertTrue(replies("SDKHandleClassgetQuery").isEmpty());
        assertEquals(html, clipboard().getPrimaryClip().getItemAt(0).getHtmlText());
        assertEquals("", stored());
    }

    @Test
    public void logEventReachesFlurryAndFirebaseAndReplies() throws Exception {
        start(main());
        // The reply echoes the parameters. Flurry logs them as a Map string, Firebase as a Bundle
        // string, and an event without parameters logs an empty map.
        SDKHandleClass.logEvent("{\"callId\":\"ev\",\"eventName\":\"level_up\",\"parameters\":{\"level\":3}}");
        assertEquals(3, reply("ev").getJSONObject("parameters").getInt("level"));
        assertTrue(logs("Flurry").contains("event level_up {level=3}"));
        assertTrue(logs("Firebase").contains("event level_up { level=3 }"));
        SDKHandleClass.logEvent("{\"callId\":\"ev2\",\"eventName\":\"quit\"}");
        reply("ev2");
        assertTrue(logs("Flurry").contains("event quit {}"));
    }

    @Test
    public void purchaseAndThinkingLinkReachAppsFlyer() throws Exception {
        start(main());
        SDKHandleClass.LogPurchaseEvent("{\"productId\":\"gems_100\",\"currency\":\"USD\",\"revenue\":\"0.99\"}");
        SDKHandleClass.linkThinkingAndAppsFlyer("{\"accountId\":\"5000\"}");
        List<String> af = logs("AppsFlyer");
        assertEquals(2, af.size());
        for (String part : new String[] {"event af_purchase {", "af_revenue=0.99", "af_content_id=gems_100", "af_currency=USD"}) {
            assertTrue(af.get(0).contains(part));
        }
        // The ThinkingData instance is looked up with the same app id the bridge uses, so its
        // distinct id is the one the link must carry. The account id is also saved in the
        // "accountId" preferences.
        String distinct = ThinkingAnalyticsSDK.sharedInstance(activity, "YOUR_THINKINGDATA_APP_ID").getDistinctId();
        assertTrue(af.get(1).contains("ta_distinct_id=" + distinct));
        assertTrue(af.get(1).contains("ta_account_id=5000"));
        assertEquals("5000", activity.getSharedPreferences("accountId", 0).getString("accountId", null));
    }

    @Test
    public void thinkingCallsReachThinkingDataAndStampTheTimeKey() throws Exception {
        start(main());
        ThinkingSdk.login("{\"userId\":\"5000\"}");
        ThinkingSdk.logEvent("{\"eventName\":\"match_end\",\"parameters\":{\"won\":true}}");
        ThinkingSdk.userSet("{\"parameters\":{\"nick\":\"Ann\"}}");
        ThinkingSdk.userSetWithTime("{\"timeKey\":\"last\",\"parameters\":{\"level\":3}}");
        ThinkingSdk.userSetOnce("{\"parameters\":{\"skin\":\"red\"}}");
        ThinkingSdk.userSetOnceWithTime("{\"timeKey\":\"first\",\"parameters\":{}}");
        ThinkingSdk.userAdd("{\"parameters\":{\"coins\":50}}");
        ThinkingSdk.logout("{}");
        // the stamped Date shows as T
        String all = String.join("|", logs("ThinkingData")).replaceAll("\"[A-Z][a-z]{2} [^\"]+\"", "T");
        // The WithTime calls add their timeKey with the current time to the parameters:
        // {"level":3} with timeKey "last" is sent as {"level":3,"last":T}.
        assertEquals("login 5000|track match_end {\"won\":true}|user_set {\"nick\":\"Ann\"}|user_set {\"level\":3,\"last\":T}"
                + "|user_setOnce {\"skin\":\"red\"}|user_setOnce {\"first\":T}|user_add {\"coins\":50}|logout", all);
    }
}
