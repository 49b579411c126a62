package com.ironsource.mediationsdk.u1;

import com.ironsource.mediationsdk.r1.c_2;

/** Stand-in for the ad SDK's banner listener. */
public interface a_2 {
    /** The banner loaded. */
    void m();

    /** The banner failed to load. */
    void b(c_2 error);

    /** The banner was clicked. */
    void f();

    /** Not called by the stand-in. */
    void l();
}
