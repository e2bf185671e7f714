package cc.fenvatec.ads.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes in pixels for ad slots, and detaching ad views before they move to another container.
 */
public final class ViewUtils {

  /**
   * Rounds to the nearest pixel, as HomeFragment.dp2px does.
   */
  public static int dp2px(Context context, float dpValue) {
    // Adding 0.5 before the int cast rounds half up for positive sizes: 10 dp at density 2.625
    // gives 26.25 + 0.5 = 26.75, so 26.
    return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5F);
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  /**
   * Does nothing for a null view or one without a parent.
   */
  public static void removeFromParent(View view) {
    // instanceof is false for a null parent, so a view that is already detached passes through
    // untouched.
    if (view != null && view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
  }
}
