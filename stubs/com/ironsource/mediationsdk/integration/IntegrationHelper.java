package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the ad SDK's integration helper: the check only logs, as there are no networks to verify. */
public class IntegrationHelper {
    /** Integration check. */
    public static void validateIntegration(Activity activity) {
        Log.i("AdStandIn", "integration check: stand-in SDK, no ad networks to verify (" + activity + ")");
    }
}
