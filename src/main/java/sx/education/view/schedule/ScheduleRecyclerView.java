package sx.education.view.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Schedule list: a RecyclerView that tells ScheduleLayout whether it is scrolled to the top.
 */
public class ScheduleRecyclerView extends RecyclerView {

    public ScheduleRecyclerView(Context context) {
        this(context, null);
    }

    public ScheduleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollTop() {
        return computeVerticalScrollOffset() == 0;
    }
}
