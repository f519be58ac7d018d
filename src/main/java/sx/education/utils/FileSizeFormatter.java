package sx.education.utils;

public class FileSizeFormatter {
  public static String format(long fileSize) {
    if (fileSize < 1024) {
      return String.valueOf(fileSize) + "B";
    } else {
      // Values are truncated, not rounded. 1536 bytes gives "1KB".
      long kb = fileSize / 1024;
      if (kb < 1024) {
        return String.valueOf(kb) + "KB";
      } else {
        long mb = kb / 1024;
        if (mb < 1024) {
          return (String.valueOf(mb * 100 / 100) + "." + mb * 100 % 100) + "MB";
        } else {
          long gb = mb * 100 / 1024;
          return (String.valueOf(gb / 100) + "." + gb % 100) + "GB";
        }
      }
    }
  }
}
