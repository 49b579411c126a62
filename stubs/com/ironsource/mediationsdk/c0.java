package com.ironsource.mediationsdk;

/** Stand-in for the ad SDK's banner size. */
public class c0 {
    /** The standard banner, 320x50 dp. */
    public static final c0 f = new c0(320, 50);

    public final int width;
    public final int height;

    public c0(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
