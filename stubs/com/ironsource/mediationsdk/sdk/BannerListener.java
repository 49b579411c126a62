package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

/** Stand-in for the ad SDK's banner listener. */
public interface BannerListener {
    /** The banner loaded. */
    void onBannerAdLoaded();

    /** The banner failed to load. */
    void onBannerAdLoadFailed(IronSourceError error);

    /** The banner was clicked. */
    void onBannerAdClicked();

    /** Not called by the stand-in. */
    void onBannerAdScreenPresented();
}
