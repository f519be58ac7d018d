/*
 * Shows a swipeable guide with one indicator dot per page. The pages use either three bundled
 * images or a list of holiday image addresses read from preferences. prepare() reads the mode,
 * builds one ImageView and one dot per page, attaches pagerAdapter and then selects page 0 by
 * hand. onPageSelected highlights the matching dot and, in bundled mode, sets the caption. On the
 * last page it hides the next text and schedules run() two seconds later; leaving the last page
 * cancels that. Both the next click and run() clear the preference flag for the mode shown and
 * start the next activity.
 */
package sx.education.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.utils.PrefsUtils;

public class GuideActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener, Runnable {
    @BindView(R.id.guide_vp)
    ViewPager mVp;
    @BindView(R.id.guide_ll)
    LinearLayout mLl;
    @BindView(R.id.guide_tv)
    TextView mGuideTv;
    @BindView(R.id.guide_next_tv)
    TextView mNextTv;
    /**
     * Filled from one preference string split on "@". In holiday mode its length fixes the number
     * of pages and dots.
     */
    private String[] holidayPics;
    /**
     * Filled once in initPages. The adapter hands out these same views, so each position always
     * reuses one ImageView.
     */
    private List<ImageView> pageViews = new ArrayList<>();
    private int[] guideImages =
            {R.mipmap.guide_1st, R.mipmap.guide_2nd, R.mipmap.guide_3rd};
    /**
     * Stays -1 until prepare() calls onPageSelected(0); onResume compares it with the last index.
     */
    private int currentPosition = -1; // 当前页面
    private boolean showHolidayPics = false;
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added; the view stays in pageViews for later
            // reuse.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = pageViews.get(position);
            Glide.with(GuideActivity.this)
                    .load(showHolidayPics ? holidayPics[position] : Integer.valueOf(guideImages[position]))
                    .centerCrop()
                    .into(imageView);

            container.addView(imageView);
            return imageView;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initListeners() {
        mVp.setOnPageChangeListener(this);
        mNextTv.setOnClickListener(this);
    }

    @Override
    public void prepare() {
        loadHolidayPics();
        initPages();
        addIndicatorDots();

        // ViewPager keeps up to three pages on each side alive, so with the three bundled images
        // none is destroyed after creation.
        mVp.setOffscreenPageLimit(3);

        // 配置适配器和初始化滑动位置
        mVp.setAdapter(pagerAdapter);
        // Called by hand because setting the adapter does not report page 0 to the listener. This
        // call sets the first dot, the caption and currentPosition.
        onPageSelected(0);
    }

    private void loadHolidayPics() {
        // show_holidays_pic defaults to false, so the bundled images are used unless that
        // preference was set.
        showHolidayPics = (boolean) PrefsUtils.get(this, "show_holidays_pic", false);
        holidayPics = PrefsUtils.get(this, "holidays_pic_data", "").toString().split("@");
    }

    private void addIndicatorDots() {
        int i = 0;
        // Uses the same count rule as initPages, so dots and pages match in number.
        int count = showHolidayPics ? holidayPics.length : guideImages.length;
        while (i < count) {
            View view = new View(this);
            Drawable drawable = getResources().getDrawable(R.drawable.guide_dot_normal);
            view.setBackgroundDrawable(drawable);
            // Dots are 20x20 pixels with 5-pixel margins on the left and right.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.setMargins(5, 0, 5, 0);
            view.setLayoutParams(layoutParams);
            mLl.addView(view);
            i++;
        }
    }
    private void initPages() {
        int i = 0;
        int count = showHolidayPics ? holidayPics.length : guideImages.length;
        while (i < count) {
            // 默认数目的View
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            pageViews.add(imageView);
            i++;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // 当前滑动到的页面
        currentPosition = i;
        // 展示适合的点图标
        for (int j = 0; j < mLl.getChildCount(); j++) {
            Drawable currentDrawable = (i == j) ?
                    getResources().getDrawable(R.drawable.guide_dot_select) :
                    getResources().getDrawable(R.drawable.guide_dot_normal);
            mLl.getChildAt(j).setBackgroundDrawable(currentDrawable);
        }
        // 更改文字
        if (!showHolidayPics) {
            String currentGuide;
            // Captions are fixed per index, and any index from 2 upward shows the third text.
            if (i == 0) {
                currentGuide = "优学带你开启学习之旅";
            } else if (i == 1) {
                currentGuide = "名师直播伴你学";
            } else {
                currentGuide = "随时随地轻松学";
            }
            mGuideTv.setText(currentGuide);
        }
        // 完成与否

        mNextTv.setVisibility((i == (showHolidayPics ? holidayPics.length - 1 : guideImages.length - 1)) ? View.INVISIBLE : View.VISIBLE);

        // 最后一个的时候自动销毁
        if (i == (showHolidayPics ? holidayPics.length - 1 : guideImages.length - 1)) {
            // run() leaves the guide after 2000 ms unless the user swipes back, which takes the
            // else branch and removes it.
            mNextTv.postDelayed(this, 2000);
        } else {
            mNextTv.removeCallbacks(this);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {

        // 记录停留过
        PrefsUtils.put(this, (showHolidayPics ? "show_holidays_pic" : "first_enter_app"), false);
        String token = (String) PrefsUtils.get(GuideActivity.this, "token", "");
        Class aClass = (boolean) PrefsUtils.get(GuideActivity.this, "first_enter_app", true) ?
                GuideActivity.class
                : TextUtils.isEmpty(token) ? LoginActivity.class : MainActivity.class;
        startActivity(new Intent(GuideActivity.this, aClass));
        finish();
    }

    @Override
    public void run() {
        // 记录停留过
        PrefsUtils.put(this, (showHolidayPics ? "show_holidays_pic" : "first_enter_app"), false);
        String token = (String) PrefsUtils.get(GuideActivity.this, "token", "");
        Class aClass = (boolean) PrefsUtils.get(GuideActivity.this, "first_enter_app", true) ?
                GuideActivity.class
                : TextUtils.isEmpty(token) ? LoginActivity.class : MainActivity.class;
        startActivity(new Intent(GuideActivity.this, aClass));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the timer so the guide does not move on while the activity is in the background.
        mNextTv.removeCallbacks(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back on the last page the timer restarts with a full two seconds, and removing it first
        // prevents two queued runs.
        if (currentPosition == (showHolidayPics ? holidayPics.length - 1 : guideImages.length - 1)) {
            mNextTv.removeCallbacks(this);
            mNextTv.postDelayed(this, 2000);
        }
    }
}
