package com.facebook;

import android.net.Uri;

/** Stand-in for the Facebook SDK's user profile: name, full name and picture of the account. */
public class Profile {
    static Profile current;
    private final String name;
    private final String fullName;
    private final String picture;

    Profile(String name, String fullName, String picture) {
        this.name = name;
        this.fullName = fullName;
        this.picture = picture;
    }

    public static Profile c() {
        return current;
    }

    /** Sets the current profile; trackers are not told. */
    public static void g(Profile profile) {
        current = profile;
    }

    public String d() {
        return name;
    }

    public String e() {
        return fullName;
    }

    /** The picture URI with width and height query parameters. */
    public Uri f(int width, int height) {
        return Uri.parse(picture).buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height)).build();
    }
}
