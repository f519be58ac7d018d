/*
 * Formats a byte count in 1024-based units: whole bytes and kilobytes, and megabytes or gigabytes
 * with two decimals that are cut off, not rounded.
 */
package sx.education.utils;

public class FileSizeFormatter {
  public static String format(long fileSize) {
    if (fileSize < 1024) {
      return String.valueOf(fileSize) + "B";
    } else {
      long kb = fileSize / 1024;
      if (kb < 1024) {
        return String.valueOf(kb) + "KB";
      } else {
        long mb = kb / 1024;
        if (mb < 1024) {
          // Example: 1,572,864 bytes is 1536 KB, so mbHundredths is 150 and the text is 1.50MB;
          // the padding makes 5 hundredths print as .05.
          long mbHundredths = kb * 100 / 1024;
          return (String.valueOf(mbHundredths / 100) + "." + (mbHundredths % 100 < 10 ? "0" : "") + mbHundredths % 100) + "MB";
        } else {
          long gb = mb * 100 / 1024;
          return (String.valueOf(gb / 100) + "." + (gb % 100 < 10 ? "0" : "") + gb % 100) + "GB";
        }
      }
    }
  }
}
