/*
 * Supplies MonthView pages to a ViewPager over yearCount × 12 positions, with the current month at
 * the centre. Each position becomes a year and a 0-based month by offsetting today's date from the
 * centre. Views are built on first use and cached in a SparseArray. destroyItem only detaches a
 * view, and a later instantiateItem for the same position adds the cached view back. Each page
 * reports taps to the owning MonthCalendarView.
 */
package sx.education.view.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import org.joda.time.DateTime;

public class MonthPagerAdapter extends PagerAdapter {

    private final Context context;
    private final TypedArray typedArray;
    private final MonthCalendarView calendarView;
    /**
     * Keyed by pager position, and entries are never removed, so a month keeps its selection and
     * background data after it scrolls off screen.
     */
    private final SparseArray<MonthView> monthViews;
    private final int yearCount;// 年份总数

    public MonthPagerAdapter(Context context, TypedArray typedArray, MonthCalendarView calendarView) {
        this.context = context;
        this.typedArray = typedArray;
        this.calendarView = calendarView;
        this.monthViews = new SparseArray<>();
        // Reads the integer at styleable index 6; when it is absent, 16 years gives 192 pages.
        yearCount = typedArray.getInteger(6, 16);// 默认16
    }

    @Override
    public int getCount() {
        return yearCount * 12;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        MonthView monthView = monthViews.get(position);

        if (monthView == null) {//第一次显示这个item
            int[] ym = getYearMonth(position);
            // The layout's TypedArray is passed on, so each MonthView draws with its colours.
            monthView = new MonthView(context, typedArray, ym[0], ym[1]);
            monthView.setId(position);
            monthView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            monthView.invalidate(); // 重绘
            monthView.setOnMonthClickListener(calendarView);// 向上抛出ProgressListener接口实现
            monthViews.put(position, monthView);

        }

        // A cached view was removed by destroyItem, so it must be added to the container again
        // here.
        container.addView(monthView);
        return monthView;
    }

    // 获取position的年份和月份
    private int[] getYearMonth(int position) {
        // 基于当前日期
        int[] ym = new int[2];
        DateTime date = new DateTime();
        // The offset is taken from the date at the moment the page is built. With 192 pages,
        // position 96 is the current month, 95 the month before, and 108 the same month one year
        // later.
        date = date.plusMonths(position - getCount() / 2);// 当前月份 + position - getCount()/2
        ym[0] = date.getYear();
        // This gives the same 0-based month as Calendar.MONTH, which MonthView compares against.
        ym[1] = date.getMonthOfYear() - 1;// DateTime的月份从1开始
        return ym;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in monthViews so it can be reused.
        container.removeView((View) object);
    }

    /**
     * Returns null for positions that were never instantiated.
     */
    public MonthView getMonthView(int position) {
        return monthViews.get(position);
    }
}
