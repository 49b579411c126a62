package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK's share content base. */
public abstract class ShareContent {
    public final Uri contentUrl;

    ShareContent(Builder builder) {
        contentUrl = builder.contentUrl;
    }

    public abstract static class Builder {
        Uri contentUrl;

        /** Sets the content URL. */
        public Builder setContentUrl(Uri uri) {
            contentUrl = uri;
            return this;
        }
    }
}
