package com.facebook.share.model;

/** Stand-in for the Facebook SDK's link share content. */
public class ShareLinkContent extends ShareContent {
    ShareLinkContent(Builder builder) {
        super(builder);
    }

    public static class Builder extends ShareContent.Builder {
        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
