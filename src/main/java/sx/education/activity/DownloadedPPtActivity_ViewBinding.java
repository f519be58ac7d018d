/*
 * Binds the DownloadedPPtActivity layout views to the activity's fields and routes clicks on the
 * header, select-all text, delete text, delete icon and back icon to onViewClicked. The
 * constructor looks up each view by id through the required lookups, which throw when an id is
 * missing or the view has the wrong type. unbind reverses this, clearing the fields and the click
 * listeners, and may run only once.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sx.education.R;

public class DownloadedPPtActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null after unbind, which is how a second unbind is detected.
   */
  private DownloadedPPtActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners.
   */
  private View viewHeadLl;

  private View viewAllTv;

  private View viewDeleteTv;

  private View viewDeleteIv;

  /**
   * The back icon has no field in the activity, so this is the only reference to it.
   */
  private View viewBackIv;

  /**
   * Must run on the UI thread, after the activity's content view is set so that source contains
   * these ids.
   */
  @UiThread
  public DownloadedPPtActivity_ViewBinding(final DownloadedPPtActivity target, View source) {
    this.target = target;

    View view;
    target.mHeadPb = Utils.findRequiredViewAsType(source, R.id.dl_head_pb, "field 'mHeadPb'", ProgressBar.class);
    target.mHeadSumTv = Utils.findRequiredViewAsType(source, R.id.dl_head_sum_tv, "field 'mHeadSumTv'", TextView.class);
    // The description string names both the field and the method, so the error raised for a
    // missing view says what needed it.
    view = Utils.findRequiredView(source, R.id.dl_head_ll, "field 'mHeadLl' and method 'onViewClicked'");
    target.mHeadLl = Utils.castView(view, R.id.dl_head_ll, "field 'mHeadLl'", LinearLayout.class);
    viewHeadLl = view;
    // DebouncingOnClickListener drops further clicks until the current one is handled, so a double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRcv = Utils.findRequiredViewAsType(source, R.id.ppted_rcv, "field 'mRcv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ppted_all_tv, "field 'mAllTv' and method 'onViewClicked'");
    target.mAllTv = Utils.castView(view, R.id.ppted_all_tv, "field 'mAllTv'", TextView.class);
    viewAllTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ppted_delete_tv, "field 'mDeleteTv' and method 'onViewClicked'");
    target.mDeleteTv = Utils.castView(view, R.id.ppted_delete_tv, "field 'mDeleteTv'", TextView.class);
    viewDeleteTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDeleteLl = Utils.findRequiredViewAsType(source, R.id.ppted_delete_ll, "field 'mDeleteLl'", LinearLayout.class);
    target.mEmptyLl = Utils.findRequiredViewAsType(source, R.id.ppted_empty_ll, "field 'mEmptyLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ppted_delete_iv, "field 'mDeleteIv' and method 'onViewClicked'");
    target.mDeleteIv = Utils.castView(view, R.id.ppted_delete_iv, "field 'mDeleteIv'", ImageView.class);
    viewDeleteIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the click method is bound here; the activity keeps no field for the back icon.
    view = Utils.findRequiredView(source, R.id.ppted_back_iv, "method 'onViewClicked'");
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
    DownloadedPPtActivity target = this.target;
    // A second unbind throws instead of dereferencing views it already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released while the activity object lives on.
    target.mHeadPb = null;
    target.mHeadSumTv = null;
    target.mHeadLl = null;
    target.mRcv = null;
    target.mAllTv = null;
    target.mDeleteTv = null;
    target.mDeleteLl = null;
    target.mEmptyLl = null;
    target.mDeleteIv = null;

    // Detaching listeners drops the views' references to target through the anonymous listeners.
    viewHeadLl.setOnClickListener(null);
    viewHeadLl = null;
    viewAllTv.setOnClickListener(null);
    viewAllTv = null;
    viewDeleteTv.setOnClickListener(null);
    viewDeleteTv = null;
    viewDeleteIv.setOnClickListener(null);
    viewDeleteIv = null;
    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
  }
}
