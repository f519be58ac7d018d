/*
 * Binds the practice screen's views onto a PracticeFragment and releases them again. The
 * constructor looks up each view by id in the source hierarchy and stores it in the matching
 * fragment field. It also routes taps on the back image to the fragment's onViewClicked through a
 * debouncing listener. unbind reverses this by nulling every field and detaching that listener,
 * and it may run only once.
 */
package sx.education.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sx.education.R;
import sx.education.view.ViewPagerIndicator;

public class PracticeFragment_ViewBinding implements Unbinder {
  private PracticeFragment target;

  /**
   * Kept only so that unbind can remove the click listener set on the back image.
   */
  private View backIvView;

  @UiThread
  public PracticeFragment_ViewBinding(final PracticeFragment target, View source) {
    this.target = target;

    View view;
    target.mQuestionBankTv = Utils.findRequiredViewAsType(source, R.id.practice_question_bank_tv, "field 'mQuestionBankTv'", TextView.class);
    target.mWrongQuestionSitesTv = Utils.findRequiredViewAsType(source, R.id.practice_wrong_question_sites_tv, "field 'mWrongQuestionSitesTv'", TextView.class);
    target.mIndicatior = Utils.findRequiredViewAsType(source, R.id.practice_indicatior, "field 'mIndicatior'", ViewPagerIndicator.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.practice_pager, "field 'mPager'", ViewPager.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.practice_title_name, "field 'titleName'", TextView.class);
    // Fetched as a plain View first because it is both a bound field and a click source; castView
    // then checks that it really is an ImageView.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'onViewClicked'");
    target.mBackIv = Utils.castView(view, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    backIvView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not run
    // onViewClicked twice.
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
    PracticeFragment target = this.target;
    // The stored target doubles as the bound flag: the first unbind clears it, so a second call
    // throws here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuestionBankTv = null;
    target.mWrongQuestionSitesTv = null;
    target.mIndicatior = null;
    target.mPager = null;
    target.titleName = null;
    target.mBackIv = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
