/*
 * Binds the history RecyclerView and the empty-state layout of a VideoHistoryFragment and clears
 * them on unbind, which throws if called twice. Each lookup throws when its id is missing or the
 * view is of another type.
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

public class VideoHistoryFragment_ViewBinding implements Unbinder {
  private VideoHistoryFragment target;

  @UiThread
  public VideoHistoryFragment_ViewBinding(VideoHistoryFragment target, View source) {
    this.target = target;

    target.mRcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRcv'", RecyclerView.class);
    target.mEmptyLl = Utils.findRequiredViewAsType(source, R.id.empty_ll, "field 'mEmptyLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the views held by the fragment.
    target.mRcv = null;
    target.mEmptyLl = null;
  }
}
