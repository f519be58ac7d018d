/*
 * Supplies the week strip's pages, one WeekView per week from Sunday to Saturday, over a fixed
 * span centred on the current week. Created views are cached by position in weekViews and reused,
 * so WeekCalendarView can rebind all of them when data or the selection changes. getWeekStart and
 * getPosition convert between positions and dates.
 */
package sx.education.view.week;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * Week pager adapter: one WeekView per week (Sunday first), the middle page is the current week.
 */
public class WeekPagerAdapter extends PagerAdapter {

    /**
     * 832 weeks, so 416 weeks lie on each side of the current week.
     */
    private static final int WEEK_COUNT = 16 * 52;

    private final Context context;
    private final WeekCalendarView calendarView;
    private final SparseArray<WeekView> weekViews = new SparseArray<>();
    private final LocalDate firstWeek;

    public WeekPagerAdapter(Context context, WeekCalendarView calendarView) {
        this.context = context;
        this.calendarView = calendarView;
        // Position 0 is the Sunday that starts the current week, minus 416 weeks, so the middle
        // position is the current week.
        this.firstWeek = weekStart(new LocalDate()).minusWeeks(WEEK_COUNT / 2);
    }

    @Override
    public int getCount() {
        return WEEK_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views stay in the cache after destroyItem, so returning to a page reuses its view
        // instead of building a new one.
        WeekView weekView = weekViews.get(position);
        if (weekView == null) {
            weekView = new WeekView(context, getWeekStart(position));
            weekView.setOnWeekClickListener(calendarView);
            weekViews.put(position, weekView);
        }
        // Each page is rebound as it is added, so a reused view picks up data and selection
        // changes made while it was off screen.
        calendarView.bindView(weekView);
        container.addView(weekView);
        return weekView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public LocalDate getWeekStart(int position) {
        return firstWeek.plusWeeks(position);
    }

    public int getPosition(LocalDate date) {
        // The date is first moved back to its Sunday, so any day of a week maps to that week. For
        // example, 23 days after firstWeek falls in the week starting 21 days after it, which is
        // position 3.
        return Days.daysBetween(firstWeek, weekStart(date)).getDays() / 7;
    }

    SparseArray<WeekView> getWeekViews() {
        return weekViews;
    }

    private static LocalDate weekStart(LocalDate date) {
        // Joda numbers Monday 1 to Sunday 7, so % 7 makes Sunday 0. For example, a Wednesday (3)
        // goes back three days to Sunday.
        return date.minusDays(date.getDayOfWeek() % 7);
    }
}
