/*
 * Looks up the history list and the delete image by id and stores them in the fragment's fields.
 * unbind nulls both fields and throws if the bindings were already cleared by an earlier call.
 */
package sx.education.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;

public class SearchCourseHistoryFragment_ViewBinding implements Unbinder {
  private SearchCourseHistoryFragment target;

  @UiThread
  public SearchCourseHistoryFragment_ViewBinding(SearchCourseHistoryFragment target, View source) {
    this.target = target;

    target.recycleHistory = Utils.findRequiredViewAsType(source, R.id.recycle_search_history, "field 'recycleHistory'", RecyclerView.class);
    // Required lookup: a missing view or the wrong view type throws here instead of failing later
    // in initListeners.
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.search_delete_history, "field 'deleteIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCourseHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleHistory = null;
    target.deleteIv = null;
  }
}
