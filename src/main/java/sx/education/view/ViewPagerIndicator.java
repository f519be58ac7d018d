/*
 * Draws a tab underline beneath a row of children that all take equal width, sized to the first
 * child and moved by updateScrollOffset. onSizeChanged computes the line's width and start and
 * builds the path, and dispatchDraw translates and strokes it before drawing the children.
 */
package sx.education.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import sx.education.R;

/**
 * PagerIndicator
 */

public class ViewPagerIndicator extends LinearLayout {
    private Paint paint;
    private Path indicatorPath;
    private View firstChild;
    private int indicatorWidth;
    private int indicatorStart;
    private int scrollOffset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attr) {
        super(context, attr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.tabSelect));
        paint.setStrokeWidth(9);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child sets the underline width, so the layout must be inflated with at least
        // one child.
        firstChild = getChildAt(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollOffset = 0;

        indicatorWidth = firstChild.getMeasuredWidth();
        // The line is centred in the first cell. With w = 900, three children and a first child
        // 100 px wide, the cell is 300 px and the start is (300 - 100) / 2 = 100.
        indicatorStart = (w / getChildCount() - indicatorWidth) / 2;

        buildPath();
    }

    private void buildPath() {
        indicatorPath = new Path();
        indicatorPath.moveTo(0, 0);
        indicatorPath.lineTo(indicatorWidth, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Drawn at y = getHeight(), so the 9 px stroke is centred on the bottom edge and only its
        // upper half is inside the view. It is drawn before the children, which paint over it.
        canvas.translate(indicatorStart + scrollOffset, getHeight());
        canvas.drawPath(indicatorPath, paint);
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    public void updateScrollOffset(int position, float offset) {
        int eachWidth = getWidth() / getChildCount();
        // Moves by whole cells plus a fraction. With 300 px cells, position 1 and offset 0.5 give
        // 300 + 150 = 450 px past the start.
        scrollOffset = (int) (eachWidth * position + eachWidth * offset);
        invalidate();
    }
}
