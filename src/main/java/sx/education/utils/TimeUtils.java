/*
 * Formats times as text. formatDuration takes milliseconds and returns hours:minutes:seconds.
 * formatTimestamp takes seconds since the epoch and returns a full local date and time, and
 * currentTime returns the device's current local time of day.
 */
package sx.education.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转化帮助类
 */

public class TimeUtils {
    /**
     * 时长格式化显示
     */
    public static String formatDuration(int duration) {

        // Milliseconds are cut to whole seconds; e.g. 3,725,900 ms becomes 3725 s, which prints as
        // 01:02:05. Hours are not capped at 24.
        duration = duration / 1000;
        int hour = (duration / 3600);
        int minute = (duration % 3600) / 60;
        int second = (duration % 3600) % 60;
         /*播放时间*/
        return String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);
    }

    public static String formatTimestamp(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamp is in seconds, so it is multiplied by 1000 for Date; doing this in long
        // arithmetic keeps it from overflowing.
        Date date = new Date(timestamp * 1000);
        return formatter.format(date);
    }

    public static String currentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date();
        return formatter.format(date);
    }
}
