package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the ad SDK's entry point. It serves no real ads and earns nothing: an initialised
 * unit always loads, and showing runs the listener callbacks in the order the SDK would.
 * Asynchronous answers are posted to the main looper. Everything is logged under "AdStandIn".
 */
public class IronSource {
    private static final String TAG = "AdStandIn";

    /** Ad units that init() can initialise. */
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

    private static final Set<AD_UNIT> units = EnumSet.noneOf(AD_UNIT.class);
    private static final List<ImpressionDataListener> impressionListeners = new ArrayList<>();
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedListener;
    private static boolean rewardedAvailable;
    private static boolean interstitialReady;

    /**
     * Initialises the given ad units; a rewarded video then loads
     * (onRewardedVideoAvailabilityChanged(true) on the main looper).
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        for (AD_UNIT unit : adUnits) {
            if (units.add(unit)) {
                Log.i(TAG, "init " + unit + " appKey=" + appKey);
                if (unit == AD_UNIT.REWARDED_VIDEO) {
                    loadRewarded();
                }
            }
        }
    }

    /**
     * Loads an interstitial; the listener hears onInterstitialAdReady() or
     * onInterstitialAdLoadFailed(error) on the main looper.
     */
    public static void loadInterstitial() {
        Log.i(TAG, "load interstitial");
        post(() -> {
            if (!units.contains(AD_UNIT.INTERSTITIAL)) {
                Log.w(TAG, "interstitial load failed: unit not initialised");
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdLoadFailed(error(1, "interstitial unit not initialised"));
                }
                return;
            }
            interstitialReady = true;
            Log.i(TAG, "interstitial loaded");
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdReady();
            }
        });
    }

    /** Whether an interstitial is ready. */
    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Shows the ready interstitial (onInterstitialAdOpened(), then onInterstitialAdClosed() when
     * closed), or answers onInterstitialAdShowFailed(error).
     */
    public static void showInterstitial() {
        InterstitialListener listener = interstitialListener;
        if (!interstitialReady) {
            Log.w(TAG, "interstitial show failed: none ready");
            if (listener != null) {
                listener.onInterstitialAdShowFailed(error(2, "no interstitial ready"));
            }
            return;
        }
        interstitialReady = false;
        Log.i(TAG, "interstitial shown");
        if (listener != null) {
            listener.onInterstitialAdOpened();
        }
        Log.i(TAG, "interstitial closed");
        if (listener != null) {
            listener.onInterstitialAdClosed();
        }
    }

    /** Whether a rewarded video is available. */
    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    /**
     * Shows the rewarded video and grants its reward, or answers onRewardedVideoAdShowFailed(error)
     * when none is available.
     */
    public static void showRewardedVideo() {
        RewardedVideoListener listener = rewardedListener;
        if (!rewardedAvailable) {
            Log.w(TAG, "rewarded video show failed: none available");
            if (listener != null) {
                listener.onRewardedVideoAdShowFailed(error(3, "no rewarded video available"));
            }
            return;
        }
        rewardedAvailable = false;
        Placement placement = new Placement("DefaultRewardedVideo");
        Log.i(TAG, "rewarded video shown, placement " + placement.getPlacementName());
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdStarted();
        }
        Log.i(TAG, "rewarded video reward granted, placement " + placement.getPlacementName());
        if (listener != null) {
            listener.onRewardedVideoAdRewarded(placement);
        }
        Log.i(TAG, "impression, revenue null");
        for (ImpressionDataListener impressionListener : new ArrayList<>(impressionListeners)) {
            impressionListener.onImpressionSuccess(new ImpressionData(null));
        }
        Log.i(TAG, "rewarded video closed");
        if (listener != null) {
            listener.onRewardedVideoAdClosed();
            listener.onRewardedVideoAvailabilityChanged(false);
        }
        loadRewarded();
    }

    /** Sets the interstitial listener. */
    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Sets the rewarded video listener. */
    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedListener = listener;
    }

    /** Adds an impression data listener. */
    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    /** Creates a banner view of the given size, or null without an activity. */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        if (activity == null) {
            Log.w(TAG, "banner not created: no activity");
            return null;
        }
        Log.i(TAG, "banner created, size " + size);
        return new IronSourceBannerLayout(activity, size);
    }

    /** Loads the banner; its listener hears onBannerAdLoaded() on the main looper. */
    public static void loadBanner(IronSourceBannerLayout banner) {
        Log.i(TAG, "load banner");
        post(() -> {
            Log.i(TAG, "banner loaded");
            if (banner.listener != null) {
                banner.listener.onBannerAdLoaded();
            }
        });
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "pause " + activity);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "resume " + activity);
    }

    /** Network state tracking on or off. */
    public static void shouldTrackNetworkState(Context context, boolean track) {
        Log.i(TAG, "network state tracking " + track);
    }

    /** Test helper: forgets all units, listeners and loaded ads. */
    public static void reset() {
        units.clear();
        impressionListeners.clear();
        interstitialListener = null;
        rewardedListener = null;
        rewardedAvailable = false;
        interstitialReady = false;
    }

    /**
     * Loads a rewarded video: it becomes available, and the listener hears
     * onRewardedVideoAvailabilityChanged(true), on the main looper.
     */
    private static void loadRewarded() {
        post(() -> {
            rewardedAvailable = true;
            Log.i(TAG, "rewarded video available");
            if (rewardedListener != null) {
                rewardedListener.onRewardedVideoAvailabilityChanged(true);
            }
        });
    }

    private static IronSourceError error(int code, String message) {
        return new IronSourceError(code, message);
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
