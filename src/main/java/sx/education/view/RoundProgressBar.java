/*
 * Draws a grey ring, a coloured arc for progress out of 100 starting at twelve o'clock, and the
 * percentage centred inside. The setters store a value and invalidate, and onDraw reuses one Paint
 * by switching its style between stroke and fill.
 */
package sx.education.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular progress ring with the percentage in the centre.
 */
public class RoundProgressBar extends View {
    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int roundColor = Color.rgb(230, 230, 230);
    private int progressColor = Color.rgb(47, 156, 212);
    /**
     * Stroke width and text size are in pixels, since they go straight to Paint.
     */
    private float roundWidth = 9;
    private float textSize = 30;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Progress is clamped to 0..MAX, so -5 is stored as 0 and 150 as 100.
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke is subtracted because a stroke is centred on the circle's path. Without
        // it the outer half of the ring would be cut off at the view's edge.
        float radius = Math.min(cx, cy) - roundWidth / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, paint);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(progressColor);
        // An angle of -90 degrees starts the arc at the top, and the sweep grows clockwise. For
        // example, progress 25 sweeps 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
        // The style must go back to FILL, or the text would be drawn as outlines in the ring's
        // stroke width.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down far
        // enough to centre the glyphs vertically on cy.
        canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
