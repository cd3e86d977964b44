/*
 * Runs the hall, my tasks and the task detail screens against a local server, signed in before
 * each test. Some state is set up through direct server calls, and the server is checked the same
 * way afterwards. The helpers below cover what the UI needs in a test. The hall list has a header,
 * so list positions are the adapter index plus one. Pagers and the refresh spinner move only on
 * drawn frames, which frames produces by drawing the window and advancing the clock. pull sends a
 * finger's touch sequence, and confirm clicks OK only in the dialog that asks the expected
 * question.
 */
package cn.evrorio.allintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evrorio.allintest.model.TaskCard;
import cn.evrorio.allintest.view.activity.TaskDetailCompatibleActivity;
import cn.evrorio.allintest.view.activity.TaskDetailCpaActivity;
import cn.evrorio.allintest.view.activity.TaskDetailKeepActivity;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/**
 * The task jobs: the task hall (pages, load-more, pull-to-refresh, banners and notice, a banner tap),
 * my tasks (ongoing and ended), the detail of each task kind opened from the hall, applying to a keep
 * task with a recharge option and giving up a CPA task; and the applies refused on the screen or by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {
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
    public void hallPagesToTheEndRefreshesShowsBannersAndNoticeAndABannerOpensItsTask() throws Exception {
        // The launcher's screen log is discarded here.
        Activity main = AppLauncher.start(server.baseUrl(), new PrintStream(new ByteArrayOutputStream()));
        ListView list = main.findViewById(R.id.lv_tasks);

        List<String> texts = AppLauncher.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("新任务上线：兼容性测试任务奖励翻倍，欢迎参与！"));
        assertTrue(texts.toString(), texts.contains("下载体验「天天记账」"));
        ViewPager banner = main.findViewById(R.id.vp_banner);
        // The server supplies two banner pages.
        assertEquals(2, banner.getAdapter().getCount());
        for (int i = 0; i < banner.getChildCount(); i++) {
            ImageView picture = (ImageView) banner.getChildAt(i);
            // Waits up to ten settles for each banner image to be replaced, since the loader works
            // on its own threads.
            for (int wait = 0; wait < 10 && width(picture) != 32; wait++) {
                AppLauncher.settle(); // the image loader's threads
            }
            assertEquals(32, width(picture)); // the server's 32 px picture, not the 96 px placeholder
        }

        frames(banner, 0); // the pager's own scrolling runs on drawn frames
        banner.setCurrentItem(1, false); // a swipe to the second page
        // A second round of frames lays out the new page before shown() reads the pager's scroll
        // position.
        frames(banner, 0);
        Driver.click(shown(banner));
        // Tapping the page on screen opens its task's detail as the next activity.
        Activity detail = Driver.next(main);
        assertTrue(AppLauncher.visibleTexts(detail).contains("「星际远航」新手体验"));

        // The first page has 10 rows in the wrapped adapter, not counting the header and footer.
        assertEquals(10, rows(list));
        // Scrolling to the last position brings the footer, with its load-more text, into view.
        scroll(list, list.getCount() - 1);
        assertTrue(AppLauncher.visibleTexts(main).contains("「轻听音乐」兼容性测试"));
        Driver.click((View) Driver.text(main, "点击加载更多").getParent());
        // The next page adds 2 rows, making 12. It is the last page, so the load-more text is
        // gone.
        assertEquals(12, rows(list));
        scroll(list, list.getCount() - 1);
        texts = AppLauncher.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("「旅行日记」首发体验"));
        assertFalse(texts.contains("点击加载更多"));

        scroll(list, 0);
        // A refresh loads from the first page again: back to 10 rows, and the footer is still
        // attached only once.
        pull(main.findViewById(R.id.swipe_container));
        assertEquals(10, rows(list));
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void hallBannerHoldsOnePagerAndAFooterTappedAfterAFailureOrTwiceLoadsItsPageOnce() throws Exception {
        Activity main = AppLauncher.start(server.baseUrl(), new PrintStream(new ByteArrayOutputStream()));
        // one pager and its dots, though the banner was set twice (placeholder, then the server's)
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.banner)).getChildCount());

        ListView list = main.findViewById(R.id.lv_tasks);
        scroll(list, list.getCount() - 1);
        View footer = (View) Driver.text(main, "点击加载更多").getParent();
        // With the server stopped, the next page load fails.
        server.stop();
        Driver.click(footer); // fails with the server away, and the footer takes a tap again
        assertEquals("加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The new server is stored in the field, so stop() shuts it after the test.
        server = Driver.serve();
        // This tap and the next one reach the footer while one page is loading. Only one page may
        // load, so the count reaches 12, not 14.
        footer.performClick();
        Driver.click(footer); // a second tap while the page loads
        assertEquals(12, rows(list));
    }

    @Test
    public void myTasksListOngoingAndEndedApplications() throws Exception {
        // Applies to three tasks and gives up 201, so the ongoing tab holds 101 and 301 and the
        // ended tab holds 201.
        for (int tid : new int[] {101, 201, 301}) {
            Driver.call("task", "task_apply", "{\"sid\":\"" + sid + "\",\"tid\":" + tid + "}");
        }
        Driver.call("task", "task_giveup", "{\"sid\":\"" + sid + "\",\"tid\":201}");
        Activity main = AppLauncher.start(server.baseUrl(), new PrintStream(new ByteArrayOutputStream()));
        Driver.click(main, "我的任务");
        ViewPager tabs = main.findViewById(R.id.viewPager1);
        frames(tabs, 0);
        // The ongoing page lists keep task 301 before CPA task 101.
        assertEquals(Arrays.asList("￥", "3.0", "「星际远航」新手体验", "体验", "游戏", "充值返利",
                "￥", "1.5", "下载体验「天天记账」", "CPA", "新手", "3分钟"), AppLauncher.visibleTexts(shown(tabs)));

        Driver.text(main, "已完成").performClick();
        // Switching tabs scrolls the pager; 1000 ms of frames lets the scroll finish before
        // shown() looks for the page.
        frames(tabs, 1000);
        assertEquals(Arrays.asList("￥", "5.0", "「云相册」兼容性测试", "已放弃", "兼容", "截图", "日志"), AppLauncher.visibleTexts(shown(tabs)));
    }

    @Test
    public void detailOfEachKindFromItsHallRow() throws Exception {
        Activity main = AppLauncher.start(server.baseUrl(), new PrintStream(new ByteArrayOutputStream()));
        ListView list = main.findViewById(R.id.lv_tasks);
        tap(list, "下载体验「天天记账」");
        Activity cpa = Driver.next(main);
        assertEquals(TaskDetailCpaActivity.class, cpa.getClass());
        // The CPA detail shows its reward, points, steps and the apply, hand-in and give-up
        // buttons in this order.
        assertEquals(Arrays.asList("任务详情", "1.5", "下载体验「天天记账」", "积分：+5",
                "下载安装并打开应用，使用满3分钟后回到本页交付任务。", "立即报名", "交付任务", "放弃任务"), AppLauncher.visibleTexts(cpa));

        tap(list, "「云相册」兼容性测试");
        Activity compatible = Driver.next(main);
        assertEquals(TaskDetailCompatibleActivity.class, compatible.getClass());
        List<String> texts = AppLauncher.visibleTexts(compatible);
        assertEquals(texts.toString(), Arrays.asList("任务详情", "5.0", "「云相册」兼容性测试", "积分：+20",
                "先安装测试工具，再安装被测应用，按步骤操作并截图，完成后提交。", "立即报名"), texts.subList(0, 6));

        tap(list, "「星际远航」新手体验");
        Activity keep = Driver.next(main);
        assertEquals(TaskDetailKeepActivity.class, keep.getClass());
        // The keep detail lists the no-recharge entry before the two recharge options.
        assertEquals(Arrays.asList("任务详情", "3.0", "「星际远航」新手体验", "积分：+10", "无充值任务",
                "充值6.0元，充值奖励2.0元", "充值30.0元，充值奖励12.0元", "注册游戏账号并完成新手引导，按报告模板填写体验报告。",
                "报名成功后才能提交任务资料", "立即报名", "提交报告"), AppLauncher.visibleTexts(keep));
    }

    @Test
    public void appliesToAKeepTaskWithARechargeOptionAndGivesUpACpaTask() throws Exception {
        Activity keep = Driver.open(detail(TaskDetailKeepActivity.class, 301, 3));
        Driver.text(keep, "充值6.0元，充值奖励2.0元").performClick();
        // 11.0 equals the task's 3.0 plus the 6.0 and 2.0 in the chosen option's text.
        assertEquals("11.0", ((TextView) keep.findViewById(R.id.tv_money)).getText().toString());
        Driver.click(keep, "立即报名");
        confirm("本次报名不扣积分，确定报名吗？");

        List<String> texts = AppLauncher.visibleTexts(keep);
        assertTrue(texts.toString(), texts.contains("报名已通过"));
        assertTrue(Driver.text(keep, "提交报告").isEnabled());
        JsonObject applied = Driver.call("task", "task_detail_keep", "{\"sid\":\"" + sid + "\",\"tid\":301}").getAsJsonObject("data");
        assertEquals(3, applied.get("applyState").getAsInt());
        // The chosen option is second in the detail's list, after the no-recharge entry, and the
        // server marks recharge[1] as selected.
        assertEquals(1, applied.getAsJsonArray("recharge").get(1).getAsJsonObject().get("selected").getAsInt());

        Activity cpa = Driver.open(detail(TaskDetailCpaActivity.class, 101, 1));
        // Before applying, the give-up button is disabled.
        assertFalse(Driver.text(cpa, "放弃任务").isEnabled());
        Driver.click(cpa, "立即报名");
        confirm("报名后请下载安装应用并试玩3分钟以上，再回到此页交付任务。确定报名吗？");
        // After applying, the download action shows and the apply button is gone.
        assertTrue(AppLauncher.visibleTexts(cpa).contains("下载"));
        assertFalse(AppLauncher.visibleTexts(cpa).contains("立即报名"));
        Driver.click(cpa, "放弃任务");
        confirm("确定放弃该任务吗？");

        assertTrue(AppLauncher.visibleTexts(cpa).contains("立即报名"));
        // List type 1 holds ended tasks, and the task just given up is the first one.
        JsonObject ended = Driver.call("task", "my_task_list", "{\"sid\":\"" + sid + "\",\"type\":1}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(101, ended.get("tid").getAsInt());
        assertEquals("已放弃", ended.get("state").getAsString());
    }

    @Test
    public void appliesWithoutAChosenOptionOrWithTooFewPointsAreRefused() throws Exception {
        Activity keep = Driver.open(detail(TaskDetailKeepActivity.class, 301, 3));
        Driver.click(keep, "立即报名");
        // With no option chosen, the apply is refused on the screen with a toast before any apply
        // dialog opens.
        assertEquals("请选择任务类型", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no apply dialog, only the loading one gone

        // Task 302 charges 5 points to apply; the user does not have them, so the server refuses
        // after the dialog is confirmed.
        Activity costly = Driver.open(detail(TaskDetailKeepActivity.class, 302, 3));
        Driver.click(costly, "立即报名");
        confirm("本次报名将扣除5积分，确定报名吗？");
        assertEquals("积分不足，报名需要5积分", ShadowToast.getTextOfLatestToast());
        assertTrue(AppLauncher.visibleTexts(costly).contains("立即报名"));

        // Neither refused apply reached the ongoing list (type 0), which stays empty.
        assertEquals(0, Driver.call("task", "my_task_list", "{\"sid\":\"" + sid + "\",\"type\":0}")
                .getAsJsonObject("data").getAsJsonArray("list").size());
    }

    /** Confirms the dialog the screen shows, which asks the question. */
    private static void confirm(String question) throws Exception {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Looking the question up first makes an unexpected dialog fail here instead of being
        // confirmed.
        Driver.text(dialog, question);
        Driver.click(dialog, "确定");
    }

    /** The intent the hall and my tasks start for a task's detail. */
    private static Intent detail(Class<? extends Activity> screen, int tid, int taskType) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("tid", tid).putExtra("tasktype", taskType);
    }

    /** Taps the hall row that shows the title. */
    private static void tap(ListView list, String title) throws Exception {
        // Wrapped index i sits at list position i + 1 because of the header. Scrolling there first
        // makes the row visible, so getChildAt, counted from the first visible position, finds it.
        for (int i = 0; i < rows(list); i++) {
            if (title.equals(((TaskCard) list.getItemAtPosition(i + 1)).getTitle())) {
                scroll(list, i + 1);
                View row = list.getChildAt(i + 1 - list.getFirstVisiblePosition());
                list.performItemClick(row, i + 1, list.getItemIdAtPosition(i + 1));
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The page of a pager under the user's finger. */
    private static View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static int width(ImageView picture) {
        return ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth();
    }

    private static int rows(ListView list) {
        // Counts only the wrapped adapter's rows, leaving out the header and footer.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static void scroll(ListView list, int position) throws Exception {
        list.setSelection(position);
        // Settling lets the list lay out at the new position before its children are read.
        AppLauncher.settle();
    }

    /** Pulls the list down as a finger does, then lets the spinner's animation run its frames and settles. */
    private static void pull(View layout) throws Exception {
        // Sends 21 events 40 px apart: a down at y 10, moves, and an up at y 810. The event time t
        // + y keeps the times increasing.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        for (int y = 10; y <= 810; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, y == 10 ? MotionEvent.ACTION_DOWN
                    : y == 810 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // 1000 ms of frames lets the spinner's animation run before the refresh's load settles.
        frames(layout, 1000);
        AppLauncher.settle();
    }

    /** Draws the window as the system does, a frame each 100 ms of the clock for ms. */
    private static void frames(View view, long ms) throws Exception {
        View root = view.getRootView();
        // Draws into an offscreen bitmap the size of the root view.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // mAttachInfo.mDrawingTime is set by reflection before each draw, so the drawing time each
        // frame sees follows the advanced clock.
        Field attach = View.class.getDeclaredField("mAttachInfo");
        attach.setAccessible(true);
        Object info = attach.get(root);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        // With ms 0 only one frame is drawn. With ms 1000 frames are drawn at 0, 100, …, 1000 ms:
        // eleven draws, with the clock ending 1000 ms later.
        for (long end = SystemClock.uptimeMillis() + ms; ; ShadowSystemClock.advanceBy(Duration.ofMillis(100))) {
            drawingTime.setLong(info, SystemClock.uptimeMillis());
            root.draw(canvas);
            if (SystemClock.uptimeMillis() >= end) {
                return;
            }
        }
    }
}
