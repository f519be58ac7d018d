/*
 * Looks up GuideActivity's pager, dot container, caption and next text in the given root view and
 * stores them in its fields; unbind() sets them to null. Every lookup is required and typed, so a
 * missing id or a wrong view class fails in the constructor. A second unbind() throws because
 * target was already cleared.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;

public class GuideActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(), which is how a repeated call is detected.
   */
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.mVp = Utils.findRequiredViewAsType(source, R.id.guide_vp, "field 'mVp'", ViewPager.class);
    target.mLl = Utils.findRequiredViewAsType(source, R.id.guide_ll, "field 'mLl'", LinearLayout.class);
    target.mGuideTv = Utils.findRequiredViewAsType(source, R.id.guide_tv, "field 'mGuideTv'", TextView.class);
    target.mNextTv = Utils.findRequiredViewAsType(source, R.id.guide_next_tv, "field 'mNextTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVp = null;
    target.mLl = null;
    target.mGuideTv = null;
    target.mNextTv = null;
  }
}
