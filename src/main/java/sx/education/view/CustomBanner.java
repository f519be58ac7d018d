/*
 * A Banner that, once setParentView has been called, asks that parent not to intercept touch
 * events for every action except ACTION_UP. It does this in dispatch, intercept and onTouchEvent,
 * so a drag that starts on the banner stays with it instead of being taken by a scrolling
 * ancestor. Without a parent it acts as a plain Banner.
 */
package sx.education.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.youth.banner.Banner;

public class CustomBanner extends Banner {

    private ViewGroup parentView;

    public CustomBanner(Context context) {
        super(context);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (parentView!=null){
            // Any action other than ACTION_UP, including ACTION_CANCEL, renews the request.
            if (ev.getAction() != MotionEvent.ACTION_UP) {
                parentView.requestDisallowInterceptTouchEvent(true);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (parentView!=null){
            if (ev.getAction() != MotionEvent.ACTION_UP) {
                parentView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentView!=null){
            if (ev.getAction() != MotionEvent.ACTION_UP) {
                parentView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
