/*
 * Finds each view the watch record screen uses and assigns it to the matching activity field.
 * Every lookup is required, so a layout missing any of these ids fails during binding. No click
 * handlers are set here, because WatchRecordActivity registers its own listeners in initListeners.
 * unbind nulls all eight fields and throws IllegalStateException if called again.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;

public class WatchRecordActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private WatchRecordActivity target;

  @UiThread
  public WatchRecordActivity_ViewBinding(WatchRecordActivity target, View source) {
    this.target = target;

    // The only view bound as a RelativeLayout; the activity hands it to the list as its empty
    // view.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.warch_record_no_record, "field 'mEmptyView'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mLvList = Utils.findRequiredViewAsType(source, R.id.watch_record_lv_list, "field 'mLvList'", ListView.class);
    target.mSelectAll = Utils.findRequiredViewAsType(source, R.id.watch_record_select_all, "field 'mSelectAll'", TextView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.watch_record_delete, "field 'mDelete'", TextView.class);
    target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.watch_record_delete_img, "field 'mDeleteBtn'", ImageView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.watch_record_cancel_tv, "field 'mCancel'", TextView.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.watch_record_bottom, "field 'mBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.mBack = null;
    target.mLvList = null;
    target.mSelectAll = null;
    target.mDelete = null;
    target.mDeleteBtn = null;
    target.mCancel = null;
    target.mBottom = null;
  }
}
