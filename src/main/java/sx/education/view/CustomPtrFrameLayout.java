/*
 * A pull-to-refresh layout that installs CustomPtrHeader as its header and stops pulling when the
 * user swipes sideways. A GestureDetector watches each gesture and fixes its direction on the
 * first scroll. Once a gesture is fixed as horizontal, every later event in it goes to
 * dispatchTouchEventSupper instead of the pull-to-refresh dispatch, so horizontally scrolling
 * children get the drag. ACTION_UP and ACTION_CANCEL clear the direction and the recorded disallow
 * flag.
 */
package sx.education.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新Layout
 */
public class CustomPtrFrameLayout extends PtrFrameLayout {

    private GestureDetector gestureDetector;


    /**
     * Last value a child passed to requestDisallowInterceptTouchEvent during the current gesture.
     */
    private boolean interceptDisallowed = false;
    private boolean horizontalScroll = false;
    /**
     * The first scroll of a gesture fixes its direction; ACTION_UP or ACTION_CANCEL clears it for
     * the next gesture.
     */
    private boolean gestureUndecided = true;

    public CustomPtrFrameLayout(Context context) {
        this(context, null);
    }

    public CustomPtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }


    private void initHeader() {
        CustomPtrHeader header = new CustomPtrHeader(getContext());
        // The header is both the view and a UI handler, so it receives position and refresh state
        // callbacks.
        setHeaderView(header);
        addPtrUIHandler(header);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Returns true only for horizontal movement; distanceX -12 with distanceY 5 counts as
            // horizontal, and equal magnitudes count as vertical. Later scrolls can change the
            // return value but not the fixed direction.
            boolean consume = true;
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (gestureUndecided) {
                    horizontalScroll = true;
                    gestureUndecided = false;
                }
            } else {
                if (gestureUndecided) {
                    horizontalScroll = false;
                    gestureUndecided = false;
                }
                consume = false;
            }
            return consume;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Makes the detector's onTouchEvent return true for ACTION_DOWN.
            return true;
        }
    };


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            gestureUndecided = true;
            horizontalScroll = false;
            interceptDisallowed = false;
            // After the reset, the final event still goes through the pull-to-refresh dispatch so
            // a pull can finish or release.
            return super.dispatchTouchEvent(ev);
        } else {
            // The detector call comes first so it sees every non-UP, non-CANCEL event; reordering
            // the conditions would let it miss events.
            if (gestureDetector.onTouchEvent(ev) && interceptDisallowed && horizontalScroll) {
                return dispatchTouchEventSupper(ev);
            }
            // A horizontal gesture alone is enough to bypass the pull handling, whether or not a
            // child asked to keep the events.
            if (horizontalScroll) {
                return dispatchTouchEventSupper(ev);
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Stored so dispatchTouchEvent can read it, and still passed on to the parent class as
        // usual.
        interceptDisallowed = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);

    }
}
