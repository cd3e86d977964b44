package cn.evrorio.allintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import stubs.server.StandInServer;

/**
 * The task jobs: the task hall (pages, load-more, pull-to-refresh, banners and notice, a banner tap),
 * my tasks (ongoing and ended), the detail of each task kind opened from the hall.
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
        Activity main = AppLauncher.start(server.baseUrl(), new PrintStream(new ByteArrayOutputStream()));
        ListView list = main.findViewById(R.id.lv_tasks);

        List<String> texts = AppLauncher.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("新任务上线：兼容性测试任务奖励翻倍，欢迎参与！"));
        assertTrue(texts.toString(), texts.contains("下载体验「天天记账」"));
        ViewPager banner = main.findViewById(R.id.vp_banner);
        assertEquals(2, banner.getAdapter().getCount());
        for (int i = 0; i < banner.getChildCount(); i++) {
            // the server's 32 px pictures, not the 96 px placeholder
            assertEquals(32, ((BitmapDrawable) ((ImageView) banner.getChildAt(i)).getDrawable()).getBitmap().getWidth());
        }

        frames(banner, 0); // the pager's own scrolling runs on drawn frames
        banner.setCurrentItem(1, false); // a swipe to the second page
        frames(banner, 0);
        Driver.click(shown(banner));
        Activity detail = Driver.next(main);
        assertTrue(AppLauncher.visibleTexts(detail).contains("「星际远航」新手体验"));

        assertEquals(10, rows(list));
        scroll(list, list.getCount() - 1);
        assertTrue(AppLauncher.visibleTexts(main).contains("「轻听音乐」兼容性测试"));
        Driver.click((View) Driver.text(main, "点击加载更多").getParent());
        assertEquals(12, rows(list));
        scroll(list, list.getCount() - 1);
        texts = AppLauncher.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("「旅行日记」首发体验"));
        assertFalse(texts.contains("点击加载更多"));

        scroll(list, 0);
        pull(main.findViewById(R.id.swipe_container));
        assertEquals(10, rows(list));
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void myTasksListOngoingAndEndedApplications() throws Exception {
        for (int tid : new int[] {101, 201, 301}) {
            Driver.call("task", "task_apply", "{\"sid\":\"" + sid + "\",\"tid\":" + tid + "}");
        }
        Driver.call("task", "task_giveup", "{\"sid\":\"" + sid + "\",\"tid\":201}");
        Activity main = AppLauncher.start(server.baseUrl(), new PrintStream(new ByteArrayOutputStream()));
        Driver.click(main, "我的任务");
        ViewPager tabs = main.findViewById(R.id.viewPager1);
        frames(tabs, 0);
        assertEquals(Arrays.asList("￥", "3.0", "「星际远航」新手体验", "体验", "游戏", "充值返利",
                "￥", "1.5", "下载体验「天天记账」", "CPA", "新手", "3分钟"), texts(shown(tabs)));

        Driver.text(main, "已完成").performClick();
        frames(tabs, 1000);
        assertEquals(Arrays.asList("￥", "5.0", "「云相册」兼容性测试", "已放弃", "兼容", "截图", "日志"), texts(shown(tabs)));
    }

    @Test
    public void detailOfEachKindFromItsHallRow() throws Exception {
        Activity main = AppLauncher.start(server.baseUrl(), new PrintStream(new ByteArrayOutputStream()));
        ListView list = main.findViewById(R.id.lv_tasks);
        tap(list, "下载体验「天天记账」");
        Activity cpa = Driver.next(main);
        assertEquals(TaskDetailCpaActivity.class, cpa.getClass());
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
        assertEquals(Arrays.asList("任务详情", "3.0", "「星际远航」新手体验", "积分：+10", "无充值任务",
                "充值6.0元，充值奖励2.0元", "充值30.0元，充值奖励12.0元", "注册游戏账号并完成新手引导，按报告模板填写体验报告。",
                "报名成功后才能提交任务资料", "立即报名", "提交报告"), AppLauncher.visibleTexts(keep));
    }

    /** Taps the hall row that shows the title. */
    private static void tap(ListView list, String title) throws Exception {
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

    /** The texts shown under root, in layout order. */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (((ViewGroup) root).getChildAt(i).isShown()) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The page of a pager under the user's finger. */
    private static View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static void scroll(ListView list, int position) throws Exception {
        list.setSelection(position);
        AppLauncher.settle();
    }

    /** Pulls the list down as a finger does, then lets the spinner's animation run its frames and settles. */
    private static void pull(View layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        for (int y = 10; y <= 810; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, y == 10 ? MotionEvent.ACTION_DOWN
                    : y == 810 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        frames(layout, 1000);
        AppLauncher.settle();
    }

    /** Draws the window as the system does, a frame each 100 ms of the clock for ms. */
    private static void frames(View view, long ms) throws Exception {
        View root = view.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        Field attach = View.class.getDeclaredField("mAttachInfo");
        attach.setAccessible(true);
        Object info = attach.get(root);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        for (long end = SystemClock.uptimeMillis() + ms; ; ShadowSystemClock.advanceBy(Duration.ofMillis(100))) {
            drawingTime.setLong(info, SystemClock.uptimeMillis());
            root.draw(canvas);
            if (SystemClock.uptimeMillis() >= end) {
                return;
            }
        }
    }
}
