/*
 * Converts a size in density-independent pixels to whole pixels for the current screen.
 */
package cc.fenvatec.base;

import android.content.Context;

public class DimensUtil {

    // dp 转 px，四舍五入
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 is 28.0, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
