package com.ironsource.mediationsdk.r1;

/** Stand-in for the ad SDK's error: a code and a message. */
public class c_2 {
    private final int code;
    private final String message;

    public c_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
