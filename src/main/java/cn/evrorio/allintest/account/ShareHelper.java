package cn.evrorio.allintest.account;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.databinding.SharePopupBinding;
import cn.evrorio.allintest.util.AppConfig;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 分享弹窗：QQ和QQ空间通过QQ互联SDK分享，结果由qqListener回报；微信、朋友圈和二维码没有可用的SDK，只提示暂不可用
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
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.toastCallback = toastCallback;
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
    }

    public void showPopup() {
        if (popupWindow == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.share_popu, null);
            SharePopupBinding.bind(view).setViewModel(this);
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
        toastCallback.showToast("暂不支持分享到微信");
    }

    public void onWxCircleClick(View view) {
        popupWindow.dismiss();
        com.e.a.b_2.a(activity, AppConfig.shareToWxCircleKey);
        toastCallback.showToast("暂不支持分享到朋友圈");
    }

    public void onQrcodeClick(View view) {
        popupWindow.dismiss();
        com.e.a.b_2.a(activity, AppConfig.shareQrCodeKey);
        toastCallback.showToast("暂不支持二维码分享");
    }

    public void onQqClick(View view) {
        popupWindow.dismiss();
        com.e.a.b_2.a(activity, AppConfig.shareToQqKey);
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
