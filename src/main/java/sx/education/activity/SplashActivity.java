/*
 * Shows a splash image, fetches holiday-picture settings in the background, and after one second
 * routes the user to the next screen. prepare sends the POST request and loads the image. The
 * request's callback stores a show flag and an "@"-joined URL list in preferences. onResume posts
 * this Runnable to the image view with a one-second delay and onPause removes it, so run fires
 * only while the screen stays visible. run reads whatever show flag has been stored by then, which
 * may come from an earlier launch.
 */
package sx.education.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.bean.HolidaysPicBean;
import sx.education.utils.JsonUtils;
import sx.education.utils.HttpHelper;
import sx.education.utils.PrefsUtils;

/**
 * app启动页
 */
public class SplashActivity extends BaseActivity implements Runnable {

    /**
     * Besides showing the image, this view carries the delayed post that triggers run.
     */
    @BindView(R.id.splash_iv)
    ImageView mIv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void prepare() {
        requestHolidayPics();
        loadSplashImage();
    }

    private void requestHolidayPics() {
        String url = "https://api.edu-platform.example/index.php?s=appdump/appimg";
        HashMap<String, String> params = new HashMap<>();
        // The reply reaches stringCallback; its onError is empty, so a failed request leaves the
        // stored preferences as they were.
        HttpHelper.postWithCommonParams(this, url, params, stringCallback);
    }

    private void scheduleNextScreen() {
        // Posting to the view runs run() on the UI thread after 1000 ms unless onPause removes it
        // first.
        mIv.postDelayed(this, 1000);
    }

    private StringCallback stringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object o, int id) {
            handleHolidaysResponse((String) o, id);
        }

        public void handleHolidaysResponse(String response, int id) {
            Map<String, String> map = JsonUtils.parseResponseMap(SplashActivity.this, response);
            String code = map.get("code");
            // Only the code string "200" stores anything; any other code keeps the earlier values.
            if ("200".equals(code)) {
                String data = map.get("data");
                HolidaysPicBean holidaysPicBean = JsonUtils.fromJson(data, HolidaysPicBean.class);
                if (holidaysPicBean != null) {
                    String is_show = holidaysPicBean.get_show();
                    // Only the exact string "1" stores true; null or any other value stores false.
                    boolean showViewpager = "1".equals(is_show);
                    PrefsUtils.put(SplashActivity.this, "show_holidays_pic", showViewpager);
                    ArrayList<String> url_list = holidaysPicBean.get_pic_url();
                    String urlList = "";
                    // Joins the URLs with "@" between items but not after the last: ["a","b","c"]
                    // becomes "a@b@c", and an empty list stores "".
                    for (int i = 0; i < url_list.size(); i++) {
                        urlList = urlList + url_list.get(i) + (i == (url_list.size() - 1) ? "" : "@");
                    }
                    PrefsUtils.put(SplashActivity.this, "holidays_pic_data", urlList);
                }
            }
        }
    };

    @Override
    public void run() {
        // Defaults apply when a key was never written: first launch true, empty token, not a
        // visitor, no holiday pictures.
        boolean is_first_enter_app = (boolean) PrefsUtils.get(this, "first_enter_app", true);
        String token = (String) PrefsUtils.get(this, "token", "");
        boolean is_visitor = (boolean) PrefsUtils.get(this, "visitor", false);
        boolean showViewpager = (boolean) PrefsUtils.get(this, "show_holidays_pic", false);

        Intent intent;
        // Checks in order: holiday flag, then first launch, then login token, then visitor flag.
        if (showViewpager) {
            intent = new Intent(this, GuideActivity.class);
        } else {
            if (is_first_enter_app) {
                intent = new Intent(this, GuideActivity.class);
            } else {
                if (TextUtils.isEmpty(token)) {
                    //游客跳转到mainactivity
                    if (is_visitor) {
                        intent = new Intent(this, MainActivity.class);
                    } else {
                        //未登录跳转到登录页
                        intent = new Intent(this, LoginActivity.class);
                    }
                } else {
                    //登录成功跳转到main
                    intent = new Intent(this, MainActivity.class);
                }
            }
        }

        startActivity(intent);
        // Finishing removes the splash, so pressing back on the next screen does not return here.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending run; onResume schedules a fresh full second.
        mIv.removeCallbacks(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scheduleNextScreen();
    }

    private void loadSplashImage() {
        Glide.with(this)
                .load(R.mipmap.splash)
                .centerCrop()
                .into(mIv);
    }

}
