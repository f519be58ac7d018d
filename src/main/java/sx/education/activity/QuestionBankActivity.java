package sx.education.activity;

import sx.education.R;

/**
 * Only supplies its layout; reset2 and prepare do nothing.
 */
public class QuestionBankActivity extends BaseActivity {

    @Override
    public int getState2() {
        return R.layout.activity_question_bank;
    }

    @Override
    public void reset2() {


    }

    @Override
    public void prepare() {

    }
}
