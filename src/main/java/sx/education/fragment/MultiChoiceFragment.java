/*
 * Shows one multiple-choice question from a LookQuestionBean and lets the user tick options in a
 * multi-select list. It either grades the ticks on screen against the stored correct answer or
 * reports them to the host activity. Question data arrives through prepare, from the fragment
 * arguments, or through setLookQuestionBean; both reset the selection strings and call
 * showQuestion, which draws the question and pre-checks options from the bean's answer list.
 * collectSelection turns the checked rows into the letter and index strings that onClick and
 * submitAnswer read. setQuestionNumber has to run before the data is loaded, because the number is
 * built into the question text at that point.
 */
package sx.education.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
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

public class MultiChoiceFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.practice_section_question_tv)
    TextView mSectionQuestion;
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

    @BindView(R.id.practice_section_lvlist)
    ListViewForScrollView mLvlist;
    /**
     * Option texts shown as list rows; row i stands for the letter 'A' + i. showQuestion removes
     * null entries.
     */
    private List<String> options;

    //标准答案
    private String trueAnswer;
    //选中答案
    private String selectedLabels = "";
    /**
     * Checked row positions joined by "|", e.g. "0|2"; rebuilt by collectSelection.
     */
    private String selectedIndexes = "";
    /**
     * The same selection as letters with no separator, e.g. "AC". The letters are always in
     * ascending order because rows are scanned from 0, and onClick compares them as-is with
     * trueAnswer.
     */
    private String selectedLetters = "";
    /**
     * Concatenation of the answer entries that pre-checked rows in showQuestion; onClick grades
     * this when nothing is checked.
     */
    private String initialAnswer = "";
    private String questionDescribe;
    //问题
    private String questionText;
    private SpannableStringBuilder spannableQuestion;
    //问题编号
    private String questionNumber;


    private LookQuestionBean questionBean;

    /**
     * The host activity, cast in onAttach; it receives the submitted selection.
     */
    private StringCallback2 listener;
    /**
     * Entries whose first character is a capital letter naming an option; they decide which rows
     * start checked.
     */
    private List<String> answerList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_practice_section_single_multi;
    }

    @Override
    public void initListeners() {
        if (mAnswerBtn != null)
            mAnswerBtn.setOnClickListener(this);
    }

    @Override
    public void prepare() {
        selectedLabels = "";
        selectedIndexes = "";
        selectedLetters = "";
        initialAnswer = "";
        Bundle arguments = getArguments();
        // Reads the bean stored under "mlookQuestionBean"; only the first question in its list is
        // used.
        LookQuestionBean lookQuestionBean = (LookQuestionBean) arguments.getSerializable("mlookQuestionBean");
        List<LookQuestionBean.TikuBean> data = lookQuestionBean.get_tiku();
        if (data != null && data.size() > 0) {
            questionText = data.get(0).get_question();
            if (questionText != null) {
                // Both branches build "(多选题) N. text", with newlines stripped; the five-character
                // label at the start is what showQuestion colors. If setQuestionNumber has not
                // run, N becomes the text "null".
                if (questionText.contains("\n")) {
                    questionText = "(多选题)" + " " + questionNumber + "." + " " + questionText.replace("\n", "");
                } else {
                    questionText = "(多选题)" + " " + questionNumber + "." + " " + questionText;
                }
            }
            trueAnswer = data.get(0).get_trueanswer();
            questionDescribe = data.get(0).get_questiondescribe();
            options = data.get(0).get_tkselect();
            answerList = data.get(0).get_questionanswer();
            showQuestion();
        }
    }

    /**
     * Runs the same loading steps as prepare, but from a bean passed in directly, which is also
     * kept in questionBean.
     */
    public void setLookQuestionBean(LookQuestionBean lookQuestionBean) {
        selectedLabels = "";
        selectedIndexes = "";
        selectedLetters = "";
        initialAnswer = "";
        questionBean = lookQuestionBean;
        List<LookQuestionBean.TikuBean> data = questionBean.get_tiku();
        if (data != null && data.size() > 0) {
            questionText = data.get(0).get_question();
            if (questionText != null) {
                if (questionText.contains("\n")) {
                    questionText = "(多选题)" + " " + questionNumber + "." + " " + questionText.replace("\n", "");
                } else {
                    questionText = "(多选题)" + " " + questionNumber + "." + " " + questionText;
                }
            }
            trueAnswer = data.get(0).get_trueanswer();
            questionDescribe = data.get(0).get_questiondescribe();
            options = data.get(0).get_tkselect();
            answerList = data.get(0).get_questionanswer();
            showQuestion();
        }
    }

    private void showQuestion() {
        spannableQuestion = new SpannableStringBuilder(questionText == null ? "" : questionText);
        //为题型标签指定颜色
        if (mSectionQuestion != null && spannableQuestion.length() > 5) {
            spannableQuestion.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tabSelect)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSectionQuestion.setText(spannableQuestion);
        }
        if (mLvlist != null && options != null && options.get(0) != null) {
            mLvlist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // Removing at i and then stepping i back re-tests the element that shifted into slot
            // i; e.g. [x, null, y] removes index 1, then tests y at index 1.
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i) == null) {
                    options.remove(i--);
                }
            }
            // The adapter is created after the nulls are removed, so row positions match indexes
            // into options.
            mLvlist.setAdapter(new OptionAdapter(getActivity(), options, R.layout.multi_item));
            if (answerList == null || answerList.size() == 0)
                return;
            if (mLvlist != null) {
                for (int i = 0; i < answerList.size(); i++) {
                    String answer = answerList.get(i);
                    if (answer == null)
                        continue;
                    if ("".equals(answer) || answer.length() <= 0)
                        continue;
                    // The first character picks the row, with 'A' (65) as row 0. With four
                    // options, "C" checks row 2, while "E" (69) fails the bound 65 + 4 and is
                    // skipped. The whole entry, not just its first letter, is appended to
                    // initialAnswer.
                    char c = answer.charAt(0);
                    if (c < 65 || c >= 65 + options.size())
                        continue;
                    mLvlist.setItemChecked(c - 65, true);
                    initialAnswer += answer;
                }
            }
        }
    }

    /**
     * Rebuilds the three selection strings from the list's checked state. For example, rows 0 and
     * 2 checked give selectedIndexes "0|2", selectedLabels "A|C" and selectedLetters "AC".
     */
    private void collectSelection() {
        selectedLabels = "";
        selectedIndexes = "";
        selectedLetters = "";
        if (mLvlist != null && options != null) {
            for (int i = 0; i < options.size(); i++) {
                if (mLvlist.isItemChecked(i)) {
                    selectedIndexes += i + "|";
                    selectedLabels += String.valueOf((char) (i + 65)) + "|";
                    selectedLetters += String.valueOf((char) (i + 65));
                }
            }
        }
        // Drops the trailing "|". Both strings become non-empty together, so one test covers both,
        // and an empty selection leaves all three strings empty.
        if (!"".equals(selectedLabels)) {
            selectedLabels = selectedLabels.substring(0, selectedLabels.length() - 1);
            selectedIndexes = selectedIndexes.substring(0, selectedIndexes.length() - 1);
        }
    }

    public void submitAnswer() {
        collectSelection();
        if (listener != null && selectedLabels != null && selectedIndexes != null) {
            // Sends labels and indexes joined by a comma, e.g. "A|C,0|2"; with nothing checked the
            // message is just ",".
            listener.onResult(selectedLabels + "," + selectedIndexes);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement StringCallback2, or this cast throws ClassCastException
        // during attach.
        listener = (StringCallback2) getActivity();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.practice_section_answer_btn:
                collectSelection();
                if (mCompareResult != null && mShowAnswerRel != null && mRightAnswerTv != null && mRightAnswerInfoTv != null) {
                    mCompareResult.setVisibility(View.VISIBLE);
                    // With nothing checked, the pre-checked answer is graded instead; e.g.
                    // answerList ["A","C"] makes initialAnswer "AC".
                    if ("".equals(selectedLetters)) {
                        // The comparison is exact, so a trueAnswer of "AC" matches the selection
                        // "AC", but an unordered "CA" never matches.
                        mCompareResult.setImageResource(trueAnswer.equals(initialAnswer) ? R.mipmap.icon_right : R.mipmap.icon_wrong);
                    } else {
                        mCompareResult.setImageResource(trueAnswer.equals(selectedLetters) ? R.mipmap.icon_right : R.mipmap.icon_wrong);
                    }
                    // Reveals the answer panel with the correct answer and its explanation,
                    // whatever the result.
                    mShowAnswerRel.setVisibility(View.VISIBLE);
                    mRightAnswerTv.setText(trueAnswer);
                    mRightAnswerInfoTv.setText(questionDescribe);
                }
                break;

        }
    }

    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }
}
