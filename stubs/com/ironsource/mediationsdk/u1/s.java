package com.ironsource.mediationsdk.u1;

import com.ironsource.mediationsdk.r1.c_2;
import com.ironsource.mediationsdk.t1.o;

/** Stand-in for the ad SDK's rewarded video listener. */
public interface s {
    /** The video is shown (exposure). */
    void n();

    /** The user earned the reward of this placement. */
    void o(o placement);

    /** A rewarded video became available (true) or unavailable (false). */
    void k(boolean available);

    /** Showing failed. */
    void e(c_2 error);

    /** Not called by the stand-in. */
    void d();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    /** The video was clicked. */
    void q(o placement);
}
