/*
 * Assigns the six views MyGradeActivity uses from the source view at construction: the title, the
 * two card tabs, the indicator, the pager and the back icon. unbind nulls them again. It sets no
 * listeners, since initListeners wires the tab and back clicks.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;
import sx.education.view.ViewPagerIndicator;

public class MyGradeActivity_ViewBinding implements Unbinder {
  private MyGradeActivity target;

  @UiThread
  public MyGradeActivity_ViewBinding(MyGradeActivity target, View source) {
    this.target = target;

    target.mGradeTitle = Utils.findRequiredViewAsType(source, R.id.grade_title_name, "field 'mGradeTitle'", TextView.class);
    target.mCardOneTv = Utils.findRequiredViewAsType(source, R.id.grade_exam_card_one_tv, "field 'mCardOneTv'", TextView.class);
    target.mCardTwoTv = Utils.findRequiredViewAsType(source, R.id.grade_exam_card_two_tv, "field 'mCardTwoTv'", TextView.class);
    target.mIndicatior = Utils.findRequiredViewAsType(source, R.id.grade_indicatior, "field 'mIndicatior'", ViewPagerIndicator.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.grade_pager, "field 'mPager'", ViewPager.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGradeActivity target = this.target;
    // The first unbind clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGradeTitle = null;
    target.mCardOneTv = null;
    target.mCardTwoTv = null;
    target.mIndicatior = null;
    target.mPager = null;
    target.mBack = null;
  }
}
