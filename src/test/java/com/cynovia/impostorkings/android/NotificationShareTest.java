/*
 * Tests NotificationClass and ShareClass. SetMessage schedules an exact RTC_WAKEUP alarm whose
 * broadcast posts the notification, and CancelAll or a new launch cancels saved alarms and clears
 * shown notifications. Shares start a chooser for result with request code 12221, and the reply
 * comes from onActivityResult. Image shares pass a cached PNG through the FileProvider, and a
 * final case checks how getCompressImageData scales images.
 */
package com.cynovia.impostorkings.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.service.notification.StatusBarNotification;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBitmapFactory;

public class NotificationShareTest extends BridgeCase {
    /**
     * Refreshed on every launch(), which a test may also call partway through to relaunch the
     * activity.
     */
    ShadowAlarmManager alarms;

    @Before
    public void launch() {
        start(new Intent(Intent.ACTION_MAIN));
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    StatusBarNotification[] shown() {
        // Idling first lets notifications posted by alarm broadcasts appear.
        idle();
        return ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    void setMessage(int id) {
        // The time is in seconds: 60 puts the alarm 60000 ms after now.
        NotificationClass.SetMessage("{\"callId\":\"n" + id + "\",\"id\":" + id + ",\"title\":\"Chest\",\"message\":\"Ready\",\"time\":60}");
    }

    static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Takes the chooser started for result, answers it with request code 12221 and the given
     * result code, and returns the SEND intent it wraps.
     */
    Intent shared(int code) {
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).callOnActivityResult(12221, code, null);
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void setMessageSchedulesAnExactAlarmWhoseFiringPostsTheNotification() throws Exception {
        NotificationClass.Init("{\"callId\":\"ni\"}");
        reply("ni");
        long now = System.currentTimeMillis();
        setMessage(7);
        assertEquals(7, reply("n7").getInt("id"));
        var alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(0, alarm.getWindowLengthMs());
        // The 1000 ms tolerance covers the time between reading now and scheduling.
        assertEquals(now + 60000, alarm.triggerAtTime, 1000);
        assertEquals(0, shown().length);
        alarms.fireAlarm(alarm);
        assertEquals(7, shown()[0].getId());
        Notification n = shown()[0].getNotification();
        assertEquals("Chest", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
    }

    @Test
    public void cancelAllAndTheStartCancelSavedAlarmsAndClearNotifications() throws Exception {
        setMessage(1);
        setMessage(2);
        // Firing one of two alarms shows one notification; CancelAll must remove the other alarm
        // and the shown notification.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        assertEquals(1, shown().length);
        NotificationClass.CancelAll("{\"callId\":\"nc\"}");
        reply("nc");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, shown().length);
        // Leaves one alarm fired and one pending, so the relaunch must cancel the saved alarm and
        // clear the shown notification, as CancelAll does.
        setMessage(3);
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        setMessage(4);
        assertEquals(1, shown().length);
        launch();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, shown().length);
    }

    @Test
    public void aNotificationIntentWithoutItsParamPostsNothing() {
        // Broadcasts with no "NotificationClass_param" extra, or with an empty one, post nothing.
        activity.sendBroadcast(new Intent(activity, NotificationClass.class));
        activity.sendBroadcast(new Intent(activity, NotificationClass.class).putExtra("NotificationClass_param", ""));
        assertEquals(0, shown().length);
    }

    @Test
    public void textShareRepliesOnceWithTheChooserResult() throws Exception {
        ShareClass.ShareObject("{\"callId\":\"s1\",\"title\":\"Play\",\"url\":\"https://example.com/p\"}");
        // Result code -1 (RESULT_OK) gives success. A second result for the same share adds no
        // reply, and code 7 gives failure with activityError 7.
        Intent send = shared(-1);
        assertEquals("text/plain", send.getType());
        assertEquals("Play\nhttps://example.com/p", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(reply("s1").getBoolean("success"));
        shadowOf(activity).callOnActivityResult(12221, -1, null);
        reply("s1");
        ShareClass.ShareObject("{\"callId\":\"s2\",\"title\":\"Play\"}");
        shared(7);
        assertFalse(reply("s2").getBoolean("success"));
        assertEquals(7, reply("s2").getInt("activityError"));
    }

    @Test
    public void imageShareHandsTheCachedFileThroughTheFileProvider() throws Exception {
        File image = Files.createTempFile("share", ".png").toFile();
        Files.write(image.toPath(), png(20, 10));
        ShareClass.ShareObject("{\"callId\":\"s3\",\"title\":\"Score\",\"imagePath\":\"" + image + "\"}");
        // Code 0 (RESULT_CANCELED) gives failure without activityError, unlike code 7.
        Intent send = shared(0);
        assertEquals("image/png", send.getType());
        assertEquals("Score", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The cached copy is exposed as shareimg.png under the "share" path of the app's
        // ".provider" authority, with read permission granted.
        assertEquals("content://com.cynovia.impostorkings.android.provider/share/shareimg.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).toString());
        // A 20 px wide image is small enough to be cached at full width.
        assertEquals(20, BitmapFactory.decodeFile(activity.getExternalCacheDir() + "/shareimg.png").getWidth());
        JSONObject cancelled = reply("s3");
        assertFalse(cancelled.getBoolean("success"));
        assertFalse(cancelled.has("activityError"));

        Files.write(image.toPath(), new byte[] {1, 2, 3});
        // With invalid data refused, decoding fails, so the share replies failure without starting
        // a chooser.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ShareClass.ShareObject("{\"callId\":\"s4\",\"imagePath\":\"" + image + "\"}");
        assertFalse(reply("s4").getBoolean("success"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void compressScalesTallImagesByHeightAndWideOnesByWidth() throws Exception {
        // Each case is input width and height, then expected output. 800x2272 is tall and is
        // halved by height to 400x1136, 2272x600 is wide and is halved by width to 1136x300, and
        // 300x200 stays unchanged.
        int[][] cases = {{800, 2272, 400, 1136}, {2272, 600, 1136, 300}, {300, 200, 300, 200}};
        for (int[] c : cases) {
            byte[] data = ShareClass.getCompressImageData(png(c[0], c[1]));
            Bitmap out = BitmapFactory.decodeByteArray(data, 0, data.length);
            assertEquals(c[2], out.getWidth());
            assertEquals(c[3], out.getHeight());
        }
    }
}
