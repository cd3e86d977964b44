/*
 * Holds one floating view and its layout parameters in static fields shared by every caller, so
 * callers all work on a single window. createFloatWindow adds it through the given WindowManager
 * only when none exists, removeFloatWindow takes it off and clears the field so a later create
 * adds a new one, and updateFloatContent changes its text while it exists.
 */
package cn.evrorio.allintest.view.view;

import android.app.Service;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import cn.evrorio.allintest.R;

public class MyWindowManager {

    /**
     * 小悬浮窗View的实例
     */
    private static FloatWindowView floatWindow;

    /**
     * 小悬浮窗View的参数
     */
    private static LayoutParams windowParams;

    /**
     * 用于控制在屏幕上添加或移除悬浮窗
     */
    private static WindowManager mWindowManager;

    /**
     * 创建一个小悬浮窗
     * 
     * @param context context
     */
    public static void createFloatWindow(Context context,WindowManager windowManager) {
         // Screen size sets the starting position; on a 1080 by 1920 screen x is 1080 and y is
         // 960.
         int screenWidth = windowManager.getDefaultDisplay().getWidth();
         int screenHeight = windowManager.getDefaultDisplay().getHeight();

        if (floatWindow == null) {
            floatWindow = new FloatWindowView(context);
			// The parameters are built on the first creation only and reused afterwards, so a
			// recreated window gets the same object.
			if (windowParams == null) {
                windowParams = new LayoutParams();
                // A phone-type overlay sits above other apps, which needs the overlay permission.
                windowParams.type = LayoutParams.TYPE_PHONE;
                windowParams.format = PixelFormat.RGBA_8888;
                // Not focusable leaves key input to the windows behind, and not touch modal lets
                // touches outside the view reach them.
                windowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                        | LayoutParams.FLAG_NOT_TOUCH_MODAL;
                windowParams.gravity = Gravity.LEFT | Gravity.TOP;
                windowParams.width = FloatWindowView.viewWidth;
                windowParams.height = FloatWindowView.viewHeight;
                windowParams.x = screenWidth;
                windowParams.y = screenHeight / 2;
            }
            floatWindow.setParams(windowParams);
            windowManager.addView(floatWindow, windowParams);
        }
	}
    /**
     * 移除小悬浮窗
     * 
     * @param context
     *            必须为应用程序的Context.
     */
    public static void removeFloatWindow(Context context) {
        if (floatWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(floatWindow);
            // Clearing the field is what lets isWindowShowing report false and createFloatWindow
            // add the view again.
            floatWindow = null;
        }
    }

    /**
     * 是否有在屏幕上显示悬浮窗
     * 
     * @return 有悬浮窗显示在桌面上返回true，没有的话返回false。
     */
    public static boolean isWindowShowing() {
        return floatWindow != null;
    }


    /**
     * 获取WindowManager
     * 
     * @param context
     *            必须为应用程序的Context.
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
     */
    private static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager =  (WindowManager) context.getSystemService(Service.WINDOW_SERVICE);
        }
        return mWindowManager;
    }
    public static void updateFloatContent(String content){
		if(floatWindow != null){
			// Does nothing when no window is showing.
			TextView tv =  (TextView)floatWindow.findViewById(R.id.tv_float_window);
			tv.setText(content);
		}
	}
}
