/*
 * Fills the seven view fields of a FillFragment from its inflated layout by id. unbind sets each
 * field back to null, so the fragment keeps no views once its layout is gone.
 */
package sx.education.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;

/**
 * Binds FillFragment's views only. No click listener is wired here, because initListeners()
 * attaches the answer button's listener itself.
 */
public class FillFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private FillFragment target;

  @UiThread
  public FillFragment_ViewBinding(FillFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different type.
    target.mSectionQuestion = Utils.findRequiredViewAsType(source, R.id.practice_section_question_tv, "field 'mSectionQuestion'", TextView.class);
    target.mAnswerBtn = Utils.findRequiredViewAsType(source, R.id.practice_section_answer_btn, "field 'mAnswerBtn'", Button.class);
    target.mRightAnswerTv = Utils.findRequiredViewAsType(source, R.id.practice_section_right_answer_tv, "field 'mRightAnswerTv'", TextView.class);
    target.mRightAnswerInfoTv = Utils.findRequiredViewAsType(source, R.id.practice_section_right_answer_info_tv, "field 'mRightAnswerInfoTv'", TextView.class);
    target.mShowAnswerRel = Utils.findRequiredViewAsType(source, R.id.practice_section_show_answer_rel, "field 'mShowAnswerRel'", RelativeLayout.class);
    target.mCompareResult = Utils.findRequiredViewAsType(source, R.id.practice_section_compare_result, "field 'mCompareResult'", ImageView.class);
    target.mSectionRcv = Utils.findRequiredViewAsType(source, R.id.practice_section_rcv, "field 'mSectionRcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FillFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // FillFragment checks these fields for null before using them, because they stay null from
    // here on.
    target.mSectionQuestion = null;
    target.mAnswerBtn = null;
    target.mRightAnswerTv = null;
    target.mRightAnswerInfoTv = null;
    target.mShowAnswerRel = null;
    target.mCompareResult = null;
    target.mSectionRcv = null;
  }
}
