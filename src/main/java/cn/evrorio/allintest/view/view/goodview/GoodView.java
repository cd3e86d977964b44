/*
 * Shows a short text above a view that rises and fades in a popup window, which then closes
 * itself. The constructor builds the TextView and PopupWindow once. setTextInfo and setDuration
 * only store values, which the next call to show applies. show sizes the popup from the measured
 * text plus DISTANCE, places it over the anchor and starts an animation whose end posts the
 * dismiss.
 */
package cn.evrorio.allintest.view.view.goodview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 点赞效果：在控件上方显示一段文字，文字上移DISTANCE并逐渐消失，结束后自动关闭
 */
public class GoodView implements IGoodView {

    /**
     * Starting values come from the constants of IGoodView and stay until setTextInfo or
     * setDuration replaces them.
     */
    private String mText = TEXT;
    private int mTextColor = TEXT_COLOR;
    /**
     * sp
     */
    private int mTextSize = TEXT_SIZE;
    private int mDuration = DURATION;
    private PopupWindow mPopupWindow;
    private TextView mTextView;

    public GoodView(Context context) {
        mTextView = new TextView(context);
        mTextView.setIncludeFontPadding(false);
        // The text starts at the bottom of the window and rises to its top.
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mPopupWindow = new PopupWindow(mTextView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not touchable, so touches pass through to whatever lies under the popup.
        mPopupWindow.setTouchable(false);
        // A transparent background leaves only the text visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setTextInfo(String text, int textColor, int textSize) {
        mText = text;
        mTextColor = textColor;
        mTextSize = textSize;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * 在anchor上方居中显示
     */
    public void show(View anchor) {
        // Calling show while the previous popup is still animating closes that popup first and
        // starts over.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mTextView.setText(mText);
        mTextView.setTextColor(mTextColor);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        // Measured with no bounds to get the text's natural size before the popup is sized.
        mTextView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mTextView.getMeasuredWidth();
        // The extra DISTANCE gives the text room to rise inside the window.
        int height = mTextView.getMeasuredHeight() + DISTANCE;
        mPopupWindow.setWidth(width);
        // showAsDropDown puts the popup's top at the anchor's bottom, so the y offset below lifts
        // it by the anchor's height plus the popup's height. The x offset centres it; for example,
        // a 100 wide anchor and a 40 wide text give an offset of 30.
        mPopupWindow.setHeight(height);
        // The window's bottom edge sits on the anchor's top edge.
        mPopupWindow.showAsDropDown(anchor, (anchor.getWidth() - width) / 2, -anchor.getHeight() - height);

        AnimationSet animationSet = new AnimationSet(true);
        // The vertical move runs from FROM_Y_DELTA to -TO_Y_DELTA while alpha goes from FROM_ALPHA
        // to TO_ALPHA, both over mDuration.
        animationSet.addAnimation(new TranslateAnimation(0, 0, FROM_Y_DELTA, -TO_Y_DELTA));
        animationSet.addAnimation(new AlphaAnimation(FROM_ALPHA, TO_ALPHA));
        animationSet.setDuration(mDuration);
        // Keeps the last, faded frame until the posted dismiss runs, so the text does not flash
        // back.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissed after the current frame, not from inside the drawing pass.
                mTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        mPopupWindow.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mTextView.startAnimation(animationSet);
    }
}
