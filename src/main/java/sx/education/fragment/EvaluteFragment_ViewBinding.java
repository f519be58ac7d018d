/*
 * Connects an EvaluteFragment to its inflated layout. The constructor looks up each required view
 * by id, stores it in the fragment's fields, and routes clicks on the commit button to the
 * fragment's onViewClicked. unbind reverses all of this and may run only once per binding.
 */
package sx.education.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sx.education.R;

public class EvaluteFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so null marks bindings that are already cleared.
   */
  private EvaluteFragment target;

  private View commitBtView;

  @UiThread
  public EvaluteFragment_ViewBinding(final EvaluteFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // RatingBar; the quoted text names the field in that error.
    target.mContentRb = Utils.findRequiredViewAsType(source, R.id.evalute_content_rb, "field 'mContentRb'", RatingBar.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.evalute_content_tv, "field 'mContentTv'", TextView.class);
    target.mMannerRb = Utils.findRequiredViewAsType(source, R.id.evalute_manner_rb, "field 'mMannerRb'", RatingBar.class);
    target.mMannerTv = Utils.findRequiredViewAsType(source, R.id.evalute_manner_tv, "field 'mMannerTv'", TextView.class);
    target.mWayRb = Utils.findRequiredViewAsType(source, R.id.evalute_way_rb, "field 'mWayRb'", RatingBar.class);
    target.mWayTv = Utils.findRequiredViewAsType(source, R.id.evalute_way_tv, "field 'mWayTv'", TextView.class);
    target.mInteractRb = Utils.findRequiredViewAsType(source, R.id.evalute_interact_rb, "field 'mInteractRb'", RatingBar.class);
    target.mInteractTv = Utils.findRequiredViewAsType(source, R.id.evalute_interact_tv, "field 'mInteractTv'", TextView.class);
    target.mEt = Utils.findRequiredViewAsType(source, R.id.evalute_et, "field 'mEt'", EditText.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.evalute_count_tv, "field 'mCountTv'", TextView.class);
    // Looked up as a plain View first, so the same object can be cast into mCommitBt and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.evalute_commit_bt, "field 'mCommitBt' and method 'onViewClicked'");
    target.mCommitBt = Utils.castView(view, R.id.evalute_commit_bt, "field 'mCommitBt'", Button.class);
    // Kept apart from the fragment field so unbind can still detach the listener after mCommitBt
    // is nulled.
    commitBtView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so a fast
    // double tap gives a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluteFragment target = this.target;
    // unbind has to run only once; calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentRb = null;
    target.mContentTv = null;
    target.mMannerRb = null;
    target.mMannerTv = null;
    target.mWayRb = null;
    target.mWayTv = null;
    target.mInteractRb = null;
    target.mInteractTv = null;
    target.mEt = null;
    target.mCountTv = null;
    target.mCommitBt = null;

    // Removing the listener stops the view from keeping the fragment reachable through the
    // anonymous class.
    commitBtView.setOnClickListener(null);
    commitBtView = null;
  }
}
