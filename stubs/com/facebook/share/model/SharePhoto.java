package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK's shared photo. */
public class SharePhoto {
    public final Uri imageUrl;

    SharePhoto(Uri imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Keeps only the image URL, while the SDK's builder also takes a bitmap and caption.
     */
    public static class Builder {
        private Uri imageUrl;

        public Builder setImageUrl(Uri uri) {
            imageUrl = uri;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(imageUrl);
        }
    }
}
