package cn.evrorio.allintest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import cn.evrorio.allintest.model.TestSteps;
import cn.evrorio.allintest.screenshot.ScreenshotService;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.CommonUtils;
import cn.evrorio.allintest.util.CpuInfo;
import cn.evrorio.allintest.util.PerformanceMonitor;
import cn.evrorio.allintest.util.PrefsUtil;
import cn.evrorio.allintest.view.activity.TaskDetailCompatibleActivity;

import com.system.process.info.model.RunningProcess;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.server.StandInServer;

/**
 * Compatibility tests: apply, download the test tool and the app, install both, run (the step window of
 * ScreenshotService, screenshots, the performance log), submit; then the overlay permission a run asks for,
 * the step window's restart after a kill and its screenshots from the media store, PerformanceMonitor's memory
 * and CPU lines and CpuInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class CompatibleJobsTest {
    /**
     * The Robolectric application, used as the context for prefs, system services and shadows
     * throughout.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced by serve before every test; commitState and stored read from it.
     */
    private StandInServer server;
    private String sid;

    @Before
    public void serve() throws Exception {
        // Driver.serve empties AppConfig.rootDir, removing the folder itself, so the mkdirs below
        // must come after it.
        server = Driver.serve();
        // signIn stores Token and Uid in the app's prefs, so the screens opened later call the
        // server as this user.
        sid = Driver.signIn("compat@example.com", "13800138002", "secret123");
        // Set before any screen opens, so app code that checks the storage state finds it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(AppConfig.rootDir).mkdirs();
    }

    @After
    public void stop() {
        // Frees the port, which Driver reuses for every server of the run; a server left running
        // would block the next test's serve.
        server.stop();
    }

    @Test
    public void appliesInstallsToolAndAppRunsStepsAndSubmitsScreenshotsAndLogs() throws Exception {
        Driver.call("account", "signin", "{\"sid\":\"" + sid + "\"}"); // the 5 points task 202 takes
        // Built with setup, which runs create, start and resume, so the detail starts loading task
        // 202 at once.
        ActivityController<TaskDetailCompatibleActivity> screen = Robolectric.buildActivity(TaskDetailCompatibleActivity.class,
                new Intent(app, TaskDetailCompatibleActivity.class).putExtra("tid", 202).putExtra("tasktype", 2)).setup();
        // Lets the detail's load finish before the buttons it shows are searched for.
        AppLauncher.settle();
        TaskDetailCompatibleActivity detail = screen.get();
        Driver.click(detail, "立即报名");
        // The apply button opens a confirmation dialog; the apply only goes through once its
        // confirm button is clicked.
        Driver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Submitting before any run must be refused: the toast says so and commitState stays at 1.
        Driver.click(detail, "提交报告");
        assertEquals("任务未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(1, commitState());

        Driver.click(detail, "下载");
        // The download runs on another thread, so awaitStarted polls; the first install the screen
        // starts is the tool's apk under rootDir.
        assertEquals(Uri.fromFile(new File(AppConfig.rootDir + "202tools.apk")), awaitStarted(detail).getData());
        // Both downloads must be byte-identical to the server's stub apks; the app's apk is
        // already on disk even though its install starts only after the tool is reported
        // installed.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/apk/ztestin-tool.apk")),
                Files.readAllBytes(Paths.get(AppConfig.rootDir, "202tools.apk")));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/apk/app-202.apk")),
                Files.readAllBytes(Paths.get(AppConfig.rootDir, "202test.apk")));
        // Reporting the tool's package as installed is what makes the detail start the install of
        // the app's apk.
        Driver.installed("cn.evrorio.ztestin");
        assertEquals(Uri.fromFile(new File(AppConfig.rootDir + "202test.apk")), shadowOf(detail).getNextStartedActivity().getData());
        Driver.installed("com.example.notes");
        // Pause and resume stand for the user coming back from the installer, so the screen's
        // resume path runs after both installs.
        screen.pause().resume();
        AppLauncher.settle();

        // Granted here; without it the run button asks for the permission instead, as the overlay
        // test below shows.
        ShadowSettings.setCanDrawOverlays(true);
        Driver.click(detail, "执行任务");
        // The screen goes to the background as the run hands over to the app under test.
        screen.pause();
        // The app under test is made a foreground process (pid 4343) for the service's monitoring
        // during the run.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process("com.example.notes", 4343)));
        // The service is built from the very intent the run button started, so it receives the
        // task's extras as the app sent them.
        ServiceController<ScreenshotService> run = Robolectric.buildService(ScreenshotService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Each step: the float button opens the tips dialog showing the step, the screenshot
        // button asks the tool for a shot, the test writes that shot, then the float button
        // reopens the tips for next step or, on the last step, end task.
        for (String step : new String[] {"新建一条笔记", "把笔记分享到剪贴板"}) {
            floatButton().performClick();
            View tips = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            Driver.text(tips, step);
            tap(tips, "截图");
            toolTakesScreenshot(step);
            floatButton().performClick();
            tap(tips, step.equals("新建一条笔记") ? "下一步" : "结束任务");
        }
        // Ending the task asks for a confirmation, given here; only then does the service stop
        // itself.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "结束任务");
        assertTrue(shadowOf(run.get()).isStoppedBySelf());
        // Destroying the service ends its monitor, so the performance log is complete before it is
        // read.
        run.destroy();
        // Written here as the test tool would write its log; both submit tests provide it before
        // submitting.
        Files.write(Paths.get(AppConfig.zzblogLogPath), "tool log\n".getBytes(StandardCharsets.UTF_8));
        String performance = new String(Files.readAllBytes(Paths.get(AppConfig.performanceLogPath)), StandardCharsets.UTF_8);
        // The performance log the run wrote must hold both a Summary and a Battery line.
        assertTrue(performance, performance.contains(" Summary>>>> ") && performance.contains(" Battery>>>> "));

        // Coming back to the detail refreshes it, so the submit button sees the finished run.
        screen.resume();
        AppLauncher.settle();
        Driver.click(detail, "提交报告");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After a successful submit commitState is 3, and each upload is fetched back by the md5
        // of its content, so each equality shows that exact content was uploaded.
        assertEquals(3, commitState());
        assertEquals(performance, stored(performance, ".log"));
        assertEquals("screenshot of 新建一条笔记", stored("screenshot of 新建一条笔记", ".jpg"));
        assertEquals("screenshot of 把笔记分享到剪贴板", stored("screenshot of 把笔记分享到剪贴板", ".jpg"));
    }

    @Test
    public void aSubmitTheFileServerRefusedIsToldAndSendsEveryScreenshotWhenSentAgain() throws Exception {
        Driver.call("account", "signin", "{\"sid\":\"" + sid + "\"}");
        // Applies through the API instead of the screen, so the test starts from an applied task
        // with no UI steps.
        Driver.call("task", "task_apply", "{\"sid\":\"" + sid + "\",\"tid\":202}");
        Driver.installed("cn.evrorio.ztestin");
        Driver.installed("com.example.notes");
        new File(AppConfig.screenshotDir).mkdirs();
        // Screenshots are named by the md5 of the tid followed by the step index: step 0 of task
        // 202 is md5("202" + "0"), step 1 is md5("2021").
        Files.write(Paths.get(AppConfig.screenshotDir, CommonUtils.md5("2020") + ".jpg"), "first step".getBytes(StandardCharsets.UTF_8));
        // The tool's screenshot of the second step came out empty, which the file server refuses.
        Path second = Paths.get(AppConfig.screenshotDir, CommonUtils.md5("2021") + ".jpg");
        Files.write(second, new byte[0]);
        Files.write(Paths.get(AppConfig.performanceLogPath), "performance\n".getBytes(StandardCharsets.UTF_8));
        Files.write(Paths.get(AppConfig.zzblogLogPath), "tool log\n".getBytes(StandardCharsets.UTF_8));
        // Opened straight onto the submit state; the run is simulated only by the files written
        // above.
        Activity detail = Driver.open(new Intent(app, TaskDetailCompatibleActivity.class).putExtra("tid", 202).putExtra("tasktype", 2));
        Driver.click(detail, "提交报告");

        // The refused upload ends as a failure toast, the progress dialog is gone and commitState
        // stays at 1.
        assertEquals("提交失败，请重新提交", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, commitState());

        // Once the second shot has content, the resubmit succeeds and the server holds that shot,
        // so every screenshot is sent again on the second submit.
        Files.write(second, "second step".getBytes(StandardCharsets.UTF_8));
        Driver.click(detail, "提交报告");

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("second step", stored("second step", ".jpg"));
    }

    @Test
    public void aRunWithoutTheOverlayPermissionAsksForItInstead() throws Exception {
        // Task 201 is applied directly; no overlay permission is granted in this test.
        Driver.call("task", "task_apply", "{\"sid\":\"" + sid + "\",\"tid\":201}");
        Driver.installed("cn.evrorio.ztestin");
        Driver.installed("com.example.album");
        Activity detail = Driver.open(new Intent(app, TaskDetailCompatibleActivity.class).putExtra("tid", 201).putExtra("tasktype", 2));
        Driver.click(detail, "执行任务");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Driver.text(dialog, "执行任务需要悬浮窗权限，是否前往设置开启？");
        // Without the permission the run starts no service; only the dialog is shown.
        assertNull(shadowOf(app).getNextStartedService());

        Driver.click(dialog, "去设置");
        Intent settings = shadowOf(detail).getNextStartedActivity();
        // Its settings button opens the overlay-permission settings for this app's own package.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:cn.evrorio.allintest", settings.getDataString());
    }

    @Test
    public void aKilledStepWindowComesBackWithItsStepAndKeepsAScreenshotTheMediaStoreReportsByItsOwnUri()
            throws Exception {
        TestSteps step = new TestSteps();
        step.setStepDes("打开相册");
        // The service takes the tid as a string and the steps as a serializable list of TestSteps.
        Intent start = new Intent(app, ScreenshotService.class).putExtra("tid", "209").putExtra("testApkPkg", "com.example.album")
                .putExtra("steps", new ArrayList<>(Collections.singletonList(step)));
        ServiceController<ScreenshotService> killed = Robolectric.buildService(ScreenshotService.class, start).create();
        // Keeps what onStartCommand answered, which decides whether the restart gets the intent
        // again.
        int answered = killed.get().onStartCommand(start, 0, 1);
        killed.destroy(); // its window and monitor end with its process
        // The restart passes the last intent only if the answer was START_REDELIVER_INTENT.
        ServiceController<ScreenshotService> run = Driver.restartKilled(ScreenshotService.class, start, answered);
        floatButton().performClick();
        // The tips dialog showing the step proves the restarted instance has its steps back.
        Driver.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "打开相册");

        ContentValues shot = new ContentValues();
        // A media-store row with a display name and a relative path, as a system screenshot would
        // have.
        shot.put(MediaStore.Images.Media.DISPLAY_NAME, "Screenshot_20240101.png");
        shot.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Screenshots/");
        // The media store's notice of the new screenshot names its own URI.
        app.getContentResolver().notifyChange(app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot), null);
        // Runs the service's observer, which is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The kept path is stored under the md5 of the tid plus step index: "209" + 0 gives
        // md5("2090").
        String kept = PrefsUtil.getString(app, CommonUtils.md5("209" + 0), "");
        // The path combines the relative path and display name; only the name without its
        // extension is checked.
        assertTrue(kept, kept.contains("/Pictures/Screenshots/Screenshot_20240101"));
        run.destroy();
    }

    @Test
    @Config(shadows = ProcessMemory.class)
    public void performanceMonitorWritesTheAppsMemoryAndReadsItsCpuFromTopLines() throws Exception {
        ActivityManager manager = app.getSystemService(ActivityManager.class);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2147483648 bytes of free memory is 2097152 KB, the figure the Mem line must show.
        memory.availMem = 2147483648L;
        shadowOf(manager).setMemoryInfo(memory);
        // The app under test has two processes, 4343 and its ":push" process 4344; the album
        // process 4345 must not be counted.
        shadowOf(manager).setProcesses(Arrays.asList(process("com.example.notes", 4343), process("com.example.notes:push", 4344),
                process("com.example.album", 4345)));
        PerformanceMonitor monitor = new PerformanceMonitor(app);
        File log = new File(AppConfig.rootDir, "monitor.log");
        // The monitor writes from its own thread, so the loop below polls the file for up to 5 s
        // (50 × 100 ms).
        monitor.start("com.example.notes", 10, log.getPath());
        String written = "";
        for (int i = 0; i < 50 && !written.contains("Mem>>>>"); i++) {
            Thread.sleep(100);
            written = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        }
        monitor.stop();
        assertTrue(written, written.contains(" Mem>>>> Available:2097152KB com.example.notes("));
        // ProcessMemory makes each pid's PSS equal to the pid, so the two notes processes give
        // 4343 + 4344 = 8687 KB and the line ends in CRLF.
        assertTrue(written, written.contains(") used:" + (4343 + 4344) + "KB\r\n"));

        // parseCpuPercent is private, so it is reached by reflection.
        Method parse = PerformanceMonitor.class.getDeclaredMethod("parseCpuPercent", RunningProcess.class, String.class);
        parse.setAccessible(true);
        RunningProcess notes = new RunningProcess("com.example.notes", 4343, true);
        // A top line whose pid is the process's pid yields its CPU column: "12%" gives 12.
        assertEquals(12, parse.invoke(monitor, notes, "  4343  0  12% S    30 123456K  23456K  fg u0_a12   com.example.notes"));
        // In this other line layout the CPU figure 7.9 is cut to 7.
        assertEquals(7, parse.invoke(monitor, notes, "  4343 u0_a12  10 -10 S 7.9 {RenderThread} com.example.notes"));
        // A line for another pid (4399) gives 0 even though it names the same package.
        assertEquals(0, parse.invoke(monitor, notes, "  4399  0  40% S    30 123456K  23456K  fg u0_a12   com.example.notes"));
        // The header line gives 0.
        assertEquals(0, parse.invoke(monitor, notes, "  PID PR CPU% S  #THR     VSS     RSS PCY UID      Name"));
    }

    @Test
    public void cpuInfoReadsTheModelCoresAndMaximumFrequencyOfThisMachine() throws Exception {
        // The expected model comes from the first cpuinfo line whose key starts with "hardware" or
        // "model name": its value after the colon, trimmed, with runs of whitespace collapsed and
        // one trailing space added.
        String model = null;
        for (String line : Files.readAllLines(Paths.get("/proc/cpuinfo"))) {
            String key = line.toLowerCase();
            if (model == null && (key.startsWith("hardware") || key.startsWith("model name"))) {
                model = line.substring(line.indexOf(':') + 1).trim().replaceAll("\\s+", " ") + " ";
            }
        }
        assertEquals(model, CpuInfo.getCpuModel());
        // Only directories named cpu followed by a single digit count as cores, cpu0 to cpu9.
        File[] cores = new File("/sys/devices/system/cpu/").listFiles((dir, name) -> name.matches("cpu[0-9]"));
        assertEquals(cores.length, CpuInfo.getCpuCount());
        File max = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        // The expected maximum is cpu0's cpuinfo_max_freq, or 0 when that file does not exist.
        assertEquals(max.exists() ? Integer.parseInt(new String(Files.readAllBytes(max.toPath())).trim()) : 0, CpuInfo.getMaxCpuFreq());
    }

    /** The system's answer for the memory of processes: each pid's total PSS in KB is the pid. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // Only dalvikPss is set and every other field stays 0, so the total PSS the app
                // reads equals the pid.
                infos[i].dalvikPss = pids[i];
            }
            return infos;
        }
    }

    /**
     * Builds a running process entry marked foreground, the state the service and monitor look
     * for.
     */
    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(name, pid, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        return process;
    }

    /**
     * Task 202's commitState as the server reports it in the detail call.
     */
    private int commitState() throws Exception {
        return Driver.call("task", "task_detail_compatible", "{\"sid\":\"" + sid + "\",\"tid\":202}")
                .getAsJsonObject("data").get("commitState").getAsInt();
    }

    /** What the server serves for an upload of this text (the fs stores uploads under their md5). */
    private String stored(String text, String suffix) throws Exception {
        // The \A delimiter makes next() return the whole response body at once.
        try (Scanner in = new Scanner(new URL(server.baseUrl() + "files/" + CommonUtils.md5(text) + suffix).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The test tool's part: it takes the screenshot the app's broadcast names. */
    private void toolTakesScreenshot(String step) throws Exception {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is the app's screenshot request; its "name" extra is the file name
        // the tool must use.
        Intent asked = sent.get(sent.size() - 1);
        assertEquals("cn.evrorio.ztestin.screenshot", asked.getAction());
        new File(AppConfig.screenshotDir).mkdirs();
        Files.write(Paths.get(AppConfig.screenshotDir, asked.getStringExtra("name") + ".jpg"),
                ("screenshot of " + step).getBytes(StandardCharsets.UTF_8));
    }

    private View floatButton() {
        // Searches every view Robolectric's window manager holds, since the float button lives in
        // an overlay window, not in an activity.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View view : windows.getViews()) {
            View button = view.findViewById(R.id.float_id);
            if (button != null) {
                return button;
            }
        }
        // Fails the test when no window holds the button.
        throw new AssertionError("no float button");
    }

    /**
     * Unlike Driver.click, only the main looper is idled, which is enough for the service's
     * dialogs.
     */
    private static void tap(View root, String text) {
        Driver.text(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent awaitStarted(Activity screen) throws Exception {
        // Polls for up to 10 s (100 × 100 ms), idling the main looper so the download thread's
        // posted result reaches the screen.
        for (int i = 0; i < 100 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(screen).getNextStartedActivity();
    }
}
