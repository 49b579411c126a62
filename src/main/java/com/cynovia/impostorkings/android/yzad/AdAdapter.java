/*
 * Base for ad platform adapters: the constructor reads the platform's entry from AdsConfigHelper
 * and fills the interstitial and rewarded id lists plus a shared price map. Per-type counters hand
 * ids out round-robin, and ADCenter ranks adapters by the price of the id the counter points at.
 * Show outcomes are forwarded to the ADCenter singleton, which resolves the pending request once.
 */
package com.cynovia.impostorkings.android.yzad;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.cynovia.impostorkings.android.yzad.util.GsonFactory;
import com.cynovia.impostorkings.android.yzad.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract public class AdAdapter implements IADProvider {

    protected String TAG = this.getClass().getSimpleName();
    /**
     * Set to null when no config entry exists, which makes ADCenter.setup drop the adapter.
     */
    protected String plat = null;
    protected String appId = "";
    protected int reloadInterval = 1000;
    protected int order = 10;

    /**
     * Count of ids handed out per type; the list index is this count modulo the list size.
     */
    protected int iadCurrentIndex = 0;
    protected int radCurrentIndex = 0;
    protected int badCurrentIndex = 0;

    protected List<String> iadIds = new ArrayList<>();
    protected List<String> radIds = new ArrayList<>();
    protected List<String> badIds = new ArrayList<>();

    /**
     * One map for all types, keyed by id, so an id listed more than once keeps the price seen
     * last.
     */
    protected Map<String, Integer> adPriceMap = new HashMap<>();

    protected AdAdapter(String plat) {

        this.plat = plat;
        // initConfig runs inside this constructor, before any subclass field initializers.
        this.initConfig();
    }

    /**
     * The list is cleared first, and a missing type leaves it empty. Entries without "id" are
     * skipped, and a missing price counts as 0.
     */
    private void fillAdIds(JsonObject config, String type, List<String> ids) {

            ids.clear();
            JsonArray adsIds = config.getAsJsonArray(type);
            if (adsIds != null && adsIds.size() > 0) {
                for (JsonElement element : adsIds) {
                    JsonObject item = element.getAsJsonObject();
                    String adsId = GsonFactory.getString(item, "id");
                    int price = GsonFactory.getInt(item, "price", 0);
                    if (adsId != null) {
                        ids.add(adsId);
                        adPriceMap.put(adsId, price);
                        Logger.d(TAG, "%s:adsId inited %s:%s:%s", plat, type, adsId, price);
                    }
                }
            }
    }

    /**
     * Joins the id and its price with a colon; an id with no price entry ends in :0.
     */
    public String getAdInfo(String adsId) {

        if (adsId==null) {
            return null;
        }
        String ret = adsId +":"+ getPrice(adsId);
        return ret;
    }

    protected List<String> getBadIds() {
        return badIds;
    }

    // 1-based index of the last handed-out id, -1 when there are none
    public int getBadIdx() {
        if (badIds.size()==0) return -1;
        int i = badCurrentIndex % badIds.size();
        return i == 0 ? badIds.size() : i;
    }

    public int getBadPrice() {
        int temp = getBadIdx();
        if (temp==-1) {
            return -1;
        }
        List<String> ids = getBadIds();
        return getPrice(ids.get(temp-1));
    }

    protected List<String> getIadIds() {
        return iadIds;
    }

    /**
     * Example with 3 ids: count 0 gives 0 % 3 = 0, which maps to 3, the last id; after one
     * hand-out, count 1 gives 1, the first id.
     */
    public int getIadIdx() {
        if (iadIds.size()==0) return -1;
        int i = iadCurrentIndex % iadIds.size();
        return i == 0 ? iadIds.size() : i;
    }

    /**
     * Price of the id that getIadIdx points at, or -1 with no ids; ADCenter sorts on this.
     */
    public int getIadPrice() {
        int temp = getIadIdx();
        if (temp==-1) {
            return -1;
        }
        List<String> ids = getIadIds();
        return getPrice(ids.get(temp-1));
    }

    protected String getNextBadId(boolean reset) {
        if (this.badIds.size() == 0) {
            return null;
        }
        if (reset) {
            badCurrentIndex = 0;
        }
        Logger.d(TAG, "%s :getNextBadId index:%s", plat, getBadIdx());
        return badIds.get(badCurrentIndex++ % this.badIds.size());
    }

    /**
     * Returns the id at count modulo size, then increments the count; reset restarts at the first
     * id. The log shows the index from before this call's hand-out.
     */
    protected String getNextIadId(boolean reset) {
        if (this.iadIds.size() == 0) {
            return null;
        }
        if (reset) {
            iadCurrentIndex = 0;
        }
        Logger.d(TAG, "%s :getNextIadId index:%s", plat, getIadIdx());
        return iadIds.get(iadCurrentIndex++ % this.iadIds.size());
    }

    protected String getNextRadId(boolean reset) {
        if (this.radIds.size() == 0) {
            return null;
        }
        if (reset) {
            this.radCurrentIndex = 0;
        }
        Logger.d(TAG, "%s :getNextRadId index:%s", plat, getRadIdx());
        return radIds.get(this.radCurrentIndex++ % this.radIds.size());
    }

    public int getOrder() {
        return order;
    }

    /**
     * Unknown ids, including null, count as price 0.
     */
    public int getPrice(String adsId) {
        Integer price = adPriceMap.get(adsId);
        return price==null ? 0: price.intValue();
    }

    protected List<String> getRadIds() {
        return radIds;
    }

    public int getRadIdx() {
        if (radIds.size()==0) return -1;
        int i = radCurrentIndex % radIds.size();
        return i == 0 ? radIds.size() : i;
    }

    public int getRadPrice() {
        int temp = getRadIdx();
        if (temp==-1) {
            return -1;
        }
        List<String> ids = getRadIds();
        return getPrice(ids.get(temp-1));
    }

    public int getReloadInterval() {
        return this.reloadInterval;
    }

    /**
     * Only the iads and rads lists are filled here; order and reload_interval fall back to 10 and
     * 1000 when missing, and appId keeps its empty default without that key.
     */
    protected void initConfig() {

        Logger.e(TAG, plat+":initConfig...........");
        if (plat==null) {
            Logger.e(TAG, plat+":plat empty");
            return;
        }
        JsonObject item = AdsConfigHelper.getInstance().getAdsConfig(plat);
         // With no entry for this platform, plat becomes null and the id lists stay empty.
         if (item==null) {
           plat = null;
           return;
        }

        if (item.has("appId")) {
            appId = GsonFactory.getString(item, "appId");
        }
        order = GsonFactory.getInt(item, "order", 10);
        reloadInterval = GsonFactory.getInt(item, "reload_interval", 1000);

        fillAdIds(item, "iads", iadIds);
        fillAdIds(item, "rads", radIds);
    }

    /**
     * Hands the interstitial outcome to ADCenter, which resolves and clears the pending promise.
     */
    protected void sendShowIADResult(boolean result) {
        Logger.d(TAG, "sendShowIADResult:"+result);
        ADCenter.getIns().sendShowIADResult(result);
    }

    public void sendShowRADResult(boolean result) {
        Logger.d(TAG, "sendShowRADResult:"+result);
        ADCenter.getIns().sendShowRADResult(result);
    }

    /**
     * Fixed value, not read from config.
     */
    public int getErrorReloadInternal() {
        return 60000;
    }
}
