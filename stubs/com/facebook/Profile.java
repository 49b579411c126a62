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

    public static Profile getCurrentProfile() {
        return current;
    }

    /** Sets the current profile; trackers are not told. */
    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getFirstName() {
        return name;
    }

    public String getName() {
        return fullName;
    }

    /** The picture URI with width and height query parameters. */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse(picture).buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height)).build();
    }
}
