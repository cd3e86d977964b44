/*
 * Covers the app's start in three parts. The first runs AppLauncher from the launcher to the main
 * screen against a local server and checks the screen log and the hall's texts. The second drives
 * SplashActivity's permission callbacks in the order a device delivers them, and checks that the
 * write-settings page is started for a result inside the asking task, from an activity and from a
 * fragment. The third recreates MainActivity and counts its fragments. writeSettings sets the
 * WRITE_SETTINGS app op that these checks depend on.
 */
package cn.evrorio.allintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.evrorio.allintest.util.PermissionHelper;
import cn.evrorio.allintest.view.activity.MainActivity;
import cn.evrorio.allintest.view.activity.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/**
 * The start: from the launcher, the splash (its permissions granted) opens the main screen, whose index tab
 * shows the task hall loaded from the server; the splash's permission answers as a device gives them (the
 * write-settings page asked for a result in the asking task), and the main screen recreated (rotation,
 * process restore).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesTheTaskHallFromTheServer() throws Exception {
        StandInServer server = Driver.serve();
        ByteArrayOutputStream screens = new ByteArrayOutputStream();
        try {
            // The launcher is pointed at the server URL, and each screen it passes through is
            // printed to the UTF-8 stream read below.
            Activity screen = AppLauncher.start(server.baseUrl(), new PrintStream(screens, true, "UTF-8"));

            assertEquals(MainActivity.class, screen.getClass());
            // The log must begin with the splash screen and its version line.
            assertTrue(screens.toString("UTF-8").startsWith("== SplashActivity\n   v1.2.2\n"));
            List<String> texts = AppLauncher.visibleTexts(screen);
            assertTrue(texts.toString(), texts.contains("下载体验「天天记账」"));
            assertTrue(texts.toString(), texts.contains("新任务上线：兼容性测试任务奖励翻倍，欢迎参与！"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void splashOpensTheMainScreenOnceAfterThePermissionDialogAndHintsAtASettingsPageDeniedInItsTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup takes the splash through create, start and resume; the pause that follows plays
        // the system permission dialog covering it.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause(); // the system's permission dialog covers the splash
        ShadowActivity.PermissionsRequest asked = shadowOf(splash.get()).getLastRequestedPermission();
        // Permissions are granted in the shadow before the callback, so the splash sees them as
        // held when it checks.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Write-settings is allowed, so the splash has no reason to open the settings page.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        int[] granted = new int[asked.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
        // The result arrives while the splash is paused, and the resume comes after it, as on a
        // device. Either step could start the main screen, and the count below requires exactly
        // one start.
        splash.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        splash.resume();
        AppLauncher.settle();
        int mains = 0;
        // Drains every intent the splash started and counts those whose component is MainActivity.
        for (Intent next; (next = shadowOf(splash.get()).getNextStartedActivity()) != null; ) {
            mains += next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName()) ? 1 : 0;
        }
        assertEquals(1, mains);

        // Runtime permissions held, the write-settings page denied.
        writeSettings(AppOpsManager.MODE_ERRORED);
        // A fresh splash, with runtime permissions held but write-settings errored, must ask for
        // the settings page for a result.
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent page = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, page.getAction());
        // The page starts without FLAG_ACTIVITY_NEW_TASK, so its result can come back to the
        // splash in the same task.
        assertEquals(0, page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // A cancelled result leads to the permission hint toast.
        shadowOf(again).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.permission_request_hint), ShadowToast.getTextOfLatestToast());

        // A fragment asks for the page too, and its answer comes back to the asking task.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so it has a host before it asks.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "asking").commitNow();
        PermissionHelper.requestWriteSettings(fragment, 7);
        // The page is started through the host activity, again without the new-task flag.
        assertEquals(0, shadowOf(host).getNextStartedActivityForResult().intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void recreatedMainScreenShowsOneTabAndAddsNoFragmentTwice() throws Exception {
        StandInServer server = Driver.serve();
        try {
            Driver.signIn("ann@example.com", "13800138000", "secret123");
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            AppLauncher.settle();
            // Switches to the user center tab before recreating, so both fragments exist when the
            // state is saved.
            Driver.click(main.get(), "我的");
            main.recreate();
            AppLauncher.settle();

            // After recreate there are exactly two fragments, the index and the user center; none
            // is added a second time on restore.
            assertEquals(2, main.get().getSupportFragmentManager().getFragments().size()); // index, user center
            List<String> texts = AppLauncher.visibleTexts(main.get());
            assertTrue(texts.toString(), texts.contains("下载体验「天天记账」"));
            // The index tab's hall row is visible and the user center's points line is not, so
            // only one tab shows after recreate.
            assertFalse(texts.toString(), texts.contains("积分：0"));
        } finally {
            server.stop();
        }
    }

    private static void writeSettings(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the op in the shadow AppOpsManager for this process's uid and the app's package.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }
}
