/*
 * Tests FBSdk by pointing the "facebook.graph" system property at a temporary JSON file that holds
 * the account, its friends and its app requests. It then checks the bridge replies and the
 * messages logged under "Facebook". Each test logs out, starts a fresh activity, and afterwards
 * restores the property and logs out again. The covered paths are login, user info and logout, the
 * failures without an account, link, invite, player and image shares, paged friend reads,
 * one-at-a-time request reads, and event and purchase logging.
 */
package com.cynovia.impostorkings.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.login.LoginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;

public class FBSdkTest extends BridgeCase {
    /**
     * Written with single quotes and converted by q(). Friend id 5 is a number, to show ids pass
     * through with their JSON type, and each app request's data is itself a JSON string.
     */
    private static final String ACCOUNT = "{'id':'1001','name':'Ann','fullName':'Ann Lee','picture':'https://pic.test/ann',"
            + "'friends':[{'id':'f1'},{'id':'f2'},{'id':'f3'},{'id':'f4'},{'id':5}],"
            + "'apprequests':[{'id':'r1','data':'{\\'room\\':\\'42\\'}'},{'id':'r2','data':'{\\'room\\':\\'7\\'}'}]}";
    /**
     * The property's value before the test; tearDown restores it, or clears it if it was unset.
     */
    private String saved;

    @Before
    public void setUp() {
        saved = System.getProperty("facebook.graph");
        // Logging out before start keeps a login from an earlier test from carrying over.
        LoginManager.getInstance().logOut();
        start(new Intent(Intent.ACTION_MAIN));
    }

    @After
    public void tearDown() {
        if (saved == null) {
            System.clearProperty("facebook.graph");
        } else {
            System.setProperty("facebook.graph", saved);
        }
        LoginManager.getInstance().logOut();
    }

    /**
     * Turns every ' into ", so test JSON can be written inside Java strings; the values cannot
     * contain an apostrophe.
     */
    private static String q(String s) {
        return s.replace('\'', '"');
    }

    private static void graph(String json) throws Exception {
        // Each call writes a new file and repoints the property, so later calls see the newest
        // account.
        Path file = Files.createTempFile("graph", ".json");
        Files.write(file, q(json).getBytes(StandardCharsets.UTF_8));
        System.setProperty("facebook.graph", file.toString());
    }

    private static void signIn() throws Exception {
        graph(ACCOUNT);
        FBSdk.login(q("{'callId':'fbSignIn'}"));
        // Idling lets the login reply and profile load finish before the test makes its own calls.
        idle();
    }

    private static void assertAnn(JSONObject reply) throws Exception {
        assertEquals("1001", reply.getString("userId"));
        assertEquals("Ann", reply.getString("name"));
        assertEquals("Ann Lee", reply.getString("fullName"));
        // The avatar is the picture URL with width and height 100 appended, and the country is the
        // default locale's string, for example "en_US".
        assertEquals("https://pic.test/ann?width=100&height=100", reply.getString("avatar"));
        assertEquals(Locale.getDefault().toString(), reply.getString("country"));
    }

    private static boolean logged(String message) {
        return logs("Facebook").contains(message);
    }

    @Test
    public void loginWaitsForProfileThenUserInfoAndLogout() throws Exception {
        graph(ACCOUNT);
        FBSdk.login(q("{'callId':'fbIn','own':1}"));
        JSONObject in = reply("fbIn");
        assertAnn(in);
        assertEquals(1, in.getInt("own"));
        // Login requests the public_profile and user_friends permissions.
        assertTrue(logged("login: permissions [public_profile, user_friends]"));

        FBSdk.getUserInfo(q("{'callId':'fbInfo'}"));
        assertAnn(reply("fbInfo"));

        FBSdk.logout(q("{'callId':'fbOut'}"));
        // After logout, replies to logout and getUserInfo hold one key, which is the callId.
        assertEquals(1, reply("fbOut").length());
        FBSdk.getUserInfo(q("{'callId':'fbInfoOut'}"));
        assertEquals(1, reply("fbInfoOut").length());
    }

    @Test
    public void withoutAccountLoginCancelsAndGraphCallsFail() throws Exception {
        // With no property set there is no account: login replies "cancel" without a userId,
        // friends come back empty, and getQuery and invites fail.
        System.clearProperty("facebook.graph");
        FBSdk.login(q("{'callId':'fbNo'}"));
        JSONObject no = reply("fbNo");
        assertEquals("cancel", no.getString("cancel"));
        assertFalse(no.has("userId"));

        FBSdk.getFriends(q("{'callId':'fbNoFr'}"));
        assertEquals(0, reply("fbNoFr").getJSONArray("ids").length());
        FBSdk.getQuery(q("{'callId':'fbNoQ'}"));
        assertFalse(reply("fbNoQ").getBoolean("success"));
        FBSdk.shareInvite(q("{'callId':'fbNoInv','title':'T','message':'M','data':'D'}"));
        JSONObject inv = reply("fbNoInv");
        assertFalse(inv.getBoolean("success"));
        assertEquals("not signed in", inv.getString("msg"));

        // An account without an id makes login reply with an exception that mentions "no id".
        graph("{'name':'no id'}");
        FBSdk.login(q("{'callId':'fbBad'}"));
        assertTrue(reply("fbBad").getString("exception").contains("no id"));
    }

    @Test
    public void sharesLinkInviteAndPlayers() throws Exception {
        signIn();
        FBSdk.share(q("{'callId':'fbShare','url':'https://game.test/x'}"));
        assertTrue(reply("fbShare").getBoolean("success"));
        assertTrue(logged("share: AUTOMATIC link https://game.test/x"));

        FBSdk.shareInvite(q("{'callId':'fbInv','title':'T','message':'M','data':'D'}"));
        assertTrue(reply("fbInv").getBoolean("success"));
        // An invite targets APP_NON_USERS with no recipients, while sharePlayers sends to the
        // given ids, numeric 2001 and "f2" alike, with no filter.
        assertTrue(logged("gamerequest: from 1001 title T message M data D filter APP_NON_USERS to null"));

        FBSdk.sharePlayers(q("{'callId':'fbPl','title':'T2','message':'M2','data':'D2','ids':[2001,'f2']}"));
        assertTrue(reply("fbPl").getBoolean("success"));
        assertTrue(logged("gamerequest: from 1001 title T2 message M2 data D2 filter null to [2001, f2]"));
    }

    @Test
    public void sharesImageAndFailsOnDataThatIsNotOne() throws Exception {
        Path png = Files.createTempFile("img", ".png");
        try (OutputStream out = new FileOutputStream(png.toFile())) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FBSdk.shareImage(q("{'callId':'fbImg','imagePath':'" + png + "'}"));
        assertTrue(reply("fbImg").getBoolean("success"));
        // The image is copied to shareimg.png in the external cache and shared as a photo from
        // that file's URI.
        File cache = new File(activity.getExternalCacheDir(), "shareimg.png");
        assertTrue(logged("share: AUTOMATIC photo " + Uri.fromFile(cache)));

        Files.write(png, new byte[] {1, 2, 3});
        // Robolectric decodes any bytes by default; turning that off makes the three-byte file
        // fail to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        FBSdk.shareImage(q("{'callId':'fbImg2','imagePath':'" + png + "','message':'Join','url':'https://game.test/x'}"));
        assertFalse(reply("fbImg2").getBoolean("success"));
        // The failed share logs no second share and starts no activity.
        assertEquals(1, logs("Facebook").stream().filter(m -> m.startsWith("share:")).count());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void readsAllFriendPagesAndEachRequestOnce() throws Exception {
        signIn();
        FBSdk.getFriends(q("{'callId':'fbFr'}"));
        // All five friends arrive in order, and the logged request at offset 4 shows the list was
        // read across more than one page.
        assertEquals(q("['f1','f2','f3','f4',5]"), reply("fbFr").getJSONArray("ids").toString());
        assertTrue(logged("graph: GET me/friends offset 4"));

        // Each getQuery returns the data of the next pending request, parsed as JSON, and deletes
        // that request: r1 first, then r2, then success with no query.
        FBSdk.getQuery(q("{'callId':'fbQ1'}"));
        JSONObject first = reply("fbQ1");
        assertTrue(first.getBoolean("success"));
        assertEquals("42", first.getJSONObject("query").getString("room"));
        assertTrue(logged("graph: DELETE r1"));
        FBSdk.getQuery(q("{'callId':'fbQ2'}"));
        assertEquals("7", reply("fbQ2").getJSONObject("query").getString("room"));
        FBSdk.getQuery(q("{'callId':'fbQ3'}"));
        JSONObject none = reply("fbQ3");
        assertTrue(none.getBoolean("success"));
        assertFalse(none.has("query"));
    }

    @Test
    public void logsEventsAndPurchases() throws Exception {
        // Events are logged with the device id as the user; start() has already filled androidId.
        String user = " user " + SDKHandleClass.androidId;
        FBSdk.logEvent(q("{'callId':'fbEv','eventName':'level_up','parameters':{'level':3,'mode':'duel'}}"));
        assertEquals("level_up", reply("fbEv").getString("eventName"));
        assertTrue(logged("appevents: event level_up {level=3, mode=duel}" + user));
        FBSdk.logEvent(q("{'callId':'fbEv2','eventName':'quit'}"));
        reply("fbEv2");
        assertTrue(logged("appevents: event quit {}" + user));

        Purchase purchase = new Purchase(q("{'productId':'gems','purchaseState':1,'purchaseToken':'tok',"
                + "'packageName':'pkg','purchaseTime':1700,'autoRenewing':true}"), "sig");
        String sku = "{'productId':'gems','price_currency_code':'USD','title':'Gems','description':'Many',"
                + "'subscriptionPeriod':'P1M','freeTrialPeriod':'P3D','type':";
        // The same purchase is logged as inapp and as subs. Subs adds currency, free trial,
        // auto-renew and period, and the logged keys appear in alphabetical order.
        FBSdk.logPurchase(purchase, new SkuDetails(q(sku + "'inapp'}")));
        FBSdk.logPurchase(purchase, new SkuDetails(q(sku + "'subs'}")));
        String common = "fb_iap_package_name=pkg, fb_iap_product_description=Many, fb_iap_product_title=Gems, fb_iap_product_type=";
        List<String> events = new ArrayList<>();
        for (String message : logs("Facebook")) {
            if (message.startsWith("appevents: event fb_mobile_purchase")) {
                events.add(message);
            }
        }
        assertEquals(List.of(
                "appevents: event fb_mobile_purchase {" + common + "inapp, fb_iap_purchase_time=1700, fb_iap_purchase_token=tok}" + user,
                "appevents: event fb_mobile_purchase {fb_currency=USD, fb_free_trial_period=P3D, " + common
                        + "subs, fb_iap_purchase_time=1700, fb_iap_purchase_token=tok, fb_iap_subs_auto_renewing=true, fb_iap_subs_period=P1M}" + user),
                events);
    }
}
