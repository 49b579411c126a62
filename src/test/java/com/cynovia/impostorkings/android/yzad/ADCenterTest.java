package com.cynovia.impostorkings.android.yzad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.cynovia.impostorkings.android.BridgeCase;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ADCenterTest extends BridgeCase {
    /**
     * One ironsrc network with app id "key1", interstitial "iad1" priced 5 and rewarded "rad1"
     * priced 8; initAdBuildsProvidersFromTheConfig expects this exact text echoed back.
     */
    static final String IRONSRC = "{\"ironsrc\":{\"appId\":\"key1\",\"order\":1,\"reload_interval\":1000,"
            + "\"iads\":[{\"id\":\"iad1\",\"price\":5}],\"rads\":[{\"id\":\"rad1\",\"price\":8}]}}";

    @Before
    public void setUp() {
        IronSource.reset();
        start(new Intent(Intent.ACTION_MAIN));
    }

    /**
     * The config is passed as a quoted JSON string inside configJson, not as a nested object, so
     * the bridge receives the text and can echo it unchanged.
     */
    static void initAd(String callId, String config) {
        ADCenter.initAd("{\"callId\":\"" + callId + "\",\"configJson\":" + org.json.JSONObject.quote(config) + "}");
    }

    /**
     * Builds the exact text the prepared checks return; the comparison is by string, so spacing
     * must match.
     */
    static String value(boolean prepared) {
        return "{\"value\":" + prepared + "}";
    }

    @Test
    public void initAdBuildsProvidersFromTheConfig() throws Exception {
        initAd("init1", IRONSRC);
        assertEquals(IRONSRC, reply("init1").getString("configJson"));
        // Both ad types are expected to be initialised with the config's appId as appKey.
        assertTrue(logs("AdStandIn").contains("init REWARDED_VIDEO appKey=key1"));
        assertTrue(logs("AdStandIn").contains("init INTERSTITIAL appKey=key1"));
        assertTrue(logs("ThinkingData").contains("track ad_reuest {\"pos\":\"load\"}"));
        assertTrue(logs("ThinkingData").contains("track ad_get"));
        assertEquals(value(true), ADCenter.isVideoPrepared("{}"));
        assertEquals(value(true), ADCenter.isInterstitialPrepared("{}"));

        // A config without an ironsrc entry replaces the earlier one, leaving neither ad type
        // ready.
        initAd("init2", "{\"other\":{\"rads\":[{\"id\":\"r\"}]}}");
        reply("init2");
        assertEquals(value(false), ADCenter.isVideoPrepared("{}"));
        assertEquals(value(false), ADCenter.isInterstitialPrepared("{}"));
    }

    @Test
    public void showVideoAnswersAfterTheReward() throws Exception {
        initAd("init3", IRONSRC);
        // Runs pending work before showing; showWithNothingReadyAnswersFalse skips this step and
        // both of its shows answer false.
        idle();
        ADCenter.showVideo("{\"callId\":\"video1\"}");
        assertTrue(reply("video1").getBoolean("success"));
        List<String> ta = logs("ThinkingData");
        assertTrue(ta.contains("track ad_videv_show"));
        assertTrue(ta.contains("track ad_revenue {}"));
        // After the show, a reload request is expected to be tracked with pos "reload".
        assertTrue(ta.contains("track ad_reuest {\"pos\":\"reload\"}"));
        assertTrue(logs("Flurry").contains("event radview {plat=ironsrc}"));
    }

    @Test
    public void showInterstitialAnswersWhenClosed() throws Exception {
        initAd("init4", IRONSRC);
        idle();
        ADCenter.showInterstitial("{\"callId\":\"iad1\"}");
        assertTrue(reply("iad1").getBoolean("success"));
        assertTrue(logs("Flurry").contains("event iadview {plat=ironsrc}"));
    }

    @Test
    public void showWithNothingReadyAnswersFalse() throws Exception {
        initAd("init5", IRONSRC);
        ADCenter.showVideo("{\"callId\":\"video2\"}");
        ADCenter.showInterstitial("{\"callId\":\"iad2\"}");
        assertFalse(reply("video2").getBoolean("success"));
        assertFalse(reply("iad2").getBoolean("success"));
        assertFalse(logs("AdStandIn").toString().contains("shown"));
    }

    @Test
    public void aFailedShowOrAnEarlyCloseAnswersFalse() throws Exception {
        initAd("init7", IRONSRC);
        idle();
        // Reads the private providers list; the config names only ironsrc, so the first entry is
        // taken as its provider.
        List<AdIronsrcProvider> providers = ReflectionHelpers.getField(ADCenter.getIns(), "providers");
        AdIronsrcProvider provider = providers.get(0);
        ADCenter.showVideo("{\"callId\":\"video3\"}");
        // Calling the listener directly plays a failed show, and the pending video call is
        // answered false.
        provider.radListener.onRewardedVideoAdShowFailed(new IronSourceError(3, "failed"));
        ADCenter.showInterstitial("{\"callId\":\"iad3\"}");
        provider.iadListener.onInterstitialAdShowFailed(new IronSourceError(2, "failed"));
        assertFalse(reply("video3").getBoolean("success"));
        assertFalse(reply("iad3").getBoolean("success"));
        ADCenter.showVideo("{\"callId\":\"video4\"}");
        // A rewarded video closed with no reward callback also answers false.
        provider.radListener.onRewardedVideoAdClosed();
        assertFalse(reply("video4").getBoolean("success"));
    }

    @Test
    public void lifecycleReachesTheProvider() {
        initAd("init6", IRONSRC);
        controller.pause().resume();
        assertTrue(logs("AdStandIn").contains("pause " + activity));
        assertTrue(logs("AdStandIn").contains("resume " + activity));
    }

    @Test
    public void deviceIdNeedsThePhonePermission() {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei7");
        // Without READ_PHONE_STATE the id is expected to be null, even though the telephony shadow
        // holds one.
        assertNull(ADCenter.getIns().getDeviceId(null));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("imei7", ADCenter.getIns().getDeviceId(null));
    }

    @Test
    public void configRules() {
        // Expected prices fit taking the last entry that has an id and reading a missing price as
        // 0: iads give "a" (4) with the id-less 9 skipped, and rads give "r" (0) rather than
        // "both" (7). For "both", listed in each list, the rad price 7 is expected over the iad
        // price 3.
        AdsConfigHelper.getInstance().init("{\"ironsrc\":{\"iads\":[{\"id\":\"both\",\"price\":3},"
                + "{\"id\":\"a\",\"price\":4},{\"price\":9}],\"rads\":[{\"id\":\"both\",\"price\":7},{\"id\":\"r\"}]}}");
        AdIronsrcProvider provider = new AdIronsrcProvider();
        assertEquals(4, provider.getIadPrice());
        assertEquals(0, provider.getRadPrice());
        assertEquals(7, provider.getPrice("both"));
        // With no rads list the rad price is -1, unlike 0 for an entry that only lacks a price.
        AdsConfigHelper.getInstance().init("{\"ironsrc\":{\"iads\":[{\"id\":\"a\",\"price\":4}]}}");
        assertEquals(-1, new AdIronsrcProvider().getRadPrice());

        // Malformed config text leaves no ironsrc config, and readFile of "ads.json" is expected
        // to give an empty string.
        AdsConfigHelper.getInstance().init("{bad");
        assertNull(AdsConfigHelper.getInstance().getAdsConfig("ironsrc"));
        assertEquals("", AdsConfigHelper.readFile("ads.json", activity));
    }
}
