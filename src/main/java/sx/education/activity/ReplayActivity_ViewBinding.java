/*
 * Binds the replay screen's view fields to views found by id in a source view, and routes the
 * close icon's clicks to onViewClicked, as a ButterKnife Unbinder. The constructor fills every
 * field and keeps the close icon view in closeIvView. unbind nulls the fields, detaches that click
 * listener, and may run only once.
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

public class ReplayActivity_ViewBinding implements Unbinder {
  private ReplayActivity target;

  /**
   * Kept apart from target.mCloseIv so that unbind can still reach the view to remove its listener
   * after the target fields have been cleared.
   */
  private View closeIvView;

  @UiThread
  public ReplayActivity_ViewBinding(final ReplayActivity target, View source) {
    this.target = target;

    View view;
    target.mGsvv = Utils.findRequiredViewAsType(source, R.id.replay_gsvv, "field 'mGsvv'", GSVideoView.class);
    target.mVideoController = Utils.findRequiredViewAsType(source, R.id.replay_controller, "field 'mVideoController'", VideoController.class);
    target.mIc = Utils.findRequiredViewAsType(source, R.id.replay_ic, "field 'mIc'", SXViewPagerIndicator.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.relplay_vp, "field 'mVp'", ViewPager.class);
    target.mFuncLl = Utils.findRequiredViewAsType(source, R.id.replay_func_ll, "field 'mFuncLl'", LinearLayout.class);
    target.mSxdv = Utils.findRequiredViewAsType(source, R.id.replay_sxdv, "field 'mSxdv'", SxDocView.class);
    target.mRootRl = Utils.findRequiredViewAsType(source, R.id.replay_root_rl, "field 'mRootRl'", RelativeLayout.class);
    target.mBlockLayout = Utils.findRequiredViewAsType(source, R.id.replay_block, "field 'mBlockLayout'", BlockEvenLayout.class);
    // Looked up as a plain View first because the same view serves both the field cast and the
    // click listener. The description string covers both uses in any lookup error.
    view = Utils.findRequiredView(source, R.id.replay_close_iv, "field 'mCloseIv' and method 'onViewClicked'");
    target.mCloseIv = Utils.castView(view, R.id.replay_close_iv, "field 'mCloseIv'", ImageView.class);
    closeIvView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread has
    // run, so rapid repeated taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTopRl = Utils.findRequiredViewAsType(source, R.id.replay_top_rl, "field 'mTopRl'", RelativeLayout.class);
    target.mCenterRl = Utils.findRequiredViewAsType(source, R.id.replay_center_rl, "field 'mCenterRl'", RelativeLayout.class);
    target.mLoadingPb = Utils.findRequiredViewAsType(source, R.id.replay_video_loading_pb, "field 'mLoadingPb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplayActivity target = this.target;
    // Throws on a second call, since the first call nulls target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // The anonymous listener holds a reference to target, so it is removed here to let the
    // activity be released.
    closeIvView.setOnClickListener(null);
    closeIvView = null;
  }
}
