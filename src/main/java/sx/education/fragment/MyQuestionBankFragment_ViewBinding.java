/*
 * Binds the fragment's RecyclerView field from the inflated layout, and clears it on unbind.
 */
package sx.education.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;

public class MyQuestionBankFragment_ViewBinding implements Unbinder {
  private MyQuestionBankFragment target;

  @UiThread
  public MyQuestionBankFragment_ViewBinding(MyQuestionBankFragment target, View source) {
    this.target = target;

    // Fails with the quoted field name if rec_myquestion is missing or is not a RecyclerView.
    target.mRcvMyquestion = Utils.findRequiredViewAsType(source, R.id.rec_myquestion, "field 'mRcvMyquestion'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQuestionBankFragment target = this.target;
    // target is set to null by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcvMyquestion = null;
  }
}
