package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.u1.a_2;

/** Stand-in for the ad SDK's banner view: an empty frame of the given size; see i0.b and i0.f. */
public class IronSourceBannerLayout extends FrameLayout {
    final c0 size;
    a_2 listener;

    public IronSourceBannerLayout(Activity activity, c0 size) {
        super(activity);
        this.size = size;
    }

    public void setBannerListener(a_2 listener) {
        this.listener = listener;
    }
}
