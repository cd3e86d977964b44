/*
 * Draws the ImageView's picture clipped to the largest circle that fits inside its padding.
 */
package cn.evrorio.allintest.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按控件内切圆裁剪后绘制
 */
public class CircleImageView extends ImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is centred in the padded content area, its diameter the shorter side.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        // The same path is reset on each frame, so onDraw allocates nothing.
        clipPath.reset();
        // With padding 10 on every side and a 120×80 view, the content is 100×60, so the centre is
        // (60, 40) and the radius is 30.
        clipPath.addCircle(left + width / 2f, top + height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Save and restore bracket the clip so it limits only the image and not any drawing after
        // onDraw.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
