package com.facebook;

/** Stand-in for the Facebook SDK's access token: the signed-in user's id; it never expires. */
public class AccessToken {
    static AccessToken current;
    private final String userId;

    AccessToken(String userId) {
        this.userId = userId;
    }

    /** The current token, or null when signed out. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public String getUserId() {
        return userId;
    }

    /** Expired: never. */
    public boolean isExpired() {
        return false;
    }
}
