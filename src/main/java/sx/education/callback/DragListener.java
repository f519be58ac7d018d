package sx.education.callback;

/**
 * Calendar changes forwarded by ScheduleLayout, month 0-based. onDateSelected reports a tapped
 * day; onMonthShown reports the month shown after a page change (day is 0 or the previous
 * selection).
 */
public interface DragListener {
    void onDateSelected(int year, int month, int day);

    void onMonthShown(int year, int month, int day);

}
