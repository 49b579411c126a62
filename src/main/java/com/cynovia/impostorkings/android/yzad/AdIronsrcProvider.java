package com.cynovia.impostorkings.android.yzad;

import android.app.Activity;
import android.content.Context;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.c0;
import com.ironsource.mediationsdk.i0;
import com.ironsource.mediationsdk.p1.b_2;
import com.ironsource.mediationsdk.p1.c_2;
import com.ironsource.mediationsdk.t1.o;
import com.ironsource.mediationsdk.u1.a_2;
import com.ironsource.mediationsdk.u1.l;
import com.ironsource.mediationsdk.u1.s;
import com.cynovia.impostorkings.android.AppAnalytic;
import com.cynovia.impostorkings.android.yzad.core.MainHandler;
import com.cynovia.impostorkings.android.yzad.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad provider registered under the platform name "ironsrc". setup must run first with a non-null
 * Activity, because the banner, lifecycle and analytics calls use the stored context field.
 */
public class AdIronsrcProvider extends AdAdapter {
    private static final String TAG = AdIronsrcProvider.class.getSimpleName();
    private IronSourceBannerLayout adView;
    Activity context;
    l iadListner;
    s radListener;
    c_2 impressionDataListener;

    public AdIronsrcProvider() {
        super("ironsrc");
    }

    /**
     * Does nothing when getNextIadId(isFirst) gives null. The SDK call is posted to the main
     * handler. An exception there is logged and dropped, so it causes no retry.
     */
    private void loadIad(boolean isFirst) {
        if (this.getNextIadId(isFirst) == null) {
            Logger.e(TAG, "iad empty...........................");
            return;
        }
        MainHandler.getInstance().post(() -> {
            try {
                i0.g();
            } catch (Exception e) {
                Logger.e(TAG, "loadIad Exception.............");
                e.printStackTrace();
            }
        });

    }

    private void loadRad(boolean isFirst) {
        if (this.getNextRadId(isFirst) == null) {
            Logger.e(TAG, "rad empty...........................");
            return;
        }
        MainHandler.getInstance().post(() -> {
        });

    }

    /**
     * Requires the context set by setup. On every load failure the same adView is reloaded after
     * getReloadInterval(), with no limit on attempts.
     */
    private void setupBad() {
        if (this.getNextBadId(true) == null) {
            Logger.e(TAG, "bad empty...........................");
            return;
        }
        adView = i0.b(context, c0.f);
        if (adView != null){
            adView.setBannerListener(new a_2() {
                @Override
                public void m() {
                    Logger.d(TAG, "bad loaded!");
                    ADCenter.onBannerLoaded(adView, null, plat);
                }
        
                @Override
                public void b(com.ironsource.mediationsdk.r1.c_2  adError) {
                    Logger.e(TAG, "bad load fail:%s %s", adError.a(), adError.b());
                    MainHandler.getInstance().postDelayed(() -> {
                        retryBad();
                    }, getReloadInterval());
                }
        
                private void retryBad() {
                    i0.f(adView);
                }
        
                @Override
                public void f() {
                    AppAnalytic.badclick(plat);
                }
        
                @Override
                public void l() {
        
                }
            });
            i0.f(adView);
        }else {
            Logger.e(TAG, "banner view create fail");
        }
    }

    private void setupIAD() {
        if (getNextIadId(true) == null) {
            Logger.e(TAG, "iad empty.....");
            return;
        }
        // The listener is registered before the first load. A load failure retries through
        // loadIad(false), so getNextIadId(false) decides whether another attempt happens at all.
        iadListner = new l() {
            @Override
            public void j() {
            }

            @Override
            public void c() {
                Logger.e(TAG, "iad loaded!");
            }

            @Override
            public void a(com.ironsource.mediationsdk.r1.c_2  adError) {
                Logger.e(TAG, "iad load failed:%s %s", adError.a(), adError.b());
                MainHandler.getInstance().postDelayed(() -> {
                    retryIad();
                }, getReloadInterval());
            }

            private void retryIad() {
                loadIad(false);
            }

            @Override
            public void m() {
                AppAnalytic.iadview(plat);
            }

            @Override
            public void g(com.ironsource.mediationsdk.r1.c_2  adError) {
                Logger.e(TAG, "iad show failed:%s %s", adError.a(), adError.b());
                sendShowIADResult(false);
            }

            @Override
            public void i() {
                AppAnalytic.iadclick(plat);
            }

            @Override
            public void h() {
                // After h() the show is reported as successful, and the next load starts with
                // isFirst true again.
                sendShowIADResult(true);
                loadIad(true);
            }
        };
        i0.j(iadListner);

        loadIad(true);
    }

    private void setupRAD() {
        if (this.getNextRadId(true) == null) {
            Logger.e(TAG, "rad empty.....");
            return;
        }
        // Analytics event names here are sent exactly as spelled. Changing the spelling changes
        // the event key seen in reporting.
        radListener = new s(){
            @Override
            public void n() {//视频 广告曝光
                AppAnalytic.radview(plat);
            }

            @Override
            public void o(o placement) {
                Logger.d(TAG, "rad played. %s", placement.b());
                sendShowRADResult(true);

                ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(context, "YOUR_THINKINGDATA_APP_ID");
                ta.track("ad_videv_show");
            }

            @Override
            public void k(boolean isAvailable) {
                // Both outcomes send ad_reuest_result with a boolean "success". Only an available
                // ad also sends ad_get.
                if (isAvailable){
                    Logger.d(TAG, "rad loaded");

                    ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(context, "YOUR_THINKINGDATA_APP_ID");
                    ta.track("ad_get");

                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("success", true);
                        ThinkingAnalyticsSDK ta2 = ThinkingAnalyticsSDK.sharedInstance(context, "YOUR_THINKINGDATA_APP_ID");
                        ta2.track("ad_reuest_result", obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Logger.e(TAG, "rad load fail");
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("success", false);
                        ThinkingAnalyticsSDK ta2 = ThinkingAnalyticsSDK.sharedInstance(context, "YOUR_THINKINGDATA_APP_ID");
                        ta2.track("ad_reuest_result", obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void e(com.ironsource.mediationsdk.r1.c_2  adError) {
                Logger.e(TAG, "rad show fail:%s:%s", adError.a(), adError.b());
                sendShowRADResult(false);
            }

            @Override
            public void d() { }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // A close before the reward answers false; after o() the show has already answered.
                sendShowRADResult(false);
                // Pairs with the "load" request tracked in setup: each close records a request
                // with pos "reload".
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("pos", "reload");
                    ThinkingAnalyticsSDK ta2 = ThinkingAnalyticsSDK.sharedInstance(context, "YOUR_THINKINGDATA_APP_ID");
                    ta2.track("ad_reuest", obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void q(o placement) {
                AppAnalytic.radclick(plat);

                ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(context, "YOUR_THINKINGDATA_APP_ID");
                ta.track("ad_click");
            }
        };
        i0.k(radListener);


        //广告收益
        impressionDataListener = new c_2() {
            @Override
            public void a(b_2 impressionData) {
                Double revenue = impressionData.a();
                // If revenue is null, JSONObject.put removes the "value" key and the event is sent
                // without it. A NaN or infinite revenue makes put throw, so no event is sent.
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("value", revenue);
                    ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(context, "YOUR_THINKINGDATA_APP_ID");
                    ta.track("ad_revenue", obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        i0.a(impressionDataListener);

        loadRad(true);
    }

    @Override
    public boolean hasIAD() {
        return i0.d();
    }

    @Override
    public boolean hasRAD() {
        return i0.e();
    }

    @Override
    public void onDestroy(Context context) {
        
    }

    @Override
    public void onPause(Context context) {
        // Uses the Activity stored by setup, not the parameter. Before setup it is null.
        i0.h(this.context);
    }

    @Override
    public void onResume(Context context) {
        i0.i(this.context);
    }

    @Override
    public void setup(Activity activity) {
        // Returns without touching the SDK when plat or activity is null. The rewarded and the
        // interstitial flows are set up here.
        if (this.plat == null) {
            Logger.e(TAG, "plat empty..........................");
            return;
        }
        if (activity == null) {
            Logger.e(TAG, "activity null..........................");
            return;
        }
        // Stored before anything else because the listeners and lifecycle calls read this field.
        context = activity;

        ADCenter.getIns().isDev(null);
        String app_id = this.appId;
        i0.c(activity, app_id, i0.a_2.REWARDED_VIDEO, i0.a_2.INTERSTITIAL);

        try {
            JSONObject obj = new JSONObject();
            obj.put("pos", "load");
            ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(activity, "YOUR_THINKINGDATA_APP_ID");
            ta.track("ad_reuest", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        i0.l(activity, true);
        
        com.ironsource.mediationsdk.q1.a_2.i(activity);
        setupRAD();
        setupIAD();
    }

    @Override
    public boolean showIAD() {
        Logger.d(TAG, "showIAD");
        // Always returns true: the show runs later on the main handler, so the result does not say
        // whether an ad appeared. Check hasIAD first.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                i0.m();
            }
        });
        return true;
    }

    @Override
    public boolean showRAD() {
        Logger.d(TAG, "showRad");
        // As with showIAD, true is returned before the posted call runs. Check hasRAD first.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                i0.n();
            }
        });
        return true;
    }
}
