/*
 * Measures and clears the app's internal cache directory, plus its external cache directory while
 * external storage is mounted. Sizes are summed recursively over file lengths and formatted with
 * two decimals in KB, MB, GB or TB. Clearing deletes each tree depth-first.
 */
package sx.education.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatFileSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteFile(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFile(context.getExternalCacheDir());
        }
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory. The first failed child stops the walk with false and leaves the rest in place. A
     * null file counts as success.
     */
    private static boolean deleteFile(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteFile(new File(file, child));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        // The directory passed in is deleted as well, not only its contents.
        return file == null ? true : file.delete();
    }

    /**
     * A null argument, which getExternalCacheDir can return, fails inside the try, so the result
     * is 0. Directories add nothing themselves; only the lengths of plain files are summed.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Input under 1024 bytes gives "0K". Otherwise the value is divided by 1024 until the next
     * unit would fall below 1. For example, 1536 bytes gives kb 1.5 and mb under 1, so the result
     * is "1.50KB".
     */
    public static String formatFileSize(double fileS) {

        double kb = fileS / 1024;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            // Double.toString hands BigDecimal the short decimal form, not the exact binary value
            // of the double, before rounding half up.
            BigDecimal bd = new BigDecimal(Double.toString(kb));
            return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(mb));
            return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double tb = gb / 1024;
        if (tb < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(gb));
            return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal bd = new BigDecimal(tb);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

}
