/*
 * Connects the sign-name screen's views to a SignNameActivity. The constructor looks up the text
 * field and the counter text by id and stores them in the activity's fields. It then routes clicks
 * on the back icon and the submit button to the same onViewClicked(View), which gets the clicked
 * view so it can tell the two apart. unbind undoes all of this and may run only once; a second
 * call throws IllegalStateException.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sx.education.R;

public class SignNameActivity_ViewBinding implements Unbinder {
  private SignNameActivity target;

  private View backView;

  /**
   * Both click targets are kept in fields only so unbind can detach their listeners later.
   */
  private View submitView;

  @UiThread
  public SignNameActivity_ViewBinding(final SignNameActivity target, View source) {
    this.target = target;

    View view;
    target.mEt = Utils.findRequiredViewAsType(source, R.id.sign_name_et, "field 'mEt'", EditText.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.sign_count_tv, "field 'mCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_name_back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_name_bt, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignNameActivity target = this.target;
    // Nulling target first makes a repeated unbind fail at once, instead of calling into views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEt = null;
    target.mCountTv = null;

    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
