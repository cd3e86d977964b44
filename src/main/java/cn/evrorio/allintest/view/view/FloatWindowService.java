/*
 * A started foreground service that keeps the floating window on screen while it runs. Each start
 * posts an ongoing notification that opens MainActivity when tapped, promotes the service to the
 * foreground with it, and asks MyWindowManager to add the window, which it does only when none is
 * showing. Destroying the service leaves the foreground and removes the window.
 */
package cn.evrorio.allintest.view.view;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.view.activity.MainActivity;

public class FloatWindowService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification.
        stopForeground(true);
        MyWindowManager.removeFloatWindow(getApplicationContext());
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        int smallIcon = R.mipmap.ic_launcher;
        // 点击notification内容的意图
        Intent intentSF = new Intent(FloatWindowService.this, MainActivity.class);
        PendingIntent pending = PendingIntent.getActivity(FloatWindowService.this, 0, intentSF, 0);

        Notification notification = new Notification.Builder(this).setAutoCancel(true)
                .setContentTitle("service")
                .setContentText("service is running")
                .setContentIntent(pending).setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis()).setOngoing(true)
                .getNotification();

        // Id 0 does not put a service in the foreground. 1 is the id of ScreenshotService's and
        // TimeService's notification, so this one takes 2.
        startForeground(2, notification);
        WindowManager windowManager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
        MyWindowManager.createFloatWindow(getApplicationContext(), windowManager);

        // A sticky restart lets the system recreate the service after killing it, which runs this
        // method again to restore the notification and the window.
        return START_STICKY;
    }
}
