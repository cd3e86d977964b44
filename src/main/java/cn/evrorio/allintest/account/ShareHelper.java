/*
 * Builds a bottom popup of share targets bound to this object. Each click handler dismisses the
 * popup, calls com.e.a.b_2.a with a per-target key, and then shares the title and link. QQ and
 * Qzone use the Tencent SDK and report through qqListener, using the shareSuccessKey set just
 * before the share. The WeChat targets start an explicit text/plain ACTION_SEND, and the QR target
 * draws the link as a bitmap in a dialog. showPopup must run before any click handler, since every
 * handler dismisses popupWindow.
 */
package cn.evrorio.allintest.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.databinding.SharePopupBinding;
import cn.evrorio.allintest.util.AppConfig;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 分享弹窗：QQ和QQ空间通过QQ互联SDK分享，结果由qqListener回报；微信和朋友圈通过系统分享交给微信；二维码在对话框中显示链接。
 * 未给标题或链接时分享应用自己的名称和下载链接。
 */
public class ShareHelper {

    public interface ToastCallback {
        void showToast(String msg);
    }

    private Activity activity;
    private View anchor;
    private String shareTitle;
    private String shareUrl;
    private ToastCallback toastCallback;
    private PopupWindow popupWindow;
    private Tencent tencent;
    /**
     * 当前QQ分享成功时发送的统计键
     */
    private String shareSuccessKey;

    /**
     * QQ and Qzone share this one listener and are told apart only by shareSuccessKey. On
     * completion that key goes to com.e.a.b_2.a; errors and cancels only show a toast.
     */
    public IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            com.e.a.b_2.a(activity, shareSuccessKey);
            toastCallback.showToast("分享成功");
        }

        @Override
        public void onError(UiError error) {
            toastCallback.showToast("分享失败：" + error.errorMessage);
        }

        @Override
        public void onCancel() {
            toastCallback.showToast("分享已取消");
        }
    };

    public ShareHelper(Activity activity, View anchor, String shareTitle, String shareUrl, ToastCallback toastCallback) {
        this.activity = activity;
        this.anchor = anchor;
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the app's string
        // resources.
        this.shareTitle = TextUtils.isEmpty(shareTitle) ? activity.getString(R.string.app_name) : shareTitle;
        this.shareUrl = TextUtils.isEmpty(shareUrl) ? activity.getString(R.string.share_url) : shareUrl;
        this.toastCallback = toastCallback;
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
    }

    public void showPopup() {
        // The popup and its binding are made once and reused on later calls.
        if (popupWindow == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.share_popu, null);
            SharePopupBinding.bind(view).setViewModel(this);
            // Passing true as focusable lets the popup take touches and the back key.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 有背景时点击弹窗外部可关闭
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private Bundle qqShareParams() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("targetUrl", shareUrl);
        return params;
    }

    public void onWeChatClick(View view) {
        popupWindow.dismiss();
        com.e.a.b_2.a(activity, AppConfig.shareToWechatKey);
        shareToWeChat("com.tencent.mm.ui.tools.ShareImgUI", AppConfig.shareToWechatSuccessKey);
    }

    public void onWxCircleClick(View view) {
        popupWindow.dismiss();
        com.e.a.b_2.a(activity, AppConfig.shareToWxCircleKey);
        shareToWeChat("com.tencent.mm.ui.tools.ShareToTimeLineUI", AppConfig.shareToWxCircleSuccessKey);
    }

    /**
     * 通过系统分享把标题和链接交给微信的分享界面；未安装微信时提示
     */
    private void shareToWeChat(String shareUi, String successKey) {
        Intent intent = new Intent(Intent.ACTION_SEND).setClassName("com.tencent.mm", shareUi).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, shareTitle + " " + shareUrl);
        // When no matching WeChat activity exists, the method returns before startActivity, so no
        // success key is sent.
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            toastCallback.showToast("未安装微信，无法分享");
            return;
        }
        activity.startActivity(intent);
        // The success key is sent as soon as WeChat's screen is started, not when the user
        // confirms the share.
        com.e.a.b_2.a(activity, successKey);
    }

    public void onQrcodeClick(View view) {
        popupWindow.dismiss();
        com.e.a.b_2.a(activity, AppConfig.shareQrCodeKey);
        // The QR code's side is two thirds of the screen width in pixels. For example, 1080 gives
        // 720, and the pixel array below then holds 518400 ints.
        int size = activity.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(shareUrl, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            toastCallback.showToast("二维码生成失败");
            return;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // BitMatrix is indexed as (column, row), while pixels is row-major, so row y
                // starts at index y * size.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        ImageView qrCode = new ImageView(activity);
        // The image has only black and white, and RGB_565 uses 2 bytes per pixel against
        // ARGB_8888's 4.
        qrCode.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.RGB_565));
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(qrCode);
        dialog.show();
    }

    public void onQqClick(View view) {
        // The popup is dismissed first, before the SDK opens its own screen.
        popupWindow.dismiss();
        com.e.a.b_2.a(activity, AppConfig.shareToQqKey);
        // Set before the share so that qqListener sends the QQ key if this share completes.
        shareSuccessKey = AppConfig.shareToQqSuccessKey;
        tencent.shareToQQ(activity, qqShareParams(), qqListener);
    }

    public void onQzoneClick(View view) {
        popupWindow.dismiss();
        com.e.a.b_2.a(activity, AppConfig.shareToQzoneKey);
        shareSuccessKey = AppConfig.shareToQzoneSuccessKey;
        tencent.shareToQzone(activity, qqShareParams(), qqListener);
    }
}
