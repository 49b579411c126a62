package com.facebook.share.b;

import android.app.Activity;

import com.facebook.Graph;
import com.facebook.e_2;
import com.facebook.g;
import com.facebook.i;

/** Stand-in for the Facebook SDK's dialog base: holds the callback and answers it on the main looper. */
public abstract class DialogBase<R> {
    final Activity activity;
    private g<R> callback;

    DialogBase(Activity activity) {
        this.activity = activity;
    }

    public void h(e_2 callbackManager, g<R> callback) {
        this.callback = callback;
    }

    /** Answers onSuccess(result), or a(error) when error is not null. */
    void finish(R result, String error) {
        final g<R> answer = callback;
        Graph.post(() -> {
            if (answer == null) {
                return;
            }
            if (error == null) {
                answer.onSuccess(result);
            } else {
                answer.a(new i(error));
            }
        });
    }
}
