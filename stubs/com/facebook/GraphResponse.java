package com.facebook;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK's Graph response: body or error, and the next page. */
public class GraphResponse {
    public enum PagingDirection { NEXT, PREVIOUS }

    private final JSONObject body;
    private final FacebookRequestError error;
    private final GraphRequest next;

    GraphResponse(JSONObject body, FacebookRequestError error, GraphRequest next) {
        this.body = body;
        this.error = error;
        this.next = next;
    }

    /** The error, or null on success. */
    public FacebookRequestError getError() {
        return error;
    }

    public JSONObject getJSONObject() {
        return body;
    }

    /** The request for the next page, or null on the last (the stand-in pages forward only). */
    public GraphRequest getRequestForPagedResults(PagingDirection direction) {
        return direction == PagingDirection.NEXT ? next : null;
    }
}
