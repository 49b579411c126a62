package com.facebook.share.model;

import java.util.List;

/** Stand-in for the Facebook SDK's game request content. */
public class GameRequestContent {
    /**
     * The SDK also has an EVERYBODY filter, which this stub lacks.
     */
    public enum Filters { APP_USERS, APP_NON_USERS }

    public final Filters filter;
    public final String message;
    public final String title;
    public final String data;
    public final List<String> recipients;

    GameRequestContent(Builder builder) {
        filter = builder.filter;
        message = builder.message;
        title = builder.title;
        data = builder.data;
        recipients = builder.recipients;
    }

    public static class Builder {
        private Filters filter;
        private String message;
        private String title;
        private String data;
        private List<String> recipients;

        public Builder setFilters(Filters filter) {
            this.filter = filter;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
