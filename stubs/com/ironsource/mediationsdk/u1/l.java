package com.ironsource.mediationsdk.u1;

import com.ironsource.mediationsdk.r1.c_2;

/** Stand-in for the ad SDK's interstitial listener. */
public interface l {
    /** Not called by the stand-in. */
    void j();

    /** An interstitial loaded and is ready. */
    void c();

    /** Loading failed. */
    void a(c_2 error);

    /** The interstitial opened (shown). */
    void m();

    /** Showing failed. */
    void g(c_2 error);

    /** The interstitial was clicked. */
    void i();

    /** The interstitial closed. */
    void h();
}
