/*
 * Binds HomeFragment's recycler view, pull-to-refresh layout, search text field and top image to
 * the views found under a root view, and routes clicks on the top image to the fragment's
 * onViewClicked. The constructor does every lookup at once. unbind later clears those references
 * and the click listener, and it may be called only once.
 */
package sx.education.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sx.education.R;
import sx.education.view.CustomPtrFrameLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View topIvView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mRcv = Utils.findRequiredViewAsType(source, R.id.home_rcv, "field 'mRcv'", RecyclerView.class);
    target.mPtr = Utils.findRequiredViewAsType(source, R.id.home_ptr, "field 'mPtr'", CustomPtrFrameLayout.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.home_search_et, "field 'mSearchEt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_iv, "field 'mTopIv' and method 'onViewClicked'");
    target.mTopIv = Utils.castView(view, R.id.top_iv, "field 'mTopIv'", ImageView.class);
    // Kept so unbind can still detach the click listener after the fragment's mTopIv field has
    // been nulled.
    topIvView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcv = null;
    target.mPtr = null;
    target.mSearchEt = null;
    target.mTopIv = null;

    topIvView.setOnClickListener(null);
    topIvView = null;
  }
}
