package cn.evrorio.allintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.evrorio.allintest.view.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/**
 * The start: from the launcher, the splash (its permissions granted) opens the main screen, whose index tab
 * shows the task hall loaded from the server.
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
}
