package com.facebook.login;

import com.facebook.AccessToken;

/** Stand-in for the Facebook SDK's login result. */
public class i {
    private final AccessToken token;

    i(AccessToken token) {
        this.token = token;
    }

    public AccessToken a() {
        return token;
    }
}
