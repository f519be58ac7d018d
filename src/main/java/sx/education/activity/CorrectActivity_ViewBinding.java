/*
 * Assigns CorrectActivity's five annotated views by id, with a type check on each, and clears them
 * on unbind. Binding must finish before the activity's prepare and initListeners touch these
 * fields, which BaseActivity.onCreate ensures by binding first.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;

public class CorrectActivity_ViewBinding implements Unbinder {
  private CorrectActivity target;

  @UiThread
  public CorrectActivity_ViewBinding(CorrectActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.correct_submit, "field 'mSubmit'", Button.class);
    target.mLvlist = Utils.findRequiredViewAsType(source, R.id.correct_lvlist, "field 'mLvlist'", ListView.class);
    target.mCorrectEt = Utils.findRequiredViewAsType(source, R.id.correct_et, "field 'mCorrectEt'", EditText.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.correct_tip, "field 'tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws; the local copy lets the fields be nulled after this.target is
    // cleared.
    CorrectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mSubmit = null;
    target.mLvlist = null;
    target.mCorrectEt = null;
    target.tip = null;
  }
}
