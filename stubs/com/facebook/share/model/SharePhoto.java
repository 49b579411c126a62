package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK's shared photo. */
public class SharePhoto {
    public final Uri imageUrl;

    SharePhoto(Uri imageUrl) {
        this.imageUrl = imageUrl;
    }

    public static class b_2 {
        private Uri imageUrl;

        public b_2 q(Uri uri) {
            imageUrl = uri;
            return this;
        }

        public SharePhoto i() {
            return new SharePhoto(imageUrl);
        }
    }
}
