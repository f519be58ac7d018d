/*
 * Writes long strings to Logcat at error level in pieces of chunkSize characters, each tagged with
 * a base plus its piece number, because Logcat cuts off very long entries. Setting enabled to
 * false turns off all output, and output stops after 100 pieces.
 */
package sx.education.utils;

import android.util.Log;

/**
 * Logcat日志屏蔽工具
 */

public class LogUtils {

  public static boolean enabled = true;   // 总开关
  private static int chunkSize = 2000;
  /**
   * 长分段阅读log输出类
   */
  public static void logLong(String logStr) {
    if (enabled) {
      int imax = logStr.length();
      int end = chunkSize;
      int imin = 0;
      int count = 0;
      // Example: a 4500-character string logs mx0 for 0 to 2000, mx1 for 2000 to 4000 and mx2 for
      // the last 500; text past 100 pieces (200,000 characters) is dropped.
      while (count < 100) {
        // 打印log线
        if (imax <= end) {
          Log.e("mx" + count, logStr.substring(imin, imax));
          return;
        }
        Log.e("mx" + count, logStr.substring(imin, end));
        count++;
        imin = end;
        end = chunkSize + end;
      }
    }
  }
  /**
   * 长分段阅读log输出类
   */
  public static void logLongWithTag(String tag, String logStr) {
    // Splits the text the same way as logLong, with the caller's tag in place of mx.
    if (enabled) {
      int imax = logStr.length();
      int end = chunkSize;
      int imin = 0;
      int count = 0;
      while (count < 100) {
        // 打印log线
        if (imax <= end) {
          Log.e(tag + count, logStr.substring(imin, imax));
          return;
        }
        Log.e(tag + count, logStr.substring(imin, end));
        count++;
        imin = end;
        end = chunkSize + end;
      }
    }
  }
}
