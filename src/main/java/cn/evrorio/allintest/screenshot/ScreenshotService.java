/*
 * Foreground service that walks the user through the steps of a test task on top of other apps.
 * onCreate adds a draggable floating button, registers on the EventBus and installs a MediaStore
 * observer. onStartCommand then reads the steps, task id and tested package from its intent,
 * builds the step dialog and starts the performance monitor for that package. Tapping the button
 * hides it and shows the dialog; dismissing the dialog shows it again. Screenshots are requested
 * by broadcast, and new images whose path looks like a screenshot and that were added within 10
 * seconds go to tipView. The run ends with an "isFinish" broadcast, sent either by the dialog's
 * finish action or when a Boolean is posted on the bus.
 */
package cn.evrorio.allintest.screenshot;

import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.model.TestSteps;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.CommonUtils;
import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.util.PerformanceMonitor;
import cn.evrorio.allintest.view.activity.MainActivity;
import cn.evrorio.allintest.view.view.ToastUtils;

import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScreenshotService extends Service {
    private static final String logTag = ScreenshotService.class.getSimpleName();
    private LinearLayout floatLayout = null;
    private WindowManager.LayoutParams floatLayoutParams = null;
    private WindowManager windowManager = null;
    private LayoutInflater layoutInflater = null;
    private ImageButton floatButton = null;
    private Dialog dialog;
    /**
     * The view inside the dialog; each createDialog replaces it, and its current index selects the
     * entry of steps that onScreenshot checks.
     */
    private StepTipView tipView;
    private List<TestSteps> steps;
    private String taskId;
    private ContentObserver screenshotObserver = null;
    private PerformanceMonitor performanceMonitor;
    private boolean destroyed;

    private static final Uri sMediaImagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * File name, file path and time added, the last in seconds.
     */
    private static final String[] sMediaImagesProjection = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED};
    /**
     * In seconds, the same unit as MediaStore's DATE_ADDED.
     */
    private static final long DIFF = 10;//10秒内

    /**
     * Example: with now 1000, an image added at 992 differs by 8 and passes, while one added at
     * 989 differs by 11 and fails; the absolute value also lets a timestamp a little ahead of now
     * pass.
     */
    private boolean isWithinTimeWindow(long curTimeS, long imageTimeS) {
        long diffTime = Math.abs(curTimeS - imageTimeS);
        if (diffTime <= DIFF) {
            return true;
        }
        return false;
    }

    /**
     * Only the Latin word is matched regardless of case, so "Screenshots" and "SCREENSHOT" both
     * match; the Chinese words must appear as written. A null path throws, and the caller's catch
     * turns that into a log line.
     */
    private boolean isScreenshotPath(String path) {
        return path.toLowerCase().contains("screenshot")
                || path.contains("截屏")
                || path.contains("截图");
    }

    private void createFloatButton() {
        // The touch listener later changes this same object and applies it again, so it always
        // holds the window's current position.
        floatLayoutParams = new WindowManager.LayoutParams();
        // 初始化WindowManager和LayoutParams
        windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        // 设置type,系统提示型窗口，一般都在应用程序窗口之上.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			floatLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else {
			floatLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
        // 设置图片格式，效果为背景透明
        floatLayoutParams.format = PixelFormat.RGBA_8888;
        // 设置Window flag
        floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 调整悬浮窗显示的停靠位置为左侧置顶
        floatLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        floatLayoutParams.x = 0;
        floatLayoutParams.y = 0;

        // 设置悬浮窗口长宽数据
        floatLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        floatLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        layoutInflater = LayoutInflater.from(getApplication());
        // 获取浮动窗口视图所在布局
        floatLayout = (LinearLayout) layoutInflater.inflate(
                R.layout.float_layout, null);
        //添加悬浮窗
        windowManager.addView(floatLayout, floatLayoutParams);

        floatButton = (ImageButton) floatLayout.findViewById(R.id.float_id);
        
        // Measuring with unspecified specs gives the button a size before any layout pass; the
        // touch handler uses that size to centre the button on the finger.
        floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        /*触碰监听*/
        floatButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example: a touch at raw (300, 800) on a 100×100 button puts the window origin at
                // (250, 725); the extra 25 raises it a little above the finger.
                floatLayoutParams.x = (int) event.getRawX() - floatButton.getMeasuredWidth() / 2;
                floatLayoutParams.y = (int) event.getRawY() - floatButton.getMeasuredHeight() / 2 - 25;
                // 刷新
                windowManager.updateViewLayout(floatLayout, floatLayoutParams);
                // The event is not consumed, so after a tap the click listener still fires; every
                // move also repositions the window.
                return false;
            }
        });

        /*点击监听*/
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays hidden while the dialog is up; the dialog's dismiss listener
                // shows it again.
                floatButton.setVisibility(View.INVISIBLE);
                dialog.show();
                tipView.setVisibility(View.VISIBLE);
                tipView.showStep();
            }
        });
    }

    private void createDialog() {
        tipView = new StepTipView(this, taskId, new StepTipView.OnStepActionListener() {
            @Override
            public void onFinish() {
                dialog.dismiss();
                // 发广播通知结束
                Intent broadcast = new Intent("cn.evrorio.ztestin.screenshot");
                broadcast.putExtra("isFinish", true);
                sendBroadcast(broadcast);
                destroyed = true;
                stopSelf();
            }

            @Override
            public void onScreenshot() {
                // Manual 0 means another component takes the screenshot when it receives the
                // broadcast; manual 1 means the user must take it, and the media observer picks
                // the file up. Any other value does nothing.
                if (steps.get(tipView.getIndex()).getManual() == 0) {
                    dialog.dismiss();
                    //发广播进行截屏
                    Intent broadcast = new Intent("cn.evrorio.ztestin.screenshot");
                    // The name is the MD5 of the task id followed by the step index, so each step
                    // of a task always maps to the same name.
                    broadcast.putExtra("name", CommonUtils.md5(taskId + tipView.getIndex()));
                    sendBroadcast(broadcast);
                } else if (steps.get(tipView.getIndex()).getManual() == 1) {
                    ToastUtils.makeTextTop(ScreenshotService.this, "该步请使用手动截图");
                }
            }
        });
        // A service has no activity window to attach to, so the dialog is given a system alert
        // window type below.
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(tipView);
        // Tapping outside dismisses the dialog, and the dismiss listener then restores the
        // floating button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.getWindow().setWindowAnimations(R.style.dialog_window_anim);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (floatButton != null) {
                    floatButton.setVisibility(View.VISIBLE);
                }
            }
        });
        setDialogLayout(dialog, ScreenshotService.this);
        tipView.setTipData(steps);
    }

    private void registerScreenshotObserver() {
        // The Handler is created in onCreate on the main thread, so onChange and its query run on
        // that thread. The observer is registered for descendants, so it hears about single-image
        // URIs under the collection too.
        screenshotObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // The collection URI itself or the URI of one image in it.
                if (uri.toString().startsWith(sMediaImagesUri.toString())) {
                    Cursor cursor = null;
                    try {
                        // Sorting newest first means that when the URI is the whole collection,
                        // the first row is the most recently added image.
                        cursor = ScreenshotService.this.getContentResolver().query(uri,
                                sMediaImagesProjection,
                                null,
                                null,
                                MediaStore.Images.Media.DATE_ADDED + " DESC");
                        if (cursor != null && cursor.moveToFirst()) {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            long adddate = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                            // Converted from milliseconds to seconds to match DATE_ADDED.
                            long now = System.currentTimeMillis() / 1000;//当前时间秒
                            if (isScreenshotPath(path) &&
                                    isWithinTimeWindow(now, adddate)) {
                                // The observer is registered in onCreate, before onStartCommand
                                // builds tipView, so an image can arrive while tipView is still
                                // null.
                                if (tipView != null)
                                    tipView.saveImagePath(path);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, a null path included, is only logged; finally still closes
                        // the cursor.
                        Log.e(logTag, "open cursor fail");
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                super.onChange(selfChange, uri);
            }
        };
        //监听系统截屏文件添加事件
        getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true,
                screenshotObserver);
    }

    /**
     * Uses the full display width; the height wraps the content in portrait and fills the screen
     * in landscape.
     */
    public void setDialogLayout(Dialog d, Context context) {
        Window window = d.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = window.getWindowManager().getDefaultDisplay().getWidth(); //全屏宽度
        if (DeviceUtil.isPortrait(ScreenshotService.this)) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        d.getWindow().setAttributes(params);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with unregister in onDestroy; while registered, onStopEvent receives every Boolean
        // posted on the default bus.
        EventBus.getDefault().register(this);
        // Created here but only started in onStartCommand, once the tested package is known;
        // onDestroy stops it.
        performanceMonitor = new PerformanceMonitor(this);
        createFloatButton();
        registerScreenshotObserver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatLayout != null) {
            //移除悬浮窗口
            windowManager.removeView(floatLayout);
        }
        // Remove the window, then leave the bus, stop the monitor and drop the observer, so
        // nothing keeps calling into the stopped service.
        destroyed = true;
        EventBus.getDefault().unregister(this);
        performanceMonitor.stop();
        if (screenshotObserver != null) {
            getContentResolver().unregisterContentObserver(screenshotObserver);
            screenshotObserver = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent must carry a steps list; onScreenshot indexes into it with the tip view's
        // current index.
        steps = (List<TestSteps>) intent.getSerializableExtra("steps");
        // Needs the intent to have extras; with none, getExtras returns null and this line throws.
        taskId = intent.getExtras().getString("tid");
        String testApkPkg = intent.getStringExtra("testApkPkg");
        // Each start builds a new dialog and tip view, replacing the ones from any earlier start.
        createDialog();

        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Notification notification = new Notification.Builder(this)
                // 设置Notification的标题Title
                .setContentTitle(getString(R.string.app_name))
                // 设置Notification的内容Text
                .setContentText("试玩中")
                // 设置Notification的ICON
                .setSmallIcon(R.mipmap.ic_launcher)
                // 设置Notification产生的时间
                .setWhen(System.currentTimeMillis())
                // 设置该Notification为正在运行中
                .setOngoing(true)
                // 添加Action
                .addAction(R.mipmap.ic_launcher, getString(R.string.app_name), pendingIntent)
                // 生成Notification
                .build();
        //指定该service在前台运行
        startForeground(1, notification);
        Executors.newScheduledThreadPool(1);
        performanceMonitor.start(testApkPkg, 10, AppConfig.performanceLogPath);
        // After the system kills the service it starts it again with this intent, which holds
        // the steps; a sticky restart would bring no intent.
        return START_REDELIVER_INTENT;
    }

    /**
     * 收到事件后发广播通知结束并停止服务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(Boolean event) {
        // 发广播通知结束
        Intent broadcast = new Intent("cn.evrorio.ztestin.screenshot");
        // Same action and extra as the finish callback, so a receiver cannot tell the two ways of
        // ending apart.
        broadcast.putExtra("isFinish", true);
        sendBroadcast(broadcast);
        // The dismiss briefly makes the floating button visible again, just before onDestroy
        // removes its window.
        dialog.dismiss();
        stopSelf();
    }
}
