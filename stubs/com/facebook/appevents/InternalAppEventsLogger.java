package com.facebook.appevents;

/** Stand-in for the Facebook SDK's internal app events logger, used only as a field type. */
public class InternalAppEventsLogger {
}
