/*
 * Connects Google Play Billing to a client layer that sends requests as parameter strings and gets
 * replies through SDKHandleClass.clientCall with the same decoded map. One instance, registered by
 * init, owns the BillingClient and its connection state, and the static entry points reach it
 * through instance. Product details from querySkuDetailsAsync are cached in a static map that the
 * purchase paths later read, so GetOnlineList must have loaded a product before callPay can buy
 * it. Each billing call goes through executeServiceRequest, which reconnects when needed. Purchase
 * results come back through onPurchasesUpdated to the single pending PurchaseFinishListener, and
 * the saved purchase data lives in activity preferences until callProductPayOver removes it.
 */
package com.cynovia.impostorkings.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentClass implements PurchasesUpdatedListener {

    private static final String TAG = "SkyfoxPayment";
    /**
     * Cache of product details keyed by product id. Both query paths fill it, and getSkuDetails,
     * initiatePurchaseFlow and callPay read it. A repeat query replaces an entry, and nothing here
     * removes one.
     */
    static Map<String, SkuDetails> skudetails = new HashMap();
    /**
     * Set by init. Every static entry point dereferences it, so init must run before any client
     * request.
     */
    public static PaymentClass instance = null;
    /**
     * Value that mBillingClientResponseCode holds until the first setup callback reports a real
     * code.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    /**
     * Set true by an OK setup result and false on disconnect. executeServiceRequest uses it to
     * choose between running a request now and reconnecting first.
     */
    private boolean mIsServiceConnected;
    private BillingClient mBillingClient;
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    private Set<String> mTokensToBeConsumed;
    private AppActivity mActivity;

    static void complain(String message) {
        Log.e(TAG, "**** Pay Error: " + message);
    }


    /**
     * Pairs the product id of the purchase in flight with its result callback. onPurchasesUpdated
     * matches returned purchases against productId. The base method only throws, so each listener
     * must override it, as the one built in callPay does.
     */
    static class PurchaseFinishListener {
        String productId="";
        void onPurchaseFinished(BillingResult result, Purchase purchase)
        {
            throw null;
        }
    }

    /**
     * Only one purchase is tracked at a time. A second callPay before the first result arrives
     * replaces this, and onPurchasesUpdated then reports only to the newer listener.
     */
    private static PurchaseFinishListener _skuPurchaseFinishListener=null;


    /**
     * Reads the "ids" (in-app) and "subIds" (subscription) arrays and replies with "products", a
     * map from product id to an object holding the display price and an empty currency symbol.
     */
    public static void GetOnlineList(String attachParams)
    {

        final Map<String, Object> params = SDKHandleClass.getAttachParamDic(attachParams);

        JSONArray ids =(JSONArray)params.get("ids");
        JSONArray subIds =(JSONArray)params.get("subIds");

        // With no ids of either kind, the reply goes out at once with an empty products map and no
        // "success" key, and billing is never contacted.
        if (ids.length() <= 0 && subIds.length() <= 0) {
            params.put("products", new JSONObject());
            SDKHandleClass.clientCall(params);
            return;
        }
        final List<String> skuIds = new ArrayList<String>();

        // A JSONException ends this loop but keeps the ids copied before it. The subscription loop
        // below works the same way.
        try {

            for(int i=0;i<ids.length();++i){
                skuIds.add((String)ids.get(i));
            }

        } catch (JSONException e) {
        }

        final List<String> subscriptionSkuIds = new ArrayList<String>();

        try {

            for(int i=0;i<subIds.length();++i){
                subscriptionSkuIds.add((String)subIds.get(i));
            }

        } catch (JSONException e) {
        }

        // The response code checked below comes from the subscription query, which
        // querySkuDetailsAsync runs second, while inventory holds the details from both queries.
        instance.querySkuDetailsAsync(skuIds, subscriptionSkuIds,new SkuDetailsResponseListener() {

            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> inventory) {

                Log.d(TAG, "GetList: Query inventory finished.");

                //Is it a failure?
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, "GetOnlineList fail" + result.getDebugMessage());
                    if(params != null)
                    {
                        params.put("success", false);
                        SDKHandleClass.clientCall(params);
                    }
                    return;
                }
                final JSONObject amap = new JSONObject();

                try {
                    for (SkuDetails sku : inventory) {
                        // Re-caching here repeats what querySkuDetailsAsync already did and leaves
                        // the map unchanged.
                        skudetails.put(sku.getSku(), sku);

                        JSONObject skuDic = new JSONObject();
                        // getPrice is the store's formatted price string, so the currency is
                        // already part of the text and the symbol field stays empty.
                        skuDic.put("price", sku.getPrice());
                        skuDic.put("priceCurrencySymbol", "");

                        amap.put(sku.getSku(), skuDic);
                    }
                } catch (JSONException e) {
                    Log.d(TAG, "Getlist error: " + e.toString());
                }


                if(params != null)
                {
                    params.put("success", true);
                    params.put("products", amap);
                    SDKHandleClass.clientCall(params);
                }


                Log.d(TAG, "Initial inventory query finished; enabling main UI.");
            }
        });

    }
    /**
     * Registers the result listener before launching the flow, because onPurchasesUpdated can only
     * route a result to a listener that already exists.
     */
    public static void callPay(String attachParams)
    {
        final Map<String, Object> params = SDKHandleClass.getAttachParamDic(attachParams);

        final String proid = (String)params.get("productId");

        String productId = proid;
        params.put("productId", productId);
        _skuPurchaseFinishListener = new PurchaseFinishListener() {
            @Override
            void onPurchaseFinished(BillingResult result, @Nullable Purchase purchase) {
                Log.d(TAG, "Purchase finished: " + result.getResponseCode());

                // Any non-OK result, including the null-purchase call from onPurchasesUpdated,
                // returns here before purchase is used. code is the numeric response code, except
                // that a user cancel replaces it with the string "USER_INPUT".
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    complain("Error purchasing: " + result.getDebugMessage());

                    if(params != null)
                    {
                        params.put("success", false);
                        params.put("code", result.getResponseCode());
                        params.put("msg", result.getDebugMessage());
                        if(result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
                            params.put("code", "USER_INPUT");
                        }
                        SDKHandleClass.clientCall(params);
                    }

                    return;
                }

                Log.d(TAG, "Purchase successful.");


                final String prouctIdstr = purchase.getSku();
                // Three outcomes: PURCHASED replies with the purchase data, PENDING records the
                // product for callRestore, and any other state is reported as an error.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    final String OrderId = purchase.getOrderId();
                    final String PurchaseData = purchase.getOriginalJson();
                    final String DataSignature = purchase.getSignature();
                    final String Token = purchase.getPurchaseToken();

                    // commit writes synchronously before the reply, so callReorder can return this
                    // same purchase until callProductPayOver removes these keys.
                    SharedPreferences.Editor editor = instance.mActivity.getPreferences(Context.MODE_PRIVATE).edit();
                    editor.putString("PayMentLastProductId", prouctIdstr);
                    editor.putString("PayMentLastOrderId", OrderId);
                    editor.putString("PayMentLastPurchaseData", PurchaseData);
                    editor.putString("PayMentLastDataSignature", DataSignature);
                    editor.putString("PayMentLastToken", Token);
                    editor.commit();

                    // Relies on the cache filled by GetOnlineList. The cached type decides whether
                    // the purchase is consumed below.
                    final SkuDetails sku=getSkuDetails(prouctIdstr);

                    FBSdk.logPurchase(purchase, sku);

                    if(sku.getType().equals(BillingClient.SkuType.INAPP)){
                        purchase.a();
                    }


                    // Only in-app products are consumed, which lets them be bought again.
                    // Subscriptions are left alone. The consume result is only logged, and the
                    // reply below does not wait for it.
                    if (sku.getType().equals(BillingClient.SkuType.INAPP)) {
                        //Consumer
                        ConsumeParams.Builder cbuilder = ConsumeParams.newBuilder();
                        cbuilder.setPurchaseToken(Token);
                        ConsumeParams consumeParams = cbuilder.build();

                        instance.mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {

                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                if (billingResult != null) {
                                    Log.d(TAG, "Consumption finished. Purchase: ConsumeResponseListener" + billingResult.getResponseCode());
                                }
                            }
                        });
                    }
                    if(params != null)
                    {
                        params.put("success", true);
                        params.put("productId", purchase.getSku());
                        params.put("OrderId", OrderId);
                        params.put("PurchaseData", PurchaseData);
                        params.put("DataSignature", DataSignature);
                        params.put("Token", Token);
                        // On this path code is the OK response code, 0, unlike the string codes
                        // used for cancel and pending.
                        params.put("code", result.getResponseCode());

                        if (sku != null) {
                            // The price comes from micros. For example, 1990000 micros becomes
                            // 1.99, sent as the string "1.99" with the ISO currency code.
                            double amount =(double)sku.getPriceAmountMicros();
                            amount = amount / 1000000.0;
                            String currency= sku.getPriceCurrencyCode();
                            params.put("price", String.valueOf(amount));
                            params.put("currencyCode", currency);
                        }

                        SDKHandleClass.clientCall(params);
                    }

                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {

                    if(params != null)
                    {
                        params.put("success", false);
                        params.put("code", "PENDING");
                        params.put("msg", "purchase pending");

                        SharedPreferences pre = instance.mActivity.getPreferences(Context.MODE_PRIVATE);

                        // Copies into a new set because the set returned by getStringSet must not
                        // be modified in place. Adding a product id that is already there changes
                        // nothing.
                        Set<String> pendingset = new HashSet<String>(pre.getStringSet("PayMentLastPending",new HashSet<String>()));
                        pendingset.add(prouctIdstr);

                        SharedPreferences.Editor editor = instance.mActivity.getPreferences(Context.MODE_PRIVATE).edit();
                        editor.putStringSet("PayMentLastPending",pendingset);
                        editor.commit();

                        SDKHandleClass.clientCall(params);
                    }

                } else {
                    // Any other state sends its numeric value as code.
                    complain("Error purchasing: purchase.getPurchaseState(): " + purchase.getPurchaseState());

                    if(params != null)
                    {
                        params.put("success", false);
                        params.put("code", purchase.getPurchaseState());
                        params.put("msg", "wrong pruchase state");
                        SDKHandleClass.clientCall(params);
                    }
                }
            }

        };
        _skuPurchaseFinishListener.productId = productId;

        instance.initiatePurchaseFlow(productId);
    }

    /**
     * Removes the last-purchase keys that callPay writes, plus two price keys, and always replies
     * with success true. The pending set is not touched.
     */
    public static void callProductPayOver(String attachParams) {
        final Map<String, Object> params = SDKHandleClass.getAttachParamDic(attachParams);

        SharedPreferences.Editor editor = instance.mActivity.getPreferences(Context.MODE_PRIVATE).edit();

        editor.remove("PayMentLastProductId");
        editor.remove("PayMentLastOrderId");
        editor.remove("PayMentLastPurchaseData");
        editor.remove("PayMentLastDataSignature");
        editor.remove("PayMentLastToken");
        editor.remove("PayMentLastPurchasePrice");
        editor.remove("PayMentLastPruchaseCurrency");
        editor.commit();

        params.put("success", true);
        SDKHandleClass.clientCall(params);
    }

    /**
     * Replays the last saved purchase from preferences without asking the billing service. The
     * reply uses the same fields callPay sends on success, with code 0.
     */
    public static void callReorder(String attachParams)
    {
        final Map<String, Object> params = SDKHandleClass.getAttachParamDic(attachParams);


        SharedPreferences pre = instance.mActivity.getPreferences(Context.MODE_PRIVATE);
        String PayMentLastProductId = pre.getString("PayMentLastProductId","");

        final  String OrderId =  pre.getString("PayMentLastOrderId","");
        final  String PurchaseData = pre.getString("PayMentLastPurchaseData","");
        final  String DataSignature = pre.getString("PayMentLastDataSignature","");
        final  String Token = pre.getString("PayMentLastToken","");

        // getString returns the empty default when the key is absent, so an empty id means nothing
        // was saved or callProductPayOver already cleared it. That case replies with success false
        // and code "No product".
        if(PayMentLastProductId != null && !PayMentLastProductId.isEmpty())
        {
            if(params != null)
            {
                params.put("success", true);
                params.put("productId", PayMentLastProductId);
                params.put("OrderId", OrderId);
                params.put("PurchaseData", PurchaseData);
                params.put("DataSignature", DataSignature);
                params.put("Token", Token);
                params.put("code", 0);
                params.put("msg", "success");
                SDKHandleClass.clientCall(params);
            }

            return;
        }

        if(params != null)
        {
            params.put("success", false);
            params.put("code", "No product");
            params.put("msg", "No product");

            SDKHandleClass.clientCall(params);
        }
    }

    /**
     * Lists owned in-app purchases, reports those that callPay had recorded as pending and that
     * are now purchased, consumes the rest, and rewrites the pending set.
     */
    public static void callRestore(String attachParams)
    {
        final Map<String, Object> params = SDKHandleClass.getAttachParamDic(attachParams);

        Runnable r = new Runnable() {
            public void run() {
                long startTime = System.currentTimeMillis();
                // queryPurchases answers synchronously, which is why the elapsed time can be
                // measured around it. The call runs inside the runnable that executeServiceRequest
                // starts.
                Purchase.PurchasesResult purchasesResult = instance.mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - startTime) + "ms");

                if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Query inventory was successful.");
                    try {
                        SharedPreferences pre = instance.mActivity.getPreferences(Context.MODE_PRIVATE);

                        final Set<String> pendingset = new HashSet<String>(pre.getStringSet("PayMentLastPending",new HashSet<String>()));
                        final Set<String> newpendingset = new HashSet<String>();

                        final JSONArray list = new JSONArray();
                        for (Purchase purchase : purchasesResult.getPurchasesList()) {
                            String prouctIdstr=purchase.getSku();

                            // Only products in the pending set are reported. For example, with
                            // pending {a} and owned purchases a (PURCHASED) and b (PURCHASED),
                            // pids holds only a, both are consumed, and the pending set becomes
                            // empty.
                            if(pendingset.contains(prouctIdstr))
                            {
                                // Still pending: keep it for the next restore
                                if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                                {
                                    newpendingset.add(prouctIdstr);
                                    // continue skips the consumption below, so a purchase that is
                                    // still pending is neither consumed nor reported.
                                    continue;
                                }
                                JSONObject userInfo = new JSONObject();
                                userInfo.put("productId", purchase.getSku());
                                userInfo.put("OrderId", purchase.getOrderId());
                                userInfo.put("PurchaseData", purchase.getOriginalJson());
                                userInfo.put("DataSignature", purchase.getSignature());
                                userInfo.put("Token", purchase.getPurchaseToken());

                                list.put(userInfo);
                                final SkuDetails sku=getSkuDetails(purchase.getSku());

                                FBSdk.logPurchase(purchase, sku);
                            }

                            //Consumer
                            Log.d(TAG, "Consume pruchase" + prouctIdstr);

                            // Each purchase that reaches here is consumed, whether or not it was
                            // reported. Results are only logged.
                            String purchaseToken = purchase.getPurchaseToken();
                            purchase.a();
                            final ConsumeParams.Builder cbuilder = ConsumeParams.newBuilder();
                            cbuilder.setPurchaseToken(purchaseToken);
                            ConsumeParams consumeParams = cbuilder.build();
                            instance.mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                                    if (billingResult != null) {
                                        Log.d(TAG, "Consumption finished. Purchase: ConsumeResponseListener" + billingResult.getResponseCode());
                                    }
                                }
                            });
                        }
                        // The old set is replaced as a whole. A pending id whose purchase no
                        // longer appears in the list is dropped.
                        SharedPreferences.Editor editor = instance.mActivity.getPreferences(Context.MODE_PRIVATE).edit();
                        editor.putStringSet("PayMentLastPending", newpendingset);
                        editor.commit();
                        if(params != null)
                        {
                            params.put("success", true);
                            params.put("pids", list);
                            params.put("code", 0);
                            params.put("msg", "success");
                            SDKHandleClass.clientCall(params);
                        }
                    }catch (Exception e)
                    {
                        Log.d(TAG, "Consumption fail." + e.getMessage());
                    }


                } else {
                    // A failed query replies with the response code and the billing debug message.
                    Log.w(TAG, "Billing client was null or result code (" + purchasesResult.getResponseCode()
                            + ") was bad - quitting");
                    params.put("success", false);
                    params.put("code", purchasesResult.getResponseCode());
                    params.put("msg", purchasesResult.getBillingResult().getDebugMessage());
                    SDKHandleClass.clientCall(params);
                }

            }
        };
        instance.executeServiceRequest(r);
    }


    /**
     * Once onDestroy has cleared the client, requests are dropped with no reply. When connected,
     * the runnable is posted to the UI thread. Otherwise a new connection is started, and the
     * runnable runs only if that setup returns OK.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mBillingClient == null) {
            return;
        }

        if (mIsServiceConnected) {
            mActivity.runOnUiThread(runnable);
        } else {
            startServiceConnection(runnable);
        }
    }

    /**
     * Returns null for any id that no query has returned yet.
     */
    public static SkuDetails getSkuDetails(String prouctIdstr) {
        return (SkuDetails)skudetails.get(prouctIdstr);
    }


    /**
     * True only when the feature check returns OK. Any other code is logged and yields false.
     */
    public boolean areSubscriptionsSupported() {
        BillingResult result = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);

        if(result.getResponseCode() != BillingClient.BillingResponseCode.OK)
        {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + result.getResponseCode());
        }
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Stays -1 until the first setup callback, then holds the latest setup code, failures
     * included.
     */
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }


    public Context getContext() {

        return mActivity;
    }


    /**
     * Must run before any static entry point, since it sets instance. enablePendingPurchases lets
     * the library deliver purchases in the PENDING state, and registering this object routes every
     * purchase update to onPurchasesUpdated.
     */
    public void init(AppActivity activity) {
        instance = this;
        Log.d(TAG, "Creating Billing client.");
        mActivity = activity;
        BillingClient.Builder builder=BillingClient.newBuilder(activity);
        builder.enablePendingPurchases();
        builder.setListener(this);

        mBillingClient = builder.build();

        Log.d(TAG, "Starting setup.");

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Setup successful.");
            }
        });
    }

    /**
     * Builds the flow from the cached details for skuId. The launch result is ignored, and the
     * outcome arrives later through onPurchasesUpdated.
     */
    public void initiatePurchaseFlow(final String skuId) {

        final Runnable r = new Runnable() {

            public void run() {
                Log.d(TAG, "Launching in-app purchase flow" + skuId);
                final SkuDetails skuDetail = getSkuDetails(skuId);
                com.android.billingclient.api.BillingFlowParams.Builder build = BillingFlowParams.newBuilder();
                build.setSkuDetails(skuDetail);

                final BillingFlowParams purchaseParams = build.build();
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            }
        };

        executeServiceRequest(r);
    }

    /**
     * Ends the connection only when the client is ready. Once mBillingClient is null,
     * executeServiceRequest silently drops every later request.
     */
    public void onDestroy() {
        Log.d(TAG, "Destroying the manager.");

        if (mBillingClient != null && mBillingClient.isReady())
        {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * On OK, the listener gets the first purchase whose id matches its productId. On any other
     * code, it gets a null purchase. In both cases the listener is cleared, so a purchase list
     * with no match goes unreported.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            if(_skuPurchaseFinishListener != null) {
                for(Purchase r : purchases) {
                    if(r.getSku().equals(_skuPurchaseFinishListener.productId)) {
                        _skuPurchaseFinishListener.onPurchaseFinished(billingResult, r);
                        break;
                    }
                }
                _skuPurchaseFinishListener=null;
            }
        }
        else {
            if(_skuPurchaseFinishListener != null)
            {
                _skuPurchaseFinishListener.onPurchaseFinished(billingResult,null);
                _skuPurchaseFinishListener=null;
            }
        }
    }

    /**
     * Chains two queries: in-app ids first, then subscription ids from inside the first callback.
     * result gathers both lists in that order. For example, ids [a, b] and subIds [s] give details
     * for a, b, s. The listener receives the second query's BillingResult, so a failed in-app
     * query followed by an OK subscription query is reported as OK.
     */
    public void querySkuDetailsAsync(final List<String> productIds, final List<String> subIds, final SkuDetailsResponseListener listener) {
        final Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                // Query the in-app products first, then the subscriptions
                SkuDetailsParams.Builder cbuilder = SkuDetailsParams.newBuilder();
                cbuilder.setSkusList(productIds);
                cbuilder.setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(cbuilder.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        List<SkuDetails> result = new ArrayList<SkuDetails>();

                        // A null list, as a failed query can return, is replaced by an empty one
                        // so that addAll and the caching loop still run.
                        if (skuDetailsList == null) {
                            skuDetailsList = new ArrayList<SkuDetails>() {
                            };
                        }

                        result.addAll(skuDetailsList);

                        for (SkuDetails sku : skuDetailsList) {
                            skudetails.put(sku.getSku(), sku);
                        }

                        SkuDetailsParams.Builder cbuilder = SkuDetailsParams.newBuilder();
                        cbuilder.setSkusList(subIds);
                        cbuilder.setType(BillingClient.SkuType.SUBS);
                        mBillingClient.querySkuDetailsAsync(cbuilder.build(), new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                                if (skuDetailsList == null) {
                                    skuDetailsList = new ArrayList<SkuDetails>();
                                }

                                result.addAll(skuDetailsList);

                                for (SkuDetails sku : skuDetailsList) {
                                    skudetails.put(sku.getSku(), sku);
                                }

                                listener.onSkuDetailsResponse(billingResult, result);
                            }
                        });

                    }
                });
            }
        };

        executeServiceRequest(queryRequest);
    }

    /**
     * Every setup result is stored in mBillingClientResponseCode. Only OK sets the connected flag
     * and posts executeOnSuccess to the UI thread. A disconnect clears the flag, so the next
     * executeServiceRequest reconnects instead of running at once.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {

        mBillingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Log.d(TAG, "Setup finished. Response code: " + result.getResponseCode());
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        mActivity.runOnUiThread(executeOnSuccess);
                    }
                }
                mBillingClientResponseCode = result.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }

}
