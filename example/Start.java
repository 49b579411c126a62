/*
 * Drives the app under Robolectric from a plain-text script named by the "script" system property.
 * Each line that is not blank and not a # line is echoed, then split into a command and an
 * optional argument. The first such line starts one AppActivity: "launch <uri>" starts it with a
 * VIEW intent for that URI, and any other first line starts it with MAIN and then also runs as a
 * command. Later lines deliver intents, activity results, clipboard HTML or elapsed time, or call
 * a static bridge method by reflection. After every line, report() prints what the app started or
 * posted.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.cynovia.impostorkings.android.AppActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the bridge as its hosts do: the Android host launches AppActivity, and the game's script
 * layer calls the bridge's static methods, one script line at a time (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Prepended to the class part of a reflective command, so "SDKHandleClass.GetDeviceId" loads
     * SDKHandleClass from the app's package.
     */
    static final String PACKAGE = "com.cynovia.impostorkings.android.";

    /**
     * Null until the first script line builds the activity; every later line reuses it.
     */
    ActivityController<AppActivity> controller;
    /**
     * Notification lines already printed, each keyed with its post time, so a notification that
     * stays active is printed once across reports.
     */
    Set<String> shown = new HashSet<>();
    /**
     * Total milliseconds added by all wait commands; due alarms are judged against the wall clock
     * plus this sum.
     */
    long waited;

    @Test
    public void run() throws Exception {
        // Sends Log output, including the bridge's replies, to stdout so it appears between the
        // echoed commands.
        ShadowLog.stream = System.out;
        try (BufferedReader script = new BufferedReader(new FileReader(System.getProperty("script")))) {
            String line;
            while ((line = script.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                // Splits at the first space only, so the argument keeps its own spaces: "result
                // 12221 -1" gives command "result" and argument "12221 -1".
                String[] parts = line.split(" ", 2);
                String arg = parts.length > 1 ? parts[1] : null;
                if (controller == null) {
                    Intent launch = new Intent(Intent.ACTION_MAIN);
                    if (parts[0].equals("launch")) {
                        launch = new Intent(Intent.ACTION_VIEW, Uri.parse(arg));
                    }
                    controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
                    // A launch line only starts the activity and is not passed to run().
                    if (parts[0].equals("launch")) {
                        report();
                        continue;
                    }
                }
                run(parts[0], arg);
                report();
            }
        }
    }

    void run(String command, String arg) throws Exception {
        AppActivity activity = controller.get();
        switch (command) {
            case "intent":
                // Reaches the running activity through onNewIntent, as a deep link opened while
                // the app is up.
                controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)));
                break;
            case "result":
                // The argument holds the request code, then the result code, and the data intent
                // is null; "result 12221 0" reports code 0 for request 12221.
                String[] codes = arg.split(" ");
                shadowOf(activity).callOnActivityResult(Integer.parseInt(codes[0]), Integer.parseInt(codes[1]), null);
                break;
            case "clip":
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The same argument serves as both the plain text and the HTML of the clip.
                clipboard.setPrimaryClip(ClipData.newHtmlText("", arg, arg));
                break;
            case "wait":
                // The looper's clock moves on; the wall clock does not, so due alarms are fired here.
                waited += Long.parseLong(arg) * 1000;
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(arg)));
                ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
                for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                    // An alarm fires once its trigger time is at or before now plus all waits.
                    // After "wait 30" then "wait 40", waited is 70000, so an alarm set 60 s ahead
                    // fires on the second wait.
                    if (alarm.triggerAtTime <= System.currentTimeMillis() + waited) {
                        alarms.fireAlarm(alarm);
                    }
                }
                break;
            default:
                // Any other command is "Class.method", split at the last dot;
                // "SDKHandleClass.getQuery" gives class SDKHandleClass and method getQuery.
                int dot = command.lastIndexOf('.');
                Class<?> type = Class.forName(PACKAGE + command.substring(0, dot));
                String name = command.substring(dot + 1);
                Object result = null;
                // Invokes statically the first public method with that name whose parameter count
                // matches: zero without an argument, one with it. If none matches, nothing is
                // called.
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(name) && method.getParameterCount() == (arg == null ? 0 : 1)) {
                        result = arg == null ? method.invoke(null) : method.invoke(null, arg);
                        break;
                    }
                }
                // Only String results are printed; a void method gives null and prints nothing.
                if (result instanceof String) {
                    System.out.println("returned " + result);
                }
        }
    }

    /** Runs the main looper until idle, then prints what the app asked the system to show. */
    void report() {
        // Idling first lets posted work, such as replies and notification posts, finish before
        // anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        Intent started;
        // Draining the queue means each started activity is printed in one report only.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            // For a chooser, the action printed is the chooser's own, but data, type and text come
            // from the intent it wraps.
            Intent target = Intent.ACTION_CHOOSER.equals(started.getAction())
                    ? started.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : started;
            System.out.println("started activity: " + started.getAction() + " data=" + target.getData()
                    + " type=" + target.getType() + " text=" + target.getStringExtra(Intent.EXTRA_TEXT));
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification notification = posted.getNotification();
            String line = "notification " + posted.getId() + ": " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            // The key includes notification.when, so a notification reposted with the same id,
            // title and text but a new time prints again.
            if (shown.add(line + notification.when)) {
                System.out.println(line);
            }
        }
    }
}
