/*
 * Binds the RecyclerView and the empty-state LinearLayout from the source view into the fragment's
 * fields, and unbind sets both back to null. findRequiredViewAsType fails when an id is missing or
 * the view has the wrong type.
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

public class WrongQustionSitesFragment_ViewBinding implements Unbinder {
  private WrongQustionSitesFragment target;

  @UiThread
  public WrongQustionSitesFragment_ViewBinding(WrongQustionSitesFragment target, View source) {
    this.target = target;

    target.mRcvWrongQuestion = Utils.findRequiredViewAsType(source, R.id.rec_myquestion, "field 'mRcvWrongQuestion'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_data_ll, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WrongQustionSitesFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws IllegalStateException instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcvWrongQuestion = null;
    target.mEmptyView = null;
  }
}
