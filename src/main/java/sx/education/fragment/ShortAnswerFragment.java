/*
 * Shows one short-answer question, fills in the user's previous answer, reveals the correct answer
 * and explanation when the button is tapped, and passes the typed answer to the host. Question
 * data comes from the "mlookQuestionBean" argument in prepare or later through setQuestion. Both
 * take the first tiku entry, build the labelled question text and call showQuestion.
 * setQuestionNumber must run first, because the number is built into the text. The host activity
 * must implement StringCallback2, which submitAnswer reports through.
 */
package sx.education.fragment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import sx.education.R;
import sx.education.callback.StringCallback2;
import sx.education.bean.LookQuestionBean;

/**
 * 简答题
 */

public class ShortAnswerFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.practice_section_question_tv)
    TextView mSectionQuestion;
    @BindView(R.id.practice_section_short_answer_tv)
    EditText mShortAnswerEt;
    @BindView(R.id.practice_section_compare_result)
    public ImageView mCompareResult;
    @BindView(R.id.practice_section_show_answer_rel)
    public RelativeLayout mShowAnswerRel;
    @BindView(R.id.practice_section_right_answer_tv)
    TextView mRightAnswerTv;
    @BindView(R.id.practice_section_right_answer_info_tv)
    TextView mRightAnswerInfoTv;
    @BindView(R.id.practice_section_answer_btn)
    Button mAnswerBtn;
    private LookQuestionBean question;
    /**
     * Cached from the first tiku entry, so showQuestion and the answer button can use them later.
     */
    private String questionText, trueAnswer, describe;
    private List<String> answers;
    private String questionNumber;
    private StringCallback2 listener;
    private SpannableStringBuilder spannedText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_practice_short_answer;
    }

    @Override
    public void initListeners() {
        if (mAnswerBtn != null)
            mAnswerBtn.setOnClickListener(this);
    }

    @Override
    public void prepare() {
        // Requires that argument to be set; with no arguments Bundle this call throws a
        // NullPointerException.
        LookQuestionBean questionBean = (LookQuestionBean) getArguments().getSerializable("mlookQuestionBean");
        List<LookQuestionBean.TikuBean> tiku = questionBean.get_tiku();
        // A null or empty tiku list leaves the earlier values and the screen as they were.
        if (tiku != null && tiku.size() > 0) {
            questionText = tiku.get(0).get_question();
            if (questionText != null) {
                if (questionText.contains("\n")) {//题目中的换行
                    // Newlines are removed, not replaced with spaces. For example, "A\nB" with
                    // number "3" becomes "(简答题) 3. AB"; with no number set, the text reads "null".
                    questionText = "(简答题) " + questionNumber + ". " + questionText.replace("\n", "");
                } else {//未找到换行
                    questionText = "(简答题) " + questionNumber + ". " + questionText;
                }
            }
            trueAnswer = tiku.get(0).get_trueanswer();
            describe = tiku.get(0).get_questiondescribe();
            answers = tiku.get(0).get_questionanswer();
            showQuestion();
        }

    }

    /**
     * Does the same as prepare, for data pushed after the fragment exists; showQuestion checks
     * each view, so this is harmless while the views are unbound.
     */
    public void setQuestion(LookQuestionBean question) {
        this.question = question;
        List<LookQuestionBean.TikuBean> tiku = this.question.get_tiku();
        if (tiku != null && tiku.size() > 0) {
            questionText = tiku.get(0).get_question();
            if (questionText != null) {
                if (questionText.contains("\n")) {//题目中的换行
                    questionText = "(简答题) " + questionNumber + ". " + questionText.replace("\n", "");
                } else {//未找到换行
                    questionText = "(简答题) " + questionNumber + ". " + questionText;
                }

            }
            trueAnswer = tiku.get(0).get_trueanswer();
            describe = tiku.get(0).get_questiondescribe();
            answers = tiku.get(0).get_questionanswer();
            showQuestion();
        }

    }

    private void showQuestion() {
        spannedText = new SpannableStringBuilder(questionText == null ? "" : questionText);
        if (mSectionQuestion != null && questionText != null && questionText.length() > 5) {
            // Colours characters 0 to 5, which is exactly the "(简答题)" label. The text is set only
            // inside this branch, so a question of five characters or fewer is never displayed.
            spannedText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tabSelect)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSectionQuestion.setText(spannedText);
        }
        if (answers != null && answers.size() != 0 && mShortAnswerEt != null) {//判断用户历史答案
            // Only the first stored answer is used, and the cursor is put at its end so the user
            // can keep typing.
            if (answers.get(0) != null && !"".equals(answers.get(0))) {
                mShortAnswerEt.setText(answers.get(0));
                mShortAnswerEt.setSelection(answers.get(0).length());
            } else if (mShortAnswerEt != null) {
                mShortAnswerEt.setText("");
            }
        } else if (mShortAnswerEt != null) {
            mShortAnswerEt.setText("");
        }
    }


    public void submitAnswer() {
        if (listener != null && mShortAnswerEt != null) {
            String answer = mShortAnswerEt.getText().toString();
            // The callback gets the answer text plus ",0". For example, "abc" gives "abc,0"; a
            // comma inside the answer adds further commas to the string.
            listener.onResult(answer + "," + 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.practice_section_answer_btn:
                // Returns without doing anything if the answer views are not bound yet.
                if (mShowAnswerRel == null || mRightAnswerInfoTv == null || mRightAnswerTv == null)
                    return;
                mShowAnswerRel.setVisibility(View.VISIBLE);
                mRightAnswerTv.setText(trueAnswer);
                mRightAnswerInfoTv.setText(describe);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement StringCallback2.
        listener = (StringCallback2) getActivity();
    }

    /**
     * Must be called before prepare or setQuestion, because the number is only read when the
     * question text is built.
     */
    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }
}
