/*
 * Converts dp to pixels; for example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, cast to 5.
 */
package cn.evrorio.allintest.util;

import android.content.Context;

public class DensityUtils {

    /**
     * dp转px，四舍五入
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
