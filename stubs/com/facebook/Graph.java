package com.facebook;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook Graph (the server side): one account read from the JSON file named
 * by the system property "facebook.graph", re-read on each login. Format:
 * {"id":"1001","name":"Ann","fullName":"Ann Lee","picture":"https://host/pic",
 *  "friends":[{"id":"2001"},...],"apprequests":[{"id":"r1","data":"{\"room\":\"42\"}"},...]}
 */
public final class Graph {
    /** Log tag shared by every part of this stand-in. */
    public static final String TAG = "Facebook";
    /** Friends are answered this many at a time. */
    static final int PAGE = 2;

    private static JSONObject account;
    private static JSONArray requests;

    private Graph() {
    }

    /** Posts to the main looper. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Reads the account file; false when the property is unset, FacebookException when the file
     * is unusable.
     */
    public static boolean load() {
        account = null;
        String path = System.getProperty("facebook.graph");
        if (path == null) {
            Log.d(TAG, "graph: no account");
            return false;
        }
        try {
            JSONObject read = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            if (read.optString("id").isEmpty()) {
                throw new JSONException("no id");
            }
            account = read;
        } catch (IOException | JSONException e) {
            throw new FacebookException("cannot read graph " + path + ": " + e.getMessage());
        }
        requests = account.optJSONArray("apprequests");
        if (requests == null) {
            requests = new JSONArray();
        }
        Log.d(TAG, "graph: account " + account.optString("id"));
        return true;
    }

    /** Makes the current token for the loaded account; the profile comes later by deliverProfile. */
    public static AccessToken signIn() {
        AccessToken.current = new AccessToken(account.optString("id"));
        Profile.current = null;
        Log.d(TAG, "login: user " + AccessToken.current.getUserId());
        return AccessToken.current;
    }

    /** Makes the account's profile the current one and tells the tracking ProfileTrackers. */
    public static void deliverProfile() {
        if (AccessToken.current == null || account == null) {
            return;
        }
        Profile old = Profile.current;
        Profile.current = new Profile(account.optString("name"), account.optString("fullName"),
                account.optString("picture"));
        Log.d(TAG, "profile: " + Profile.current.getName());
        ProfileTracker.changed(old, Profile.current);
    }

    public static void signOut() {
        AccessToken.current = null;
        Profile.current = null;
        Log.d(TAG, "logout");
    }

    /** Answers a request: GET me/friends (paged), GET me/apprequests, DELETE of a request id. */
    static GraphResponse answer(GraphRequest request) {
        Log.d(TAG, "graph: " + request.method + " " + request.path
                + (request.offset > 0 ? " offset " + request.offset : ""));
        if (request.token == null || AccessToken.current == null || account == null) {
            return failure("no access token");
        }
        try {
            if (request.method == HttpMethod.DELETE) {
                for (int k = 0; k < requests.length(); k++) {
                    if (requests.getJSONObject(k).optString("id").equals(request.path)) {
                        requests.remove(k);
                        return new GraphResponse(new JSONObject().put("success", true), null, null);
                    }
                }
                return failure("no object " + request.path);
            }
            if (request.method == HttpMethod.GET && request.path.equals("me/apprequests")) {
                return new GraphResponse(new JSONObject().put("data", new JSONArray(requests.toString())), null, null);
            }
            if (request.method == HttpMethod.GET && request.path.equals("me/friends")) {
                JSONArray friends = account.optJSONArray("friends");
                int size = friends == null ? 0 : friends.length();
                int from = request.offset;
                JSONArray page = new JSONArray();
                for (int k = from; k < Math.min(size, from + PAGE); k++) {
                    page.put(friends.get(k));
                }
                GraphRequest next = from + PAGE < size ? new GraphRequest(request.token, request.path, from + PAGE) : null;
                return new GraphResponse(new JSONObject().put("data", page), null, next);
            }
        } catch (JSONException e) {
            return failure(e.getMessage());
        }
        return failure("unsupported request " + request.method + " " + request.path);
    }

    private static GraphResponse failure(String message) {
        Log.d(TAG, "graph: error " + message);
        return new GraphResponse(null, new FacebookRequestError(), null);
    }
}
