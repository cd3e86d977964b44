/*
 * Drives the guide pager, the user center's update check and its browser link through Driver
 * helpers, with a server started before each test and stopped after it. The update check runs
 * twice on one main screen. The first run, with the server's version unchanged, must only show a
 * toast. After setVersion raises the version, the second run must show a ConfirmDialog whose
 * download button starts a VIEW intent for an apk under the server's base URL. compareVersion is
 * checked directly with version strings of different lengths and with multi-digit parts.
 */
package cn.evrorio.allintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import cn.evrorio.allintest.util.CommonUtils;
import cn.evrorio.allintest.view.activity.BrowserActivity;
import cn.evrorio.allintest.view.activity.GuideActivity;
import cn.evrorio.allintest.view.activity.MainActivity;
import cn.evrorio.allintest.view.view.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/**
 * The intro pager (#2), the version check of the user center (#9) with the version comparison it rests on,
 * and a user-center web page in the in-app browser (#10).
 */
@RunWith(RobolectricTestRunner.class)
public class GuideAndUserCenterTest {
    /**
     * Created in serve and stopped in stop, so no server state carries from one test to the next.
     */
    private StandInServer server;

    @Before
    public void serve() throws Exception {
        server = Driver.serve();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void guidePagesToItsStartButtonWhichOpensTheMainScreen() throws Exception {
        Activity guide = Driver.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), GuideActivity.class));
        View start = guide.findViewById(R.id.ib_guide);
        // The start button is hidden on the first page. It shows only after the pager moves to
        // item 1 and AppLauncher.settle lets the page change run.
        assertFalse(start.isShown());

        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(1);
        AppLauncher.settle();
        assertTrue(start.isShown());
        Driver.click(start);

        assertTrue(guide.isFinishing());
        Activity main = Driver.next(guide);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(AppLauncher.visibleTexts(main).contains("下载体验「天天记账」"));
    }

    @Test
    public void checkSaysLatestForTheSameVersionAndOffersANewerOne() throws Exception {
        Activity main = userCenter();
        Driver.click(main, "检查更新");

        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // Every dialog shown so far is checked, not just the latest, so no ConfirmDialog may
        // appear at any point during the first check.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ConfirmDialog);
        }

        // Versions compare part by part as numbers, so 1.2.10 ranks above 1.2.9 although it sorts
        // lower as text. This is why the second check finds a newer version and offers the dialog.
        server.setVersion("1.2.10");
        Driver.click(main, "检查更新");
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof ConfirmDialog && update.isShowing());
        View dialog = update.getWindow().getDecorView();
        Driver.text(dialog, "版本更新");
        Driver.text(dialog, "暂不更新");
        Driver.click(dialog, "下载新版本");

        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.baseUrl() + "apk/allintest-1.2.2.apk", download.getDataString());
    }

    @Test
    public void versionsCompareNumberByNumberWithMissingPartsAsZero() {
        assertEquals(0, CommonUtils.compareVersion("1.2.2", "1.2.2"));
        assertEquals(0, CommonUtils.compareVersion("1.2", "1.2.0"));
        assertTrue(CommonUtils.compareVersion("1.2.10", "1.2.9") > 0);
        assertTrue(CommonUtils.compareVersion("1.2.2", "1.3") < 0);
        assertTrue(CommonUtils.compareVersion("2.0", "1.9.9") > 0);
        assertTrue(CommonUtils.compareVersion("1.2.0.1", "1.2") > 0);
    }

    @Test
    public void userCenterPageOpensInTheBrowser() throws Exception {
        Activity main = userCenter();
        Driver.click(main, "攻略");
        Activity browser = Driver.next(main);

        assertEquals(BrowserActivity.class, browser.getClass());
        assertTrue(AppLauncher.visibleTexts(browser).contains("攻略"));
        // The WebView shadow records the last URL passed to load, which shows the browser loaded
        // the page behind the "攻略" entry.
        assertEquals("http://portal.example/subject/redirect.php",
                shadowOf((WebView) browser.findViewById(R.id.webview_browser)).getLastLoadedUrl());
    }

    /** The main screen of a signed-in user, on the user center tab. */
    private static Activity userCenter() throws Exception {
        // Signing in first means MainActivity opens for a session. Clicking "我的" then switches to
        // the tab that holds "检查更新" and "攻略".
        Driver.signIn("ann@example.com", "13800138000", "secret123");
        Activity main = Driver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Driver.click(main, "我的");
        return main;
    }
}
