/*
 * Shows two pages in a ViewPager, a question list at index 0 and an answer list at index 1, under
 * two tab labels that switch pages when tapped. prepare fills the fragment list, builds the
 * adapter and the page-change listener, and then attaches both to the pager. The listener keeps
 * the indicator in step with scrolling and moves the tabSelect colour to the label of the selected
 * page, using currentTab to know which label to reset. The ask button opens AskActivity and back
 * finishes the activity. A first-use cover appears through showFirstUseCover and is dismissed from
 * its own button, which stores a preference so the cover stays hidden afterwards.
 */
package sx.education.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.callback.MessageListener;
import sx.education.fragment.MyAnswerFragment;
import sx.education.fragment.MyQuestionFragment;
import sx.education.utils.PrefsUtils;
import sx.education.view.ViewPagerIndicator;

public class MyQuestionActivity extends BaseActivity implements View.OnClickListener, MessageListener {
    @BindView(R.id.question_my_tv)
    TextView mQuestionMyTv;
    @BindView(R.id.question_reply_tv)
    TextView mQuestionReplyTv;
    @BindView(R.id.practice_indicatior)
    ViewPagerIndicator mIndicatior;
    @BindView(R.id.practice_pager)
    ViewPager mPager;
    @BindView(R.id.question_ask_btn)
    TextView mAsk;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.cover_my_question)
    RelativeLayout mCoverMyQuestion;


    /**
     * Created in initPagerAdapter; prepare must build it before handing it to the pager, or the
     * pager would get null.
     */
    private FragmentPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * List order fixes the page indices: onClick and onPageSelected hard-code 0 for the question
     * fragment and 1 for the answer fragment.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * The label currently drawn in tabSelect; onPageSelected resets this label to tabNormal before
     * pointing the field at the new one.
     */
    TextView currentTab;



    @Override
    public int getLayoutId() {
        return R.layout.activity_my_question;
    }

    @Override
    public void initListeners() {
        mQuestionMyTv.setOnClickListener(this);
        mQuestionReplyTv.setOnClickListener(this);
        mAsk.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void prepare() {
        // Adding in this order makes MyQuestionFragment page 0 and MyAnswerFragment page 1.
        fragments.add(new MyQuestionFragment());
        fragments.add(new MyAnswerFragment());
        // Both objects must exist before the next two lines attach them to the pager.
        initPagerAdapter();
        initPageChangeListener();
        mPager.setAdapter(pagerAdapter);
        mPager.addOnPageChangeListener(pageChangeListener);
        mPager.setCurrentItem(0);
        // Starts on the first label so the highlight matches page 0.
        currentTab = mQuestionMyTv;
        currentTab.setTextColor(getResources().getColor(R.color.tabSelect));

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }
    private void initPageChangeListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the page index and the fraction scrolled toward the next page, so the
                // indicator follows the finger; halfway from page 0 to page 1 gives position 0 and
                // offset 0.5.
                mIndicatior.updateScrollOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // The guard matters because the new and previous labels could be the same
                        // view; without it the label would be set to tabSelect and then straight
                        // back to tabNormal.
                        if (currentTab != mQuestionMyTv) {
                            mQuestionMyTv.setTextColor(getResources().getColor(R.color.tabSelect));
                            currentTab.setTextColor(getResources().getColor(R.color.tabNormal));
                            currentTab = mQuestionMyTv;
                        }
                        break;
                    case 1:
                        if (currentTab != mQuestionReplyTv) {
                            mQuestionReplyTv.setTextColor(getResources().getColor(R.color.tabSelect));
                            currentTab.setTextColor(getResources().getColor(R.color.tabNormal));
                            currentTab = mQuestionReplyTv;
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    private void initPagerAdapter() {
        // Reads straight from fragments, so the page count is the list size (2 after prepare) and
        // getItem(i) is fragments.get(i).
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Tab taps only move the pager; the colour change then comes through onPageSelected, so
        // taps and swipes share one highlight path.
        switch (view.getId()){
            case R.id.question_my_tv:
                mPager.setCurrentItem(0);
                break;
            case R.id.question_reply_tv:
                mPager.setCurrentItem(1);
                break;
            case R.id.question_ask_btn:
                startActivity(new Intent(this,AskActivity.class));
                break;
            case  R.id.back:
                finish();
                break;
            // This id only gets a listener in showFirstUseCover, once the cover has been shown.
            case R.id.cover_know:
                mCoverMyQuestion.setVisibility(View.GONE);
                // Storing "first" makes showFirstUseCover skip the cover from now on.
                PrefsUtils.put(this, "first_my_question", "first");
                break;
        }

    }

    /**
     * Shows the first-time cover only for the "Question" tag, and only while the
     * "first_my_question" preference is not "first".
     */
    @Override
    public void showFirstUseCover(String coverTag) {
        if (!"first".equals(PrefsUtils.get(this, "first_my_question", ""))) {
            if ("Question".equals(coverTag)) {
                //显示首次掩盖图层
                mCoverMyQuestion.setVisibility(View.VISIBLE);
                findViewById(R.id.cover_know).setOnClickListener(this);
            }
        }
    }
}
