package com.facebook;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Facebook SDK's profile tracker: tracks from construction until stopTracking(). */
public abstract class ProfileTracker {
    private static final List<ProfileTracker> TRACKING = new ArrayList<>();

    protected ProfileTracker() {
        TRACKING.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    /** Stops tracking. */
    public void stopTracking() {
        TRACKING.remove(this);
    }

    /**
     * Only Graph.deliverProfile calls this, so Profile.setCurrentProfile reaches no tracker,
     * unlike the SDK, where setting the profile notifies trackers.
     */
    static void changed(Profile oldProfile, Profile currentProfile) {
        for (ProfileTracker tracker : new ArrayList<>(TRACKING)) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
