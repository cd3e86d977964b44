/*
 * Each test starts a fresh server and sends the broadcasts that the push library's
 * PushMessageReceiver handles, with JSON or non-JSON custom content. It then checks what the app
 * did: the activities started on the application, the "report_tag" preference, the hall's visible
 * texts or the per-task counts in TaskCountStore. A click that routes somewhere starts the target
 * screen and MainActivity. started() pops one intent per call, so overMain takes the target first
 * and then expects MainActivity next.
 */
package cn.evrorio.allintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;

import cn.evrorio.allintest.db.TaskCountStore;
import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.util.PrefsUtil;
import cn.evrorio.allintest.view.activity.AccountRecordActivity;
import cn.evrorio.allintest.view.activity.LoginActivity;
import cn.evrorio.allintest.view.activity.MainActivity;
import cn.evrorio.allintest.view.activity.NoticeActivity;
import cn.evrorio.allintest.view.activity.TaskDetailCompatibleActivity;
import cn.evrorio.allintest.view.activity.TaskDetailCpaActivity;
import cn.evrorio.allintest.view.activity.TaskDetailKeepActivity;

import com.baidu.android.pushservice.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.StandInServer;

/**
 * Push: the bind reports the device once logged in, a notification click opens the screen its type names,
 * an arrival reloads the hall or counts for its task; then the routing by type and task type, a payload
 * that is not JSON and the device id the report sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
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
    public void bindReportsTheDeviceOnceLoggedIn() throws Exception {
        Driver.call("account", "register", "{\"email\":\"push@example.com\",\"mobile\":\"13800138003\",\"pwd\":\"secret123\"}");
        Driver.open(new Intent(app, MainActivity.class));
        // The account is registered but no one is logged in, so the bind when MainActivity opens
        // reports nothing and report_tag stays empty.
        assertEquals("", PrefsUtil.getString(app, "report_tag", ""));

        Activity login = Driver.open(new Intent(app, LoginActivity.class));
        Driver.text(login, "邮箱/手机号").setText("push@example.com");
        Driver.text(login, "密码").setText("secret123");
        Driver.click(login, "登录");
        // Logging in through the screen triggers the report, after which report_tag holds the
        // device signature.
        assertEquals(DeviceUtil.buildSignature(app), PrefsUtil.getString(app, "report_tag", ""));
    }

    @Test
    public void theDeviceIdStaysTheSameWithoutExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With external storage unmounted, two calls must still return the same id.
        assertEquals(DeviceUtil.getUniqueId(app), DeviceUtil.getUniqueId(app));
    }

    @Test
    public void notificationClickOpensItsTaskOrLoginWithoutAToken() throws Exception {
        String cpa = "{\"type\":1,\"tid\":101,\"tType\":1}";
        // Without a token, a click for a task opens LoginActivity over the main screen instead of
        // the task.
        notification(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, cpa);
        assertEquals(LoginActivity.class.getName(), overMain().getComponent().getClassName());

        Driver.signIn("push@example.com", "13800138003", "secret123");
        notification(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, cpa);
        // With a session, the same payload opens TaskDetailCpaActivity showing task 101's title.
        Activity task = Driver.open(overMain());
        assertEquals(TaskDetailCpaActivity.class, task.getClass());
        assertTrue(AppLauncher.visibleTexts(task).contains("下载体验「天天记账」"));
    }

    @Test
    public void clickRoutesByTypeAndTaskTypeAndAPayloadThatIsNotJsonOpensMainOnly() throws Exception {
        Driver.signIn("push@example.com", "13800138003", "secret123");
        // Each row holds the payload, the expected screen class (null for none) and the expected
        // "tid" extra. Type 7 without tType still opens TaskDetailKeepActivity. Types 3 and 4
        // expect tid 0, the default of getIntExtra. Type 9 and a non-JSON string start
        // MainActivity only.
        Object[][] routes = {
            {"{\"type\":5,\"tid\":201,\"tType\":2}", TaskDetailCompatibleActivity.class, 201},
            {"{\"type\":8,\"tid\":301,\"tType\":3}", TaskDetailKeepActivity.class, 301},
            {"{\"type\":7,\"tid\":302}", TaskDetailKeepActivity.class, 302},
            {"{\"type\":2,\"tid\":7}", NoticeActivity.class, 7},
            {"{\"type\":3}", AccountRecordActivity.class, 0},
            {"{\"type\":4}", AccountRecordActivity.class, 0},
            {"{\"type\":9,\"tid\":101,\"tType\":1}", null, 0},
            {"not json", null, 0},
        };
        for (Object[] route : routes) {
            notification(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, (String) route[0]);
            if (route[1] == null) {
                // With no route, the one started intent is MainActivity, and the null check next
                // makes sure nothing else was started.
                assertEquals((String) route[0], MainActivity.class.getName(), started().getComponent().getClassName());
                assertNull((String) route[0], started());
            } else {
                Intent opened = overMain();
                assertEquals((String) route[0], ((Class<?>) route[1]).getName(), opened.getComponent().getClassName());
                assertEquals((String) route[0], route[2], opened.getIntExtra("tid", 0));
            }
        }
    }

    @Test
    public void arrivalOfType1ReloadsTheHallAndOfType2CountsForItsTask() throws Exception {
        // The server is stopped before the main screen opens, so the hall loads no tasks.
        // Restarting it lets an arrival of type 1 reload the hall, after which the task shows.
        server.stop();
        Activity main = Driver.open(new Intent(app, MainActivity.class));
        assertFalse(AppLauncher.visibleTexts(main).contains("下载体验「天天记账」"));
        server = Driver.serve();
        notification(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, "{\"type\":1}");
        AppLauncher.settle();
        assertTrue(AppLauncher.visibleTexts(main).contains("下载体验「天天记账」"));

        // Type 2 arrivals count per tid: two for 101 and one for 102. The type 3 arrival and the
        // non-JSON payload add nothing, and tid "0" has no row, so count returns -1.
        for (String payload : new String[] {"{\"type\":2,\"tid\":101}", "{\"type\":2,\"tid\":101}",
                "{\"type\":2,\"tid\":102}", "{\"type\":3,\"tid\":101}", "not json"}) {
            notification(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, payload);
        }
        assertEquals(2, count("101"));
        assertEquals(1, count("102"));
        assertEquals(-1, count("0"));
    }

    /** The push service's broadcast of a notification with its custom content. */
    private void notification(String action, String customContent) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent));
        // Idling the main looper runs the receiver's work before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The screen a click opened, checking that it was started over the main screen. */
    private Intent overMain() {
        Intent top = started();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        return top;
    }

    /** The new-message count stored for a task, or -1 when it has none. */
    private int count(String tid) {
        // try-with-resources closes the cursor. Column 0 of the first row is the count, and -1 is
        // returned when the query finds no row.
        try (Cursor row = TaskCountStore.getInstance(app).queryTask(tid)) {
            return row.moveToFirst() ? row.getInt(0) : -1;
        }
    }
}
