package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * Stand-in for the ad SDK's banner view: an empty frame of the given size; see
 * IronSource.createBanner and IronSource.loadBanner.
 */
public class IronSourceBannerLayout extends FrameLayout {
    final ISBannerSize size;
    BannerListener listener;

    public IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
