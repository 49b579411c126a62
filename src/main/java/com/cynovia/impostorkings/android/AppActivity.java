/*
 * Host activity that gives each bridge class this activity in onCreate, in a fixed order, and
 * forwards the callbacks they rely on. New intents go to SDKHandleClass.onOpenUrl, activity
 * results go to FBSdk and then ShareClass, and pause and resume go to ADCenter. On destroy,
 * ADCenter, FBSdk and the PaymentClass instance are torn down before super.onDestroy().
 */
package com.cynovia.impostorkings.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cynovia.impostorkings.android.yzad.ADCenter;

/**
 * The start: initialises every bridge class with this activity and forwards the activity
 * callbacks they expect. The game engine's own activity is not part of this project.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKHandleClass.init(this, this);
        FBSdk.init(this);
        ThinkingSdk.init(this, this);
        ShareClass.Init(this);
        NotificationClass.init(this);
        ADCenter.init(this);
        // PaymentClass is created as an instance here, while onDestroy reaches it through the
        // static PaymentClass.instance.
        new PaymentClass().init(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKHandleClass.onOpenUrl(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FBSdk.onActivityResult(requestCode, resultCode, data);
        ShareClass.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ADCenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ADCenter.onResume();
    }

    @Override
    protected void onDestroy() {
        ADCenter.onDestroy();
        FBSdk.onDestroy();
        PaymentClass.instance.onDestroy();
        super.onDestroy();
    }
}
