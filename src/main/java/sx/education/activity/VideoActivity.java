package sx.education.activity;

import sx.education.R;

/**
 * @classname：VideoActivity
 */
public class VideoActivity extends BaseActivity {
    @Override
    public int getState2() {
        return R.layout.actvity_video;
    }

    @Override
    public void reset2() {

    }

    @Override
    public void prepare() {

    }
}
