/*
 * Opens the main screen while signed in against a local server and works the share popup entry by
 * entry. Each tap on the share button opens a fresh popup, and the entry is clicked inside the
 * latest popup's content view. Share targets are registered in the shadow package manager between
 * steps, so the same entries first fail and then resolve. The last step reads the QR dialog's
 * bitmap and decodes it with ZXing.
 */
package cn.evrorio.allintest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evrorio.allintest.view.activity.MainActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/**
 * The share popup of the main screen (job 11): WeChat missing, then Moments and QQ sharing the app's title and
 * link, and the QR code of the link.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void serve() throws Exception {
        server = Driver.serve();
        // The session id is not kept; no call in this test needs it.
        Driver.signIn("ann@example.com", "13800138000", "secret123");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void sharePopupSendsTheAppTitleAndLinkToWeChatAndQqAndShowsTheLinkAsQrCode() throws Exception {
        String link = app.getString(R.string.share_url);
        Activity main = Driver.open(new Intent(app, MainActivity.class));
        Driver.click(main, "分享");
        Driver.click(shadowOf(app).getLatestPopupWindow().getContentView(), "微信");
        // No activity is registered yet for the first entry's package, so choosing it only shows a
        // toast.
        assertEquals("未安装微信，无法分享", ShadowToast.getTextOfLatestToast());
        // A plain-text ACTION_SEND filter in the default category: the share intents must resolve
        // against it once it is attached to a component.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        ComponentName moments = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        // Registering the moments component with that filter lets the package manager find it, so
        // the next tap starts it directly.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(moments);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(moments, send);
        Driver.click(main, "分享");
        Driver.click(shadowOf(app).getLatestPopupWindow().getContentView(), "朋友圈");
        Intent toMoments = shadowOf(main).getNextStartedActivity();
        assertEquals(moments, toMoments.getComponent());
        // The shared text is the app name, a space and the share link.
        assertEquals(app.getString(R.string.app_name) + " " + link, toMoments.getStringExtra(Intent.EXTRA_TEXT));

        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(qq, send);
        Driver.click(main, "分享");
        Driver.click(shadowOf(app).getLatestPopupWindow().getContentView(), "QQ");

        // Unlike the moments share, the qq share is started for a result, and the toast depends on
        // that result.
        ShadowActivity.IntentForResult share = shadowOf(main).getNextStartedActivityForResult();
        // Resolving the intent through the package manager must land on the qq package, which
        // checks that the intent matches the registered filter.
        assertEquals(qq.getPackageName(), share.intent.resolveActivity(app.getPackageManager()).getPackageName());
        assertEquals(app.getString(R.string.app_name) + " " + link, share.intent.getStringExtra(Intent.EXTRA_TEXT));
        // An OK result leads to the success toast.
        shadowOf(main).receiveResult(share.intent, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        Driver.click(main, "分享");
        Driver.click(shadowOf(app).getLatestPopupWindow().getContentView(), "二维码");

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ImageView is the first child of the dialog's content root.
        ImageView code = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // Copies the bitmap's ARGB pixels so ZXing can read them as luminance; the decoded text
        // must equal the share link.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
    }
}
