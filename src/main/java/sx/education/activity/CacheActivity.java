/*
 * Menu screen for cached content: the back icon closes it, and two rows open the course-download
 * and downloaded-PPT screens. Its clicks are wired through CacheActivity_ViewBinding rather than
 * in initListeners.
 */
package sx.education.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import sx.education.R;

public class CacheActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_cache;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void prepare() {
    }

    @OnClick({R.id.cache_back_iv, R.id.cache_course_ll, R.id.cache_ppt_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cache_back_iv:
                finish();
                break;
            case R.id.cache_course_ll:
                startActivity(new Intent(this, CourseDlActivity.class));
                break;
            case R.id.cache_ppt_ll:
                startActivity(new Intent(this, DownloadedPPtActivity.class));
                break;
        }
    }
}
