/*
 * A horizontally scrolling row whose last inner child is a delete button revealed by swiping left.
 * Touch down and move report onMenuChanged so a listener can react to a new swipe. Release or
 * cancel snaps the row either fully open (reporting onMenuOpen) or fully closed. closeMenu scrolls
 * back to closed.
 */
package sx.education.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A row that slides left to show its delete button.
 */
public class SlidingButtonView extends HorizontalScrollView {
    private OnSlidingButtonListener listener;
    private View deleteView;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Over-scroll glow and the scroll bar are turned off so the row looks like a plain list
        // item.
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(OnSlidingButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must have one ViewGroup child, and that child's last view is taken as the
        // delete button. Its width decides how far the row opens.
        ViewGroup row = (ViewGroup) getChildAt(0);
        deleteView = row.getChildAt(row.getChildCount() - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getAction is not masked, so multi-touch pointer actions fall through to the default
        // case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onMenuChanged(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // super runs first so the scroll view finishes its own handling. settle then
                // overrides any fling with a snap, and returning true consumes the event.
                super.onTouchEvent(ev);
                settle();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void settle() {
        int width = deleteView == null ? 0 : deleteView.getWidth();
        // The row opens when scrolled at least halfway over the button. For example, with a
        // 120-pixel button, a scrollX of 60 opens and 59 closes. A missing or zero-width button
        // always closes.
        if (width > 0 && getScrollX() >= width / 2) {
            smoothScrollTo(width, 0);
            if (listener != null) {
                listener.onMenuOpen(this);
            }
        } else {
            smoothScrollTo(0, 0);
        }
    }

    /**
     * Unlike settle, this notifies no listener.
     */
    public void closeMenu() {
        smoothScrollTo(0, 0);
    }

    public interface OnSlidingButtonListener {
        void onMenuOpen(View view);

        void onMenuChanged(SlidingButtonView view);
    }
}
