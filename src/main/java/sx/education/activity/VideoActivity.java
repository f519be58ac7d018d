/*
 * Shows the video layout; it adds no listeners or setup beyond what BaseActivity and the layout
 * provide.
 */
package sx.education.activity;

import sx.education.R;

/**
 * @classname：VideoActivity
 */
public class VideoActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.actvity_video;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void prepare() {

    }
}
