/*
 * Connects LoginActivity's view fields and click handling to views found under a source view. The
 * constructor looks up each required id, casts it into the target field, and attaches a
 * DebouncingOnClickListener that forwards to onViewClicked. The four clickable views are kept so
 * unbind() can remove their listeners after nulling the target's fields. A second unbind() throws,
 * because target is already null.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sx.education.R;
import sx.education.view.CustomEditText;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind(); its null state is how a repeated unbind is detected.
     */
    private LoginActivity target;

    /**
     * Held only so unbind() can detach listeners; the remember and forget rows have no field on
     * the target.
     */
    private View loginButtonView;
    private View closeView;
    private View rememberView;
    private View forgetView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.mRememberPwIv = Utils.findRequiredViewAsType(source, R.id.login_remember_pw_iv, "field 'mRememberPwIv'", ImageView.class);
        target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.login_phone_et, "field 'mPhoneEt'", CustomEditText.class);
        target.mPwEt = Utils.findRequiredViewAsType(source, R.id.login_pw_et, "field 'mPwEt'", CustomEditText.class);
        View view;
        // The description string goes into the exception when the id is missing or the cast fails.
        view = Utils.findRequiredView(source, R.id.login_bt, "field 'mLoginBt' and method 'onViewClicked'");
        target.mLoginBt = Utils.castView(view, R.id.login_bt, "field 'mLoginBt'", Button.class);
        loginButtonView = view;
        // The debounced listener drops a click that arrives before the previous debounced click
        // has been reset, then calls onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_close_iv, "field 'mCloseIv' and method 'onViewClicked'");
        target.mCloseIv = Utils.castView(view, R.id.login_close_iv, "field 'mCloseIv'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This row is looked up only to attach its click listener; no target field receives it.
        view = Utils.findRequiredView(source, R.id.login_remember_pw_ll, "method 'onViewClicked'");
        rememberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_forget_pw_tv, "method 'onViewClicked'");
        forgetView = view;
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
        LoginActivity target = this.target;
        // Target is copied into a local before this.target is cleared, so its fields can still be
        // nulled below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRememberPwIv = null;
        target.mPhoneEt = null;
        target.mPwEt = null;
        target.mLoginBt = null;
        target.mCloseIv = null;

        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        rememberView.setOnClickListener(null);
        rememberView = null;
        forgetView.setOnClickListener(null);
        forgetView = null;
    }
}
