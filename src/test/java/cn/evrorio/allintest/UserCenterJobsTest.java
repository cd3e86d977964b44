/*
 * Drives the app's user center, daily sign-in screen, profit ranking tabs and reward dialog under
 * Robolectric against a fresh StandInServer. Each test signs in one account, and its sid goes into
 * the JSON bodies of direct server calls that set up state such as nick, sign-in and tasks.
 * Screens are opened as real activities and clicked by their visible text. They are then checked
 * against that state, against the server's own answer, or against the intents they start.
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
import android.widget.TextView;

import cn.evrorio.allintest.view.activity.AccountActivity;
import cn.evrorio.allintest.view.activity.BrowserActivity;
import cn.evrorio.allintest.view.activity.MainActivity;
import cn.evrorio.allintest.view.activity.NoticeActivity;
import cn.evrorio.allintest.view.activity.ScoreActivity;
import cn.evrorio.allintest.view.activity.SignActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/**
 * The user center (job 8), the daily sign-in (job 12), the profit ranking tab (job 16) and the reward dialog
 * (job 17), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {
    private StandInServer server;
    private String sid;

    @Before
    public void serve() throws Exception {
        server = Driver.serve();
        sid = Driver.signIn("ann@example.com", "13800138000", "secret123");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void userCenterShowsNickAndPointsAndItsMenuOpensItsScreens() throws Exception {
        Driver.call("account", "update_account", "{\"sid\":\"" + sid + "\",\"nick\":\"Ann\"}");
        // The sign-in is made through the server, so the user center is expected to show the 5
        // points it grants as 积分：5.
        Driver.call("account", "signin", "{\"sid\":\"" + sid + "\"}");
        Activity main = Driver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Driver.click(main, "我的");

        List<String> texts = AppLauncher.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("Ann"));
        assertTrue(texts.toString(), texts.contains("积分：5"));

        // Each row pairs a menu label with what clicking it must open: an activity class name, or
        // a URL that must reach BrowserActivity in EXTRA_WEB_URL.
        String[][] menu = {{"积分：5", ScoreActivity.class.getName()}, {"签到", SignActivity.class.getName()},
                {"账户信息", AccountActivity.class.getName()}, {"消息通知", NoticeActivity.class.getName()},
                {"攻略", "http://portal.example/subject/redirect.php"},
                {"积分规则", "http://portal.example/subject/redirect.php?rd=score"},
                {"QQ群", "http://portal.example/subject/group.php"}};
        for (String[] item : menu) {
            Driver.click(main, item[0]);
            // getNextStartedActivity takes the oldest intent not yet taken, so each click must
            // start exactly one activity, or later rows compare against the wrong intent. When no
            // activity was started it returns null, and the next line throws.
            Intent opened = shadowOf(main).getNextStartedActivity();
            if (item[1].startsWith("http")) {
                assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals(item[1], opened.getStringExtra(BrowserActivity.EXTRA_WEB_URL));
            } else {
                assertEquals(item[0], item[1], opened.getComponent().getClassName());
            }
        }
    }

    @Test
    public void signInRaisesTheServerPointsAndTheButtonReadsSigned() throws Exception {
        Activity sign = Driver.open(new Intent(RuntimeEnvironment.getApplication(), SignActivity.class));
        assertTrue(AppLauncher.visibleTexts(sign).contains("0"));

        Driver.click(sign, "签到");

        // The points are read back from the server, so the click must have reached the server and
        // not only changed the screen.
        assertEquals(5, Driver.call("account", "get_property", "{\"sid\":\"" + sid + "\"}")
                .getAsJsonObject("data").get("integral").getAsInt());
        TextView button = Driver.text(sign, "已签到");
        assertFalse(button.isEnabled());
        assertTrue(AppLauncher.visibleTexts(sign).contains("1"));
    }

    @Test
    public void eachRankingTabShowsTheServerRankingOfItsType() throws Exception {
        Driver.call("task", "task_apply", "{\"sid\":\"" + sid + "\",\"tid\":101}");
        Driver.call("task", "task_deliver", "{\"sid\":\"" + sid + "\",\"tid\":101}");
        Driver.call("account", "update_account", "{\"sid\":\"" + sid + "\",\"nick\":\"Ann\"}");
        String bob = Driver.call("account", "register", "{\"email\":\"bob@example.com\",\"mobile\":\"13900139000\",\"pwd\":\"pw\"}")
                .getAsJsonObject("data").get("sid").getAsString();
        Driver.call("task", "task_apply", "{\"sid\":\"" + bob + "\",\"tid\":201}");
        Driver.call("task", "task_deliver", "{\"sid\":\"" + bob + "\",\"tid\":201}");
        Activity main = Driver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Driver.click(main, "收益榜");

        // The stand-in dates every income row at the time it is made, so today's, the week's and the
        // all-time ranking are alike here: each tab must show it on its own page.
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpage);
        String[] tabs = {"日榜", "周榜", "总榜"};
        for (int type = 0; type < tabs.length; type++) {
            Driver.click(Driver.text(main, tabs[type]));
            assertEquals(type, pager.getCurrentItem());
            View shown = null; // the page the pager scrolls to (Robolectric draws no frames of the scroll)
            for (int i = 0; i < pager.getChildCount(); i++) {
                // ViewPager places page n at a left of n times its width, which assumes full-width
                // pages with no margin. With a 480-pixel pager, tab 1 picks the child whose left
                // is 480. If no child matches, shown stays null.
                if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                    shown = pager.getChildAt(i);
                }
            }
            // Expected: bob first with 5.0 from task 201, shown by his mobile with the middle four
            // digits masked because he has no nick, then Ann with 1.5 from task 101. Every tab
            // shows the same rows.
            assertEquals(tabs[type], Arrays.asList("1", "139****9000", "5.0元", "2", "Ann", "1.5元"), Driver.texts(shown));
        }
    }

    @Test
    public void rewardIntentShowsItsMessageAndItsButtonOpensTheUserCenter() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppLauncher.settle();
        // newIntent delivers the reward extras to the MainActivity that is already running, rather
        // than in its first intent.
        main.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("isReward", true).putExtra("msg", "任务奖励5.0元已到账"));
        AppLauncher.settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The returned view is not used; the call looks the message up among the dialog's views.
        Driver.text(dialog.getWindow().getDecorView(), "任务奖励5.0元已到账");
        Driver.click(dialog.getWindow().getDecorView(), "查看余额");

        assertFalse(dialog.isShowing());
        assertTrue(Driver.text(main.get(), "我的").isSelected());
        // 积分：0 because this test never calls signin, unlike the first test with its 5.
        Driver.text(main.get(), "积分：0");
    }
}
