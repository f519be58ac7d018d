/*
 * Connects DlingActivity's annotated fields and click handler to views found in the inflated
 * layout. The constructor looks up each required view by id, casts those that fill fields, and
 * routes clicks on the four buttons to onViewClicked through a debouncing listener. unbind
 * reverses this and may run only once.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sx.education.R;

public class DlingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private DlingActivity target;

  /**
   * Click sources are kept so unbind can detach their listeners later.
   */
  private View viewBackIv;

  private View viewDeleteIv;

  private View viewAllTv;

  private View viewDeleteTv;

  @UiThread
  public DlingActivity_ViewBinding(final DlingActivity target, View source) {
    this.target = target;

    View view;
    // The delete icon both fills mDeleteIv and receives clicks, so it is cast and also given a
    // listener; the description names both for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.dling_delete_iv, "field 'mDeleteIv' and method 'onViewClicked'");
    target.mDeleteIv = Utils.castView(view, R.id.dling_delete_iv, "field 'mDeleteIv'", ImageView.class);
    viewDeleteIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These two views only fill fields and get no click listener.
    target.mRcv = Utils.findRequiredViewAsType(source, R.id.dling_rcv, "field 'mRcv'", RecyclerView.class);
    target.mDlDeleteLl = Utils.findRequiredViewAsType(source, R.id.dling_delete_ll, "field 'mDlDeleteLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dling_back_iv, "method 'onViewClicked'");
    viewBackIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.dling_all_tv, "method 'onViewClicked'");
    viewAllTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.dling_delete_tv, "method 'onViewClicked'");
    viewDeleteTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DlingActivity target = this.target;
    // A second call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeleteIv = null;
    target.mRcv = null;
    target.mDlDeleteLl = null;

    // Listeners are removed so the views no longer hold a reference to the activity.
    viewDeleteIv.setOnClickListener(null);
    viewDeleteIv = null;
    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
    viewAllTv.setOnClickListener(null);
    viewAllTv = null;
    viewDeleteTv.setOnClickListener(null);
    viewDeleteTv = null;
  }
}
