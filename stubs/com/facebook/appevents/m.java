package com.facebook.appevents;

/** Stand-in for a Facebook SDK app events class, used only as a field type. */
public class m {
}
