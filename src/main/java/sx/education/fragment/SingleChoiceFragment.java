/*
 * Shows one single-choice question with lettered options and checks the chosen letter against the
 * correct one. prepare reads the first question from the "mlookQuestionBean" argument, and
 * setQuestion loads another later; both fill the same fields and call renderOptions to draw the
 * text and the list. A tap stores the row and its letter for submitAnswer, which reports them to
 * the host activity. The answer button reveals the right answer, its explanation and a right or
 * wrong icon. setTypeLabel must be called first for its value to appear in the text.
 */
package sx.education.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import sx.education.R;
import sx.education.adapter.OptionAdapter;
import sx.education.callback.StringCallback2;
import sx.education.bean.LookQuestionBean;
import sx.education.view.ListViewForScrollView;

public class SingleChoiceFragment extends BaseFragment implements View.OnClickListener {
    //单选题
    @BindView(R.id.practice_section_question_tv)
    TextView mSectionQuestion;
    @BindView(R.id.practice_section_lvlist)
    ListViewForScrollView mLvlist;
    @BindView(R.id.practice_section_answer_btn)
    Button mAnswerBtn;
    @BindView(R.id.practice_section_right_answer_tv)
    TextView mRightAnswerTv;
    @BindView(R.id.practice_section_right_answer_info_tv)
    TextView mRightAnswerInfoTv;
    @BindView(R.id.practice_section_show_answer_rel)
    public RelativeLayout mShowAnswerRel;
    @BindView(R.id.practice_section_compare_result)
    public ImageView mCompareResult;

    private String question;
    private List<String> options;
    private String trueAnswer;
    private String typeLabel;
    private String questionDescribe;
    private List<String> answers;
    private int selectedIndex;
    /**
     * Letter of the tapped row, or "" until the user taps in this question; onClick treats "" as a
     * cue to read the list's checked row instead.
     */
    private String selectedLetter;
    private StringCallback2 callback;
    private SpannableStringBuilder questionSpan;
    private LookQuestionBean questionBean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_practice_section;
    }

    @Override
    public void initListeners() {
        if (mAnswerBtn != null) {
            mAnswerBtn.setOnClickListener(this);
        }
    }

    @Override
    public void prepare() {
        selectedIndex = 0;
        selectedLetter = "";
        Bundle bundle = getArguments();
        // The bundle must hold a LookQuestionBean under this key, or this line throws; only the
        // first tiku entry is used.
        List<LookQuestionBean.TikuBean> tiKus = ((LookQuestionBean) bundle.getSerializable("mlookQuestionBean")).get_tiku();
        if (tiKus != null && tiKus.size() > 0) {
            question = tiKus.get(0).get_question();
            if (question != null) {
                // Adds the type-label prefix and strips line breaks, so label "3" and text "A\nB"
                // give "(单选题) 3. AB".
                if (question.contains("\n")) {
                    question = "(单选题) " + typeLabel + ". " + question.replace("\n", "");
                } else {
                    question = "(单选题) " + typeLabel + ". " + question;
                }
            }
            trueAnswer = tiKus.get(0).get_trueanswer();
            questionDescribe = tiKus.get(0).get_questiondescribe();
            options = tiKus.get(0).get_tkselect();
            answers = tiKus.get(0).get_questionanswer();
            renderOptions();
        }
    }


    private void renderOptions() {
        questionSpan = new SpannableStringBuilder(question == null ? "" : question);
        if (mSectionQuestion != null && question != null && question.length() > 5) {
            // Characters 0 to 5 are "(单选题)", so only that tag is colored; the text is set only
            // when it is longer than five characters.
            questionSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tabSelect)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSectionQuestion.setText(questionSpan);
        }
        if (mLvlist != null && options != null && options.get(0) != null) {
            //设置ListView的点击模式(可以有多选,单选,无)
            mLvlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Stepping i back after a removal re-checks the entry that slid into the freed slot,
            // so runs of nulls are all removed from the options list itself.
            for (int i = 0; i < options.size(); i++) {
                String s = options.get(i);
                if (s == null) {
                    options.remove(i);
                    i--;
                }
            }
            OptionAdapter adapter = new OptionAdapter(getActivity(), options, R.layout.single_choice_item);
            mLvlist.setAdapter(adapter);
            if (answers != null && answers.size() != 0) {
                String s = answers.get(0);
                if (s != null && !"".equals(s) && s.length() > 0) {
                    // Restores an earlier answer from its first character: "C" is 67, which checks
                    // row 2; codes outside the range from A up to the option count are ignored.
                    int index = s.charAt(0);
                    if (index >= 65 && index < 65 + options.size()) {
                        mLvlist.setItemChecked(index - 65, true);
                    }
                }
            }
            mLvlist.setOnItemClickListener(itemClickListener);
        }
    }

    /**
     * Reports "letter,index", e.g. "B,1"; with no tap since loading, it sends ",0".
     */
    public void submitAnswer() {
        if (callback != null && selectedLetter != null) {
            callback.onResult(selectedLetter + "," + selectedIndex);
        }
    }


    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            if (mLvlist != null) {
                // Reads the row from the list's single-choice state rather than from the click
                // position, then maps it to a letter, so row 3 gives "D".
                selectedIndex = mLvlist.getCheckedItemPosition();
            }
            selectedLetter = String.valueOf((char) (selectedIndex + 65));
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.practice_section_answer_btn://练习的查看答案
                if (mCompareResult != null && mShowAnswerRel != null && mRightAnswerTv != null && mRightAnswerInfoTv != null) {
                    mCompareResult.setVisibility(View.VISIBLE);
                    String selectedAnswer = "";
                    // Without a tap, the list's checked row decides, and that row may be the one
                    // restored in renderOptions.
                    if ("".equals(selectedLetter)) {
                        selectedAnswer = String.valueOf((char) (mLvlist.getCheckedItemPosition() + 65));
                        // trueAnswer is compared as a letter string, so it must hold a value like
                        // "A" to match.
                        mCompareResult.setImageResource(trueAnswer.equals(selectedAnswer) ?
                                R.mipmap.icon_right : R.mipmap.icon_wrong);
                    } else {
                        mCompareResult.setImageResource(trueAnswer.equals(selectedLetter) ?
                                R.mipmap.icon_right : R.mipmap.icon_wrong);

                    }
                    mShowAnswerRel.setVisibility(View.VISIBLE);
                    mRightAnswerTv.setText(trueAnswer);
                    mRightAnswerInfoTv.setText(questionDescribe);
                }
                break;
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement StringCallback2 or this cast throws; it receives what
        // submitAnswer sends.
        callback = (StringCallback2) getActivity();
    }


    /**
     * Unlike prepare, keeps the given bean; if the views are not yet bound, renderOptions skips
     * drawing and only the fields are updated.
     */
    public void setQuestion(LookQuestionBean questionBean) {
        selectedIndex = 0;
        selectedLetter = "";
        this.questionBean = questionBean;
        List<LookQuestionBean.TikuBean> tiKus = this.questionBean.get_tiku();
        if (tiKus != null && tiKus.size() > 0) {
            question = tiKus.get(0).get_question();
            if (question != null) {
                if (question.contains("\n")) {
                    question = "(单选题) " + typeLabel + ". " + question.replace("\n", "");
                } else {
                    question = "(单选题) " + typeLabel + ". " + question;
                }
            }
            trueAnswer = tiKus.get(0).get_trueanswer();
            questionDescribe = tiKus.get(0).get_questiondescribe();
            options = tiKus.get(0).get_tkselect();
            answers = tiKus.get(0).get_questionanswer();
            renderOptions();
        }
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }
}
