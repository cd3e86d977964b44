/*
 * Provides a small window view that the user drags with a finger. The constructor inflates the
 * layout and records its size in static fields. setParams hands over the window's layout params,
 * which onTouchEvent shifts on each move and passes back to the WindowManager. setParams must be
 * called before the first touch, because a press reads mParams.
 */
package cn.evrorio.allintest.view.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.evrorio.allintest.R;

/**
 * 小悬浮窗：显示一行文字，可用手指拖动
 */
public class FloatWindowView extends LinearLayout {

    /**
     * 小悬浮窗的宽高，由布局决定，在构造时设置
     */
    public static int viewWidth;
    /**
     * Static, so all instances share it, and the instance constructed last sets it.
     */
    public static int viewHeight;

    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;

    /**
     * 按下时手指在屏幕上的位置和悬浮窗的位置
     */
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;

    public FloatWindowView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
        View view = findViewById(R.id.float_window_layout);
        // Taken from the layout params that the XML gives float_window_layout, not from a measured
        // size.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
    }

    /**
     * 传入悬浮窗的参数，拖动时用于更新悬浮窗的位置
     */
    public void setParams(WindowManager.LayoutParams params) {
        // The same object is changed in place on each move and handed back to updateViewLayout.
        mParams = params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Positions at the press are kept, so each move is measured from the press rather
                // than from the previous move.
                downX = mParams.x;
                downY = mParams.y;
                break;
            // Example: pressed at raw x 100 with the window at x 50; with the finger at raw x 130
            // the window moves to 50 + 30 = 80.
            case MotionEvent.ACTION_MOVE:
                // The window follows the finger by the distance moved since the press.
                mParams.x = downX + (int) (event.getRawX() - downRawX);
                mParams.y = downY + (int) (event.getRawY() - downRawY);
                windowManager.updateViewLayout(this, mParams);
                break;
            default:
                break;
        }
        // Every event is consumed, so this view keeps receiving the moves that follow the press.
        return true;
    }
}
