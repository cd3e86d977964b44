package cn.evrorio.allintest.view.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 复用Toast
 */
public class ToastUtils {

	/**
	 * One Toast is shared, so a new message replaces the one on screen instead of queuing behind
	 * it.
	 */
	private static Toast toast;

	/**
	 * 取消当前的Toast
	 */
	public static void cancel() {
		try {
			if (toast != null)
				toast.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toast提示
	 */
	public static void makeText(Context cx, CharSequence text) {
		makeText(cx, text, Gravity.CENTER, Toast.LENGTH_SHORT);
	}

	/**
	 * Toast提示
	 */
	public static void makeText(Context cx, CharSequence text, int gravity, int duration) {
		try {
			// The Toast is created once, with the application context so that it holds no screen.
			// Later calls reuse it and only update its text, gravity and duration.
			if (toast == null) {
				toast = Toast.makeText(cx.getApplicationContext(), text, duration);
			}
			toast.setText(text);
			toast.setGravity(gravity, 0, 0);
			toast.setDuration(duration);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toast提示
	 */
	public static void makeTextTop(Context cx, CharSequence text) {
		makeText(cx, text, Gravity.TOP, Toast.LENGTH_SHORT);
	}

}
