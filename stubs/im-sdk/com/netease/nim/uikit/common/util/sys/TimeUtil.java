// Stand-in for the IM UI kit's time formatter: time of day for today, the date otherwise.
package com.netease.nim.uikit.common.util.sys;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        String pattern = DateUtils.isToday(milliseconds) ? "HH:mm" : abbreviate ? "MM-dd" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(milliseconds));
    }
}
