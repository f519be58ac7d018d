/*
 * Reads the version name and code from PackageManager for this package, and reports the OS release
 * as the client version.
 */
package sx.education.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * App and client version strings sent with each request.
 */
public class AppUtils {
  /**
   * Returns null only when the package lookup fails, and the getters below turn that into
   * defaults.
   */
  private static PackageInfo packageInfo(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return null;
    }
  }

  public static String getAppVersion(Context context) {
    PackageInfo info = packageInfo(context);
    // Returns an empty string rather than null when the info or the name is missing.
    return info == null || info.versionName == null ? "" : info.versionName;
  }

  public static int getVersionCode(Context context) {
    PackageInfo info = packageInfo(context);
    return info == null ? 0 : info.versionCode;
  }

  public static String getClientName() {
    return "android";
  }

  public static String getClientVersion() {
    return Build.VERSION.RELEASE;
  }
}
