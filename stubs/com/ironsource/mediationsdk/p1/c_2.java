package com.ironsource.mediationsdk.p1;

/** Stand-in for the ad SDK's impression data listener. */
public interface c_2 {
    /** Called once for each ad shown. */
    void a(b_2 impressionData);
}
