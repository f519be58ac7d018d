/*
 * Looks up the views of a replay screen in a given source view and stores each one in a field of
 * the target activity, and sends clicks on the close image to the activity's onViewClicked. The
 * constructor fills the fields and keeps both the target and the close view. unbind clears those
 * same fields, detaches the click listener and then drops its own references. Each binding can be
 * unbound once; a second call throws because the target reference is already null.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gensee.view.GSVideoView;

import sx.education.R;
import sx.education.view.BlockEvenLayout;
import sx.education.view.SXViewPagerIndicator;
import sx.education.view.SxDocView;
import sx.education.view.VideoController;

public class ReplayDownloadActivity_ViewBinding implements Unbinder {
  private ReplayDownloadActivity target;

  private View closeView;

  @UiThread
  public ReplayDownloadActivity_ViewBinding(ReplayDownloadActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from source or
    // the view has another type, so the layout must contain every one of these ids.
    target.mGsvv = Utils.findRequiredViewAsType(source, R.id.replay_gsvv, "field 'mGsvv'", GSVideoView.class);
    target.mVideoController = Utils.findRequiredViewAsType(source, R.id.replay_controller, "field 'mVideoController'", VideoController.class);
    target.mIc = Utils.findRequiredViewAsType(source, R.id.replay_ic, "field 'mIc'", SXViewPagerIndicator.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.relplay_vp, "field 'mVp'", ViewPager.class);
    target.mFuncLl = Utils.findRequiredViewAsType(source, R.id.replay_func_ll, "field 'mFuncLl'", LinearLayout.class);
    target.mSxdv = Utils.findRequiredViewAsType(source, R.id.replay_sxdv, "field 'mSxdv'", SxDocView.class);
    target.mRootRl = Utils.findRequiredViewAsType(source, R.id.replay_root_rl, "field 'mRootRl'", RelativeLayout.class);
    target.mBlockLayout = Utils.findRequiredViewAsType(source, R.id.replay_block, "field 'mBlockLayout'", BlockEvenLayout.class);
    // The close view is looked up untyped first because the same view is used for both the typed
    // field and the click listener; closeView keeps it so unbind can detach the listener later.
    View view = Utils.findRequiredView(source, R.id.replay_close_iv, "field 'mCloseIv' and method 'onViewClicked'");
    target.mCloseIv = Utils.castView(view, R.id.replay_close_iv, "field 'mCloseIv'", ImageView.class);
    closeView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables, so a rapid
    // double tap does not call onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTopRl = Utils.findRequiredViewAsType(source, R.id.replay_top_rl, "field 'mTopRl'", RelativeLayout.class);
    target.mCenterRl = Utils.findRequiredViewAsType(source, R.id.replay_center_rl, "field 'mCenterRl'", RelativeLayout.class);
    target.mLoadingPb = Utils.findRequiredViewAsType(source, R.id.replay_video_loading_pb, "field 'mLoadingPb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplayDownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes any later unbind fail the check above instead
    // of touching the activity again.
    this.target = null;

    target.mGsvv = null;
    target.mVideoController = null;
    target.mIc = null;
    target.mVp = null;
    target.mFuncLl = null;
    target.mSxdv = null;
    target.mRootRl = null;
    target.mBlockLayout = null;
    target.mCloseIv = null;
    target.mTopRl = null;
    target.mCenterRl = null;
    target.mLoadingPb = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
