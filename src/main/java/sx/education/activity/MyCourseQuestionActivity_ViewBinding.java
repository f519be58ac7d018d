/*
 * Assigns the activity's list, subject title, back icon and refresh layout from the source view
 * when it is constructed. unbind nulls the same four fields.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;
import sx.education.view.CustomPtrFrameLayout;

/**
 * Binds four required views of MyCourseQuestionActivity. It sets no listeners; the back click and
 * refresh handler are wired in initListeners.
 */
public class MyCourseQuestionActivity_ViewBinding implements Unbinder {
  private MyCourseQuestionActivity target;

  @UiThread
  public MyCourseQuestionActivity_ViewBinding(MyCourseQuestionActivity target, View source) {
    this.target = target;

    target.mRcvMycourse = Utils.findRequiredViewAsType(source, R.id.rcv_mycourse, "field 'mRcvMycourse'", RecyclerView.class);
    target.mSubject = Utils.findRequiredViewAsType(source, R.id.practice_subject_tv, "field 'mSubject'", TextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mPtr = Utils.findRequiredViewAsType(source, R.id.myquestion_update, "field 'mPtr'", CustomPtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseQuestionActivity target = this.target;
    // The first unbind clears target, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcvMycourse = null;
    target.mSubject = null;
    target.mBack = null;
    target.mPtr = null;
  }
}
