package com.ironsource.mediationsdk.p1;

/** Stand-in for the ad SDK's impression data: the revenue of one shown ad (null: the stand-in earns nothing). */
public class b_2 {
    private final Double revenue;

    public b_2(Double revenue) {
        this.revenue = revenue;
    }

    /** The revenue of this impression, or null when unknown. */
    public Double a() {
        return revenue;
    }
}
