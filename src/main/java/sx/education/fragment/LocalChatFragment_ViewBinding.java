/*
 * Finds LocalChatFragment's chat RecyclerView and empty-state layout under a root view and stores
 * them in its fields. unbind nulls both fields and throws if called a second time. A missing id or
 * a wrong view type fails in the constructor with an exception naming the field.
 */
package sx.education.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;

public class LocalChatFragment_ViewBinding implements Unbinder {
  private LocalChatFragment target;

  @UiThread
  public LocalChatFragment_ViewBinding(LocalChatFragment target, View source) {
    this.target = target;

    target.mRcv = Utils.findRequiredViewAsType(source, R.id.replay_chat_rcv, "field 'mRcv'", RecyclerView.class);
    target.mEmptyLl = Utils.findRequiredViewAsType(source, R.id.replay_chat_empty_ll, "field 'mEmptyLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcv = null;
    target.mEmptyLl = null;
  }
}
