package sx.education.activity;

import sx.education.R;

/**
 * Only supplies its layout; initListeners and prepare do nothing.
 */
public class QuestionBankActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_bank;
    }

    @Override
    public void initListeners() {


    }

    @Override
    public void prepare() {

    }
}
