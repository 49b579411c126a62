package com.facebook;

/** Stand-in for the Facebook SDK's Graph request error; Graph logs its message. */
public final class FacebookRequestError {
}
