package com.cynovia.impostorkings.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PaymentClassTest extends BridgeCase {
    private static final String STORE = "BillingStandIn";
    private Path catalogue;
    /**
     * The catalogue property's value before setUp, put back in tearDown; null means it was unset.
     */
    private String oldCatalogue;

    @Before
    public void setUp() throws Exception {
        catalogue = Files.createTempFile("catalogue", ".json");
        Files.writeString(catalogue, "[{\"productId\":\"gem\",\"type\":\"inapp\",\"price\":\"$0.99\","
                + "\"price_amount_micros\":990000,\"price_currency_code\":\"USD\",\"title\":\"Gems\"},"
                + "{\"productId\":\"vip\",\"type\":\"subs\",\"price\":\"$4.99\","
                + "\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\"}]");
        oldCatalogue = System.setProperty(BillingClient.CATALOGUE_PROPERTY, catalogue.toString());
        // The queued purchase lives in a static field, so one left by an earlier test would make
        // this test's first flow paid; null makes every flow end USER_CANCELED.
        BillingClient.setNextPurchase(null);
        start(new Intent(Intent.ACTION_MAIN));
    }

    @After
    public void tearDown() throws Exception {
        BillingClient.setNextPurchase(null);
        // System.setProperty throws on a null value, so a property that was unset is restored by
        // clearing it instead.
        if (oldCatalogue == null) {
            System.clearProperty(BillingClient.CATALOGUE_PROPERTY);
        } else {
            System.setProperty(BillingClient.CATALOGUE_PROPERTY, oldCatalogue);
        }
        Files.deleteIfExists(catalogue);
    }

    /**
     * Builds a store purchase whose order id and signature derive from the token: "tok-paid" gives
     * orderId "o-tok-paid" and signature "sig-tok-paid", the values the answers are checked
     * against.
     */
    private static Purchase purchase(String id, int state, String token) throws JSONException {
        return new Purchase(new JSONObject().put("productId", id).put("purchaseState", state)
                .put("orderId", "o-" + token).put("purchaseToken", token).toString(), "sig-" + token);
    }

    /**
     * Loads details for "gem" as inapp and "vip" as subs, which the pay, reorder and restore tests
     * load before their other calls.
     */
    private static void loadList() throws JSONException {
        PaymentClass.GetOnlineList("{\"callId\":\"list\",\"ids\":[\"gem\"],\"subIds\":[\"vip\"]}");
        assertTrue(reply("list").getBoolean("success"));
    }

    @Test
    public void onlineListAnswersCataloguePrices() throws Exception {
        // "nope" is not in the catalogue, so the query finds only gem and vip and the answer holds
        // exactly those two.
        PaymentClass.GetOnlineList("{\"callId\":\"l1\",\"ids\":[\"gem\",\"nope\"],\"subIds\":[\"vip\"]}");
        JSONObject list = reply("l1");
        assertTrue(list.getBoolean("success"));
        JSONObject products = list.getJSONObject("products");
        assertEquals("$0.99", products.getJSONObject("gem").getString("price"));
        assertEquals("$4.99", products.getJSONObject("vip").getString("price"));
        assertFalse(products.has("nope"));
        assertEquals(2, products.length());

        // Empty id lists still get a successful answer, with an empty products object.
        PaymentClass.GetOnlineList("{\"callId\":\"l2\",\"ids\":[],\"subIds\":[]}");
        assertEquals(0, reply("l2").getJSONObject("products").length());
    }

    @Test
    public void unpaidAndUnknownPurchasesFail() throws Exception {
        loadList();
        PaymentClass.callPay("{\"callId\":\"c1\",\"productId\":\"gem\"}");
        JSONObject unpaid = reply("c1");
        assertFalse(unpaid.getBoolean("success"));
        assertEquals("USER_INPUT", unpaid.getString("code"));

        PaymentClass.callPay("{\"callId\":\"c2\",\"productId\":\"never.sold\"}");
        JSONObject unknown = reply("c2");
        assertFalse(unknown.getBoolean("success"));
        assertEquals(BillingClient.BillingResponseCode.DEVELOPER_ERROR, unknown.getInt("code"));
    }

    @Test
    public void paidPurchaseIsConsumedAndReorderedUntilPayOver() throws Exception {
        loadList();
        // With no purchase made yet, reorder has nothing to answer with and fails.
        PaymentClass.callReorder("{\"callId\":\"r0\"}");
        assertFalse(reply("r0").getBoolean("success"));

        // The flow returns this purchase once and adds it to the store's owned list, so it can
        // then be consumed.
        BillingClient.setNextPurchase(purchase("gem", Purchase.PurchaseState.PURCHASED, "tok-paid"));
        PaymentClass.callPay("{\"callId\":\"p1\",\"productId\":\"gem\"}");
        JSONObject paid = reply("p1");
        assertTrue(paid.getBoolean("success"));
        assertEquals("gem", paid.getString("productId"));
        assertEquals("o-tok-paid", paid.getString("OrderId"));
        assertEquals("tok-paid", paid.getString("Token"));
        // The expected price equals price_amount_micros 990000 divided by 1,000,000, not the
        // "$0.99" display text.
        assertEquals("0.99", paid.getString("price"));
        assertEquals("USD", paid.getString("currencyCode"));
        // Code 0 in the consume line shows the paid token was found in the owned list and removed.
        assertTrue(logs(STORE).contains("consume tok-paid: 0"));
        assertTrue(logs("Facebook").stream().anyMatch(m -> m.contains("fb_mobile_purchase")));

        // After consumption, reorder still answers the same purchase, now with its signature,
        // until callProductPayOver clears it.
        PaymentClass.callReorder("{\"callId\":\"r1\"}");
        JSONObject again = reply("r1");
        assertTrue(again.getBoolean("success"));
        assertEquals("gem", again.getString("productId"));
        assertEquals("o-tok-paid", again.getString("OrderId"));
        assertEquals("tok-paid", again.getString("Token"));
        assertEquals("sig-tok-paid", again.getString("DataSignature"));

        PaymentClass.callProductPayOver("{\"callId\":\"o1\"}");
        assertTrue(reply("o1").getBoolean("success"));
        // After pay over the bridge is expected to answer with code "No product".
        PaymentClass.callReorder("{\"callId\":\"r2\"}");
        JSONObject none = reply("r2");
        assertFalse(none.getBoolean("success"));
        assertEquals("No product", none.getString("code"));
    }

    @Test
    public void pendingPurchaseIsReportedByRestoreOncePurchased() throws Exception {
        loadList();
        BillingClient.placePurchase(purchase("other", Purchase.PurchaseState.PURCHASED, "tok-other"));
        PaymentClass.callRestore("{\"callId\":\"s0\"}");
        assertEquals(0, reply("s0").getJSONArray("pids").length());
        assertTrue(logs(STORE).contains("consume tok-other: 0"));

        // The flow adds this PENDING purchase to the owned list, yet the checks below expect it to
        // be neither reported nor consumed.
        BillingClient.setNextPurchase(purchase("gem", Purchase.PurchaseState.PENDING, "tok-wait"));
        PaymentClass.callPay("{\"callId\":\"p1\",\"productId\":\"gem\"}");
        JSONObject pending = reply("p1");
        assertFalse(pending.getBoolean("success"));
        assertEquals("PENDING", pending.getString("code"));

        BillingClient.placePurchase(purchase("gem", Purchase.PurchaseState.PURCHASED, "tok-done"));
        // The owned list now holds pending tok-wait and purchased tok-done; only tok-done is
        // expected to be reported and consumed.
        PaymentClass.callRestore("{\"callId\":\"s1\"}");
        JSONArray pids = reply("s1").getJSONArray("pids");
        assertEquals(1, pids.length());
        assertEquals("gem", pids.getJSONObject(0).getString("productId"));
        assertEquals("tok-done", pids.getJSONObject(0).getString("Token"));
        assertTrue(logs(STORE).contains("consume tok-done: 0"));
        assertFalse(logs(STORE).stream().anyMatch(m -> m.startsWith("consume tok-wait")));

        // tok-done was consumed already, so this restore is expected to report only the new token.
        BillingClient.placePurchase(purchase("gem", Purchase.PurchaseState.PURCHASED, "tok-late"));
        PaymentClass.callRestore("{\"callId\":\"s2\"}");
        pids = reply("s2").getJSONArray("pids");
        assertEquals(1, pids.length());
        assertEquals("tok-late", pids.getJSONObject(0).getString("Token"));
    }
}
