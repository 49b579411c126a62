/*
 * Declares the callbacks an SDK integration implements: an init with a Context, Activity-style
 * lifecycle and result hooks, and a hook that hands over the engine's GLSurfaceView.
 */
package com.cynovia.impostorkings.android.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * 接口列表
 *
 * 1.init 初始化
 * 2.主线程的一些调用
 *      onDestroy
 *      onStart
 *      onStop
 *      onPause
 *      onResume
 *      onBackPressed
 *      onConfigurationChanged
 *      onActivityResult
 *      onNewIntent
 *      onRestart
 *      onSaveInstanceState
 *      onRestoreInstanceState
 * 3.setGLSurfaceView 设置Engine的GLSurfaceView
 */

public interface SDKInterface {
    void init(Context context);
    void onResume();
    void onPause();
    void onDestroy();
    void onStart();
    void onConfigurationChanged(Configuration newConfig);
    void onStop();
    /**
     * Takes the same request code, result code and Intent as Activity.onActivityResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onNewIntent(Intent intent);
    void onRestart();
    void onSaveInstanceState(Bundle outState);
    void onRestoreInstanceState(Bundle savedInstanceState);
    void onBackPressed();
    void setGLSurfaceView(GLSurfaceView glSurfaceView);
}
