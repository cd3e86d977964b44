/*
 * Measures with an AT_MOST height so the grid reports the height of all its rows rather than
 * scrolling within a bounded one; the shift keeps the size within the bits a measure spec leaves
 * beside its mode.
 */
package cn.evrorio.allintest.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 测量时展开全部高度的GridView
 */
public class TestinGridView extends GridView {

	public TestinGridView(Context context) {
		super(context);
	}

	public TestinGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TestinGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
