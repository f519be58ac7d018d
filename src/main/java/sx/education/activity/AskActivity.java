package sx.education.activity;

import android.view.View;

import sx.education.R;

/**
 * "Ask a question" screen of the Q&A module: a title bar with a back button.
 */
public class AskActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getState2() {
        return R.layout.activity_ask;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void reset2() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
