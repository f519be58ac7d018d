package sx.education.utils;

import java.util.Calendar;

public class CalendarUtils {
    /**
     * 获取 month 月 共有多少天
     * @param year {int} 年份
     * @param month {int} 月
     * @return 该月共有多少天
     */
    public static int getDaysInMonth(int year,int month){
        int days;

        // month is zero-based as in Calendar (0 = January), hence the +1. Any month outside 0–11
        // yields -1.
        switch (month + 1) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                // Gregorian leap rule: year 2000 gives 29 days and year 1900 gives 28.
                if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
            default:
                days = -1;
                break;
        }
        return days;
    }

    /**
     * 第一天 星期？
     * @param year {int} 年份
     * @param month {int} 月
     * @return {int} 1-SUNDAY  ....  7-SATURDAY
     */
    public static int getFirstDayOfWeek(int year,int month){
        // Only the date fields are set, so the time of day stays at the current instant. The month
        // is zero-based.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year,month,1);

        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 是否为周末
     * @param year {int} 年份
     * @param month {int} 月
     * @param day {int} 日
     * @return
     */
    public static boolean isWeekend(int year,int month,int day){
        Calendar calendar = Calendar.getInstance();
        calendar.set(year,month,day);
        int rDay = calendar.get(Calendar.DAY_OF_WEEK);
        return rDay == Calendar.SUNDAY || rDay == Calendar.SATURDAY;
    }

    /**
     * 获取两个日期之间相差的周数
     * @param syear
     * @param smonth
     * @param sday
     * @param eyear
     * @param emonth
     * @param eday
     * @return {int} weeks
     */
    public static int getWeeksBetween(int syear,int smonth,int sday,int eyear,int emonth,int eday){
        Calendar start = Calendar.getInstance(),end = Calendar.getInstance();
        start.set(syear, smonth, sday);
        end.set(eyear, emonth, eday);

        // Moves start back to the Saturday before its week and end forward to the Saturday of its
        // week. Example: both dates on the same Sunday gives a 7-day span, and 7/7 - 1 = 0 weeks.
        start.add(Calendar.DAY_OF_MONTH, -start.get(Calendar.DAY_OF_WEEK));
        end.add(Calendar.DAY_OF_MONTH, 7 - end.get(Calendar.DAY_OF_WEEK));
        long diffMillis = end.getTimeInMillis() - start.getTimeInMillis();
        int weeks = Math.round(diffMillis / ((float) 7 * 24 * 60 * 60 * 1000)) - 1;
        return weeks;
    }

    /**
     * 获取两个日期之间相差的月数
     * @param syear
     * @param smonth
     * @param eyear
     * @param emonth
     * @return {int} months
     */
    public static int getMonthsBetween(int syear,int smonth,int eyear,int emonth){
        // Example: year 5 month 10 to year 6 month 1 gives 12 + (1 - 10) = 3.
        return (eyear - syear) * 12 + (emonth - smonth);
    }

    /**
     * 获取指定日期在该月的第几周（从0开始）
     * @param year {int} 年份
     * @param month {int} 月
     * @param day {int} 日
     * @return {int} 周序号
     */
    public static int getWeekOfMonth(int year,int month,int day){
        int firstDay = getFirstDayOfWeek(year,month);

        Calendar calendar = Calendar.getInstance();
        calendar.set(year,month,day);

        if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
            --day;
        }

        // Rows run Sunday to Saturday, and a Saturday is counted as the day before so it stays in
        // its row. Example: for a month starting on Sunday (firstDay 1), day 7 becomes 6 and
        // (1+6-1)/7 = 0, while day 8 gives 8/7 = 1.
        return (firstDay + day - 1)/7;
    }

    /**
     * 获取指定月份共有多少周
     * @param year {int} 年份
     * @param month {int} 月
     * @return {int} 共有多少周
     */
    public static int getWeeksInMonth(int year,int month){
        int firstDayOfMonth = getFirstDayOfWeek(year,month);
        int daysOfMonth = getDaysInMonth(year,month);

        // Adds the blank cells before day 1 so the total covers whole Sunday-first rows. Example:
        // 31 days starting on Saturday (7) gives 37 cells, which is 6 weeks.
        daysOfMonth += (firstDayOfMonth - 1);

        if(daysOfMonth % 7 == 0){
            return daysOfMonth / 7;
        }else{
            return daysOfMonth / 7 + 1;
        }
    }
}
