/*
 * Contract for an ad platform adapter: setup with an activity, show and availability checks for
 * IAD and RAD, and lifecycle callbacks.
 */
package com.cynovia.impostorkings.android.yzad;

import android.app.Activity;
import android.content.Context;

public interface IADProvider {
    void setup(Activity activity);

    boolean showIAD();

    boolean showRAD();

    boolean hasIAD();

    boolean hasRAD();

    void onResume(Context context);

    void onPause(Context context);

    void onDestroy(Context context);
}
