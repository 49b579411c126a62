package com.ironsource.mediationsdk.impressionData;

/** Stand-in for the ad SDK's impression data: the revenue of one shown ad (null: the stand-in earns nothing). */
public class ImpressionData {
    private final Double revenue;

    public ImpressionData(Double revenue) {
        this.revenue = revenue;
    }

    /** The revenue of this impression, or null when unknown. */
    public Double getRevenue() {
        return revenue;
    }
}
