/*
 * Routes ad requests that arrive as encoded strings to a list of ad providers held by a lazily
 * created singleton, and reports outcomes back through SDKHandleClass. init must store the
 * Activity first, because setup, the lifecycle forwards and banner placement all use that static
 * field. setup rebuilds the provider list from a config string and keeps only adapters that found
 * config for their platform. To show an ad, the providers that report one ready are ranked by
 * their current price and tried in turn. The first that starts showing leaves a one-shot callback,
 * and sendShowIADResult or sendShowRADResult fires it later to resolve the caller's Promise.
 */
package com.cynovia.impostorkings.android.yzad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.cynovia.impostorkings.android.SDKHandleClass;
import com.cynovia.impostorkings.android.yzad.core.ICallBack;
import com.cynovia.impostorkings.android.yzad.core.Promise;
import com.cynovia.impostorkings.android.yzad.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class ADCenter{

    /**
     * Created on the first getIns call; onBannerLoaded checks it directly and returns false while
     * it is still null.
     */
    private static ADCenter ins = null;
    /**
     * Shared by all providers: passed to their setup and lifecycle calls, and used as the host for
     * banner views and system services.
     */
    public static Activity activity;

    private final static String TAG = ADCenter.class.getSimpleName();
    /**
     * Platform name of the banner view already added to the activity; null means none, and setup
     * clears it.
     */
    private static AtomicReference<String> bannerPlat = new AtomicReference<>();

    /**
     * At most one pending result callback per ad type; it is set when an ad starts showing and
     * cleared after it runs once.
     */
    private ICallBack interstitial_showed_callback;
    private ICallBack rewardview_showed_callback;

    /**
     * Rebuilt by setup; afterwards only adapters whose plat is non-null remain.
     */
    private List<AdAdapter> providers = new ArrayList<>();

    // Highest price first, lower order wins on equal price
    private Comparator<AdAdapter> iadComparator = new Comparator<AdAdapter>() {
        @Override
        public int compare(AdAdapter o1, AdAdapter o2) {
            // Example: when o1 has price 30 and o2 has 50, the result is 50 - 30 = 20 > 0, so the
            // 50 ad sorts first; equal prices with orders 5 and 10 give -5, so order 5 comes
            // first.
            int comp = o2.getIadPrice() - o1.getIadPrice();
            if (comp==0) {
                return o1.order - o2.order;
            }
            return comp;
        }
    };

    /**
     * Same ranking as the interstitial comparator, but by each adapter's getRadPrice.
     */
    private Comparator<AdAdapter> radComparator = new Comparator<AdAdapter>() {
        @Override
        public int compare(AdAdapter o1, AdAdapter o2) {
            int comp = o2.getRadPrice() - o1.getRadPrice();
            if (comp==0) {
                return o1.order - o2.order;
            }
            return comp;
        }
    };

    private ADCenter() {
    }

    public static ADCenter getIns() {
        if (ins == null) {
            ins = new ADCenter();
        }
        return ins;
    }

    public static void init(Activity act) {
        activity = act;
    }

    /**
     * Parses the attached call into a map, builds providers from its configJson string, then hands
     * the same map back through clientCall whether or not setup succeeded.
     */
    public static void initAd(String jsonStr) {
        Map jsonObject = SDKHandleClass.getAttachParamDic(jsonStr);
        String configParam = (String) jsonObject.get("configJson");
        getIns().setup(configParam, null);
        SDKHandleClass.clientCall(jsonObject);
    }

    public static boolean isBannerSeted() {
        return bannerPlat.get() != null;
    }

    /**
     * Returns whatever clientCallDirect builds from the ready flag; the parsed map itself is not
     * used here.
     */
    public static String isInterstitialPrepared(String jsonStr) {
        SDKHandleClass.getAttachParamDic(jsonStr);
        boolean prepared = getIns().hasIAD(null);
        return SDKHandleClass.clientCallDirect(prepared);
    }

    public static String isVideoPrepared(String jsonStr) {
        SDKHandleClass.getAttachParamDic(jsonStr);
        boolean prepared = getIns().hasRAD(null);
        return SDKHandleClass.clientCallDirect(prepared);
    }

    /**
     * Places at most one banner: a second view while one is recorded is logged and rejected, and
     * nothing is added before the singleton exists.
     */
    public static boolean onBannerLoaded(View v, ViewGroup.LayoutParams params, String plat) {
        if (ins == null) {
            return false;
        }
        if (isBannerSeted()) {
            Logger.e(TAG, "onBannerLoaded: exists->%s, new:%s", bannerPlat.get(), plat);
            return false;
        } else {
            activity.addContentView(v, params);
            bannerPlat.set(plat);
            return true;
        }
    }

    /**
     * Lifecycle forwards create the singleton if needed and pass the shared activity to each
     * current provider; with no providers they do nothing.
     */
    public static void onDestroy() {

        List<AdAdapter> providers = getIns().providers;
        for (IADProvider itor: providers) {
            itor.onDestroy(activity);
        }
    }

    public static void onPause() {

        List<AdAdapter> providers = getIns().providers;
        for (IADProvider itor: providers) {
            itor.onPause(activity);
        }
    }

    public static void onResume() {

        List<AdAdapter> providers = getIns().providers;
        for (IADProvider itor: providers) {
            itor.onResume(activity);
        }
    }

    /**
     * The result map gets success true only when the Promise resolves with Boolean.TRUE;
     * resolution comes right away with false when nothing could be shown, or later through
     * sendShowIADResult.
     */
    public static void showInterstitial(String jsonStr) {
        Map jsonObject = SDKHandleClass.getAttachParamDic(jsonStr);
        getIns().showIAD(new Promise() {
            @Override
            public void resolve(Object value) {
                if (value.equals(Boolean.TRUE)) {
                    jsonObject.put("success", true);
                } else {
                    jsonObject.put("success", false);
                }
                SDKHandleClass.clientCall(jsonObject);
            }

            @Override
            public void reject(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Mirrors showInterstitial, using rewarded ads and sendShowRADResult.
     */
    public static void showVideo(String jsonStr) {
        Map jsonObject = SDKHandleClass.getAttachParamDic(jsonStr);
        getIns().showRAD(new Promise() {
            @Override
            public void resolve(Object value) {
                if (value.equals(Boolean.TRUE)) {
                    jsonObject.put("success", true);
                } else {
                    jsonObject.put("success", false);
                }
                SDKHandleClass.clientCall(jsonObject);
            }

            @Override
            public void reject(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Returns null when there is no telephony service, READ_PHONE_STATE is not granted or the
     * lookup throws; the promise, if given, receives the same value.
     */
    public String getDeviceId(Promise promise) {
        String deviceId = null;
        Object obj = activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (obj != null) {
            TelephonyManager phoneManager = (TelephonyManager) obj;
            try {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = phoneManager.getDeviceId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.d(TAG, "getDeviceId:"+deviceId);
        if (promise!=null) promise.resolve(deviceId);

        return deviceId;
    }

    /**
     * True as soon as one provider reports a ready interstitial; the promise, if given, gets the
     * same boolean.
     */
    public boolean hasIAD(Promise promise) {

        boolean ret = false;
        for (IADProvider itor: providers) {
            if (itor.hasIAD()) {
                ret = true;
                break;
            }
        }
        if (ret) {
            if (promise!=null) promise.resolve(true);
        }else{
            if (promise!=null) promise.resolve(false);
        }
        return ret;
    }

    /**
     * Same check as hasIAD, for rewarded ads.
     */
    public boolean hasRAD(Promise promise) {

        boolean ret = false;
        for (IADProvider itor: providers) {
            if (itor.hasRAD()) {
                ret = true;
                break;
            }
        }
        if (ret) {
            if (promise!=null) promise.resolve(true);
        }else{
            if (promise!=null) promise.resolve(false);
        }
        return ret;
    }


    public void initPlats(String config) {

        // Must run before the adapter is built, since the AdAdapter constructor reads its platform
        // config from AdsConfigHelper.
        AdsConfigHelper.getInstance().init(config);
        providers.clear();
        // Only this one provider is registered; setup later removes it if its platform has no
        // config.
        providers.add(new AdIronsrcProvider());
    }

    public boolean isDev(Promise promise) {

        boolean ret = false;

        Logger.d(TAG, "isDev:"+ret);
        if (promise!=null) promise.resolve(ret);

        return ret;
    }

    public String getName() {
        return this.TAG;
    }

    public void log(String message) {

        Logger.d(TAG, message);
    }

    public void log(String message, Object... args) {
    }

    /**
     * Runs the pending interstitial callback once and clears it, so a repeated result, or one with
     * no pending show, does nothing.
     */
    public void sendShowIADResult(boolean result) {
        if (interstitial_showed_callback !=null ) {
            interstitial_showed_callback.run(result);
            interstitial_showed_callback = null;
        }
    }

    public void sendShowRADResult(boolean result) {
        if (rewardview_showed_callback !=null ) {
            rewardview_showed_callback.run(result);
            rewardview_showed_callback = null;
        }
    }

    public boolean setup(String config, Promise promise) {
        Logger.e(TAG, "setup adsConfig:%s", config);
        // A rebuild forgets the recorded banner, so onBannerLoaded accepts a new banner
        // afterwards.
        bannerPlat.set(null);
        try {

            // Old providers get onDestroy with the activity before they are dropped.
            if (providers.size() > 0) {
                for (IADProvider itor: providers) {
                    itor.onDestroy(activity);
                }
                providers.clear();
            }
            initPlats(config);
            // Drop providers that found no config for their platform
            Iterator<AdAdapter> it = providers.iterator();
            AdAdapter itor = null;
            while(it.hasNext()) {
                itor = it.next();
                // Adapters whose initConfig found no config already have plat null at this point
                // and are still given setup before removal.
                itor.setup(activity);
                if (itor.plat==null) it.remove();
            }
            if (promise!=null) {
                promise.resolve(true);
            }
            return true;
        } catch ( Exception e) {
            e.printStackTrace();
            if (promise!=null) {
                promise.resolve(false);
            }
        }
        return false;
    }

    public boolean showIAD(Promise promise) {

        List<AdAdapter> sortedList = new ArrayList();
        for (IADProvider itor: providers) {
            if (itor.hasIAD()) {
                sortedList.add((AdAdapter)itor);
            }
        }
        Collections.sort(sortedList, iadComparator);
        AdAdapter itor = null;
        for (Object obj : sortedList) {
            itor = (AdAdapter)obj;
            // Readiness is checked again just before showing; the first provider whose showIAD
            // returns true wins, and lower-ranked ones are not tried.
            if (itor.hasIAD() && itor.showIAD()) {
                Logger.e(TAG, ".........................Iad detail:%s/%s", itor.plat, itor.getIadPrice());
                // The promise is not resolved here but later, when the adapter reports the
                // outcome; a later successful show replaces this callback.
                this.interstitial_showed_callback = new ICallBack() {
                    @Override
                    public void run(boolean result) {
                        if (promise!=null) promise.resolve(result);
                    }
                };
                return true;
            }
        }
        // Reached when no provider is ready or every ready one failed to show; the promise gets
        // false at once.
        if (promise!=null) promise.resolve(false);
        return false;
    }

    /**
     * Same flow as showIAD, with rewarded ads, radComparator and the rewarded callback.
     */
    public boolean showRAD(Promise promise) {

        List<AdAdapter> sortedList = new ArrayList();
        for (IADProvider itor: providers) {
            if (itor.hasRAD()) {
                sortedList.add((AdAdapter)itor);
            }
        }
        Collections.sort(sortedList, radComparator);
        AdAdapter itor = null;
        for (Object obj : sortedList) {
            itor = (AdAdapter)obj;
            if (itor.hasRAD() && itor.showRAD()) {
                Logger.e(TAG, ".........................Rad detail:%s/%s", itor.plat, itor.getRadPrice());
                this.rewardview_showed_callback = new ICallBack() {
                    @Override
                    public void run(boolean result) {
                        if (promise!=null) promise.resolve(result);
                    }
                };
                return true;
            }
        }
        if (promise!=null) promise.resolve(false);
        return false;
    }

}
