/*
 * Draws one week as seven equal cells, each with its day number, an optional course band, a today
 * circle and a selection image. Taps go through a GestureDetector and are reported as 0-based
 * year, month and day to the listener. The listener then chooses the selection and calls setData,
 * which redraws the view. The per-day band shape comes from each bean's week background state set
 * by WeekCalendarView.
 */
package sx.education.view.week;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.joda.time.LocalDate;

import sx.education.R;
import sx.education.bean.CalendarBean;
import sx.education.callback.ProgressListener;

/**
 * One week row of the week strip, drawn like a MonthView row.
 */
public class WeekView extends View {

    /**
     * The first day of the week, shown in column 0.
     */
    private final LocalDate start;
    /**
     * Today is fixed when the view is created, so a view kept past midnight marks the previous
     * day.
     */
    private final LocalDate today = new LocalDate();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap selectBitmap;
    private final GestureDetector gestureDetector;
    private final int bgColor, weekEndColor, workingDayColor, todayColor;
    private ProgressListener listener;
    /**
     * Starts with seven nulls, which draws plain day numbers until setData is called.
     */
    private CalendarBean[] beans = new CalendarBean[7];
    private LocalDate selected;

    public WeekView(Context context, LocalDate start) {
        super(context);
        this.start = start;
        bgColor = getResources().getColor(R.color.CalendarBg);
        weekEndColor = getResources().getColor(R.color.WeekEnd);
        workingDayColor = getResources().getColor(R.color.WorkingDay);
        todayColor = getResources().getColor(R.color.todayCircle);
        // 13 scaled pixels, so the text follows the user's font size setting.
        paint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
        selectBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.calendar_select_bg);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // onDown must return true, or the detector ignores the rest of the gesture and
                // onSingleTapUp never fires.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null && getWidth() > 0) {
                    // x is mapped to one of seven columns, and the min keeps a touch at the right
                    // edge in column 6. For example, with width 700, x 350 is column 3, the fourth
                    // day.
                    LocalDate date = WeekView.this.start.plusDays(Math.min((int) (e.getX() * 7 / getWidth()), 6));
                    listener.onDayClick(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cy = getHeight() / 2f;
        // For example, a 100-pixel cell in an 80-pixel-high view gives a radius of 26 after
        // truncation and a band half-height (arc) of 32. The band is therefore taller than the
        // today circle and selection image.
        float radius = (int) (Math.min(cellWidth, getHeight()) / 3);
        float arc = (float) Math.ceil(Math.min(cellWidth, getHeight()) / 2.5);
        for (int i = 0; i < 7; i++) {
            LocalDate date = start.plusDays(i);
            float cx = cellWidth * i + cellWidth / 2;
            CalendarBean bean = beans[i];
            if (bean != null && bean.isHaveCourse()) {
                int state = bean.getWeekBgState();
                paint.setColor(bgColor);
                // A circle rounds each free end, and half-cell rectangles reach toward course
                // neighbours. State 1 draws both rectangles and no circle, state 0 draws the left
                // one, state 2 the right one, and state 3 only the circle.
                if (state != 1) canvas.drawCircle(cx, cy, arc, paint);
                if (state == 0 || state == 1) canvas.drawRect(cx - cellWidth / 2, cy - arc, cx, cy + arc, paint);
                if (state == 1 || state == 2) canvas.drawRect(cx, cy - arc, cx + cellWidth / 2, cy + arc, paint);
            }
            if (date.equals(today)) {
                paint.setColor(todayColor);
                canvas.drawCircle(cx, cy, radius, paint);
            }
            boolean isSelected = date.equals(selected);
            if (isSelected) {
                // The selection image is scaled into the same square as the today circle and drawn
                // over it.
                canvas.drawBitmap(selectBitmap, null, new RectF(cx - radius, cy - radius, cx + radius, cy + radius), null);
            }
            // Selected days get white text over the image. Columns 0 and 6, which are Sunday and
            // Saturday for the Sunday starts WeekPagerAdapter gives, get the weekend colour.
            paint.setColor(isSelected ? 0xffffffff : (i == 0 || i == 6) ? weekEndColor : workingDayColor);
            String day = String.valueOf(date.getDayOfMonth());
            canvas.drawText(day, cx - paint.measureText(day) / 2, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    public LocalDate getStart() {
        return start;
    }

    public void setData(CalendarBean[] beans, LocalDate selected) {
        this.beans = beans;
        this.selected = selected;
        invalidate();
    }

    public void setOnWeekClickListener(ProgressListener listener) {
        this.listener = listener;
    }
}
