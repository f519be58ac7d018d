/*
 * Shows one fill-in-the-blank question and gathers the user's answers. Question data comes either
 * from the fragment arguments in prepare or from setQuestionBean. Both copy the first tiku entry
 * into fields and call initQuestionViews, which colours the question prefix and builds one
 * RecyclerView row per blank. Each bound row records its EditText in inputViews. submitAnswers
 * joins their texts and sends them to the host activity, which onAttach casts to StringCallback2.
 */
package sx.education.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.adapter.BaseListAdapter;
import sx.education.adapter.CommonViewHolder;
import sx.education.callback.StringCallback2;
import sx.education.bean.LookQuestionBean;

public class FillFragment extends BaseFragment implements View.OnClickListener {

    private String questionText;
    private String trueAnswer;
    private String questionDescribe;
    private String selectNumber;
    /**
     * Expected answers. When this list is non-empty, it fills the input rows in place of numbered
     * prompts.
     */
    private List<String> correctAnswers;
    private SpannableStringBuilder questionSpan;
    private LookQuestionBean questionBean;
    private BaseListAdapter<String> answerAdapter;
    /**
     * One entry per blank. It is the adapter's item list and is rebuilt on each load.
     */
    List<String> answerHints = new ArrayList<>();
    /**
     * EditTexts in row order. The adapter fills this list as rows bind, and submitAnswers reads
     * it.
     */
    List<EditText> inputViews = new ArrayList<>();
    private EditText currentInput;
    private StringCallback2 answerListener;
    private String questionNumber;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_practice_section_fill;
    }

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
    @BindView(R.id.practice_section_rcv)
    RecyclerView mSectionRcv;

    @Override
    public void initListeners() {
        // Views are null while unbound, because FillFragment_ViewBinding.unbind sets them back to
        // null.
        if (mAnswerBtn != null) {
            mAnswerBtn.setOnClickListener(this);
        }
    }

    @Override
    public void prepare() {

        Bundle bundle = getArguments();
        // Expects the arguments bundle to carry a serializable LookQuestionBean under
        // "mlookQuestionBean". The bean is read here but not stored, unlike in setQuestionBean.
        LookQuestionBean lookQuestionBean = (LookQuestionBean) bundle.getSerializable("mlookQuestionBean");

        List<LookQuestionBean.TikuBean> tikuBeanList = lookQuestionBean.get_tiku();
        // Only the first tiku entry is used. An empty or null list leaves the fields and views
        // unchanged.
        if (tikuBeanList != null && tikuBeanList.size() > 0) {
            questionText = tikuBeanList.get(0).get_question();
            if (questionText != null) {
                // Line breaks are removed and the question number is put in front. For example,
                // number "3" gives "(填空题) 3. " followed by the text.
                if (questionText.contains("\n")) {
                    questionText = "(填空题) " + questionNumber + ". " + questionText.replace("\n", "");
                } else {
                    questionText = "(填空题) " + questionNumber + ". " + questionText;
                }
            }
            trueAnswer = tikuBeanList.get(0).get_trueanswer();
            questionDescribe = tikuBeanList.get(0).get_questiondescribe();
            selectNumber = tikuBeanList.get(0).get_questionselectnumber();
            correctAnswers = tikuBeanList.get(0).get_questionanswer();

            // answerHints is cleared first because initQuestionViews appends to it; otherwise
            // hints from an earlier load would stay ahead of the new ones.
            if (answerHints != null && answerHints.size() != 0) {
                answerHints.clear();
            }
            initQuestionViews();
        }
    }

    public void setQuestionBean(LookQuestionBean lookQuestionBean) {
        questionBean = lookQuestionBean;
        List<LookQuestionBean.TikuBean> tikuBeanList = questionBean.get_tiku();
        if (tikuBeanList != null && tikuBeanList.size() > 0) {
            questionText = tikuBeanList.get(0).get_question();
            if (questionText != null) {
                if (questionText.contains("\n")) {
                    questionText = "(填空题) " +  questionNumber + ". " + questionText.replace("\n", "");
                } else {
                    questionText = "(填空题) " + questionNumber + ". " + questionText;
                }
            }
            trueAnswer = tikuBeanList.get(0).get_trueanswer();
            questionDescribe = tikuBeanList.get(0).get_questiondescribe();
            selectNumber = tikuBeanList.get(0).get_questionselectnumber();
            correctAnswers = tikuBeanList.get(0).get_questionanswer();

            // Same reset as in prepare, for a question bean passed in directly.
            answerHints.clear();
            initQuestionViews();
        }
    }


    private void initQuestionViews() {

        // Old EditTexts are dropped; the rows register their own again when the new adapter binds
        // them.
        if (inputViews != null && inputViews.size() != 0) {
            inputViews.clear();
        }
        questionSpan = new SpannableStringBuilder(questionText == null ? "" : questionText);

        // Characters 0 to 5 (end exclusive) cover "(填空题)", the prefix without its trailing space,
        // drawn in the tabSelect colour. The length check keeps the span inside the text.
        if (mSectionQuestion != null && questionText != null && questionText.length()>5) {
            questionSpan.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.tabSelect)),
                    0, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            mSectionQuestion.setText(questionSpan);
        }

        // When expected answers exist, each answer becomes one row. A null answer becomes an empty
        // string, so bindItem shows a numbered hint for it.
        if (correctAnswers != null && correctAnswers.size() != 0) {
            for (int i = 0; i < correctAnswers.size(); i++) {
                if (correctAnswers.get(i) == null) {
                    answerHints.add("");
                } else {
                    answerHints.add(correctAnswers.get(i));
                }
            }
        } else {
            // Otherwise the row count comes from selectNumber, which must parse as an integer or
            // parseInt throws. "3" gives three numbered prompts, while "0", "1" or a negative
            // value gives one.
            if (Integer.parseInt(selectNumber) <= 1) {
                answerHints.add("请填写第1个空白处的答案");
            } else {
                for (int i = 1; i <= Integer.parseInt(selectNumber); i++) {
                    answerHints.add("请填写第" + i + "个空白处的答案");
                }
            }
        }

        if (mSectionRcv != null) {
            mSectionRcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

            createAdapter();

            mSectionRcv.setAdapter(answerAdapter);
        }
    }

    private void createAdapter() {
        // answerHints is passed as the item list, so it is complete before the adapter is built.
        answerAdapter = new BaseListAdapter<String>(getActivity(), R.layout.practice_section_rcv_fill_item, answerHints) {
            @Override
            public void bindItem(CommonViewHolder helper, String item) {
                // Each bound row stores its EditText at its position, and submitAnswers reads
                // inputViews in this order.
                currentInput = helper.findView(R.id.practice_section_fill_tv);
                // When the same position binds again, its existing slot is overwritten, so
                // recycling does not grow the list. A position past the end is appended.
                int boundPosition = helper.getLayoutPosition();
                if (boundPosition >= 0 && boundPosition < inputViews.size()) {
                    inputViews.set(boundPosition, currentInput);
                } else {
                    inputViews.add(currentInput);
                }
                // With expected answers, an empty item gets a position-based hint (row 0 reads
                // blank 1), and any other item is written into the field as text. Without expected
                // answers, the item itself is the prompt.
                if (correctAnswers != null && correctAnswers.size() != 0) {
                    if ("".equals(item)) {
                        int position = helper.getLayoutPosition();
                        currentInput.setHint("请填写第" + (position + 1) + "个空白处的答案");
                    } else {
                        currentInput.setText(item);
                    }
                } else {
                    currentInput.setHint(item);
                }
            }
        };
    }

    /**
     * Joins the inputs' texts with "|" and the row indexes with "|", then sends "answers,indexes";
     * for example, inputs "a" and "b" yield "a|b,0|1". At least one input must be registered,
     * because trimming the last "|" from an empty string throws.
     */
    public void submitAnswers() {
        String answers = "";
        String indexes = "";
        String separators = "";

        for (int i = 0; i < inputViews.size(); i++) {
            answers += inputViews.get(i).getText().toString() + "|";
            separators += "|";
            indexes += i + "|";
        }

        String answerString = answers.substring(0, answers.length() - 1);
        String indexString = indexes.substring(0, indexes.length() - 1);
        if (answerListener != null && answerString != null && indexString != null) {
            answerListener.onResult(answerString  + "," + indexString);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.practice_section_answer_btn:
                // Shows the answer panel filled with the stored answer and explanation. Nothing
                // happens while any of the three views is unbound.
                if (mShowAnswerRel!=null && mRightAnswerInfoTv != null && mRightAnswerTv != null) {
                    mShowAnswerRel.setVisibility(View.VISIBLE);
                    mRightAnswerTv.setText(trueAnswer);
                    mRightAnswerInfoTv.setText(questionDescribe);
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement StringCallback2, or this cast throws
        // ClassCastException.
        answerListener = (StringCallback2) getActivity();
    }

    /**
     * Must be called before prepare or setQuestionBean, which put questionNumber into the question
     * text. If it is not set, the text shows "null" in that place.
     */
    public void setQuestionNumber(String number) {
        questionNumber = number;
    }
}
