/*
 * Butter Knife binding for CourseDlActivity. It finds each annotated view under the source view,
 * stores it in the activity's field, and sends clicks on the five annotated ids to onViewClicked.
 * Each clickable view is also kept here so that unbind can remove its listener. unbind clears the
 * activity's view fields and throws if it is called a second time.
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

public class CourseDlActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, where a null means the bindings are already released.
   */
  private CourseDlActivity target;

  /**
   * These view references are held only so that unbind can remove the listeners set on them.
   */
  private View deleteIvView;

  private View headLlView;

  private View backIvView;

  private View allTvView;

  private View deleteTvView;

  @UiThread
  public CourseDlActivity_ViewBinding(final CourseDlActivity target, View source) {
    this.target = target;

    View view;
    target.mRcv = Utils.findRequiredViewAsType(source, R.id.dl_rcv, "field 'mRcv'", RecyclerView.class);
    // The view is fetched as a plain View first, so the same instance gets both the field cast and
    // a click listener. The description string names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.course_dl_delete_iv, "field 'mDeleteIv' and method 'onViewClicked'");
    target.mDeleteIv = Utils.castView(view, R.id.course_dl_delete_iv, "field 'mDeleteIv'", ImageView.class);
    deleteIvView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mHeadSumTv = Utils.findRequiredViewAsType(source, R.id.dl_head_sum_tv, "field 'mHeadSumTv'", TextView.class);
    target.mHeadDeleteIv = Utils.findRequiredViewAsType(source, R.id.dl_head_delete_iv, "field 'mHeadDeleteIv'", ImageView.class);
    target.mHeadPb = Utils.findRequiredViewAsType(source, R.id.dl_head_pb, "field 'mHeadPb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.dl_head_ll, "field 'mHeadLl' and method 'onViewClicked'");
    target.mHeadLl = Utils.castView(view, R.id.dl_head_ll, "field 'mHeadLl'", LinearLayout.class);
    headLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDlDeleteLl = Utils.findRequiredViewAsType(source, R.id.course_dl_delete_ll, "field 'mDlDeleteLl'", LinearLayout.class);
    target.mEmptyLL = Utils.findRequiredViewAsType(source, R.id.course_dl_empty_ll, "field 'mEmptyLL'", LinearLayout.class);
    // Back, select-all and the delete text are click-only targets, with no field in the activity.
    view = Utils.findRequiredView(source, R.id.course_dl_back_iv, "method 'onViewClicked'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_dl_all_tv, "method 'onViewClicked'");
    allTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_dl_delete_tv, "method 'onViewClicked'");
    deleteTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field set to null first, so a second call throws instead
    // of clearing twice.
    CourseDlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcv = null;
    target.mDeleteIv = null;
    target.mHeadSumTv = null;
    target.mHeadDeleteIv = null;
    target.mHeadPb = null;
    target.mHeadLl = null;
    target.mDlDeleteLl = null;
    target.mEmptyLL = null;

    // Removing each listener drops the anonymous listener's reference to the activity.
    deleteIvView.setOnClickListener(null);
    deleteIvView = null;
    headLlView.setOnClickListener(null);
    headLlView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    allTvView.setOnClickListener(null);
    allTvView = null;
    deleteTvView.setOnClickListener(null);
    deleteTvView = null;
  }
}
