/*
 * Binds AllQuestionFragment's list, pull-to-refresh frame and empty-state view fields to views in
 * the inflated layout, and sets all three back to null on unbind.
 */
package sx.education.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;
import sx.education.view.CustomPtrFrameLayout;

public class AllQuestionFragment_ViewBinding implements Unbinder {
  private AllQuestionFragment target;

  @UiThread
  public AllQuestionFragment_ViewBinding(AllQuestionFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, so the layout must
    // contain all three views.
    target.mRecMyquestion = Utils.findRequiredViewAsType(source, R.id.rec_myquestion, "field 'mRecMyquestion'", RecyclerView.class);
    target.mPtr = Utils.findRequiredViewAsType(source, R.id.myquestion_update, "field 'mPtr'", CustomPtrFrameLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_data_ll, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllQuestionFragment target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecMyquestion = null;
    target.mPtr = null;
    target.mEmptyView = null;
  }
}
