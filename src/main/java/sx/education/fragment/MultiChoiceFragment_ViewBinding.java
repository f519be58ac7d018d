/*
 * Looks up MultiChoiceFragment's views by id in the inflated source, assigns them to the
 * fragment's fields, and clears those fields again in unbind. The fragment null-checks these
 * fields before it uses them.
 */
package sx.education.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sx.education.R;
import sx.education.view.ListViewForScrollView;

/**
 * Binds the seven views of MultiChoiceFragment. It sets no click listeners, because the fragment
 * attaches its own to mAnswerBtn in initListeners.
 */
public class MultiChoiceFragment_ViewBinding implements Unbinder {
    private MultiChoiceFragment target;

    /**
     * Each lookup throws IllegalStateException if the id is missing from source or the view is not
     * of the given class; mLvlist must be a ListViewForScrollView, not just any ListView.
     */
    @UiThread
    public MultiChoiceFragment_ViewBinding(MultiChoiceFragment target, View source) {
        this.target = target;

        target.mSectionQuestion = Utils.findRequiredViewAsType(source, R.id.practice_section_question_tv, "field 'mSectionQuestion'", TextView.class);
        target.mAnswerBtn = Utils.findRequiredViewAsType(source, R.id.practice_section_answer_btn, "field 'mAnswerBtn'", Button.class);
        target.mRightAnswerTv = Utils.findRequiredViewAsType(source, R.id.practice_section_right_answer_tv, "field 'mRightAnswerTv'", TextView.class);
        target.mRightAnswerInfoTv = Utils.findRequiredViewAsType(source, R.id.practice_section_right_answer_info_tv, "field 'mRightAnswerInfoTv'", TextView.class);
        target.mShowAnswerRel = Utils.findRequiredViewAsType(source, R.id.practice_section_show_answer_rel, "field 'mShowAnswerRel'", RelativeLayout.class);
        target.mCompareResult = Utils.findRequiredViewAsType(source, R.id.practice_section_compare_result, "field 'mCompareResult'", ImageView.class);
        target.mLvlist = Utils.findRequiredViewAsType(source, R.id.practice_section_lvlist, "field 'mLvlist'", ListViewForScrollView.class);
    }

    /**
     * Throws if called twice, because target is nulled first, and a subclass overriding it must
     * call it, as CallSuper requires. There is nothing to detach, because no listeners were set
     * here.
     */
    @Override
    @CallSuper
    public void unbind() {
        MultiChoiceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSectionQuestion = null;
        target.mAnswerBtn = null;
        target.mRightAnswerTv = null;
        target.mRightAnswerInfoTv = null;
        target.mShowAnswerRel = null;
        target.mCompareResult = null;
        target.mLvlist = null;
    }
}
