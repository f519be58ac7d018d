/*
 * Binds the DownloadingPPtActivity layout views to the activity's fields and routes clicks on the
 * select-all text, delete icon, delete text and back icon to onViewClicked. The constructor looks
 * up each view by id through the required lookups, which throw when an id is missing or the view
 * has the wrong type. unbind clears the fields and click listeners and may run only once.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sx.education.R;

public class DownloadingPPtActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null after unbind, which marks the bindings as cleared.
   */
  private DownloadingPPtActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners.
   */
  private View viewAllTv;

  private View viewDeleteIv;

  private View viewDeleteTv;

  /**
   * The back icon has no field in the activity, so this is the only reference to it.
   */
  private View viewBackIv;

  /**
   * Must run on the UI thread, with source already holding the activity's layout.
   */
  @UiThread
  public DownloadingPPtActivity_ViewBinding(final DownloadingPPtActivity target, View source) {
    this.target = target;

    View view;
    target.mRcv = Utils.findRequiredViewAsType(source, R.id.ppting_rcv, "field 'mRcv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ppting_all_tv, "field 'mAllTv' and method 'onViewClicked'");
    target.mAllTv = Utils.castView(view, R.id.ppting_all_tv, "field 'mAllTv'", TextView.class);
    viewAllTv = view;
    // DebouncingOnClickListener drops further clicks until the current one is handled, so a double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDeleteLl = Utils.findRequiredViewAsType(source, R.id.ppting_delete_ll, "field 'mDeleteLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ppting_delete_iv, "field 'mDeleteIv' and method 'onViewClicked'");
    target.mDeleteIv = Utils.castView(view, R.id.ppting_delete_iv, "field 'mDeleteIv'", ImageView.class);
    viewDeleteIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ppting_delete_tv, "field 'mDeleteTv' and method 'onViewClicked'");
    target.mDeleteTv = Utils.castView(view, R.id.ppting_delete_tv, "field 'mDeleteTv'", TextView.class);
    viewDeleteTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the click method is bound here; the activity keeps no field for the back icon.
    view = Utils.findRequiredView(source, R.id.ppting_back_iv, "method 'onViewClicked'");
    viewBackIv = view;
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
    DownloadingPPtActivity target = this.target;
    // A second unbind throws instead of touching views it already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released while the activity object lives on.
    target.mRcv = null;
    target.mAllTv = null;
    target.mDeleteLl = null;
    target.mDeleteIv = null;
    target.mDeleteTv = null;

    // Detaching listeners drops the views' references to target through the anonymous listeners.
    viewAllTv.setOnClickListener(null);
    viewAllTv = null;
    viewDeleteIv.setOnClickListener(null);
    viewDeleteIv = null;
    viewDeleteTv.setOnClickListener(null);
    viewDeleteTv = null;
    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
  }
}
