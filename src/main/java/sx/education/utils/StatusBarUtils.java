/*
 * On Android 5.0 and later the status bar colour is set through the window. On 4.4 a coloured view
 * of status bar height is added at the top of the decor under a translucent bar. Older versions
 * are left unchanged.
 */
package sx.education.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar.
 */
public class StatusBarUtils {
  public static void setStatusBarColor(Activity activity, int color) {
    Window window = activity.getWindow();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // setStatusBarColor only shows once translucent status is cleared and system bar backgrounds
      // are drawn, hence these two flags.
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(color);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      ViewGroup decor = (ViewGroup) window.getDecorView();
      // A new view is added to the decor on each call, so repeated calls stack views.
      View bar = new View(activity);
      bar.setBackgroundColor(color);
      decor.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ScreenUtils.getStatusBarHeight(activity)));
    }
  }
}
