/*
 * A ViewPager of month pages that passes day taps and page changes on to a SwipeListener and
 * shades days that have courses. MonthPagerAdapter builds a MonthView for each position and caches
 * it, and the pager opens on the middle position. Each MonthView reports taps back here through
 * the ProgressListener interface. setData keeps a HaveCourseBean, and updateBackground gives the
 * page on screen its month's list, both when data arrives and on every page change.
 */
package sx.education.view.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import sx.education.R;
import sx.education.callback.ProgressListener;
import sx.education.callback.SwipeListener;
import sx.education.bean.HaveCourseBean;

public class MonthCalendarView extends ViewPager implements ProgressListener {

    private SwipeListener calendarClickListener;
    private MonthPagerAdapter adapter;
    private HaveCourseBean courseData;

    /**
     * Runs on each page change. If the adapter has not built the page yet, it calls itself again
     * 50 ms later until getMonthView returns a view.
     */
    private SimpleOnPageChangeListener pageChangeListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            final MonthView monthView = adapter.getMonthView(getCurrentItem());
            // The new page gets its course background before its selection is read and cleared.
            updateBackground();
            if (monthView != null) {
                int selYear = monthView.getSelYear();
                int selMonth = monthView.getSelMonth();
                int selDay = monthView.getSelDay();
                // The new page's selection is cleared, but onCalendarPageChanged still receives the
                // values read before clearing, with day 0 when nothing was selected.
                if (monthView.getSelDay() != 0) {
                    monthView.clearSelectedDay();
                    monthView.invalidate();
                }
                if (calendarClickListener != null) {
                    calendarClickListener.onCalendarPageChanged(selYear, selMonth, selDay);
                }

            } else {
                //页面还没创建好，等会再执行
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onPageSelected(position);
                    }
                }, 50);
            }

        }
    };

    public void setOnCalendarClickListener(SwipeListener listener) {
        this.calendarClickListener = listener;
    }

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPageListener();
    }

    private void initPageListener() {
        addOnPageChangeListener(pageChangeListener);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is stored by the adapter and read again each time it builds a new
        // MonthView, which takes its colours from it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MonthCalendarView);
        initAdapter(context, typedArray);
    }

    private void initAdapter(Context context, TypedArray typedArray) {
        adapter = new MonthPagerAdapter(context, typedArray, this);
        setAdapter(adapter);
        // The adapter counts months outward from the centre, so count / 2 is the current month,
        // with equal room to swipe either way. With the default 16 years that is page 96 of 192.
        setCurrentItem(adapter.getCount() / 2, false);
    }

    /**
     * Taps inside a MonthView arrive here and are passed on as onDaySelected.
     */
    @Override
    public void onDayClick(int selYear, int selMonth, int selDay) {
        //一定要记住这个转交
        if (calendarClickListener != null) {
            calendarClickListener.onDaySelected(selYear, selMonth, selDay);
        }
    }

    /**
     * Only the page on screen is updated now; other pages receive their data when onPageSelected
     * runs for them.
     */
    public void setData(HaveCourseBean data) {
        this.courseData = data;
        updateBackground();
    }

    private void updateBackground() {
        MonthView monthView = adapter.getMonthView(getCurrentItem());
        // Nothing is drawn if the page is not built yet or there is no yearly list.
        if (monthView != null && courseData != null && courseData.get_livezb() != null) {
            for (HaveCourseBean.LivezbBean livezbBean : courseData.get_livezb()) {
                // Years are matched as text (selYear + ""), and only the first matching entry is
                // used. getMonthList is indexed by the 0-based month, so it needs an entry for
                // every month up to selMonth.
                if (livezbBean.get_year().equals(monthView.getSelYear() + "")) {
                    monthView.setBgData(livezbBean.getMonthList().get(monthView.getSelMonth()));
                    monthView.invalidate();
                    return;
                }
            }
        }
    }

    /**
     * 滚动到中间的位置
     */
    public void scrollToCenter() {
        // Scrolls back, with animation, to the page that held the current month when the adapter
        // was built.
        setCurrentItem(adapter.getCount() / 2, true);
    }

    /**
     * Returns null while the current page has not been instantiated yet.
     */
    public MonthView getCurrentMonthView() {
        return adapter.getMonthView(getCurrentItem());
    }

}
