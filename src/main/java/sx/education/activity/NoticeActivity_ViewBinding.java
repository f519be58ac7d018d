/*
 * Butter Knife binding that fills NoticeActivity's back and noticeRecycle fields from a root view
 * and nulls them again in unbind. A missing id or a wrong view type makes the constructor throw,
 * and a second unbind throws IllegalStateException.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;

public class NoticeActivity_ViewBinding implements Unbinder {
  private NoticeActivity target;

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.noticeRecycle = Utils.findRequiredViewAsType(source, R.id.notice_recycle, "field 'noticeRecycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeActivity target = this.target;
    // Triggers on a repeated unbind, since the target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.noticeRecycle = null;
  }
}
