/*
 * Binds seven views of a ShortAnswerFragment by id, writing each into the fragment's
 * package-visible field, and clears them again on unbind. The constructor runs on the UI thread
 * against the inflated layout. Each lookup throws if the id is absent or the view is of another
 * type, and the error message names the quoted field. unbind may be called once.
 */
package sx.education.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;

public class ShortAnswerFragment_ViewBinding implements Unbinder {
  /**
   * Held only from construction until unbind; the null value afterwards marks the bindings as
   * released.
   */
  private ShortAnswerFragment target;

  @UiThread
  public ShortAnswerFragment_ViewBinding(ShortAnswerFragment target, View source) {
    this.target = target;

    target.mSectionQuestion = Utils.findRequiredViewAsType(source, R.id.practice_section_question_tv, "field 'mSectionQuestion'", TextView.class);
    target.mAnswerBtn = Utils.findRequiredViewAsType(source, R.id.practice_section_answer_btn, "field 'mAnswerBtn'", Button.class);
    target.mRightAnswerTv = Utils.findRequiredViewAsType(source, R.id.practice_section_right_answer_tv, "field 'mRightAnswerTv'", TextView.class);
    target.mRightAnswerInfoTv = Utils.findRequiredViewAsType(source, R.id.practice_section_right_answer_info_tv, "field 'mRightAnswerInfoTv'", TextView.class);
    target.mShowAnswerRel = Utils.findRequiredViewAsType(source, R.id.practice_section_show_answer_rel, "field 'mShowAnswerRel'", RelativeLayout.class);
    target.mCompareResult = Utils.findRequiredViewAsType(source, R.id.practice_section_compare_result, "field 'mCompareResult'", ImageView.class);
    target.mShortAnswerEt = Utils.findRequiredViewAsType(source, R.id.practice_section_short_answer_tv, "field 'mShortAnswerEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortAnswerFragment target = this.target;
    // A second unbind fails fast instead of silently clearing a fragment that is already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the view tree, so the views are not
    // kept alive after teardown.
    target.mSectionQuestion = null;
    target.mAnswerBtn = null;
    target.mRightAnswerTv = null;
    target.mRightAnswerInfoTv = null;
    target.mShowAnswerRel = null;
    target.mCompareResult = null;
    target.mShortAnswerEt = null;
  }
}
