package com.ironsource.mediationsdk.impressionData;

/** Stand-in for the ad SDK's impression data listener. */
public interface ImpressionDataListener {
    /** Called once for each ad shown. */
    void onImpressionSuccess(ImpressionData impressionData);
}
