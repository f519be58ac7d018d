/*
 * A ViewPager of week pages that keeps the shown date and the optional selected date, and binds
 * course data into every cached WeekView. A day tap selects the day and reports onDaySelected. A
 * swipe to another week clears the selection and reports onCalendarPageChanged with day 0.
 * showDate moves to a date without reporting anything, which ScheduleLayout relies on when
 * switching from the month view. bindView works out, for each day, how its course background joins
 * its neighbours.
 */
package sx.education.view.week;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;

import org.joda.time.LocalDate;

import java.util.List;

import sx.education.bean.CalendarBean;
import sx.education.bean.HaveCourseBean;
import sx.education.callback.ProgressListener;
import sx.education.callback.SwipeListener;

/**
 * Week strip: a ViewPager of WeekView pages that reports taps as onDaySelected and page changes
 * as onCalendarPageChanged, like MonthCalendarView.
 */
public class WeekCalendarView extends ViewPager implements ProgressListener {

    private SwipeListener calendarClickListener;
    private final WeekPagerAdapter adapter;
    /**
     * Course data with a per-year list of months and days. It may be null until setData is called.
     */
    private HaveCourseBean courseData;
    /**
     * Null means no day is selected, and WeekView then draws no selection mark.
     */
    private LocalDate selected;
    /**
     * For a swipe this is the week's start. For showDate it is the requested date itself.
     */
    private LocalDate shownDate = new LocalDate();

    public WeekCalendarView(Context context) {
        this(context, null);
    }

    public WeekCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new WeekPagerAdapter(context, this);
        setAdapter(adapter);
        // The adapter's middle page is the current week, so the strip opens on today.
        setCurrentItem(adapter.getCount() / 2, false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                shownDate = adapter.getWeekStart(position);
                // Swiping to another week drops the selection. The report uses a 0-based month and
                // day 0, meaning no particular day.
                selected = null;
                updateViews();
                if (calendarClickListener != null) {
                    calendarClickListener.onCalendarPageChanged(shownDate.getYear(), shownDate.getMonthOfYear() - 1, 0);
                }
            }
        });
    }

    public void setOnCalendarClickListener(SwipeListener listener) {
        this.calendarClickListener = listener;
    }

    @Override
    public void onDayClick(int year, int month, int day) {
        // month arrives 0-based, and Joda's LocalDate counts months from 1.
        selected = new LocalDate(year, month + 1, day);
        updateViews();
        if (calendarClickListener != null) {
            calendarClickListener.onDaySelected(year, month, day);
        }
    }

    /**
     * Moves to the week of the date (month 0-based); the date becomes the selection when select is true.
     */
    public void showDate(int year, int month, int day, boolean select) {
        LocalDate date = new LocalDate(year, month + 1, day);
        // The jump is made without animation. The page listener may still fire and set shownDate
        // to the week's start, so shownDate and selected are set after it.
        setCurrentItem(adapter.getPosition(date), false);
        shownDate = date;
        selected = select ? date : null;
        updateViews();
    }

    public LocalDate getSelectedDate() {
        return selected;
    }

    public LocalDate getShownDate() {
        return shownDate;
    }

    public void setData(HaveCourseBean data) {
        this.courseData = data;
        updateViews();
    }

    private void updateViews() {
        // Only WeekViews created so far are rebound. Pages made later are bound by the adapter's
        // instantiateItem.
        SparseArray<WeekView> views = adapter.getWeekViews();
        for (int i = 0; i < views.size(); i++) {
            bindView(views.valueAt(i));
        }
    }

    /**
     * Called by WeekPagerAdapter too, whenever a page is added to the pager.
     */
    void bindView(WeekView view) {
        CalendarBean[] beans = new CalendarBean[7];
        for (int i = 0; i < 7; i++) {
            beans[i] = findBean(view.getStart().plusDays(i));
        }
        for (int i = 0; i < 7; i++) {
            if (hasCourse(beans[i])) {
                boolean pre = i > 0 && hasCourse(beans[i - 1]);
                boolean next = i < 6 && hasCourse(beans[i + 1]);
                // The codes mean: 1 for a course day with course days on both sides, 0 for one
                // only before it, 2 for one only after it, 3 for a lone day. WeekView joins
                // neighbours into one band from these codes. For example, courses on days 1 to 3
                // give 2, 1, 0. Edge days look only inside the week.
                beans[i].setWeekBgState(pre ? (next ? 1 : 0) : (next ? 2 : 3));
            }
        }
        view.setData(beans, selected);
    }

    private static boolean hasCourse(CalendarBean bean) {
        return bean != null && bean.isHaveCourse();
    }

    private CalendarBean findBean(LocalDate date) {
        // With no data at all, every day counts as having no course.
        if (courseData == null || courseData.get_livezb() == null) return null;
        for (HaveCourseBean.LivezbBean livezbBean : courseData.get_livezb()) {
            if (String.valueOf(date.getYear()).equals(livezbBean.get_year())) {
                List<List<CalendarBean>> months = livezbBean.getMonthList();
                // The first entry whose year matches decides the result. A month or day past the
                // end of its list gives null rather than looking at later entries.
                if (months.size() < date.getMonthOfYear()) return null;
                List<CalendarBean> days = months.get(date.getMonthOfYear() - 1);
                return days.size() < date.getDayOfMonth() ? null : days.get(date.getDayOfMonth() - 1);
            }
        }
        return null;
    }
}
