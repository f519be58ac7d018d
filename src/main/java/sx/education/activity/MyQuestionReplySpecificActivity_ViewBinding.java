/*
 * Butter Knife binding that fills MyQuestionReplySpecificActivity's four view fields from a root
 * view and clears them again. The constructor resolves each required id and casts it to the
 * field's type, throwing if an id is missing or the type does not match. unbind nulls each field
 * and the stored target, so a second call throws IllegalStateException.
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

public class MyQuestionReplySpecificActivity_ViewBinding implements Unbinder {
  private MyQuestionReplySpecificActivity target;

  @UiThread
  public MyQuestionReplySpecificActivity_ViewBinding(MyQuestionReplySpecificActivity target,
      View source) {
    this.target = target;

    target.mAnswerRcv = Utils.findRequiredViewAsType(source, R.id.question_answer_rcv, "field 'mAnswerRcv'", RecyclerView.class);
    target.mPtr = Utils.findRequiredViewAsType(source, R.id.question_spec_ptr, "field 'mPtr'", CustomPtrFrameLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.reply_question_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQuestionReplySpecificActivity target = this.target;
    // The target reference is cleared just below, which is what makes a repeated unbind reach this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnswerRcv = null;
    target.mPtr = null;
    target.mBack = null;
    target.mTitle = null;
  }
}
