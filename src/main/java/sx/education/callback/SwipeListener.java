package sx.education.callback;

/**
 * Calendar events from MonthCalendarView and WeekCalendarView, month 0-based. onDaySelected
 * forwards a tapped day; onCalendarPageChanged reports the page shown after a page change, with
 * day 0 when no day is selected (the month view passes the page's previous selection).
 */
public interface SwipeListener {
    void onDaySelected(int year, int month, int day);

    void onCalendarPageChanged(int year, int month, int day);

}
