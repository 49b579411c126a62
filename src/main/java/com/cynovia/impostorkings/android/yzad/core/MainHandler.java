package com.cynovia.impostorkings.android.yzad.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main looper, shared by the ad providers to post SDK calls.
 */
public class MainHandler extends Handler {
    private static MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        if (instance == null) {
            instance = new MainHandler();
        }
        return instance;
    }
}
