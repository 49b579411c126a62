package com.facebook;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK's Graph response: body or error, and the next page. */
public class q {
    public enum b_2 { NEXT, PREVIOUS }

    private final JSONObject body;
    private final i error;
    private final GraphRequest next;

    q(JSONObject body, i error, GraphRequest next) {
        this.body = body;
        this.error = error;
        this.next = next;
    }

    /** The error, or null on success. */
    public i b() {
        return error;
    }

    public JSONObject c() {
        return body;
    }

    /** The request for the next page, or null on the last (the stand-in pages forward only). */
    public GraphRequest e(b_2 direction) {
        return direction == b_2.NEXT ? next : null;
    }
}
