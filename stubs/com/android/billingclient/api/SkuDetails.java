/**
 * Stand-in for the billing library's product details, built from one catalogue entry:
 * {"productId", "type", "price", "price_amount_micros", "price_currency_code", "title",
 * "description", "subscriptionPeriod", "freeTrialPeriod"}. Absent text keys read as "".
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException {
        this.json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }

    /** Price text, e.g. "$0.99". */
    public String getPrice() {
        return json.optString("price");
    }

    public String getType() {
        return json.optString("type");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }

    /** Description. */
    public String a() {
        return json.optString("description");
    }

    /** Free trial period. */
    public String b() {
        return json.optString("freeTrialPeriod");
    }

    /** Product id. */
    public String d() {
        return getSku();
    }

    /** Price currency code. */
    public String e() {
        return getPriceCurrencyCode();
    }

    /** Subscription period. */
    public String g() {
        return json.optString("subscriptionPeriod");
    }

    /** Title. */
    public String h() {
        return json.optString("title");
    }

    /** Type: "inapp" or "subs". */
    public String i() {
        return getType();
    }
}
