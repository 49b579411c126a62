package com.facebook;

import org.json.JSONArray;

/** Stand-in for the Facebook SDK's Graph request; executeAsync() answers its callback on the main looper. */
public class GraphRequest {
    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    final AccessToken token;
    final String path;
    final int offset;
    HttpMethod method = HttpMethod.GET;
    private Callback callback;
    private GraphJSONArrayCallback listCallback;

    GraphRequest(AccessToken token, String path, int offset) {
        this.token = token;
        this.path = path;
        this.offset = offset;
    }

    /** The friends request (me/friends), answered a page at a time. */
    public static GraphRequest newMyFriendsRequest(AccessToken token, GraphJSONArrayCallback callback) {
        GraphRequest request = new GraphRequest(token, "me/friends", 0);
        request.listCallback = callback;
        return request;
    }

    public static GraphRequest newGraphPathRequest(AccessToken token, String graphPath, Callback callback) {
        GraphRequest request = new GraphRequest(token, graphPath, 0);
        request.callback = callback;
        return request;
    }

    public void setHttpMethod(HttpMethod method) {
        this.method = method;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Runs the request against the Graph and answers on the main looper. */
    public void executeAsync() {
        Graph.post(() -> {
            GraphResponse response = Graph.answer(this);
            if (listCallback != null) {
                listCallback.onCompleted(response.getError() == null ? response.getJSONObject().optJSONArray("data") : null, response);
            }
            if (callback != null) {
                callback.onCompleted(response);
            }
        });
    }
}
