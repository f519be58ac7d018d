/*
 * Both checks read the active network from ConnectivityManager. A missing service or no active
 * network counts as not connected.
 */
package sx.education.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks.
 */
public class NetworkUtils {
  private static NetworkInfo activeInfo(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return cm == null ? null : cm.getActiveNetworkInfo();
  }

  /**
   * -1 when not connected, otherwise ConnectivityManager's type (0 mobile, 1 wifi).
   */
  public static int getNetworkType(Context context) {
    NetworkInfo info = activeInfo(context);
    return info == null || !info.isConnected() ? -1 : info.getType();
  }

  /**
   * True only when an active network exists and is connected, the same test getNetworkType makes
   * before returning the type.
   */
  public static boolean getNetworkState(Context context) {
    NetworkInfo info = activeInfo(context);
    return info != null && info.isConnected();
  }
}
