package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

/** Stand-in for the ad SDK's rewarded video listener. */
public interface RewardedVideoListener {
    /** The video is shown (exposure). */
    void onRewardedVideoAdStarted();

    /** The user earned the reward of this placement. */
    void onRewardedVideoAdRewarded(Placement placement);

    /** A rewarded video became available (true) or unavailable (false). */
    void onRewardedVideoAvailabilityChanged(boolean available);

    /** Showing failed. */
    void onRewardedVideoAdShowFailed(IronSourceError error);

    /** Not called by the stand-in. */
    void onRewardedVideoAdEnded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    /** The video was clicked. */
    void onRewardedVideoAdClicked(Placement placement);
}
