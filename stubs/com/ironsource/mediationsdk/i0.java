package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.p1.b_2;
import com.ironsource.mediationsdk.p1.c_2;
import com.ironsource.mediationsdk.t1.o;
import com.ironsource.mediationsdk.u1.l;
import com.ironsource.mediationsdk.u1.s;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the ad SDK's entry point. It serves no real ads and earns nothing: an initialised
 * unit always loads, and showing runs the listener callbacks in the order the SDK would.
 * Asynchronous answers are posted to the main looper. Everything is logged under "AdStandIn".
 */
public class i0 {
    private static final String TAG = "AdStandIn";

    /** Ad units that c() can initialise. */
    public enum a_2 { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER }

    private static final Set<a_2> units = EnumSet.noneOf(a_2.class);
    private static final List<c_2> impressionListeners = new ArrayList<>();
    private static l interstitialListener;
    private static s rewardedListener;
    private static boolean rewardedAvailable;
    private static boolean interstitialReady;

    /** Initialises the given ad units; a rewarded video then loads (k(true) on the main looper). */
    public static void c(Activity activity, String appKey, a_2... adUnits) {
        for (a_2 unit : adUnits) {
            if (units.add(unit)) {
                Log.i(TAG, "init " + unit + " appKey=" + appKey);
                if (unit == a_2.REWARDED_VIDEO) {
                    loadRewarded();
                }
            }
        }
    }

    /** Loads an interstitial; the listener hears c() or a(error) on the main looper. */
    public static void g() {
        Log.i(TAG, "load interstitial");
        post(() -> {
            if (!units.contains(a_2.INTERSTITIAL)) {
                Log.w(TAG, "interstitial load failed: unit not initialised");
                if (interstitialListener != null) {
                    interstitialListener.a(error(1, "interstitial unit not initialised"));
                }
                return;
            }
            interstitialReady = true;
            Log.i(TAG, "interstitial loaded");
            if (interstitialListener != null) {
                interstitialListener.c();
            }
        });
    }

    /** Whether an interstitial is ready. */
    public static boolean d() {
        return interstitialReady;
    }

    /** Shows the ready interstitial (m(), then h() when closed), or answers g(error). */
    public static void m() {
        l listener = interstitialListener;
        if (!interstitialReady) {
            Log.w(TAG, "interstitial show failed: none ready");
            if (listener != null) {
                listener.g(error(2, "no interstitial ready"));
            }
            return;
        }
        interstitialReady = false;
        Log.i(TAG, "interstitial shown");
        if (listener != null) {
            listener.m();
        }
        Log.i(TAG, "interstitial closed");
        if (listener != null) {
            listener.h();
        }
    }

    /** Whether a rewarded video is available. */
    public static boolean e() {
        return rewardedAvailable;
    }

    /** Shows the rewarded video and grants its reward, or answers e(error) when none is available. */
    public static void n() {
        s listener = rewardedListener;
        if (!rewardedAvailable) {
            Log.w(TAG, "rewarded video show failed: none available");
            if (listener != null) {
                listener.e(error(3, "no rewarded video available"));
            }
            return;
        }
        rewardedAvailable = false;
        o placement = new o("DefaultRewardedVideo");
        Log.i(TAG, "rewarded video shown, placement " + placement.b());
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.n();
        }
        Log.i(TAG, "rewarded video reward granted, placement " + placement.b());
        if (listener != null) {
            listener.o(placement);
        }
        Log.i(TAG, "impression, revenue null");
        for (c_2 impressionListener : new ArrayList<>(impressionListeners)) {
            impressionListener.a(new b_2(null));
        }
        Log.i(TAG, "rewarded video closed");
        if (listener != null) {
            listener.onRewardedVideoAdClosed();
            listener.k(false);
        }
        loadRewarded();
    }

    /** Sets the interstitial listener. */
    public static void j(l listener) {
        interstitialListener = listener;
    }

    /** Sets the rewarded video listener. */
    public static void k(s listener) {
        rewardedListener = listener;
    }

    /** Adds an impression data listener. */
    public static void a(c_2 listener) {
        impressionListeners.add(listener);
    }

    /** Creates a banner view of the given size, or null without an activity. */
    public static IronSourceBannerLayout b(Activity activity, c0 size) {
        if (activity == null) {
            Log.w(TAG, "banner not created: no activity");
            return null;
        }
        Log.i(TAG, "banner created, size " + size);
        return new IronSourceBannerLayout(activity, size);
    }

    /** Loads the banner; its listener hears m() on the main looper. */
    public static void f(IronSourceBannerLayout banner) {
        Log.i(TAG, "load banner");
        post(() -> {
            Log.i(TAG, "banner loaded");
            if (banner.listener != null) {
                banner.listener.m();
            }
        });
    }

    public static void h(Activity activity) {
        Log.i(TAG, "pause " + activity);
    }

    public static void i(Activity activity) {
        Log.i(TAG, "resume " + activity);
    }

    /** Network state tracking on or off. */
    public static void l(Activity activity, boolean track) {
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

    /** Loads a rewarded video: it becomes available, and the listener hears k(true), on the main looper. */
    private static void loadRewarded() {
        post(() -> {
            rewardedAvailable = true;
            Log.i(TAG, "rewarded video available");
            if (rewardedListener != null) {
                rewardedListener.k(true);
            }
        });
    }

    private static com.ironsource.mediationsdk.r1.c_2 error(int code, String message) {
        return new com.ironsource.mediationsdk.r1.c_2(code, message);
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
