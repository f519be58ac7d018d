/*
 * Shows the user's exam grades as one or two admission-card pages in a ViewPager. prepare shows a
 * waiting dialog and posts the score query. gradeCallback parses the whole reply with Gson; on
 * code 200 it stores the grade list and calls setupPager, which builds the pages and links the two
 * tab labels and the indicator to paging. With no grades it toasts and finishes three seconds
 * later through run. getFirstGrade and getSecondGrade expose entries 0 and 1 of the stored list.
 */
package sx.education.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import sx.education.R;
import sx.education.bean.MyGradeBean;
import sx.education.fragment.AdmissionExamCard1Fragment;
import sx.education.fragment.AdmissionExamCard2Fragment;
import sx.education.utils.HttpHelper;
import sx.education.view.ViewPagerIndicator;
import sx.education.view.WaitingDialog;

public class MyGradeActivity extends BaseActivity implements View.OnClickListener, Runnable {
    @BindView(R.id.grade_title_name)
    TextView mGradeTitle;
    @BindView(R.id.grade_exam_card_one_tv)
    TextView mCardOneTv;
    @BindView(R.id.grade_exam_card_two_tv)
    TextView mCardTwoTv;
    @BindView(R.id.grade_indicatior)
    ViewPagerIndicator mIndicatior;
    @BindView(R.id.grade_pager)
    ViewPager mPager;
    @BindView(R.id.back)
    ImageView mBack;

    /**
     * Pages backing pagerAdapter, filled by setupPager in order: card one, then card two.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<MyGradeBean.DataBean> gradeList;
    /**
     * The tab label that is currently highlighted; onPageSelected swaps colors only when this
     * changes.
     */
    private TextView selectedTab;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private FragmentPagerAdapter pagerAdapter;
    private WaitingDialog waitDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_grade;
    }

    @Override
    public void initListeners() {
        mCardOneTv.setOnClickListener(this);
        mCardTwoTv.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void prepare() {
        showWaitDialog();
        requestGrades();
    }

    private void showWaitDialog() {
        // The dialog is created once and reused on later calls.
        if (waitDialog == null) {
            waitDialog = new WaitingDialog(this);
        }

        waitDialog.show();
    }

    private void requestGrades() {
        String url = "https://api.coursehub.example/index.php?s=member/scorequery";
        // Sends an empty parameter map; postWithCommonParams is given gradeCallback for the reply.
        HttpHelper.postWithCommonParams(this, url, new HashMap<String, String>(), gradeCallback);
    }

    private void setupPager() {
        AdmissionExamCard1Fragment card1Fragment = new AdmissionExamCard1Fragment();
        AdmissionExamCard2Fragment card2Fragment = new AdmissionExamCard2Fragment();

        // By list size: null or 0 gives no pages, a toast, a hidden indicator and finish after 3
        // s; 1 gives one page with the indicator hidden; 2 gives both pages and a page-change
        // listener; larger sizes give one page with the indicator shown.
        if (gradeList != null && gradeList.size() == 1) {
            mIndicatior.setVisibility(View.GONE);
        }

        if (gradeList != null && !gradeList.isEmpty()) {
            fragments.add(card1Fragment);
        } else {
            showToast("亲，您还没有成绩哦~");
            mIndicatior.setVisibility(View.GONE);

            finishDelayed();
        }

        if (gradeList != null && gradeList.size() == 2) {
            fragments.add(card2Fragment);
        }

        createPagerAdapter();

        if (gradeList != null && gradeList.size() == 2) {
            createPageChangeListener();
        }
        mPager.setAdapter(pagerAdapter);
        mPager.addOnPageChangeListener(pageChangeListener);

        // Card one starts highlighted, matching page 0 as the first page shown.
        selectedTab = mCardOneTv;
        selectedTab.setTextColor(getResources().getColor(R.color.tabSelect));
    }

    private void finishDelayed() {
        // Posting on mIndicatior delays run, and so finish, by 3000 ms.
        mIndicatior.postDelayed(this, 3000);
    }

    private void createPageChangeListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the scroll position and offset to the indicator so it follows the swipe.
                mIndicatior.updateScrollOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // Highlights the new tab, resets the previous one, then records the new
                        // one as selected.
                        if (selectedTab != mCardOneTv) {
                            mCardOneTv.setTextColor(getResources().getColor(R.color.tabSelect));
                            selectedTab.setTextColor(getResources().getColor(R.color.tabNormal));
                            selectedTab = mCardOneTv;
                        }
                        break;
                    case 1:
                        if (selectedTab != mCardTwoTv) {
                            mCardTwoTv.setTextColor(getResources().getColor(R.color.tabSelect));
                            selectedTab.setTextColor(getResources().getColor(R.color.tabNormal));
                            selectedTab = mCardTwoTv;
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    private void createPagerAdapter() {
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Pages come straight from the fragments list, so that list must be filled before
                // the adapter is set.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.grade_exam_card_one_tv:
                mPager.setCurrentItem(0);
                break;
            case R.id.grade_exam_card_two_tv:
                // With only one page, ViewPager clamps item 1 to page 0.
                mPager.setCurrentItem(1);
                break;
        }
    }


    StringCallback gradeCallback = new StringCallback() {
        @Override
        public void onResponse(Object response, int id) {
            handleGradeResponse((String) response, id);
        }

        public void handleGradeResponse(String response, int id) {
            // The whole reply is mapped to MyGradeBean, and code, msg and data come from its
            // getters.
            MyGradeBean gradeBean = new Gson().fromJson(response, MyGradeBean.class);
            String code = gradeBean.getCode();
            if ("200".equals(code)) {
                gradeList = gradeBean.getData();

                setupPager();
            } else {
                String msg = gradeBean.getMsg();
                showToast(msg);
            }
            // Dismissed after both success and a server error; onError dismisses it as well.
            waitDialog.dismiss();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            waitDialog.dismiss();
            showToast("网络连接有误");
        }
    };


    /**
     * Valid only after a 200 reply stored a list with at least one entry; otherwise gradeList.get
     * fails.
     */
    public MyGradeBean.DataBean getFirstGrade() {
        return gradeList.get(0);
    }

    /**
     * Needs at least two entries, the same case in which setupPager adds the second card.
     */
    public MyGradeBean.DataBean getSecondGrade() {
        return gradeList.get(1);
    }


    /**
     * Runs once, posted by finishDelayed 3000 ms after an empty grade list arrives.
     */
    @Override
    public void run() {
        finish();
    }
}
