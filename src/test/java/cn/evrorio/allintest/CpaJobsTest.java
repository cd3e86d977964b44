package cn.evrorio.allintest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.evrorio.allintest.push.TimeService;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.CommonUtils;
import cn.evrorio.allintest.util.Downloader;
import cn.evrorio.allintest.util.PrefsUtil;
import cn.evrorio.allintest.view.activity.TaskDetailCpaActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/**
 * CPA tasks: apply, download, install, open, play three minutes counted by TimeService, deliver; then the
 * delivery rules of the CPA detail, TimeService's stop when the app leaves the foreground, its restart and a
 * second start, and the Downloader's blocks, its release and its reports of failures.
 */
@RunWith(RobolectricTestRunner.class)
public class CpaJobsTest {
    /**
     * Robolectric's application, used for prefs, system services and shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private String sid;

    /**
     * Runs before every test: a fresh, empty server on the shared port and a newly registered
     * signed-in user.
     */
    @Before
    public void serve() throws Exception {
        server = Driver.serve();
        sid = Driver.signIn("cpa@example.com", "13800138001", "secret123");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Driver.serve deletes rootDir itself, so it is recreated afterwards.
        new File(AppConfig.rootDir).mkdirs();
    }

    @After
    public void stop() {
        // Frees the shared port so the next test's serve can start a server on it.
        server.stop();
    }

    @Test
    public void appliesDownloadsInstallsPlaysThreeMinutesAndDelivers() throws Exception {
        // Task 101 with tasktype 1 is a CPA task.
        Activity detail = Driver.open(new Intent(app, TaskDetailCpaActivity.class).putExtra("tid", 101).putExtra("tasktype", 1));
        Driver.click(detail, "立即报名");
        Driver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Driver.click(detail, "下载");

        // The CPA apk is stored under the md5 of the tid, md5("101") + ".apk".
        File apk = new File(AppConfig.rootDir + CommonUtils.md5("101") + ".apk");
        Intent install = awaitStarted(detail);
        assertEquals(Uri.fromFile(apk), install.getData());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/apk/cpa-101.apk")), Files.readAllBytes(apk.toPath()));

        // Once the package is installed the detail opens its launcher activity and starts
        // TimeService for it.
        Driver.installed("com.example.jizhang");
        assertEquals("com.example.jizhang", shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());
        // The service is built from the intent the detail started, so it gets the package to
        // watch.
        ServiceController<TimeService> timing = Robolectric.buildService(TimeService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        inForeground("com.example.jizhang", true);
        // Cancelling the real Timer leaves only the test's own runs of the task.
        TimerTask tick = ticks(timing.get());
        // 18 runs stand for 180 seconds, which is not yet enough: the service keeps running.
        for (int i = 0; i < 18; i++) {
            tick.run();
        }
        assertFalse(shadowOf(timing.get()).isStoppedBySelf());
        // Delivering at exactly 180 seconds fails with a dialog and commitState stays 1, since
        // more than 180 is needed.
        Driver.click(detail, "交付任务");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Driver.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "任务未完成，交付失败");
        assertEquals(1, commitState(101));

        // The 19th run brings the count to 190 seconds: the service shows its done toast, posted
        // to the main looper, and stops itself.
        tick.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("试玩已完成，请返回众赚宝提交", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(timing.get()).isStoppedBySelf());
        // Now delivery succeeds: commitState 3 and the detail shows the approved status.
        Driver.click(detail, "交付任务");
        assertEquals(3, commitState(101));
        assertTrue(AppLauncher.visibleTexts(detail).contains("任务报告审核通过"));
    }

    @Test
    public void deliveryNeedsOver180CountedSecondsOrOver240SinceOpening() throws Exception {
        for (int tid : new int[] {102, 103}) {
            Driver.call("task", "task_apply", "{\"sid\":\"" + sid + "\",\"tid\":" + tid + "}");
        }
        // The open time is 241 s ago, over 240, so task 102 delivers with no counted seconds at
        // all.
        PrefsUtil.putLong(app, "cpa_open_times", System.currentTimeMillis() - 241000);
        Activity detail = Driver.open(new Intent(app, TaskDetailCpaActivity.class).putExtra("tid", 102).putExtra("tasktype", 1));
        assertEquals(1, commitState(102));
        Driver.click(detail, "交付任务");
        assertEquals(3, commitState(102));

        // 230 s since opening is under 240, but 181 counted seconds is over 180, so task 103
        // delivers too; both prefs are shared by all tasks, not kept per tid.
        PrefsUtil.putLong(app, "cpa_open_times", System.currentTimeMillis() - 230000);
        PrefsUtil.putInt(app, "task_cpa", 181);
        Driver.open(new Intent(app, TaskDetailCpaActivity.class).putExtra("tid", 103).putExtra("tasktype", 1));
        // Opening the detail alone is enough here to reach commitState 3.
        assertEquals(3, commitState(103));
    }

    @Test
    public void timeServiceStopsCountingOnceTheAppLeavesTheForeground() throws Exception {
        inForeground("com.example.jibu", true);
        ServiceController<TimeService> timing = Robolectric.buildService(TimeService.class,
                new Intent(app, TimeService.class).putExtra("packageName", "com.example.jibu")).create().startCommand(0, 1);
        TimerTask tick = ticks(timing.get());
        // Each run adds 10 seconds while the app is foreground: two runs give 20.
        tick.run();
        tick.run();
        assertEquals(20, PrefsUtil.getInt(app, "task_cpa", 0));

        // The app leaves the foreground: the next run stops the service instead of counting.
        inForeground("com.example.jibu", false);
        tick.run();
        assertTrue(shadowOf(timing.get()).isStoppedBySelf());
        // A run after the stop adds nothing even with the app back in front.
        inForeground("com.example.jibu", true);
        tick.run();
        assertEquals(20, PrefsUtil.getInt(app, "task_cpa", 0));
    }

    @Test
    public void timeServiceRestartedAfterAKillAndStartedAgainCountsForItsApp() throws Exception {
        inForeground("com.example.jibu", true);
        Intent start = new Intent(app, TimeService.class).putExtra("packageName", "com.example.jibu");
        ServiceController<TimeService> killed = Robolectric.buildService(TimeService.class, start).create();
        // The start's answer decides whether the restart gets the intent back.
        int answered = killed.get().onStartCommand(start, 0, 1);
        ticks(killed.get()); // its Timer ends with its process
        // After the restart the service is started a second time, as the detail would start it
        // again.
        ServiceController<TimeService> timing = Driver.restartKilled(TimeService.class, start, answered).startCommand(0, 2);
        ticks(timing.get()).run();
        // One run counts 10 seconds for the watched package, so the second start does not leave
        // the service counting twice or for nothing.
        assertEquals(10, PrefsUtil.getInt(app, "task_cpa", 0));
    }

    @Test
    public void downloaderReleasedWhileReadingTheLengthStopsAndAFailureAfterTheLengthOrWithoutAUrlIsReported()
            throws Exception {
        // Copies are kept because a Message is recycled once its handler returns.
        final List<Message> reports = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reports.add(Message.obtain(msg));
            }
        };
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        CountDownLatch cut = new CountDownLatch(1);
        // Port 0 takes any free port; closing the socket at the end of the block ends the server
        // thread's accept loop.
        try (ServerSocket socket = new ServerSocket(0)) {
            new Thread(() -> serveHalfOfTenBytes(socket, asked, answer, cut)).start();
            String url = "http://localhost:" + socket.getLocalPort() + "/half.apk";
            Downloader released = new Downloader(handler, url, 1, AppConfig.rootDir, "released.tmp");
            released.start();
            // Waits until the length request has arrived and is held.
            assertTrue(asked.await(10, TimeUnit.SECONDS));
            // Released while its length request is unanswered, the downloader must end within 3 s
            // once the answer is let through.
            released.release(); // the screen closes while the length is read
            answer.countDown();
            released.join(3000);
            assertFalse(released.isAlive());
            // Opening cut means later block requests get their 5 bytes and then an immediate
            // close.
            cut.countDown();

            // This download gets the length 10 but only 5 bytes, which must be reported as a
            // failure: what 2, arg1 0.
            new Downloader(handler, url, 1, AppConfig.rootDir, "half.tmp").start();
            await(reports, 2, 0);
        }
        reports.clear();
        // An empty URL gives the same failure report.
        new Downloader(handler, "", 1, AppConfig.rootDir, "nourl.tmp").start();
        await(reports, 2, 0);
    }

    @Test
    public void downloaderFetchesEachBlockByRangeAndReportsAServerItCannotReach() throws Exception {
        final List<Message> reports = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reports.add(Message.obtain(msg));
            }
        };
        // Three blocks each fetched by a Range request; completion is reported as what 1 with arg1
        // 100 and the file matches the server's apk byte for byte.
        new Downloader(handler, server.baseUrl() + "apk/cpa-102.apk", 3, AppConfig.rootDir, "blocks.tmp").start();
        await(reports, 1, 100);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/apk/cpa-102.apk")),
                Files.readAllBytes(Paths.get(AppConfig.rootDir, "blocks.tmp")));

        // With the server stopped the download fails with 2/0 and leaves no file behind.
        server.stop();
        new Downloader(handler, server.baseUrl() + "apk/cpa-102.apk", 1, AppConfig.rootDir, "none.tmp").start();
        await(reports, 2, 0);
        assertFalse(new File(AppConfig.rootDir, "none.tmp").exists());
        // A new server on the same port, so the @After stop has one to stop.
        server = Driver.serve();
    }

    /**
     * A server of a 10-byte file: it answers a length request once answer opens, and gives a block request
     * 5 bytes, then nothing until cut opens and the connection closes.
     */
    private static void serveHalfOfTenBytes(ServerSocket socket, CountDownLatch asked, CountDownLatch answer,
            CountDownLatch cut) {
        // Serves one connection after another until the test closes the socket.
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                boolean block = false;
                // Reads the request headers up to the blank line; a Range header marks a block
                // request.
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    block |= line.startsWith("Range:");
                }
                // Signals that a request arrived, then holds the answer until answer opens.
                asked.countDown();
                answer.await();
                OutputStream out = client.getOutputStream();
                // A block request gets 206 and a length request 200, both declaring 10 bytes.
                out.write(((block ? "HTTP/1.1 206 Partial Content" : "HTTP/1.1 200 OK")
                        + "\r\nContent-Length: 10\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                if (block) {
                    out.write(new byte[5]);
                    out.flush();
                    // Holds the connection open after 5 bytes; once cut opens, the try block
                    // closes the socket, cutting the block short.
                    cut.await();
                }
            } catch (Exception closed) {
                // the test is over
            }
        }
    }

    /** Waits (bounded) for the download thread's report what/arg1. */
    private static void await(List<Message> reports, int what, int arg1) throws Exception {
        // Polls for up to 10 s, idling the main looper so posted reports reach the handler.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (Message m : reports) {
                if (m.what == what && m.arg1 == arg1) {
                    return;
                }
            }
        }
        fail("no report " + what + "/" + arg1);
    }

    /**
     * The task's commitState as the server reports it in the CPA detail call.
     */
    private int commitState(int tid) throws Exception {
        return Driver.call("task", "task_detail_cpa", "{\"sid\":\"" + sid + "\",\"tid\":" + tid + "}")
                .getAsJsonObject("data").get("commitState").getAsInt();
    }

    /** The next activity the screen starts, waiting (bounded) for the download thread. */
    private static Intent awaitStarted(Activity screen) throws Exception {
        // Polls up to 10 s (100 × 100 ms) for the activity started once the download thread
        // finishes.
        for (int i = 0; i < 100 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    private void inForeground(String pkg, boolean foreground) {
        // The whole process list is replaced by this one process (pid 4242), foreground or cached.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(pkg, 4242, null);
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    /**
     * TimeService's tick. Its Timer runs it every 10 s of real time; the test cancels that Timer and runs the
     * same task itself, each run standing for one 10-second period.
     */
    private static TimerTask ticks(TimeService service) throws Exception {
        // TimeService's timer and timerTask fields are private, so they are reached by reflection.
        Field timer = TimeService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(service)).cancel();
        Field task = TimeService.class.getDeclaredField("timerTask");
        task.setAccessible(true);
        return (TimerTask) task.get(service);
    }
}
