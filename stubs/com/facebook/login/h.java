package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.Graph;
import com.facebook.e_2;
import com.facebook.g;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login manager. A login with a Graph account answers onSuccess,
 * then the profile reaches the ProfileTrackers; without an account it answers onCancel.
 */
public class h {
    private static final h INSTANCE = new h();
    private g<i> callback;

    public static h e() {
        return INSTANCE;
    }

    /** Logs out: no current token nor profile. */
    public void k() {
        Graph.signOut();
    }

    public void o(e_2 callbackManager, g<i> callback) {
        this.callback = callback;
    }

    public void j(Activity activity, Collection<String> permissions) {
        final g<i> answer = callback;
        Log.d(Graph.TAG, "login: permissions " + permissions);
        boolean hasAccount;
        try {
            hasAccount = Graph.load();
        } catch (com.facebook.i error) {
            Graph.post(() -> {
                if (answer != null) {
                    answer.a(error);
                }
            });
            return;
        }
        Graph.post(() -> {
            if (!hasAccount) {
                if (answer != null) {
                    answer.onCancel();
                }
                return;
            }
            AccessToken token = Graph.signIn();
            if (answer != null) {
                answer.onSuccess(new i(token));
            }
            Graph.post(Graph::deliverProfile);
        });
    }
}
