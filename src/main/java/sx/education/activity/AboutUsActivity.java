/*
 * Shows the installed version name, prefixed with 版本, on a fixed about layout. The back view is
 * the only click target, and it closes the screen.
 */
package sx.education.activity;

import android.view.View;
import android.widget.TextView;

import sx.education.R;
import sx.education.utils.AppUtils;

/**
 * Static "about" page: the app name and its version.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void prepare() {
        ((TextView) findViewById(R.id.about_us_version_tv)).setText("版本 " + AppUtils.getAppVersion(this));
    }

    @Override
    public void initListeners() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back view has this listener, so every click ends here.
        finish();
    }
}
