package com.facebook;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK's Graph response: body or error, and the neighbouring pages. */
public class q {
    public enum b_2 { NEXT, PREVIOUS }

    private final JSONObject body;
    private final i error;
    private final GraphRequest next;
    private final GraphRequest previous;

    q(JSONObject body, i error, GraphRequest next, GraphRequest previous) {
        this.body = body;
        this.error = error;
        this.next = next;
        this.previous = previous;
    }

    /** The error, or null on success. */
    public i b() {
        return error;
    }

    public JSONObject c() {
        return body;
    }

    /** The request for the next or previous page, or null when there is none. */
    public GraphRequest e(b_2 direction) {
        return direction == b_2.NEXT ? next : previous;
    }
}
