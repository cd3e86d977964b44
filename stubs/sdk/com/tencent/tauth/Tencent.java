/*
 * Stand-in for the Tencent QQ open SDK's Tencent class (com.tencent.tauth), which has no registry
 * package. It replaces the SDK's reading of the result that the QQ app hands back to the sharing
 * activity: the result intent carries KEY_ERROR_CODE (0 = success) with KEY_ERROR_MSG and
 * KEY_ERROR_DETAIL, or KEY_RESPONSE (a JSON object as text), and is passed to the listener. The
 * share calls hand the share to the QQ app (ACTION_SEND to its package) for that result; without the
 * QQ app they report an error to the listener at once.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_ERROR_MSG = "key_error_msg";
    public static final String KEY_ERROR_DETAIL = "key_error_detail";
    public static final String KEY_RESPONSE = "key_response";

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    /**
     * Sends the title and targetUrl of params as text to the QQ app, started for a result under
     * requestCode; the activity passes that result to onActivityResultData.
     */
    private static void share(Activity activity, Bundle params, IUiListener listener, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, (params.getString("title", "") + " " + params.getString("targetUrl", "")).trim());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(-6, "QQ not installed", null));
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Handles the results of the share requests (REQUEST_QQ_SHARE, REQUEST_QZONE_SHARE) and returns
     * false for any other request code.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            handleResultData(data, listener);
        }
        return true;
    }

    /**
     * No data counts as cancelled; a non-zero KEY_ERROR_CODE goes to onError, and otherwise the
     * KEY_RESPONSE object (empty when absent) goes to onComplete.
     */
    public static void handleResultData(Intent data, IUiListener listener) {
        if (data == null) {
            listener.onCancel();
            return;
        }
        int errorCode = data.getIntExtra(KEY_ERROR_CODE, 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, data.getStringExtra(KEY_ERROR_MSG),
                    data.getStringExtra(KEY_ERROR_DETAIL)));
            return;
        }
        String response = data.getStringExtra(KEY_RESPONSE);
        try {
            listener.onComplete(response == null ? new JSONObject() : new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "response is not a JSON object", response));
        }
    }
}
