package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the Facebook SDK's photo share content. */
public class SharePhotoContent extends ShareContent {
    public final List<SharePhoto> photos;

    SharePhotoContent(Builder builder) {
        super(builder);
        photos = Collections.unmodifiableList(new ArrayList<>(builder.photos));
    }

    public static class Builder extends ShareContent.Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            // A null photo is kept here; the SDK's addPhoto skips null.
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
