/**
 * Stand-in for the Flurry analytics SDK's set-up listener: onSessionStarted() runs once the
 * session is set up.
 */
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
