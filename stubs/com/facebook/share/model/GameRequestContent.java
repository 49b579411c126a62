package com.facebook.share.model;

import java.util.List;

/** Stand-in for the Facebook SDK's game request content. */
public class GameRequestContent {
    public enum d_2 { APP_USERS, APP_NON_USERS }

    public final d_2 filter;
    public final String message;
    public final String title;
    public final String data;
    public final List<String> recipients;

    GameRequestContent(c_2 builder) {
        filter = builder.filter;
        message = builder.message;
        title = builder.title;
        data = builder.data;
        recipients = builder.recipients;
    }

    public static class c_2 {
        private d_2 filter;
        private String message;
        private String title;
        private String data;
        private List<String> recipients;

        public c_2 l(d_2 filter) {
            this.filter = filter;
            return this;
        }

        public c_2 m(String message) {
            this.message = message;
            return this;
        }

        public c_2 o(String title) {
            this.title = title;
            return this;
        }

        public c_2 k(String data) {
            this.data = data;
            return this;
        }

        public c_2 n(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public GameRequestContent j() {
            return new GameRequestContent(this);
        }
    }
}
