/**
 * Stand-in for the billing library's client. Billing is a service, so nothing is ever paid:
 * the products come from a catalogue file, and a purchase flow ends USER_CANCELED unless a test
 * has set what the next flow returns ({@link #setNextPurchase}). Owned purchases are those a test
 * placed ({@link #placePurchase}) or a flow returned, until consumed.
 *
 * Catalogue: the JSON file named by the system property {@value #CATALOGUE_PROPERTY}, read on each
 * query: an array of objects {"productId", "type" ("inapp" or "subs"), "price", "price_amount_micros",
 * "price_currency_code", "title", "description", "subscriptionPeriod", "freeTrialPeriod"}.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {

    static final String TAG = "BillingStandIn";
    public static final String CATALOGUE_PROPERTY = "billing.catalogue";

    private static Purchase nextPurchase;
    private static final List<Purchase> owned = new ArrayList<Purchase>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; the real builder needs it to bind to the Google Play billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test only: the next purchase flow returns this purchase (once), with OK. Null clears it. */
    public static void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
        Log.i(TAG, "next purchase flow returns " + purchase);
    }

    /** Test only: the store holds this purchase; queryPurchases returns it until consumed. */
    public static void placePurchase(Purchase purchase) {
        owned.add(purchase);
        Log.i(TAG, "placed " + purchase);
    }

    /**
     * Always reports OK, posted to the main looper, with no service to bind; the real client
     * connects asynchronously, can fail, and can later call onBillingServiceDisconnected, which
     * this stub never calls.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        Log.i(TAG, "connected");
        post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
        Log.i(TAG, "connection ended");
    }

    /**
     * Only subscriptions count as supported in this stub; the real client answers each feature
     * from the connected service.
     */
    public BillingResult isFeatureSupported(String feature) {
        if (FeatureType.SUBSCRIPTIONS.equals(feature)) {
            return result(BillingResponseCode.OK, "");
        }
        return result(BillingResponseCode.DEVELOPER_ERROR, "unknown feature " + feature);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<SkuDetails>();
        BillingResult answer = result(BillingResponseCode.OK, "");
        try {
            JSONArray items = catalogue();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item.optString("type").equals(params.type) && params.skus.contains(item.optString("productId"))) {
                    found.add(new SkuDetails(item.toString()));
                }
            }
        } catch (IOException | JSONException e) {
            answer = result(BillingResponseCode.ERROR, "unreadable catalogue: " + e);
            found.clear();
        }
        Log.i(TAG, "product query " + params.type + " " + params.skus + ": " + found.size() + " found "
                + answer.getDebugMessage());
        final BillingResult queryResult = answer;
        post(() -> responseListener.onSkuDetailsResponse(queryResult, found));
    }

    /**
     * No purchase screen is shown and the activity is ignored, unlike the real client, which opens
     * the Play purchase screen.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.skuDetails == null) {
            final BillingResult error = result(BillingResponseCode.DEVELOPER_ERROR, "no product details given");
            Log.w(TAG, "purchase flow without product details");
            post(() -> listener.onPurchasesUpdated(error, null));
            return error;
        }
        final Purchase purchase = nextPurchase;
        nextPurchase = null;
        if (purchase == null) {
            Log.i(TAG, "purchase flow for " + params.skuDetails.getSku() + ": not paid");
            post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "not paid"), null));
        } else {
            owned.add(purchase);
            Log.i(TAG, "purchase flow for " + params.skuDetails.getSku() + " returns " + purchase);
            post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                    Collections.singletonList(purchase)));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        BillingResult answer = result(BillingResponseCode.ITEM_UNAVAILABLE, "no purchase with this token");
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                owned.remove(purchase);
                answer = result(BillingResponseCode.OK, "");
                break;
            }
        }
        Log.i(TAG, "consume " + params.purchaseToken + ": " + answer.getResponseCode());
        final BillingResult consumeResult = answer;
        post(() -> consumeListener.onConsumeResponse(consumeResult, params.purchaseToken));
    }

    /** The owned purchases of that type; products the catalogue does not list count as "inapp". */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> found = new ArrayList<Purchase>();
        for (Purchase purchase : owned) {
            if (typeOf(purchase.getSku()).equals(skuType)) {
                found.add(purchase);
            }
        }
        Log.i(TAG, "purchase query " + skuType + ": " + found.size() + " found");
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), found);
    }

    private static String typeOf(String productId) {
        try {
            JSONArray items = catalogue();
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).optString("productId").equals(productId)) {
                    return items.getJSONObject(i).optString("type");
                }
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "unreadable catalogue: " + e);
        }
        return SkuType.INAPP;
    }

    /** The catalogue file's products; none without the property or the file. */
    private static JSONArray catalogue() throws IOException, JSONException {
        String path = System.getProperty(CATALOGUE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return new JSONArray();
        }
        return new JSONArray(Files.readString(new File(path).toPath()));
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Does nothing here; in the real library this call is required and build() throws without
         * it.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even with no listener set; the real build() throws in that case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
    }

    public static class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }
}
