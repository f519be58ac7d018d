/*
 * Binds SoliveActivity's layout views to its fields by id; each lookup throws if the view is
 * missing or has the wrong type. Only the close icon gets a click handler, which calls the
 * no-argument onViewClicked; every other view is a plain field assignment. unbind clears every
 * field set here and detaches the close listener, and it may run only once.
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

public class SoliveActivity_ViewBinding implements Unbinder {
  private SoliveActivity target;

  private View closeView;

  @UiThread
  public SoliveActivity_ViewBinding(final SoliveActivity target, View source) {
    this.target = target;

    View view;
    target.mSxdv = Utils.findRequiredViewAsType(source, R.id.solive_sxdv, "field 'mSxdv'", SxDocView.class);
    target.mVideoController = Utils.findRequiredViewAsType(source, R.id.solive_controller, "field 'mVideoController'", VideoController.class);
    target.mTopRl = Utils.findRequiredViewAsType(source, R.id.solive_top_rl, "field 'mTopRl'", RelativeLayout.class);
    target.mCenterRl = Utils.findRequiredViewAsType(source, R.id.solive_center_rl, "field 'mCenterRl'", RelativeLayout.class);
    target.mIc = Utils.findRequiredViewAsType(source, R.id.solive_ic, "field 'mIc'", SXViewPagerIndicator.class);
    // The close icon is found once as a plain View so that the same reference can be cast into
    // mCloseIv, given the click listener, and kept in closeView for unbind.
    view = Utils.findRequiredView(source, R.id.solive_close_iv, "field 'mCloseIv' and method 'onViewClicked'");
    target.mCloseIv = Utils.castView(view, R.id.solive_close_iv, "field 'mCloseIv'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mVp = Utils.findRequiredViewAsType(source, R.id.solive_vp, "field 'mVp'", ViewPager.class);
    target.mFuncLl = Utils.findRequiredViewAsType(source, R.id.solive_func_ll, "field 'mFuncLl'", LinearLayout.class);
    target.mGsvv = Utils.findRequiredViewAsType(source, R.id.solive_gsvv, "field 'mGsvv'", GSVideoView.class);
    target.mLoadingPb = Utils.findRequiredViewAsType(source, R.id.solive_video_loading_pb, "field 'mLoadingPb'", ProgressBar.class);
    target.mBlockLayout = Utils.findRequiredViewAsType(source, R.id.solive_block, "field 'mBlockLayout'", BlockEvenLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoliveActivity target = this.target;
    // Clearing target before the fields means a repeated unbind throws at once, instead of
    // reaching closeView after the first call has nulled it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSxdv = null;
    target.mVideoController = null;
    target.mTopRl = null;
    target.mCenterRl = null;
    target.mIc = null;
    target.mCloseIv = null;
    target.mVp = null;
    target.mFuncLl = null;
    target.mGsvv = null;
    target.mLoadingPb = null;
    target.mBlockLayout = null;

    // The listener captures target, so removing it stops the view from holding on to the unbound
    // activity.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
