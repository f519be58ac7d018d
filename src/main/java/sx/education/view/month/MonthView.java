/*
 * Draws one month as a 6×7 grid of day numbers and turns taps into day selections. A day can carry
 * a course band, today gets a circle, and the selected day gets a bitmap behind it. Each onDraw
 * recomputes the cell sizes from the view size, rebuilds cellDays while drawing, and sets weekRow.
 * handleTap maps a tap back through those sizes and cellDays, so taps use the grid from the latest
 * draw. A selection is reported to the ProgressListener first, then stored and redrawn. Colours
 * come from the given TypedArray or from resource defaults.
 */
package sx.education.view.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.List;

import sx.education.R;
import sx.education.callback.ProgressListener;
import sx.education.bean.CalendarBean;
import sx.education.utils.CalendarUtils;

public class MonthView extends View {

    private Paint paint;
    private DisplayMetrics displayMetrics;

    private int bgColor;
    private int weekEndColor;
    private int workingDayColor;
    private int textSize;

    private int todayColor;
    private int selectedTextColor;

    private int todayYear;
    private int todayMonth;
    private int todayDay;

    private int selYear;
    private int selMonth;
    private int selDay;

    /**
     * handleTap selects only when this is set, but selectDate calls it without checking.
     */
    private ProgressListener listener;
    private Bitmap selectBitmap;

    private GestureDetector gestureDetector;
    private int cellWidth;
    private int cellHeight;
    private int circleRadius;
    private int arcSize;
    /**
     * 1-based row of the selected day; when nothing is selected, today's row; otherwise 1. It is
     * updated only while drawing.
     */
    private int weekRow;// 当月选择的日期或者当天的在第几周

    /**
     * Each cell holds a day number from 1 to 31, or 0 for an empty cell.
     */
    private int[][] cellDays;//6行x7列
    /**
     * Indexed by day − 1.
     */
    private List<CalendarBean> bgData;// 需要绘制的课程背景数据

    public MonthView(Context context, int selYear, int selMonth) {
        this(context, null, selYear, selMonth);
    }

    public MonthView(Context context, TypedArray typedArray, int selYear, int selMonth) {
        this(context, typedArray, null, selYear, selMonth);
    }

    public MonthView(Context context, TypedArray typedArray, AttributeSet attrs, int selYear, int selMonth) {
        this(context, typedArray, attrs, 0, selYear, selMonth);
    }

    public MonthView(Context context, TypedArray typedArray, AttributeSet attrs, int defStyleAttr, int selYear, int selMonth) {
        super(context, attrs, defStyleAttr);
        // initAttributes must come before initPaint, which turns textSize into pixels.
        initAttributes(typedArray, selYear, selMonth);
        initPaint();
        initToday();
        initGestures();
    }

    private void initGestures() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector reports onSingleTapUp only when onDown returns true.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                int x = (int) e.getX();
                int y = (int) e.getY();
                handleTap(x, y);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void handleTap(int x, int y) {
        // Taps below the view are ignored. Tapping on the bottom edge gives row 6, which is
        // clamped to 5 below.
        if (y > getHeight())
            return;

        // With height 600 and width 700, cells are 100×100, so a tap at (690, 250) lands on row 2,
        // column 6.
        int row = y / cellHeight;
        int col = x / cellWidth;
        col = Math.min(col, 6);//为了点击的第7列的时候不超出下标
        row = Math.min(row, cellDays.length - 1);

        int selectedDay = cellDays[row][col];
        // Empty cells hold 0 and are ignored.
        if (selectedDay > 0 && listener != null) {
            // selYear and selMonth are passed, so a tap always selects a day of this view's own
            // month.
            selectDate(selYear, selMonth, cellDays[row][col]);
        }
    }

    public void selectDate(int year, int month, int day) {
        //回调中传入的年份是之前的 selYear
        listener.onDayClick(selYear, month, day);
        setSelectedDate(year, month, day);
        invalidate();// 重绘
    }

    private void initToday() {
        Calendar calendar = Calendar.getInstance();
        this.todayYear = calendar.get(Calendar.YEAR);
        this.todayMonth = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is 0-based, like selMonth.
        this.todayDay = calendar.get(Calendar.DATE);

        // Allocated here so a tap before the first draw finds an all-zero grid and is ignored.
        cellDays = new int[6][7];
    }

    public void setSelectedDate(int year, int month, int day) {

        this.selYear = year;
        this.selMonth = month;
        this.selDay = day;

    }

    private void initPaint() {
        displayMetrics = getResources().getDisplayMetrics();
        paint = new Paint();
        paint.setAntiAlias(true);
        // textSize is in sp; for example 13 at scaledDensity 3 becomes 39 px.
        paint.setTextSize(textSize * displayMetrics.scaledDensity);
    }

    private void initAttributes(TypedArray typedArray, int selYear, int selMonth) {

        if (typedArray != null) {// xml中的设置
            this.bgColor = typedArray.getColor(0, getResources().getColor(R.color.CalendarBg));
            this.weekEndColor = typedArray.getColor(4, getResources().getColor(R.color.WeekEnd));
            this.workingDayColor = typedArray.getColor(5, getResources().getColor(R.color.WorkingDay));
            this.textSize = typedArray.getInt(1, 13);
            this.selectedTextColor = typedArray.getColor(3, 0xffffffff);
            this.todayColor = typedArray.getColor(2, getResources().getColor(R.color.todayCircle));

        } else {// 直接代码编写
            this.bgColor = getResources().getColor(R.color.CalendarBg);
            this.weekEndColor = getResources().getColor(R.color.WeekEnd);
            this.workingDayColor = getResources().getColor(R.color.WorkingDay);
            this.textSize = 13;
            this.selectedTextColor = 0xffffffff;
            this.todayColor = getResources().getColor(R.color.todayCircle);
        }

        this.selYear = selYear;
        this.selMonth = selMonth;

        // Decoded once per MonthView and scaled into the selected day's circle when drawn.
        this.selectBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.calendar_select_bg);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int wSize, hSize;
        // AT_MOST uses densityDpi × 300 wide and densityDpi × 200 high; EXACTLY and UNSPECIFIED
        // take the size given.
        if (widthMode == MeasureSpec.AT_MOST) {
            wSize = displayMetrics.densityDpi * 300;
        } else {
            wSize = widthSize;
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            hSize = displayMetrics.densityDpi * 200;
        } else {
            hSize = heightSize;
        }

        setMeasuredDimension(wSize, hSize);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The order matters: cell sizes first, then an empty grid, which drawDays fills as it
        // draws.
        computeSizes();
        initDayGrid();
        drawDays(canvas);
    }

    private void computeSizes() {
        cellWidth = getWidth() / 7;
        cellHeight = getHeight() / 6;
        circleRadius = Math.min(cellWidth, cellHeight);
        // circleRadius / 3 is integer division, so the value is floored before ceil: a minimum of
        // 100 gives 33.
        circleRadius = (int) Math.ceil(circleRadius / 3);

        arcSize = Math.min(cellWidth, cellHeight);
        // Division by 2.5 is floating point, so ceil rounds up: 100 gives 40, 101 gives 41.
        arcSize = (int) Math.ceil(arcSize / 2.5);
    }

    private void initDayGrid() {
        cellDays = new int[6][7];
    }

    private void drawDays(Canvas canvas) {
        int daysCount = CalendarUtils.getDaysInMonth(selYear, selMonth);
        int firstDayOfMonth = CalendarUtils.getFirstDayOfWeek(selYear, selMonth);


        // 没有选中的日期时默认第一周
        if (selDay == 0) {
            weekRow = 1;
        }


        for (int i = 0; i < daysCount; i++) {

            String day = String.valueOf(i + 1);

            // 计算day应该绘制的位置(col, row)
            int col = (i + firstDayOfMonth - 1) % 7;// 进多少列
            int row = (i + firstDayOfMonth - 1) / 7;// 进多少行

            cellDays[row][col] = i + 1;// 每个格子的日的记录

            // 文字在格子中居中绘制的坐标
            int textX = (int) (cellWidth * col + cellWidth / 2 - paint.measureText(day) / 2);
            // ascent() is negative, so this moves the baseline down until the text's middle sits
            // at the cell centre.
            int textY = (int) (cellHeight * row + cellHeight / 2 - paint.ascent() / 2 - paint.descent() / 2);


            // A list shorter than the month leaves the later days without a background.
            if (bgData != null && bgData.size() > i) {
                CalendarBean calendarBean = bgData.get(i);
                // The background is drawn first, so the today circle, selection bitmap and number
                // are painted over it.
                drawCourseBg(calendarBean, canvas, row, col);
            }

            // 绘制今日
            if (selYear == todayYear && selMonth == todayMonth && i + 1 == todayDay) {
                paint.setColor(todayColor);
                canvas.drawCircle(cellWidth * col + cellWidth / 2, cellHeight * row + cellHeight / 2, circleRadius, paint);
                // 没选中日期的情况下，今日就是选中的
                if (selDay == 0) {
                    // Today sets weekRow only while no day is selected.
                    weekRow = row + 1;
                }
            }

            // 绘制选中的日期
            if (selDay == i + 1) {
                weekRow = row + 1;

                int centerX = cellWidth * col + cellWidth / 2;
                int centerY = cellHeight * row + cellHeight / 2;
                Rect src = new Rect(0, 0, selectBitmap.getWidth(), selectBitmap.getHeight());// src 被显示的这块Bitmap
                // dst is a square of side 2 × circleRadius centred in the cell.
                Rect dst = new Rect((col) * cellWidth + cellWidth / 2 - circleRadius, row * cellHeight + cellHeight / 2 - circleRadius, (col) * cellWidth + cellWidth / 2 - circleRadius + circleRadius * 2,
                        row * cellHeight + cellHeight / 2 - circleRadius + circleRadius * 2);// dst 决定了Bitmap放在什么位置显示

                canvas.drawBitmap(selectBitmap, src, dst, null);
            }

            // 周末和工作日的字体颜色
            if (CalendarUtils.isWeekend(selYear, selMonth, i + 1)) {
                paint.setColor(weekEndColor);
            } else {
                paint.setColor(workingDayColor);
            }

            // 绘制选中的日期字体颜色
            if (selDay == i + 1) {
                paint.setColor(selectedTextColor);
            }

            canvas.drawText(day, textX, textY, paint);
        }
    }

    // 绘制有无课程的背景
    private void drawCourseBg(CalendarBean calendarBean, Canvas canvas, int row, int col) {
        // Only bgState values 0 to 3 draw anything; any other value leaves the cell plain.
        if (calendarBean.isHaveCourse()) {

            int isAm = calendarBean.getBgState();

            int left = cellWidth * col;
            int centerX = left + cellWidth / 2;
            int top = cellHeight * row;
            int centerY = top + cellHeight / 2;

            paint.setColor(bgColor);

            // arcRect1 is the square of half-side arcSize around the centre, and the bands are 2 ×
            // arcSize tall. Case 0 joins the left half-bar with the right half of the circle, so
            // the band starts at the left edge and ends rounded past the centre; case 2 is its
            // mirror image.
            RectF arcRect1 = new RectF(centerX - arcSize, centerY - arcSize, centerX + arcSize, centerY + arcSize);
            RectF rect = new RectF(centerX - cellWidth / 2, centerY - arcSize, centerX + cellWidth / 2, centerY + arcSize);
            RectF rect1 = new RectF(centerX - cellWidth / 2, centerY - arcSize, centerX, centerY + arcSize);// 左边的
            RectF rect2 = new RectF(centerX, centerY - arcSize, centerX + cellWidth / 2, centerY + arcSize);// 右边的


            switch (isAm) {
                case 0:// 上午
                    canvas.drawRect(rect1, paint);
                    canvas.drawArc(arcRect1, -90, 180, true, paint);
                    break;
                case 1: //全天
                    canvas.drawRect(rect, paint);
                    break;
                case 2://下午
                    canvas.drawArc(arcRect1, 90, 180, true, paint);
                    canvas.drawRect(rect2, paint);
                    break;
                case 3: // 只有时间
                    canvas.drawArc(arcRect1, 0, 360, true, paint);
                    break;
            }
        }
    }

    public int getSelDay() {
        return selDay;
    }

    public int getSelYear() {
        return selYear;
    }

    public int getSelMonth() {
        return selMonth;
    }

    public void clearSelectedDay() {
        // This does not redraw; the caller must call invalidate().
        this.selDay = 0;
    }

    public void setOnMonthClickListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setBgData(List<CalendarBean> bgData) {
        this.bgData = bgData;
    }

    public int getWeekRow() {
        // Returns the value from the most recent draw.
        return weekRow;
    }
}
