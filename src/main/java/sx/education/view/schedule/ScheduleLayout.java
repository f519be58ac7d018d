/*
 * Hosts a month calendar and a week strip above the course list, showing the month in OPEN state
 * and the week in CLOSE state. Touch handling watches for a clear vertical drag: up closes, and
 * down opens only when the list is scrolled to the top. setState moves the newly shown calendar to
 * the date the other one showed or selected. Both calendars report taps and page changes here, and
 * these are passed on to the DragListener. The syncing flag keeps the page changes that setState
 * causes from being reported as if the user made them.
 */
package sx.education.view.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import org.joda.time.LocalDate;

import sx.education.R;
import sx.education.callback.DragListener;
import sx.education.callback.SwipeListener;
import sx.education.constant.ScheduleState;
import sx.education.utils.CalendarUtils;
import sx.education.view.month.MonthCalendarView;
import sx.education.view.month.MonthView;
import sx.education.view.week.WeekCalendarView;

/**
 * Schedule calendar: month calendar (OPEN) or week strip (CLOSE) above the course list; a vertical
 * drag switches them.
 */
public class ScheduleLayout extends LinearLayout implements SwipeListener {

    private final MonthCalendarView monthCalendar;
    private final WeekCalendarView weekCalendar;
    private final ScheduleRecyclerView recyclerView;
    private final View emptyLayout;
    private final int touchSlop;
    /**
     * Receives the date and month changes passed on from both calendars. It may be null.
     */
    private DragListener calendarChangeListener;
    private ScheduleState state = ScheduleState.OPEN;
    /**
     * True only while setState moves a calendar, so onCalendarPageChanged stays silent during that
     * move.
     */
    private boolean syncing;
    private float downX, downY;

    public ScheduleLayout(Context context) {
        this(context, null);
    }

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The system's touch slop is the smallest movement counted as a drag rather than a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater.from(context).inflate(R.layout.schedule_layout, this);
        monthCalendar = (MonthCalendarView) findViewById(R.id.schedule_month_calendar);
        weekCalendar = (WeekCalendarView) findViewById(R.id.schedule_week_calendar);
        recyclerView = (ScheduleRecyclerView) findViewById(R.id.schedule_recycler);
        emptyLayout = findViewById(R.id.schedule_empty_tv);
        // This layout is the single listener for both calendars, so taps and page changes from
        // either one go through the same two methods.
        monthCalendar.setOnCalendarClickListener(this);
        weekCalendar.setOnCalendarClickListener(this);
    }

    @Override
    public void onDaySelected(int year, int month, int day) {
        if (calendarChangeListener != null) {
            calendarChangeListener.onDateSelected(year, month, day);
        }
    }

    @Override
    public void onCalendarPageChanged(int year, int month, int day) {
        // Page changes caused by setState are skipped. Only swipes made by the user reach
        // onMonthShown.
        if (!syncing && calendarChangeListener != null) {
            calendarChangeListener.onMonthShown(year, month, day);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true steals the rest of the gesture from the children, so the list or calendar
        // stops scrolling once the state switches.
        return checkDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once this layout owns the gesture, later moves find the state already switched and do
        // nothing.
        checkDrag(event);
        return true;
    }

    private boolean checkDrag(MotionEvent ev) {
        // Every gesture starts a new reference point, so distances are measured from the finger's
        // first contact.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // A drag counts only when it passes the slop and is more vertical than horizontal. For
            // example, with a slop of 16, a move of dx 10 and dy -30 closes an open calendar,
            // while dx 40 and dy -30 does not.
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                if (dy < 0 && state == ScheduleState.OPEN) {
                    setState(ScheduleState.CLOSE);
                    return true;
                }
                // Pulling down opens the month only when the list cannot scroll up further.
                // Otherwise the pull scrolls the list.
                if (dy > 0 && state == ScheduleState.CLOSE && recyclerView.isScrollTop()) {
                    setState(ScheduleState.OPEN);
                    return true;
                }
            }
        }
        return false;
    }

    public void setState(ScheduleState newState) {
        // Asking for the current state does nothing, so calendars are not moved twice.
        if (newState == state) return;
        state = newState;
        syncing = true;
        MonthView monthView = monthCalendar.getCurrentMonthView();
        if (monthView != null) {
            if (state == ScheduleState.CLOSE) {
                // A selected day of 0 means the month has no selection. The week then shows today
                // if the month on screen is the current month, otherwise the 1st. For example,
                // March of a different year shows March 1 with nothing selected.
                int day = monthView.getSelDay();
                if (day == 0) {
                    LocalDate today = new LocalDate();
                    // Months here are 0-based while Joda counts from 1, hence the -1.
                    boolean thisMonth = today.getYear() == monthView.getSelYear() && today.getMonthOfYear() - 1 == monthView.getSelMonth();
                    day = thisMonth ? today.getDayOfMonth() : 1;
                }
                weekCalendar.showDate(monthView.getSelYear(), monthView.getSelMonth(), day, monthView.getSelDay() != 0);
            } else {
                LocalDate selected = weekCalendar.getSelectedDate();
                LocalDate shown = selected != null ? selected : weekCalendar.getShownDate();
                // The month pager is moved relative to its current page by the months from the
                // month view's year and month to the week's date. That date is the selected day,
                // or else the date the week strip shows.
                monthCalendar.setCurrentItem(monthCalendar.getCurrentItem() + CalendarUtils.getMonthsBetween(monthView.getSelYear(),
                        monthView.getSelMonth(), shown.getYear(), shown.getMonthOfYear() - 1), false);
                // The current page changed, so the month view is fetched again before the
                // selection is copied into it.
                monthView = monthCalendar.getCurrentMonthView();
                if (monthView != null) {
                    if (selected != null) {
                        monthView.setSelectedDate(selected.getYear(), selected.getMonthOfYear() - 1, selected.getDayOfMonth());
                    } else {
                        monthView.clearSelectedDay();
                    }
                    monthView.invalidate();
                }
            }
        }
        // The visibility switch comes after syncing is cleared. The calendar that becomes visible
        // already shows the matching date.
        syncing = false;
        monthCalendar.setVisibility(state == ScheduleState.OPEN ? VISIBLE : GONE);
        weekCalendar.setVisibility(state == ScheduleState.OPEN ? GONE : VISIBLE);
    }

    public ScheduleState getState() {
        return state;
    }

    public void setOnCalendarChangeListener(DragListener listener) {
        this.calendarChangeListener = listener;
    }

    public ScheduleRecyclerView getSchedulerRecyclerView() {
        return recyclerView;
    }

    public MonthCalendarView getMonthCalendar() {
        return monthCalendar;
    }

    public WeekCalendarView getWeekCalendar() {
        return weekCalendar;
    }

    public View getEmptyLayout() {
        return emptyLayout;
    }
}
