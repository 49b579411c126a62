package com.facebook;

import org.json.JSONArray;

/** Stand-in for the Facebook SDK's Graph request; j() answers its callback on the main looper. */
public class GraphRequest {
    public interface d_2 {
        void a(JSONArray objects, q response);
    }

    public interface b_2 {
        void b(q response);
    }

    final AccessToken token;
    final String path;
    final int offset;
    r method = r.GET;
    private b_2 callback;
    private d_2 listCallback;

    GraphRequest(AccessToken token, String path, int offset) {
        this.token = token;
        this.path = path;
        this.offset = offset;
    }

    /** The friends request (me/friends), answered a page at a time. */
    public static GraphRequest B(AccessToken token, d_2 callback) {
        GraphRequest request = new GraphRequest(token, "me/friends", 0);
        request.listCallback = callback;
        return request;
    }

    public static GraphRequest A(AccessToken token, String graphPath, b_2 callback) {
        GraphRequest request = new GraphRequest(token, graphPath, 0);
        request.callback = callback;
        return request;
    }

    public void G(r method) {
        this.method = method;
    }

    public void D(b_2 callback) {
        this.callback = callback;
    }

    /** Runs the request against the Graph and answers on the main looper. */
    public void j() {
        Graph.post(() -> {
            q response = Graph.answer(this);
            if (listCallback != null) {
                listCallback.a(response.b() == null ? response.c().optJSONArray("data") : null, response);
            }
            if (callback != null) {
                callback.b(response);
            }
        });
    }
}
