/*
 * Each test signs one user in on a fresh server and builds that user's history through
 * Driver.call, by daily sign-in or by applying for and handing in tasks. It then opens a list
 * screen and reads the rows back through the ListView's adapter. A first page holds 20 rows: a
 * full page shows the "点击加载更多" footer, tapping the footer appends the next page, and a shorter
 * page shows no footer. The push-bind test reads the server's stored device reports by reflection
 * into its private fields. It also checks the "report_tag" preference that records the signature
 * already reported.
 */
package cn.evrorio.allintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.util.PrefsUtil;
import cn.evrorio.allintest.view.activity.AccountRecordActivity;
import cn.evrorio.allintest.view.activity.MainActivity;
import cn.evrorio.allintest.view.activity.NoticeActivity;
import cn.evrorio.allintest.view.activity.ScoreActivity;

import com.baidu.android.pushservice.PushMessageReceiver;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/**
 * The paged lists of the user's records: points history with load more (job 13), account income records
 * opened by a push notification click (job 14) and messages past the first page (job 15); the load-more
 * footer shown on a full page only, and the device report at push bind sent once per device signature.
 */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * The session id returned by Driver.signIn in serve. finishTasks and the sign-in call send it
     * as sid, and the push-bind test writes it back as the Token preference.
     */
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
    public void pointsHistoryShowsTheServerRowsAndLoadMoreBringsTheNextPage() throws Exception {
        // The daily sign-in comes first, then 20 task hand-ins follow, making 21 point records.
        // The first page of 20 holds the task rewards, and the sign-in, the oldest record, is left
        // alone on the second page.
        Driver.call("account", "signin", "{\"sid\":\"" + sid + "\"}");
        finishTasks(101, 20);
        Activity score = Driver.open(new Intent(app, ScoreActivity.class));
        ListView list = (ListView) score.findViewById(R.id.lv_record);

        List<String> rows = rows(list);
        assertEquals(20, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith(" +5 完成任务：下载体验「天天记账」"));

        loadMore(score, list);

        rows = rows(list);
        // The count is 20 + 1 = 21: the second page adds only the sign-in record, appended after
        // the first page's rows.
        assertEquals(21, rows.size());
        assertTrue(rows.get(20), rows.get(20).endsWith(" +5 每日签到"));
    }

    @Test
    public void incomeNotificationClickOpensTheServerIncomeRecords() throws Exception {
        // Two different tasks are handed in once each, giving two income rows. The one for tid
        // 201, handed in last, appears first.
        finishTasks(101, 1);
        finishTasks(201, 1);
        // A click broadcast whose custom content has type 3 routes to AccountRecordActivity.
        // MainActivity is started too, and the two intents are read back one after the other
        // below.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TITLE, "收入到账").putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, "{\"type\":3}"));
        AppLauncher.settle();

        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        List<String> rows = rows((ListView) Driver.open(record).findViewById(R.id.lv_record));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith(" +5.0 任务奖励：「云相册」兼容性测试"));
        assertTrue(rows.get(1), rows.get(1).endsWith(" +1.5 任务奖励：下载体验「天天记账」"));
    }

    @Test
    public void messagesShowTheServerRowsPastTheFirstPage() throws Exception {
        finishTasks(303, 1);
        finishTasks(101, 10);
        Activity notice = Driver.open(new Intent(app, NoticeActivity.class));
        ListView list = (ListView) notice.findViewById(R.id.listview);

        List<String> rows = rows(list);
        assertEquals(20, rows.size());
        // Messages list newest first, so the sign-up message for tid 303, sent before all the
        // others, is pushed past the first page and ends up as the last row after load more.
        assertTrue(rows.get(0), rows.get(0).endsWith(" 任务审核通过 任务《下载体验「天天记账」》已审核通过，奖励1.5元已到账"));

        loadMore(notice, list);

        rows = rows(list);
        // The count is 22 rows, two more than the first page of 20.
        assertEquals(22, rows.size());
        assertTrue(rows.get(21), rows.get(21).endsWith(" 报名成功 您已成功报名任务《「好学单词」使用反馈》"));
    }

    @Test
    public void loadMoreFooterShowsOnAFullPageOnly() throws Exception {
        // Three records are fewer than a page, so the list must not show the load-more footer.
        finishTasks(101, 3);
        Activity score = Driver.open(new Intent(app, ScoreActivity.class));
        ListView list = (ListView) score.findViewById(R.id.lv_record);
        assertEquals(3, rows(list).size());
        assertFalse(footerShown(score, list));

        // Seventeen more records make exactly 20, a full page, so the footer shows. Tapping it
        // finds nothing more, so the count stays 20 and the footer is gone afterwards.
        finishTasks(101, 17);
        score = Driver.open(new Intent(app, ScoreActivity.class));
        list = (ListView) score.findViewById(R.id.lv_record);
        assertEquals(20, rows(list).size());
        loadMore(score, list);

        assertEquals(20, rows(list).size());
        assertFalse(footerShown(score, list));
    }

    @Test
    public void pushBindReportsTheDeviceOncePerSignature() throws Exception {
        // No session: the server refuses the report, and the app keeps no mark of it.
        PrefsUtil.putString(app, "Token", "");
        Driver.open(new Intent(app, MainActivity.class));
        assertEquals("", PrefsUtil.getString(app, "report_tag", ""));

        // A signed-in user: reported at the first bind only, while the signature holds.
        Driver.signIn("bob@example.com", "13900139000", "pw");
        // Opening MainActivity twice binds twice, but the stored signature matches on the second
        // bind, so only one report is sent.
        Driver.open(new Intent(app, MainActivity.class));
        Driver.open(new Intent(app, MainActivity.class));

        // Index 0 is the user signed in by serve and index 1 is the second sign-in, in the order
        // the server's users list holds them.
        assertEquals(0, deviceReports(0));
        assertEquals(1, deviceReports(1));
        // report_tag equals DeviceUtil.buildSignature, and a later bind compares against this
        // value to skip a repeat report.
        assertEquals(DeviceUtil.buildSignature(app), PrefsUtil.getString(app, "report_tag", ""));

        // Another user (the signature holds the uid): reported again, for that user.
        PrefsUtil.putString(app, "Token", sid);
        // Changing Uid changes the signature built from it, so the next bind no longer matches
        // report_tag and reports again for the user of sid.
        PrefsUtil.putString(app, "Uid", "10001");
        Driver.open(new Intent(app, MainActivity.class));

        assertEquals(1, deviceReports(0));
        assertEquals(1, deviceReports(1));
    }

    /** Applies to task tid and hands it in, times times, as the signed-in user (each is approved at once). */
    private void finishTasks(int tid, int times) throws Exception {
        // Each round applies for task tid and delivers it with the same sid, so times rounds add
        // times reward records.
        for (int i = 0; i < times; i++) {
            Driver.call("task", "task_apply", "{\"sid\":\"" + sid + "\",\"tid\":" + tid + "}");
            Driver.call("task", "task_deliver", "{\"sid\":\"" + sid + "\",\"tid\":" + tid + "}");
        }
    }

    /** Scrolls the list to its end as a user does and taps its footer. */
    private static void loadMore(Activity screen, ListView list) throws Exception {
        assertTrue(footerShown(screen, list));
        // Driver.text finds the footer label by its text, and the click goes to that label's
        // parent view.
        Driver.click((View) Driver.text(screen, "点击加载更多").getParent());
    }

    private static boolean footerShown(Activity screen, ListView list) throws Exception {
        // Selecting the last index scrolls the list to its end so the footer gets laid out. settle
        // then lets the layout run before visibleTexts reads the screen.
        list.setSelection(list.getCount() - 1);
        AppLauncher.settle();
        return AppLauncher.visibleTexts(screen).contains("点击加载更多");
    }

    /** The texts of each row the list holds, footer left out, as its adapter draws them. */
    private static List<String> rows(ListView list) {
        List<View> views = new ArrayList<>();
        // getCount includes footer views, so with 20 rows and one footer getCount is 21 and i runs
        // from 0 to 19.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh view for every position,
            // whether or not that row is on screen.
            views.add(list.getAdapter().getView(i, null, list));
        }
        // The main looper is idled once after all rows are built, so all their bindings run before
        // any text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the rows' bindings run on the next frame
        List<String> rows = new ArrayList<>();
        for (View view : views) {
            // The row's texts are joined with single spaces, so the callers' endsWith checks match
            // only the trailing part of a row.
            rows.add(String.join(" ", Driver.texts(view)));
        }
        return rows;
    }

    /** The device reports the server holds for its user number n (the stand-in has no route that lists them). */
    private int deviceReports(int n) throws Exception {
        // Reads the server's private field "zc", then that object's "users" list. n indexes that
        // list in its stored order.
        Object user = ((List<?>) field(field(server, "zc"), "users")).get(n);
        return ((List<?>) field(user, "devices")).size();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not on its
        // superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
