/*
 * Hosts two history fragments in one container and switches between them with a radio group.
 * prepare creates both fragments, adds the video one and checks its button, which fires
 * onCheckedChanged; switchFragment then sees it is already current and does nothing. Later
 * switches hide the old fragment and add or show the new one, so each keeps its state, while the
 * header image follows the selection.
 */
package sx.education.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import sx.education.R;
import sx.education.fragment.QuestionHistoryFragment;
import sx.education.fragment.VideoHistoryFragment;
import sx.education.fragment.BaseFragment;

/**
 * @classname：StudyHistoryActivity
 * @describe:学习记录界面
 */
public class StudyHistoryActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.rg)
    RadioGroup mRg;
    @BindView(R.id.video_rb)
    RadioButton mVideoRb;
    @BindView(R.id.question_rb)
    RadioButton mQuestionRb;
    @BindView(R.id.top_iv)
    ImageView mTopIv;
    @BindView(R.id.content)
    FrameLayout content;


    private VideoHistoryFragment videoFragment;
    private QuestionHistoryFragment questionFragment;

    //存储当前页面
    private Fragment currentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_history;
    }

    @Override
    public void initListeners() {
        mRg.setOnCheckedChangeListener(this);
    }

    @Override
    public void prepare() {
        initPages();
        initFragment();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checked) {
        // Any checked id other than the video button selects the question fragment.
        BaseFragment baseFragment = checked == R.id.video_rb ? videoFragment : questionFragment;
        switchFragment(currentFragment, baseFragment);
        if (checked == R.id.video_rb) {
            mTopIv.setImageResource(R.mipmap.study_history_left);
        } else {
            mTopIv.setImageResource(R.mipmap.study_history_right);
        }
    }

    private void initFragment() {
        currentFragment = videoFragment;
        getSupportFragmentManager().beginTransaction().add(R.id.content, videoFragment).commit();
        mVideoRb.setChecked(true);
    }

    private void initPages() {
        videoFragment = new VideoHistoryFragment();
        questionFragment = new QuestionHistoryFragment();
    }

    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        finish();
    }

    public void switchFragment(Fragment from, Fragment to) {
        // Skips null and re-selection of the current fragment, so checking the same button twice
        // never adds a fragment twice.
        if (to != null && this.currentFragment != to) {
            this.currentFragment = to;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // A fragment is added the first time it is shown; after that it is only shown again,
            // which keeps its views and state.
            if (!to.isAdded()) {
                ft.hide(from).add(R.id.content, to).commit();
            } else {
                ft.hide(from).show(to).commit();
            }
        }
    }
}
