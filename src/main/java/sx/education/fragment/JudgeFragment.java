/*
 * Shows one true-or-false question with its choices in a single-choice list, lets the user pick
 * one, and, when the answer button is pressed, shows whether the pick matches the correct letter
 * along with the explanation. Question data arrives either from the "mlookQuestionBean" argument
 * in prepare or later through bindQuestion. Both copy the first tiku entry into fields and call
 * renderQuestion. Choices map to letters by position, so index 0 is A and index 1 is B.
 * selectedAnswer and selectedIndex carry the pick to onClick and submitAnswer.
 */
package sx.education.fragment;

import android.content.Context;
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

public class JudgeFragment extends BaseFragment implements View.OnClickListener {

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

    private LookQuestionBean lookQuestion;
    private String question;
    private SpannableStringBuilder questionSpan;
    private String trueAnswer;
    private String questionDescribe;
    private List<String> options;
    private List<String> answers;
    /**
     * Both prepare and bindQuestion put this into the heading, so setQuestionNumber must be called
     * before them for the number to appear.
     */
    private String questionNumber;
    /**
     * An empty string means nothing has been clicked since the last load, and onClick then falls
     * back to the list's checked row.
     */
    private String selectedAnswer;
    /**
     * Zero-based position of the picked row; each load resets it to 0.
     */
    private int selectedIndex;
    private StringCallback2 listener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_practice_section_single_multi;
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
        selectedAnswer = "";
        // Only the first tiku entry is read. A null or empty list leaves the earlier question's
        // fields and views unchanged.
        LookQuestionBean lookQuestion = (LookQuestionBean) getArguments().getSerializable("mlookQuestionBean");
        List<LookQuestionBean.TikuBean> tiku = lookQuestion.get_tiku();
        if (tiku != null) {
            if (tiku.size() > 0) {
                question = tiku.get(0).get_question();
                if (question != null) {
                    // Both branches give the same result: the prefix plus the text with every line
                    // break removed. For example, "Water boils\nat 100" with question number "3"
                    // becomes the tag, then "3. Water boilsat 100".
                    if (question.contains("\n")) {
                        question = "(判断题) " + questionNumber + ". " + question.replace("\n", "");
                    } else {
                        question = "(判断题) " + questionNumber + ". " + question;
                    }
                }
                trueAnswer = tiku.get(0).get_trueanswer();
                questionDescribe = tiku.get(0).get_questiondescribe();
                options = tiku.get(0).get_tkselect();
                answers = tiku.get(0).get_questionanswer();
                renderQuestion();
            }
        }
    }

    private void renderQuestion() {
        // Built even when the text view is absent, so questionSpan always holds the latest
        // question.
        questionSpan = new SpannableStringBuilder(question == null ? "" : question);
        if (mSectionQuestion != null && question != null) {
            int len = question.length();
            // The tag and its trailing space alone take six characters, so this branch runs
            // whenever question is non-null. The span colors exactly the five characters of the
            // bracketed tag with tabSelect.
            if (len > 5) {
                questionSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tabSelect)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSectionQuestion.setText(questionSpan);
            }
        }
        if (mLvlist != null) {
            if (options != null) {
                // Single-choice mode keeps one checked row, which itemClickListener and onClick
                // read back with getCheckedItemPosition.
                mLvlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                mLvlist.setAdapter(new OptionAdapter(getActivity(), options, R.layout.multi_item));
                if (answers != null && answers.size() != 0) {
                    // Only the first character of the first stored answer is used, as a letter.
                    // For example, "B" is code 66, which with two options passes 66 < 67 and
                    // checks row 1. A letter outside A through the last option's letter checks
                    // nothing.
                    String f = answers.get(0);
                    if (f != null && !"".equals(f)) {
                        if (f.length() > 0) {
                            // options are lettered from 'A'
                            int num = f.charAt(0);
                            if (num >= 'A' && num < options.size() + 'A') {
                                mLvlist.setItemChecked(num - 'A', true);
                            }
                        }
                    }
                }
                // Only clicks set selectedAnswer; a row that was only pre-checked above leaves it
                // empty.
                mLvlist.setOnItemClickListener(itemClickListener);
            }
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mLvlist != null) {
                // In single-choice mode the tapped row is already checked when this runs, so the
                // checked position equals the tapped one.
                selectedIndex = mLvlist.getCheckedItemPosition();
            }
            // Converts the index to its letter, so 1 becomes 'B'. If the list is missing, the
            // previous selectedIndex is reused.
            selectedAnswer = String.valueOf((char) (selectedIndex + 'A'));
        }
    };

    public void submitAnswer() {
        if (listener != null) {
            // Sends the letter and the index joined by a comma, for example "B,1". Nothing is sent
            // when no activity callback is attached.
            listener.onResult(selectedAnswer + "," + selectedIndex);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.practice_section_answer_btn:
                // All four result views are required; if any of them is missing, the click does
                // nothing.
                if (mCompareResult != null
                        && mShowAnswerRel != null
                        && mRightAnswerTv != null
                        && mRightAnswerInfoTv != null) {
                    mCompareResult.setVisibility(View.VISIBLE);
                    if ("".equals(selectedAnswer)) {
                        // With no click since the last load, the pre-checked row decides the
                        // result. If nothing is checked, getCheckedItemPosition returns -1, which
                        // gives the character '@'.
                        String checked = String.valueOf((char) (mLvlist.getCheckedItemPosition() + 'A'));
                        mCompareResult.setImageResource(trueAnswer.equals(checked) ? R.mipmap.icon_right : R.mipmap.icon_wrong);
                    } else {
                        mCompareResult.setImageResource(trueAnswer.equals(selectedAnswer) ? R.mipmap.icon_right : R.mipmap.icon_wrong);
                    }
                    mShowAnswerRel.setVisibility(View.VISIBLE);
                    // The label treats A as the true choice: a trueAnswer of "A" shows the first
                    // label, and any other value shows the second.
                    mRightAnswerTv.setText("A".equals(trueAnswer) ? "正确" : "错误");
                    mRightAnswerInfoTv.setText(questionDescribe);
                }
                break;
            default:
                break;
        }
    }

    public void bindQuestion(LookQuestionBean bean) {
        // Mirrors prepare but takes the bean directly and keeps it in lookQuestion, so an already
        // shown fragment can switch questions. The pick is reset before the new question renders.
        selectedIndex = 0;
        selectedAnswer = "";
        lookQuestion = bean;
        List<LookQuestionBean.TikuBean> tiku = lookQuestion.get_tiku();
        if (tiku != null) {
            if (tiku.size() > 0) {
                question = tiku.get(0).get_question();
                if (question != null) {
                    if (question.contains("\n")) {
                        question = "(判断题) " + questionNumber + ". " + question.replace("\n", "");
                    } else {
                        question = "(判断题) " + questionNumber + ". " + question;
                    }
                }
                trueAnswer = tiku.get(0).get_trueanswer();
                questionDescribe = tiku.get(0).get_questiondescribe();
                options = tiku.get(0).get_tkselect();
                answers = tiku.get(0).get_questionanswer();
                renderQuestion();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // StringCallback2.
        listener = (StringCallback2) getActivity();
    }


    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }
}
