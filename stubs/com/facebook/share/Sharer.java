package com.facebook.share;

/** Stand-in for the Facebook SDK's sharer, for its share result. */
public interface Sharer {
    /** The share result. */
    class Result {
    }
}
