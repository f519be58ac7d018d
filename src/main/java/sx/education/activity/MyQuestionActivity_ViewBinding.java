/*
 * Butter Knife binding that fills MyQuestionActivity's view fields from a root view and clears
 * them again. The constructor looks up each required id and casts it to the field's type. unbind
 * nulls every field together with the stored target, so a second unbind throws
 * IllegalStateException.
 */
package sx.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;
import sx.education.view.ViewPagerIndicator;

public class MyQuestionActivity_ViewBinding implements Unbinder {
  private MyQuestionActivity target;

  @UiThread
  public MyQuestionActivity_ViewBinding(MyQuestionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in the message, when the id is absent from
    // the layout or the view has another type.
    target.mQuestionMyTv = Utils.findRequiredViewAsType(source, R.id.question_my_tv, "field 'mQuestionMyTv'", TextView.class);
    target.mQuestionReplyTv = Utils.findRequiredViewAsType(source, R.id.question_reply_tv, "field 'mQuestionReplyTv'", TextView.class);
    target.mIndicatior = Utils.findRequiredViewAsType(source, R.id.practice_indicatior, "field 'mIndicatior'", ViewPagerIndicator.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.practice_pager, "field 'mPager'", ViewPager.class);
    target.mAsk = Utils.findRequiredViewAsType(source, R.id.question_ask_btn, "field 'mAsk'", TextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mCoverMyQuestion = Utils.findRequiredViewAsType(source, R.id.cover_my_question, "field 'mCoverMyQuestion'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQuestionActivity target = this.target;
    // target is nulled below, so this check makes a repeated unbind fail loudly instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuestionMyTv = null;
    target.mQuestionReplyTv = null;
    target.mIndicatior = null;
    target.mPager = null;
    target.mAsk = null;
    target.mBack = null;
    target.mCoverMyQuestion = null;
  }
}
