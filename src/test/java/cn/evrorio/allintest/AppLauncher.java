/*
 * Points every server role of the app at one URL through system properties, then follows screens
 * from the launcher intent. For each screen, start grants any new permission or write-settings
 * request and lets the main thread settle. It then opens the next started activity that names a
 * class. open builds and resumes an activity, settles it and prints it. visibleTexts walks a view
 * tree for the texts shown, and the account tests use it as well.
 */
package cn.evrorio.allintest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StandInServer;

/**
 * Starts the app from its launcher under Robolectric, with the server stand-in running and the app pointed at
 * it, and prints each screen it reaches with its visible texts. It does the host's part and no more: it starts
 * the launcher activity, answers the permission requests and the write-settings page as a user who allows
 * them, opens the screens the app starts and lets the main thread run. Not part of the default test run:
 *
 *     mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The server is given port 0, and the URL the app is pointed at is read back through
        // baseUrl.
        StandInServer server = new StandInServer().start(0);
        try {
            start(server.baseUrl(), System.out);
        } finally {
            server.stop();
        }
    }

    /** Runs the start and returns the last screen reached once the app opens no other. */
    static Activity start(String serverUrl, PrintStream out) throws Exception {
        // These properties are set before the launcher activity is built, so the app reads this
        // URL for every role.
        for (String role : new String[] {"zc", "fs", "sms", "telemetry"}) {
            System.setProperty("allintest." + role, serverUrl);
        }
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), out);
        ShadowActivity.PermissionsRequest answered = null;
        // At most ten screens are followed, so screens that keep opening each other still end the
        // run.
        for (int step = 0; step < 10; step++) {
            ShadowActivity host = shadowOf(screen);
            ShadowActivity.PermissionsRequest asked = host.getLastRequestedPermission();
            // getLastRequestedPermission keeps returning the last request, so the answered one is
            // remembered and not answered twice.
            if (asked != null && asked != answered) {
                answered = asked;
                // Permissions are granted in the shadow application before the activity is told,
                // so any check in onRequestPermissionsResult sees them as granted.
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            ShadowActivity.IntentForResult forResult = host.getNextStartedActivityForResult();
            // Only the write-settings page is answered: the app op is set to allowed and RESULT_OK
            // is returned. Other for-result starts get no answer here.
            if (forResult != null && Settings.ACTION_MANAGE_WRITE_SETTINGS.equals(forResult.intent.getAction())) {
                app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                        Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
                host.receiveResult(forResult.intent, Activity.RESULT_OK, null);
            }
            settle();
            Intent next = host.getNextStartedActivity();
            // Started intents without a component cannot be opened by class name and are skipped.
            while (next != null && next.getComponent() == null) {
                next = host.getNextStartedActivity();
            }
            // If no new screen appears after settling, the run ends on the current screen.
            if (next == null) {
                break;
            }
            screen = open(next, out);
        }
        return screen;
    }

    static Activity open(Intent intent, PrintStream out) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible; settle
        // then lets posted work run.
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        print(screen, out);
        return screen;
    }

    /**
     * Lets four seconds pass on the main thread's clock, and then more until no request of the app is
     * under way (OkHttp names a thread after the URL it calls while the call runs).
     */
    static void settle() throws InterruptedException {
        // Runs at least 40 rounds of 100 ms on the main looper, four seconds in all. After that it
        // continues until three rounds in a row find no OkHttp call running. For example, a call
        // seen in round 39 keeps the loop going through round 42.
        for (int i = 0, quiet = 0; i < 40 || quiet < 3; i++) {
            // The real sleep gives background threads time to finish network work and post back.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            quiet = calling() ? 0 : quiet + 1;
        }
    }

    private static boolean calling() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    private static void print(Activity screen, PrintStream out) {
        // Finished screens are still printed, with a mark.
        out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
        for (String text : visibleTexts(screen)) {
            out.println("   " + text);
        }
    }

    /** The texts a user sees on the screen, in layout order. */
    static List<String> visibleTexts(Activity screen) {
        return visibleTexts(screen.getWindow().getDecorView());
    }

    /** The texts a user sees under a view, in layout order. */
    static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any parent is not visible, so a hidden group hides all
        // its texts.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped. Buttons and edit fields are TextViews, so their labels and
        // typed text are collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Parents come before their children and children go in index order, which gives layout
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
