package com.ironsource.mediationsdk.q1;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the ad SDK's integration helper: the check only logs, as there are no networks to verify. */
public class a_2 {
    /** Integration check. */
    public static void i(Activity activity) {
        Log.i("AdStandIn", "integration check: stand-in SDK, no ad networks to verify (" + activity + ")");
    }
}
