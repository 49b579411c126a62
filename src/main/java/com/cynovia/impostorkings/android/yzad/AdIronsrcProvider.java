/*
 * Connects the game's ad layer to the IronSource mediation SDK for interstitial, rewarded video
 * and banner ads. setup checks plat and the activity, stores the activity, initializes IronSource
 * and sends a ThinkingData request event. It then runs setupRAD and setupIAD, which register
 * listeners and start the first loads. SDK callbacks report show outcomes through
 * sendShowIADResult and sendShowRADResult, count views and clicks through AppAnalytic, and track
 * ThinkingData events. Failed interstitial and banner loads retry after getReloadInterval().
 * Interstitial loads and both show calls are posted to MainHandler.
 */
package com.cynovia.impostorkings.android.yzad;

import android.app.Activity;
import android.content.Context;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.cynovia.impostorkings.android.AppAnalytic;
import com.cynovia.impostorkings.android.yzad.core.MainHandler;
import com.cynovia.impostorkings.android.yzad.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AdIronsrcProvider extends AdAdapter {
    private static final String TAG = AdIronsrcProvider.class.getSimpleName();
    /**
     * Banner layout built by setupBad; its failure callback reloads this same instance instead of
     * creating a new one.
     */
    private IronSourceBannerLayout adView;
    /**
     * Set only in setup. The banner, onPause, onResume and the ThinkingData calls inside the
     * listeners all read it, so none of them has an activity before setup stores one.
     */
    Activity context;
    /**
     * These listener objects stay referenced here after setupIAD and setupRAD hand them to
     * IronSource.
     */
    InterstitialListener iadListener;
    RewardedVideoListener radListener;
    ImpressionDataListener impressionDataListener;

    public AdIronsrcProvider() {
        super("ironsrc");
    }

    /**
     * isFirst is true for the first load and after each close, and false for retries after a
     * failure. Only the null test on getNextIadId matters here, because loadInterstitial takes no
     * id; a null ends the load with an error log. Exceptions thrown by the SDK call on the main
     * handler are caught and printed.
     */
    private void loadIad(boolean isFirst) {
        if (this.getNextIadId(isFirst) == null) {
            Logger.e(TAG, "iad empty...........................");
            return;
        }
        MainHandler.getInstance().post(() -> {
            try {
                IronSource.loadInterstitial();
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
     * Needs setup to have stored the activity, since createBanner uses it. The listener is
     * attached before the first loadBanner so that load's result reaches it. A null layout from
     * createBanner is only logged.
     */
    private void setupBad() {
        if (this.getNextBadId(true) == null) {
            Logger.e(TAG, "bad empty...........................");
            return;
        }
        adView = IronSource.createBanner(context, ISBannerSize.BANNER);
        if (adView != null){
            adView.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    Logger.d(TAG, "bad loaded!");
                    ADCenter.onBannerLoaded(adView, null, plat);
                }
        
                @Override
                public void onBannerAdLoadFailed(IronSourceError adError) {
                    Logger.e(TAG, "bad load fail:%s %s", adError.getErrorCode(), adError.getErrorMessage());
                    // Every failure schedules one more loadBanner on the same layout after
                    // getReloadInterval(), so repeated failures keep retrying with no limit.
                    MainHandler.getInstance().postDelayed(() -> {
                        retryBad();
                    }, getReloadInterval());
                }
        
                private void retryBad() {
                    IronSource.loadBanner(adView);
                }
        
                @Override
                public void onBannerAdClicked() {
                    AppAnalytic.badclick(plat);
                }
        
                @Override
                public void onBannerAdScreenPresented() {
        
                }
            });
            IronSource.loadBanner(adView);
        }else {
            Logger.e(TAG, "banner view create fail");
        }
    }

    /**
     * The listener is registered with IronSource before loadIad(true), so the first load's ready
     * or failed callback reaches it.
     */
    private void setupIAD() {
        if (getNextIadId(true) == null) {
            Logger.e(TAG, "iad empty.....");
            return;
        }
        iadListener = new InterstitialListener() {
            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            @Override
            public void onInterstitialAdReady() {
                Logger.e(TAG, "iad loaded!");
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError adError) {
                Logger.e(TAG, "iad load failed:%s %s", adError.getErrorCode(), adError.getErrorMessage());
                // Retries through loadIad(false), so each retry asks getNextIadId for the next id,
                // and the chain stops once that returns null.
                MainHandler.getInstance().postDelayed(() -> {
                    retryIad();
                }, getReloadInterval());
            }

            private void retryIad() {
                loadIad(false);
            }

            @Override
            public void onInterstitialAdOpened() {
                AppAnalytic.iadview(plat);
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError adError) {
                Logger.e(TAG, "iad show failed:%s %s", adError.getErrorCode(), adError.getErrorMessage());
                // A failed show answers false but, unlike a close, starts no new load.
                sendShowIADResult(false);
            }

            @Override
            public void onInterstitialAdClicked() {
                AppAnalytic.iadclick(plat);
            }

            @Override
            public void onInterstitialAdClosed() {
                // After onInterstitialAdClosed() the show is reported as successful, and the next load
                // starts with isFirst true again.
                sendShowIADResult(true);
                loadIad(true);
            }
        };
        IronSource.setInterstitialListener(iadListener);

        loadIad(true);
    }

    /**
     * Registers the rewarded listener and an impression listener that forwards each impression's
     * revenue to ThinkingData, then calls loadRad(true).
     */
    private void setupRAD() {
        if (this.getNextRadId(true) == null) {
            Logger.e(TAG, "rad empty.....");
            return;
        }
        radListener = new RewardedVideoListener(){
            @Override
            public void onRewardedVideoAdStarted() {//视频 广告曝光
                AppAnalytic.radview(plat);
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Logger.d(TAG, "rad played. %s", placement.getPlacementName());
                // The show answers true here, at the reward, before the close callback runs.
                sendShowRADResult(true);

                ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(context, "YOUR_THINKINGDATA_APP_ID");
                ta.track("ad_videv_show");
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean isAvailable) {
                // Each change tracks ad_reuest_result with success equal to isAvailable; only a
                // change to true also tracks ad_get first.
                if (isAvailable){
                    Logger.d(TAG, "rad loaded");

                    ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(context, "YOUR_THINKINGDATA_APP_ID");
                    ta.track("ad_get");

                    // A JSONException while building a payload skips that event and is only
                    // printed, here and in the other listeners.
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
            public void onRewardedVideoAdShowFailed(IronSourceError adError) {
                Logger.e(TAG, "rad show fail:%s:%s", adError.getErrorCode(), adError.getErrorMessage());
                sendShowRADResult(false);
            }

            @Override
            public void onRewardedVideoAdEnded() { }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // A close before the reward answers false; after onRewardedVideoAdRewarded() the show
                // has already answered.
                sendShowRADResult(false);
                // Tracked on every close, as the reload counterpart of the event with pos "load"
                // sent from setup.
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
            public void onRewardedVideoAdClicked(Placement placement) {
                AppAnalytic.radclick(plat);

                ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(context, "YOUR_THINKINGDATA_APP_ID");
                ta.track("ad_click");
            }
        };
        IronSource.setRewardedVideoListener(radListener);


        //广告收益
        impressionDataListener = new ImpressionDataListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                Double revenue = impressionData.getRevenue();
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
        IronSource.addImpressionDataListener(impressionDataListener);

        loadRad(true);
    }

    @Override
    public boolean hasIAD() {
        // Readiness comes from the SDK's own state, not from AdAdapter's ids.
        return IronSource.isInterstitialReady();
    }

    @Override
    public boolean hasRAD() {
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void onDestroy(Context context) {
        
    }

    @Override
    public void onPause(Context context) {
        // Forwards with the activity saved in setup; the Context parameter is ignored here and in
        // onResume.
        IronSource.onPause(this.context);
    }

    @Override
    public void onResume(Context context) {
        IronSource.onResume(this.context);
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
        // Stored before IronSource.init so the listeners and lifecycle forwards created next can
        // use it.
        context = activity;

        ADCenter.getIns().isDev(null);
        // Only the rewarded video and interstitial units are passed to init.
        IronSource.init(activity, appId, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);

        try {
            JSONObject obj = new JSONObject();
            obj.put("pos", "load");
            ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(activity, "YOUR_THINKINGDATA_APP_ID");
            ta.track("ad_reuest", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        IronSource.shouldTrackNetworkState(activity, true);
        
        // Writes the SDK's integration check for the app and its network adapters to the log.
        IntegrationHelper.validateIntegration(activity);
        // setupRAD runs before setupIAD, and each returns early on its own missing id, so either
        // format can run without the other.
        setupRAD();
        setupIAD();
    }

    /**
     * Returns true once the show is queued, not when it succeeds; the real outcome comes later
     * through sendShowIADResult in the listener.
     */
    @Override
    public boolean showIAD() {
        Logger.d(TAG, "showIAD");
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                IronSource.showInterstitial();
            }
        });
        return true;
    }

    /**
     * Also true once queued; the outcome arrives from onRewardedVideoAdRewarded,
     * onRewardedVideoAdShowFailed or onRewardedVideoAdClosed.
     */
    @Override
    public boolean showRAD() {
        Logger.d(TAG, "showRad");
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                IronSource.showRewardedVideo();
            }
        });
        return true;
    }
}
