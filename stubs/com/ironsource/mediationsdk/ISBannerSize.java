package com.ironsource.mediationsdk;

/** Stand-in for the ad SDK's banner size. */
public class ISBannerSize {
    /** The standard banner, 320x50 dp. */
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);

    public final int width;
    public final int height;

    public ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
