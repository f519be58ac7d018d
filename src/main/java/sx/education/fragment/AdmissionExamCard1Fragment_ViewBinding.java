/*
 * Binds AdmissionExamCard1Fragment's RecyclerView field to the grade_recycle view of the inflated
 * layout, and sets the field back to null on unbind.
 */
package sx.education.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;

public class AdmissionExamCard1Fragment_ViewBinding implements Unbinder {
  private AdmissionExamCard1Fragment target;

  @UiThread
  public AdmissionExamCard1Fragment_ViewBinding(AdmissionExamCard1Fragment target, View source) {
    this.target = target;

    // Throws if the layout has no grade_recycle view or it is not a RecyclerView, naming the field
    // in the message.
    target.mRecycle = Utils.findRequiredViewAsType(source, R.id.grade_recycle, "field 'mRecycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdmissionExamCard1Fragment target = this.target;
    // A second unbind fails because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycle = null;
  }
}
