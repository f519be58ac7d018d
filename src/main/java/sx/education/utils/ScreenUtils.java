/*
 * Converts dp using the display density, and reads system bar heights from the platform's android
 * dimen resources by name.
 */
package sx.education.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Dp conversion and screen, status bar and navigation bar sizes.
 */
public class ScreenUtils {
  public static int dp2px(Context context, float dpValue) {
    // Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 is 27.5, which gives
    // 28.
    return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  public static int dpToPx(Context context, float dpValue) {
    // Gives the same result as dp2px.
    return dp2px(context, dpValue);
  }

  /**
   * {width, height} in pixels.
   */
  public static int[] getScreenSize(Activity activity) {
    DisplayMetrics dm = new DisplayMetrics();
    // The default display fills dm in place.
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    return new int[]{dm.widthPixels, dm.heightPixels};
  }

  public static int getStatusBarHeight(Context context) {
    return systemDimen(context, "status_bar_height");
  }

  public static int getNavigationBarHeight(Context context) {
    return systemDimen(context, "navigation_bar_height");
  }

  private static int systemDimen(Context context, String name) {
    int id = context.getResources().getIdentifier(name, "dimen", "android");
    // Returns 0 when the platform has no resource of that name.
    return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
  }
}
