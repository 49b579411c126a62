package com.ironsource.mediationsdk.t1;

/** Stand-in for the ad SDK's placement: its name. */
public class o {
    private final String name;

    public o(String name) {
        this.name = name;
    }

    /** The placement name. */
    public String b() {
        return name;
    }
}
