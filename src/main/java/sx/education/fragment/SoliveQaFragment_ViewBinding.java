/*
 * Binds the question list and input of a SoliveQaFragment and forwards send-button clicks to its
 * onViewClicked through a debouncing listener. unbind, allowed only once, clears the fields and
 * removes the listener.
 */
package sx.education.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gensee.view.ChatEditText;

import sx.education.R;

public class SoliveQaFragment_ViewBinding implements Unbinder {
  private SoliveQaFragment target;

  /**
   * Retained only so unbind can clear the listener set on it.
   */
  private View sendView;

  @UiThread
  public SoliveQaFragment_ViewBinding(final SoliveQaFragment target, View source) {
    this.target = target;

    View view;
    target.mRcv = Utils.findRequiredViewAsType(source, R.id.solive_qa_rcv, "field 'mRcv'", RecyclerView.class);
    target.mChatCet = Utils.findRequiredViewAsType(source, R.id.solive_qa_cet, "field 'mChatCet'", ChatEditText.class);
    view = Utils.findRequiredView(source, R.id.solive_qa_send_bt, "method 'onViewClicked'");
    sendView = view;
    // Rapid repeated taps are filtered, so one quick double tap submits the question once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SoliveQaFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcv = null;
    target.mChatCet = null;

    sendView.setOnClickListener(null);
    sendView = null;
  }
}
