/*
 * Stand-in for the Baidu Cloud Push SDK's PushManager (com.baidu.android.pushservice), which has no
 * registry package. It replaces the SDK's binding with the push server: startWork makes the binding
 * ids itself and sends the bind result, restricted to the app's own package, to the app's
 * PushMessageReceiver, whose onBind then runs.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public class PushManager {
    private static final String PREFS_NAME = "pushservice";
    private static final Random random = new Random();

    /**
     * Binds with the given API key (loginType 0). The user id and channel id are made on the first
     * bind and kept, so a later bind on the same install reports the same ids; the app id comes
     * from the API key and the request id is new for each call.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String userId = prefs.getString("userId", null);
        String channelId = prefs.getString("channelId", null);
        if (userId == null || channelId == null) {
            userId = newId();
            channelId = newId();
            prefs.edit().putString("userId", userId).putString("channelId", channelId).apply();
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND);
        // The bind always reports error code 0 and loginType is never read, whereas the SDK can
        // report a nonzero code to onBind when binding fails.
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, Integer.toString(apiKey.hashCode() & Integer.MAX_VALUE));
        intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, userId);
        intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, newId());
        context.sendBroadcast(intent);
    }

    private static String newId() {
        synchronized (random) {
            return Long.toString(random.nextLong() & Long.MAX_VALUE);
        }
    }
}
