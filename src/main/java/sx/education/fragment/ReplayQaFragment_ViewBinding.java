/*
 * Finds the Q&A list and its empty-state layout by id and stores them in the fragment. unbind
 * nulls both fields, and a repeated call throws because the target has already been cleared.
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

public class ReplayQaFragment_ViewBinding implements Unbinder {
  private ReplayQaFragment target;

  @UiThread
  public ReplayQaFragment_ViewBinding(ReplayQaFragment target, View source) {
    this.target = target;

    // Throws if either view is missing, so the fragment can rely on both fields after binding.
    target.mRcv = Utils.findRequiredViewAsType(source, R.id.replay_qa_rcv, "field 'mRcv'", RecyclerView.class);
    target.mEmptyLl = Utils.findRequiredViewAsType(source, R.id.replay_qa_empty_ll, "field 'mEmptyLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplayQaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcv = null;
    target.mEmptyLl = null;
  }
}
