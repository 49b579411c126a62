package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.Graph;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

/** Stand-in for the Facebook SDK's game request dialog: needs a signed-in account. */
public class GameRequestDialog extends FacebookDialogBase<GameRequestDialog.Result> {
    /** The request result. */
    public static class Result {
    }

    public GameRequestDialog(Activity activity) {
        super(activity);
    }

    public void show(GameRequestContent content) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        Log.d(Graph.TAG, "gamerequest: from " + (token == null ? null : token.getUserId()) + " title " + content.title
                + " message " + content.message + " data " + content.data + " filter " + content.filter
                + " to " + content.recipients);
        // Shows no dialog and gives an empty result, while the SDK's result carries the request id
        // and recipients.
        finish(new Result(), token == null ? "not signed in" : null);
    }
}
