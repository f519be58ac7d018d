/*
 * A row of two stacked children where ViewDragHelper drags the front view left, only as far as the
 * back view's width, to uncover the back view. Drag callbacks clamp the position, snap it open or
 * closed on release, and update state only when the front view reaches either end. Listeners are
 * told only on a real change. computeScroll keeps the settle animation running frame by frame.
 */
package sx.education.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row whose front view is dragged left to uncover the back (delete) view.
 */
public class SwipeLayout extends FrameLayout {
    /**
     * OPEN means the front view sits at -range, and CLOSE means it sits at 0.
     */
    public enum DragState {OPEN, CLOSE}

    public interface SwipeLayoutListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    /**
     * The same helper serves interception, touch handling and settling, so those three overrides
     * must all forward to it.
     */
    private final ViewDragHelper dragHelper;
    private View backView;
    private View frontView;
    private DragState state = DragState.CLOSE;
    private SwipeLayoutListener listener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the front view can be grabbed. Touches on the back view are left to it.
                return child == frontView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return range();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // left is kept between -range and 0. For example, with a 150-pixel back view, -200
                // becomes -150 and 20 becomes 0.
                return Math.max(-range(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Positions between the two ends leave the state as it was, so listeners fire only
                // on arrival at an end.
                if (left == -range()) {
                    setState(DragState.OPEN);
                } else if (left == 0) {
                    setState(DragState.CLOSE);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens and any rightward fling closes. With no velocity, the
                // row opens past the halfway point: with range 150, a left of -80 is below -75 and
                // opens.
                boolean open = xvel < 0 || (xvel == 0 && frontView.getLeft() < -range() / 2);
                slideTo(open ? -range() : 0);
            }
        });
    }

    public void setOnSwipeLayoutChangeListener(SwipeLayoutListener listener) {
        this.listener = listener;
    }

    public DragState getCurrentState() {
        return state;
    }

    public void close(boolean smooth) {
        if (smooth) {
            slideTo(0);
        } else {
            // Offsets by minus the current left, which puts the front view's left at 0 at once.
            frontView.offsetLeftAndRight(-frontView.getLeft());
            setState(DragState.CLOSE);
        }
    }

    /**
     * Needs the back view, so it is valid only after onFinishInflate.
     */
    private int range() {
        return backView.getWidth();
    }

    private void slideTo(int left) {
        // smoothSlideViewTo returns true only when the view still has to move. The posted
        // invalidate then leads to computeScroll, which drives the animation.
        if (dragHelper.smoothSlideViewTo(frontView, left, frontView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void setState(DragState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (listener != null) {
            if (newState == DragState.OPEN) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    /**
     * The back view must be the first child and the front view the second, so the front one is
     * drawn on top.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backView = getChildAt(0);
        frontView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        // The back view is pinned to the right edge, where the front view uncovers it.
        backView.layout(width - backView.getMeasuredWidth(), 0, width, backView.getMeasuredHeight());
        if (state == DragState.OPEN) {
            // super.onLayout puts the front view back at its closed position, so an open row is
            // moved left again by the back view's width to stay open after a relayout.
            frontView.offsetLeftAndRight(-backView.getMeasuredWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is decided by the helper, which claims the gesture once it sees a
        // horizontal drag on the front view.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the remaining events of the gesture coming here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Called on each frame while the slide runs. continueSettling moves the view one step and
        // returns false once it arrives.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
