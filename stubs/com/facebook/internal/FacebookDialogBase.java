package com.facebook.internal;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Graph;

/** Stand-in for the Facebook SDK's dialog base: holds the callback and answers it on the main looper. */
public abstract class FacebookDialogBase<R> {
    final Activity activity;
    private FacebookCallback<R> callback;

    protected FacebookDialogBase(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<R> callback) {
        this.callback = callback;
    }

    /** Answers onSuccess(result), or onError(error) when error is not null. */
    protected void finish(R result, String error) {
        final FacebookCallback<R> answer = callback;
        Graph.post(() -> {
            if (answer == null) {
                return;
            }
            if (error == null) {
                answer.onSuccess(result);
            } else {
                answer.onError(new FacebookException(error));
            }
        });
    }
}
