package sx.education.callback;

/**
 * Reports a tapped day of a MonthView or WeekView: year, month (0-based) and day of month.
 */
public interface ProgressListener {
    void onDayClick(int year, int month, int day);
}
