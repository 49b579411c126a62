package com.facebook;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Facebook SDK's profile tracker: tracks from construction until d(). */
public abstract class w {
    private static final List<w> TRACKING = new ArrayList<>();

    protected w() {
        TRACKING.add(this);
    }

    protected abstract void b(Profile oldProfile, Profile currentProfile);

    /** Stops tracking. */
    public void d() {
        TRACKING.remove(this);
    }

    static void changed(Profile oldProfile, Profile currentProfile) {
        for (w tracker : new ArrayList<>(TRACKING)) {
            tracker.b(oldProfile, currentProfile);
        }
    }
}
