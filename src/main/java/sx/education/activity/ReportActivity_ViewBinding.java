/*
 * Binds the report screen's list, submit button and back image from a source view into the
 * activity's fields, and unbind sets them back to null. Each lookup throws if its id is missing or
 * the view has another type. Calling unbind twice throws because the target is already cleared.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target, View source) {
    this.target = target;

    target.mLvlist = Utils.findRequiredViewAsType(source, R.id.report_lvlist, "field 'mLvlist'", ListView.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.feed_back_submit, "field 'mSubmit'", Button.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvlist = null;
    target.mSubmit = null;
    target.mBack = null;
  }
}
