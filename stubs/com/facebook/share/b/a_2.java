package com.facebook.share.b;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.Graph;
import com.facebook.share.model.GameRequestContent;

/** Stand-in for the Facebook SDK's game request dialog: needs a signed-in account. */
public class a_2 extends DialogBase<a_2.d_2> {
    /** The request result. */
    public static class d_2 {
    }

    public a_2(Activity activity) {
        super(activity);
    }

    public void j(GameRequestContent content) {
        AccessToken token = AccessToken.d();
        Log.d(Graph.TAG, "gamerequest: from " + (token == null ? null : token.n()) + " title " + content.title
                + " message " + content.message + " data " + content.data + " filter " + content.filter
                + " to " + content.recipients);
        finish(new d_2(), token == null ? "not signed in" : null);
    }
}
