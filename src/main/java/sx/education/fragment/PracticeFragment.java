/*
 * Practice screen: a ViewPager holding a question-bank page and a wrong-question page, with two
 * tab labels and a sliding indicator. The stored "visitor" preference chooses the layout: visitors
 * get only the bank page, a different title and no indicator. The fragments list feeds the pager
 * adapter, tab clicks move the pager, and the page listener moves the indicator and recolours the
 * selected label.
 */
package sx.education.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.activity.MainActivity;
import sx.education.utils.PrefsUtils;
import sx.education.view.ViewPagerIndicator;

public class PracticeFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.practice_pager)
    ViewPager mPager;
    @BindView(R.id.practice_indicatior)
    ViewPagerIndicator mIndicatior;
    @BindView(R.id.practice_question_bank_tv)
    TextView mQuestionBankTv;
    @BindView(R.id.practice_wrong_question_sites_tv)
    TextView mWrongQuestionSitesTv;
    /**
     * Label currently coloured tabSelect; it starts as the bank label, and onPageSelected swaps
     * it.
     */
    private TextView selectedTab;
    @BindView(R.id.practice_title_name)
    TextView titleName;

    /**
     * Pages in pager order: the bank page at 0, then the wrong-question page at 1 for non-visitors
     * only.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager.OnPageChangeListener pageChangeListener;
    private FragmentPagerAdapter pagerAdapter;
    private boolean isVisitor;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_practice;
    }

    @Override
    public void initListeners() {
        mQuestionBankTv.setOnClickListener(this);
        mWrongQuestionSitesTv.setOnClickListener(this);
    }

    @Override
    public void prepare() {
        // The back icon is hidden when the screen is hosted by MainActivity and shown in any other
        // host.
        boolean isMain = getActivity() instanceof MainActivity;
        mBackIv.setVisibility(isMain ? View.INVISIBLE : View.VISIBLE);
        // Read with a default of false, so a missing preference counts as a non-visitor.
        isVisitor = (Boolean) PrefsUtils.get(getActivity(), "visitor", false);
        if (isVisitor) {
            titleName.setText("免费体验做题");
            mIndicatior.setVisibility(View.GONE);
        }
        fragments.add(new MyQuestionBankFragment());
        if (!isVisitor) {
            fragments.add(new WrongQustionSitesFragment());
        }
        initPagerAdapter();
        // The page listener is built only when there are two pages, since it drives the indicator
        // and the second tab label.
        if (!isVisitor) {
            initPageListener();
        }
        mPager.setAdapter(pagerAdapter);
        mPager.addOnPageChangeListener(pageChangeListener);
        selectedTab = mQuestionBankTv;
        selectedTab.setTextColor(getResources().getColor(R.color.tabSelect));
    }

    private void initPageListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicatior.updateScrollOffset(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        if (selectedTab != mQuestionBankTv) {
                            mQuestionBankTv.setTextColor(getResources().getColor(R.color.tabSelect));
                            selectedTab.setTextColor(getResources().getColor(R.color.tabNormal));
                            selectedTab = mQuestionBankTv;
                        }
                        break;
                    case 1:
                        if (selectedTab != mWrongQuestionSitesTv) {
                            mWrongQuestionSitesTv.setTextColor(getResources().getColor(R.color.tabSelect));
                            selectedTab.setTextColor(getResources().getColor(R.color.tabNormal));
                            selectedTab = mWrongQuestionSitesTv;
                        }
                }
            }
        };
    }

    private void initPagerAdapter() {
        // Uses the child fragment manager, and the page count comes straight from fragments, so it
        // is 1 for visitors and 2 otherwise.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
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

    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        // Tab labels only move the pager; with a single visitor page, ViewPager clamps item 1 to
        // the last page, 0.
        switch (v.getId()) {
            case R.id.practice_question_bank_tv:
                mPager.setCurrentItem(0);
                break;
            case R.id.practice_wrong_question_sites_tv:
                mPager.setCurrentItem(1);
                break;
        }
    }
}
