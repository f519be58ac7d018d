/*
 * Draws a rounded horizontal bar whose length is the share current/max of the padded width, filled
 * with a left-to-right gradient. setProgress and setColors only store values and invalidate;
 * onDraw does all the work.
 */
package sx.education.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar filled current/max with a gradient of the given colors.
 */
public class LineProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int current;
    private int max;
    /**
     * Both default stops are the same grey, so the bar starts out a plain colour.
     */
    private int[] colors = {0xFFE6E6E6, 0xFFE6E6E6};

    public LineProgressView(Context context) {
        super(context);
    }

    public LineProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int current, int max) {
        this.current = current;
        this.max = max;
        invalidate();
    }

    /**
     * The array needs at least two colours, because onDraw passes it to LinearGradient with null
     * positions.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn for a zero or negative max or current, which also avoids dividing by
        // zero.
        if (max <= 0 || current <= 0) {
            return;
        }
        // Progress past max is capped. For example, a content width of 200 with current 30 and max
        // 120 gives 200 * 30 / 120 = 50 pixels.
        float width = (getWidth() - getPaddingLeft() - getPaddingRight()) * Math.min(current, max) / (float) max;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight() - getPaddingBottom());
        // The gradient spans only the filled part, so every colour stop stays visible at any
        // progress.
        paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, colors, null, Shader.TileMode.CLAMP));
        // Half the height as the corner radius gives fully round ends.
        float radius = rect.height() / 2;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
