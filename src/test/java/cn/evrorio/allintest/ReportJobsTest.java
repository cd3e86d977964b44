/*
 * Drives the report screen of keep task 301 through the app's UI against a local server, then
 * reads the server's copy of the report template to check what was handed in. serve signs in and
 * applies to task 301 before every test, so every report screen opens on an applied task, and stop
 * shuts the server afterwards. openReport reaches the report screen through the keep detail
 * screen's button, answer finds an answer field by its question title, template reads the template
 * back from the server, and fetch downloads an uploaded image by its URL. The last test calls
 * DeviceUtil directly to turn Downloads document URIs into file paths.
 */
package cn.evrorio.allintest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.view.activity.TaskDetailKeepActivity;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/**
 * The report job of a keep task with a template: a new report answered (fill-in, single and multiple
 * choice, a picked image uploaded) and handed in, the rejected answer alone editable, the fixed report
 * passing; the rule that a resubmit needs every rejected answer changed; and the path of an image picked from
 * Downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    private static final String NAME = "游戏内角色名";
    private static final String PROBLEM = "描述体验中遇到的问题（不少于10个字）";
    /**
     * The title a question shows once the review has marked it: the base title with the marker
     * appended. answer() must look a rejected question up by this longer text.
     */
    private static final String REJECTED = PROBLEM + "（不符合要求）";
    private StandInServer server;
    /**
     * Session id returned by sign-in, put into the JSON body of every direct server call.
     */
    private String sid;

    @Before
    public void serve() throws Exception {
        server = Driver.serve();
        sid = Driver.signIn("ann@example.com", "13800138000", "secret123");
        // Every test starts with task 301 applied, so the report screens below open for an applied
        // task.
        Driver.call("task", "task_apply", "{\"sid\":\"" + sid + "\",\"tid\":301}");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void answersAReportHandsItInFixesTheRejectedAnswerAndPasses() throws Exception {
        Activity report = openReport("提交报告");
        answer(report, NAME).setText("星际旅人");
        answer(report, PROBLEM).setText("有点卡"); // shorter than the review accepts
        Driver.text(report, "是").performClick();
        Driver.text(report, "卡顿").performClick();
        // The click goes to the parent of the hint text, the view that takes the tap.
        Driver.click((View) Driver.text(report, "点击上传图片").getParent());
        // The tap must have asked for a result, and the picker intent is kept so the chosen file
        // can be delivered back to it.
        ShadowActivity.IntentForResult picker = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Eight bytes are written to a cache file and later compared byte for byte with what the
        // server serves.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "level.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        // Delivering the file URI as the picker's result starts the upload, and settle lets it
        // finish; after that the upload hint is no longer shown.
        shadowOf(report).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppLauncher.settle();
        assertFalse(AppLauncher.visibleTexts(report).contains("点击上传图片"));
        Driver.click(report, "提交");

        // Handing the report in finishes the screen. The template then holds the uploaded image's
        // URL, and the second fill-in question is marked wrong (1) because its answer was too
        // short.
        assertTrue(report.isFinishing());
        JsonObject handedIn = template();
        assertArrayEquals(picture, fetch(handedIn.getAsJsonArray("qimgs").get(0).getAsJsonObject().get("url").getAsString()));
        assertEquals(1, handedIn.getAsJsonArray("qfill").get(1).getAsJsonObject().get("wrong").getAsInt());

        // After the rejection the detail screen's report button shows different text, so the
        // screen is opened by that text.
        report = openReport("审核未通过,重新提交");
        // Only the rejected answer stays editable; the accepted fill-in answer and both chosen
        // options are disabled.
        assertFalse(answer(report, NAME).isEnabled());
        assertFalse(Driver.text(report, "是").isEnabled());
        assertFalse(Driver.text(report, "卡顿").isEnabled());
        EditText rejected = answer(report, REJECTED);
        assertTrue(rejected.isEnabled());
        // The rejected answer comes back prefilled with the old text before it is replaced.
        assertEquals("有点卡", rejected.getText().toString());
        rejected.setText("新手引导时闪退了两次，之后正常");
        Driver.click(report, "提交");

        assertTrue(report.isFinishing());
        // Once the fixed report passes, commitState reads 3 and the cash balance is 3.0, the
        // amount the hall shows for this task.
        assertEquals(3, Driver.call("task", "task_detail_keep", "{\"sid\":\"" + sid + "\",\"tid\":301}")
                .getAsJsonObject("data").get("commitState").getAsInt());
        assertEquals(3.0, Driver.call("account", "get_property", "{\"sid\":\"" + sid + "\"}")
                .getAsJsonObject("data").get("cashBalance").getAsDouble(), 0);
    }

    @Test
    public void aResubmitIsRefusedUntilEveryRejectedAnswerChanges() throws Exception {
        // Hands the report in directly to the server with the same short answer for question 2.
        // This brings the screen to the rejected state without going through the UI.
        Driver.call("task", "commit_answer", "{\"sid\":\"" + sid + "\",\"tid\":301,\"answers\":["
                + "{\"id\":1,\"content\":\"星际旅人\"},{\"id\":2,\"content\":\"有点卡\"},"
                + "{\"id\":3,\"content\":\"" + server.baseUrl() + "files/sample1.png\"},"
                + "{\"id\":4,\"choices\":[0]},{\"id\":5,\"choices\":[1]}]}");
        Activity report = openReport("审核未通过,重新提交");

        Driver.click(report, "提交");
        // The rejected answer is unchanged, so the submit is refused with a toast and the screen
        // stays open.
        assertEquals("请将红色标记题目修改完成后再次提交", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());

        // Resetting means the next check can only pass if a new toast is shown.
        ShadowToast.reset();
        // Editing the answer and then restoring it must still count as unchanged. The rule
        // compares the text with the rejected answer, not whether the field was touched.
        answer(report, REJECTED).setText("有点卡顿");
        answer(report, REJECTED).setText("有点卡"); // back to the rejected answer
        Driver.click(report, "提交");
        assertEquals("请将红色标记题目修改完成后再次提交", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());

        // Neither refused submit reached the server: question 2 still holds the rejected answer
        // and its wrong mark.
        JsonObject kept = template().getAsJsonArray("qfill").get(1).getAsJsonObject();
        assertEquals("有点卡", kept.get("answer").getAsString());
        assertEquals(1, kept.get("wrong").getAsInt());
    }

    @Test
    public void anImagePickedFromDownloadsByAPrefixedDocumentIdIsFoundByItsPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers a provider for the Downloads documents authority, with the documents-provider
        // intent filter, so that DocumentsContract treats URIs under this authority as document
        // URIs.
        ProviderInfo downloads = new ProviderInfo();
        downloads.authority = "com.android.providers.downloads.documents";
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = "com.android.providers.downloads.DownloadStorageProvider";
        shadowOf(app.getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(downloads.packageName, downloads.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // A document id with the raw: prefix carries the file path itself, and the path must come
        // back unchanged.
        assertEquals("/storage/emulated/0/Download/level.png", DeviceUtil.getRealPathFromUri(app,
                DocumentsContract.buildDocumentUri(downloads.authority, "raw:/storage/emulated/0/Download/level.png")));

        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "level.png");
        image.put(MediaStore.Images.Media.RELATIVE_PATH, "Download/");
        // Inserts an image row into MediaStore. The path in its data column, read through
        // getDataColumn, becomes the expected value.
        Uri stored = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        String path = DeviceUtil.getDataColumn(app, stored, null, null);
        assertTrue(path, path.contains("/Download/level"));
        // A document id made of the msf: prefix and the MediaStore row id must resolve to that
        // same path.
        assertEquals(path, DeviceUtil.getRealPathFromUri(app,
                DocumentsContract.buildDocumentUri(downloads.authority, "msf:" + ContentUris.parseId(stored))));
    }

    /** Opens the keep task's detail and, by its report button, the report screen. */
    private static Activity openReport(String button) throws Exception {
        // The extras tid 301 and tasktype 3 are the ones the hall uses to open this keep task's
        // detail.
        Activity keep = Driver.open(new Intent(RuntimeEnvironment.getApplication(), TaskDetailKeepActivity.class)
                .putExtra("tid", 301).putExtra("tasktype", 3));
        Driver.click(keep, button);
        // Driver.next returns the activity the click started, here the report screen.
        return Driver.next(keep);
    }

    /** The answer field under the question's title. */
    private static EditText answer(Activity report, String title) {
        // Depends on the layout placing the answer field as the second child of the title's
        // parent.
        return (EditText) ((ViewGroup) Driver.text(report, title).getParent()).getChildAt(1);
    }

    private JsonObject template() throws Exception {
        return Driver.call("task", "task_question_tmpl", "{\"sid\":\"" + sid + "\",\"tid\":301}").getAsJsonObject("data");
    }

    private static byte[] fetch(String url) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            // Copies one byte at a time until read returns -1, the end of the stream.
            for (int b; (b = in.read()) >= 0; ) {
                bytes.write(b);
            }
        }
        return bytes.toByteArray();
    }
}
