/**
 * Stand-in for the billing library's purchase, parsed from its JSON: keys "productId",
 * "purchaseState" (an int of {@link PurchaseState}), "orderId", "purchaseToken", "packageName",
 * "purchaseTime" (ms) and "autoRenewing". Absent text keys read as "".
 */
package com.android.billingclient.api;

import android.util.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public int getPurchaseState() {
        // Returns the raw JSON value, or UNSPECIFIED_STATE when the key is absent; the billing
        // library instead maps a raw 4 to PENDING and any other value, absence included, to
        // PURCHASED.
        return json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    /** Acknowledges this purchase (logged). */
    public void a() {
        Log.i(BillingClient.TAG, "acknowledged purchase " + getSku() + " token " + getPurchaseToken());
    }

    /** Package name. */
    public String d() {
        return json.optString("packageName");
    }

    /** Purchase time in ms. */
    public long f() {
        return json.optLong("purchaseTime");
    }

    /** Purchase token. */
    public String g() {
        return getPurchaseToken();
    }

    /** Auto-renewing. */
    public boolean j() {
        return json.optBoolean("autoRenewing");
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }

    public static class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    /** The answer of {@link BillingClient#queryPurchases(String)}. */
    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }
    }
}
