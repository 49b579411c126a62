package com.facebook.share.model;

/** Stand-in for the Facebook SDK's link share content. */
public class ShareLinkContent extends ShareContent {
    ShareLinkContent(b_2 builder) {
        super(builder);
    }

    public static class b_2 extends ShareContent.a_2 {
        public ShareLinkContent r() {
            return new ShareLinkContent(this);
        }
    }
}
