/*
 * Default constants for an animation that fades text from opaque to transparent while moving it
 * from Y delta 0 to DISTANCE over 800 ms; interface fields are implicitly static final, TEXT
 * included.
 */
package cn.evrorio.allintest.view.view.goodview;

import android.graphics.Color;

/** Default values for a GoodView */
public interface IGoodView {
	public static final int DURATION = 800; // 毫秒ms
	public final static int DISTANCE = 60; // 距离

	public final static float FROM_ALPHA = 1.0f; // 透明度动画
	public final static float TO_ALPHA = 0f;

	public final static int FROM_Y_DELTA = 0; // 从Y动画到Y.
	public final static int TO_Y_DELTA = DISTANCE;

	public static String TEXT = "";
	public final static int TEXT_COLOR = Color.BLACK;
	public final static int TEXT_SIZE = 16;
}
