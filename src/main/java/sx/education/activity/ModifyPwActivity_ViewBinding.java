/*
 * Wires ModifyPwActivity to its layout. The constructor looks up each required view in source,
 * stores the typed views in the activity's fields, and routes clicks on the code button, the
 * commit button and the login link to onViewClicked. The three clickable views are kept in fields
 * so unbind can detach their listeners. unbind releases every reference, and it can succeed only
 * once.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sx.education.R;
import sx.education.view.CustomEditText;

public class ModifyPwActivity_ViewBinding implements Unbinder {
  private ModifyPwActivity target;

  private View viewCodeBt;

  private View viewCommitBt;

  private View viewLoginTv;

  @UiThread
  public ModifyPwActivity_ViewBinding(final ModifyPwActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.modify_pw_phone_et, "field 'mPhoneEt'", CustomEditText.class);
    target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.modify_pw_code_et, "field 'mCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.modify_pw_code_bt, "field 'mCodeBt' and method 'onViewClicked'");
    target.mCodeBt = Utils.castView(view, R.id.modify_pw_code_bt, "field 'mCodeBt'", Button.class);
    viewCodeBt = view;
    // DebouncingOnClickListener filters rapid repeat taps before it calls doClick, so
    // onViewClicked sees one tap per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPwEt = Utils.findRequiredViewAsType(source, R.id.modify_pw_et, "field 'mPwEt'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.modify_pw_bt, "field 'mCommitBt' and method 'onViewClicked'");
    target.mCommitBt = Utils.castView(view, R.id.modify_pw_bt, "field 'mCommitBt'", Button.class);
    viewCommitBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The login link has no field in the activity; its view is kept here only so unbind can clear
    // its listener.
    view = Utils.findRequiredView(source, R.id.modify_pw_login_tv, "method 'onViewClicked'");
    viewLoginTv = view;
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
    ModifyPwActivity target = this.target;
    // The first unbind clears target, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEt = null;
    target.mCodeEt = null;
    target.mCodeBt = null;
    target.mPwEt = null;
    target.mCommitBt = null;

    // Clearing each listener drops the anonymous listener objects, which hold the activity as
    // target.
    viewCodeBt.setOnClickListener(null);
    viewCodeBt = null;
    viewCommitBt.setOnClickListener(null);
    viewCommitBt = null;
    viewLoginTv.setOnClickListener(null);
    viewLoginTv = null;
  }
}
