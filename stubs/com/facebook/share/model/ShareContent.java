package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK's share content base. */
public abstract class ShareContent {
    public final Uri contentUrl;

    ShareContent(a_2 builder) {
        contentUrl = builder.contentUrl;
    }

    public abstract static class a_2 {
        Uri contentUrl;

        /** Sets the content URL. */
        public a_2 h(Uri uri) {
            contentUrl = uri;
            return this;
        }
    }
}
