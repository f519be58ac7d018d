/*
 * Binds MyAnswerFragment's three views from the inflated layout into its fields, and clears them
 * again on unbind.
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

public class MyAnswerFragment_ViewBinding implements Unbinder {
  private MyAnswerFragment target;

  @UiThread
  public MyAnswerFragment_ViewBinding(MyAnswerFragment target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view has another
    // type.
    target.mRecMyquestion = Utils.findRequiredViewAsType(source, R.id.rec_myquestion, "field 'mRecMyquestion'", RecyclerView.class);
    target.mPtr = Utils.findRequiredViewAsType(source, R.id.myquestion_update, "field 'mPtr'", CustomPtrFrameLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_data_ll, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAnswerFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecMyquestion = null;
    target.mPtr = null;
    target.mEmptyView = null;
  }
}
