package cn.evrorio.allintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import stubs.server.StandInServer;

/**
 * The start: from the launcher, the splash (its permissions granted) opens the main screen, whose index tab
 * shows the task hall loaded from the server; and the write-settings page asked for a result.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesTheTaskHallFromTheServer() throws Exception {
        StandInServer server = Driver.serve();
        ByteArrayOutputStream screens = new ByteArrayOutputStream();
        try {
            Activity screen = AppLauncher.start(server.baseUrl(), new PrintStream(screens, true, "UTF-8"));

            assertEquals(MainActivity.class, screen.getClass());
            assertTrue(screens.toString("UTF-8").startsWith("== SplashActivity\n   v1.2.2\n"));
            List<String> texts = AppLauncher.visibleTexts(screen);
            assertTrue(texts.toString(), texts.contains("下载体验「天天记账」"));
            assertTrue(texts.toString(), texts.contains("新任务上线：兼容性测试任务奖励翻倍，欢迎参与！"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theWriteSettingsPageOpensInTheAskingTaskSoItsAnswerComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED); // not yet allowed on its page
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent page = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, page.getAction());
        assertEquals(0, page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "asking").commitNow();
        PermissionHelper.requestWriteSettings(fragment, 7);
        assertEquals(0, shadowOf(host).getNextStartedActivityForResult().intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
