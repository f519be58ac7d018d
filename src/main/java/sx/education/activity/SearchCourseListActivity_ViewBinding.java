/*
 * Wires SearchCourseListActivity's header views and schedule layout to its fields, and sends
 * clicks on the today label to the activity's onViewClicked. The constructor must run before any
 * of those fields are read. unbind reverses both steps and may be called only once.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sx.education.R;
import sx.education.view.schedule.ScheduleLayout;

public class SearchCourseListActivity_ViewBinding implements Unbinder {
  private SearchCourseListActivity target;

  /**
   * Kept only so unbind can detach the click listener; the activity has no field for the today
   * label.
   */
  private View viewTodayTv;

  @UiThread
  public SearchCourseListActivity_ViewBinding(final SearchCourseListActivity target, View source) {
    this.target = target;

    View view;
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.live_fragment_title_tv, "field 'mTitleTv'", TextView.class);
    target.mHeadDateTv = Utils.findRequiredViewAsType(source, R.id.sl_head_date_tv, "field 'mHeadDateTv'", TextView.class);
    target.mSl = Utils.findRequiredViewAsType(source, R.id.slSchedule, "field 'mSl'", ScheduleLayout.class);
    view = Utils.findRequiredView(source, R.id.live_fragment_today_tv, "method 'onViewClicked'");
    viewTodayTv = view;
    // The debouncing listener ignores repeat clicks that arrive before the first one has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCourseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitleTv = null;
    target.mHeadDateTv = null;
    target.mSl = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    viewTodayTv.setOnClickListener(null);
    viewTodayTv = null;
  }
}
