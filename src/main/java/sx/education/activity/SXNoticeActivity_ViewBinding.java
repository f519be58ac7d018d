/*
 * Copies the notice screen's title, list, pull-to-refresh frame, back image and empty-state layout
 * from a source view into the activity's fields, and unbind clears them again. Each lookup throws,
 * naming the field, if its id is absent or the view is not of the requested type, so the layout
 * has to provide all five ids. unbind clears the target first, which makes a second call throw.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;
import sx.education.view.CustomPtrFrameLayout;

public class SXNoticeActivity_ViewBinding implements Unbinder {
  private SXNoticeActivity target;

  @UiThread
  public SXNoticeActivity_ViewBinding(SXNoticeActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.sxnotice_title, "field 'mTitle'", TextView.class);
    target.mNoticeRcv = Utils.findRequiredViewAsType(source, R.id.notice_sx_rcv, "field 'mNoticeRcv'", RecyclerView.class);
    target.mPtr = Utils.findRequiredViewAsType(source, R.id.notice_list_ptr, "field 'mPtr'", CustomPtrFrameLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_data_ll, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SXNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mNoticeRcv = null;
    target.mPtr = null;
    target.mBack = null;
    target.mEmptyView = null;
  }
}
