package com.ironsource.mediationsdk.model;

/** Stand-in for the ad SDK's placement: its name. */
public class Placement {
    private final String name;

    public Placement(String name) {
        this.name = name;
    }

    /** The placement name. */
    public String getPlacementName() {
        return name;
    }
}
