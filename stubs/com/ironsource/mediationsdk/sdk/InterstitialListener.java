package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

/** Stand-in for the ad SDK's interstitial listener. */
public interface InterstitialListener {
    /** Not called by the stand-in. */
    void onInterstitialAdShowSucceeded();

    /** An interstitial loaded and is ready. */
    void onInterstitialAdReady();

    /** Loading failed. */
    void onInterstitialAdLoadFailed(IronSourceError error);

    /** The interstitial opened (shown). */
    void onInterstitialAdOpened();

    /** Showing failed. */
    void onInterstitialAdShowFailed(IronSourceError error);

    /** The interstitial was clicked. */
    void onInterstitialAdClicked();

    /** The interstitial closed. */
    void onInterstitialAdClosed();
}
