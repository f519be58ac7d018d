/*
 * Finds the three views of FeedbackActivity in a root view and stores them in its package-visible
 * fields; unbind() clears them again. Each lookup is required, so a layout that lacks one of the
 * ids fails in the constructor rather than later. unbind() may run once; a second call throws
 * because target is already null.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a repeated call is detected.
   */
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.feedBackEt = Utils.findRequiredViewAsType(source, R.id.feed_back_et, "field 'feedBackEt'", EditText.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.feed_back_submit, "field 'button'", Button.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedBackEt = null;
    target.button = null;
    target.mBack = null;
  }
}
