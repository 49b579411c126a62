package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Graph;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login manager. A login with a Graph account answers onSuccess,
 * then the profile reaches the ProfileTrackers; without an account it answers onCancel.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Logs out: no current token nor profile. */
    public void logOut() {
        Graph.signOut();
    }

    /**
     * The callbackManager is ignored here; the SDK throws FacebookException unless it came from
     * CallbackManager.Factory.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> answer = callback;
        Log.d(Graph.TAG, "login: permissions " + permissions);
        boolean hasAccount;
        try {
            hasAccount = Graph.load();
        } catch (FacebookException error) {
            Graph.post(() -> {
                if (answer != null) {
                    answer.onError(error);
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
                answer.onSuccess(new LoginResult(token));
            }
            Graph.post(Graph::deliverProfile);
        });
    }
}
