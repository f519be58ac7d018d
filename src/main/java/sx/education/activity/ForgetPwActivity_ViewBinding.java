/*
 * Wires ForgetPwActivity to its layout. Four fields are found and cast, and five clickable views
 * each get a DebouncingOnClickListener that forwards to onViewClicked with the clicked view; the
 * view's id picks the branch there. The save button is both a field and a click source, so it is
 * looked up once and also kept in saveButtonView. Each clickable view is kept in its own field
 * only so unbind() can detach its listener. unbind() sets the activity's fields to null, removes
 * the five listeners and drops the stored views; calling it twice throws IllegalStateException.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sx.education.R;

public class ForgetPwActivity_ViewBinding implements Unbinder {
  private ForgetPwActivity target;

  /**
   * Held only for unbind(), as are the four view fields below, one per click target.
   */
  private View saveButtonView;

  private View oldDeleteView;

  private View newDeleteView;

  private View againDeleteView;

  private View backView;

  @UiThread
  public ForgetPwActivity_ViewBinding(final ForgetPwActivity target, View source) {
    this.target = target;

    // Reused for each clickable view; its value is copied into the matching field before the next
    // lookup overwrites it.
    View view;
    target.mPwOldEt = Utils.findRequiredViewAsType(source, R.id.forget_pw_old_et, "field 'mPwOldEt'", EditText.class);
    target.mPwNewEt = Utils.findRequiredViewAsType(source, R.id.forget_pw_new_et, "field 'mPwNewEt'", EditText.class);
    target.mPwAgainEt = Utils.findRequiredViewAsType(source, R.id.forget_pw_again_et, "field 'mPwAgainEt'", EditText.class);
    target.forgetPwLl = Utils.findRequiredViewAsType(source, R.id.forget_pw_ll, "field 'forgetPwLl'", LinearLayout.class);
    // The description names both the field and the method, and it is used in the error if the id
    // is absent.
    view = Utils.findRequiredView(source, R.id.forget_pw_save_pw_bt, "field 'forgetPwSavePwBt' and method 'onViewClicked'");
    // castView checks that the view already found is a Button, without searching again.
    target.forgetPwSavePwBt = Utils.castView(view, R.id.forget_pw_save_pw_bt, "field 'forgetPwSavePwBt'", Button.class);
    saveButtonView = view;
    // DebouncingOnClickListener from ButterKnife ignores clicks that arrive in quick succession,
    // so rapid repeated taps on save collapse into fewer calls to validateAndSubmit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The delete icons have no field in the activity, so only the listener and the stored view
    // exist for them.
    view = Utils.findRequiredView(source, R.id.forget_pw_old_delete_iv, "method 'onViewClicked'");
    oldDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pw_new_delete_iv, "method 'onViewClicked'");
    newDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pw_again_delete_iv, "method 'onViewClicked'");
    againDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pw_back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwActivity target = this.target;
    // A second call fails here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPwOldEt = null;
    target.mPwNewEt = null;
    target.mPwAgainEt = null;
    target.forgetPwLl = null;
    target.forgetPwSavePwBt = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the activity.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    oldDeleteView.setOnClickListener(null);
    oldDeleteView = null;
    newDeleteView.setOnClickListener(null);
    newDeleteView = null;
    againDeleteView.setOnClickListener(null);
    againDeleteView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
