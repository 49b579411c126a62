package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the Facebook SDK's photo share content. */
public class SharePhotoContent extends ShareContent {
    public final List<SharePhoto> photos;

    SharePhotoContent(b_2 builder) {
        super(builder);
        photos = Collections.unmodifiableList(new ArrayList<>(builder.photos));
    }

    public static class b_2 extends ShareContent.a_2 {
        private final List<SharePhoto> photos = new ArrayList<>();

        public b_2 o(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent q() {
            return new SharePhotoContent(this);
        }
    }
}
