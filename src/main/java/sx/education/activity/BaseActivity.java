/*
 * Shared lifecycle and helper layer for the app's screens. onCreate runs a fixed sequence:
 * initBeforeLayout, layout inflation, view binding, prepare, the status bar setup, initListeners,
 * and then registration of a receiver for the "close_activity" broadcast. onDestroy undoes the
 * receiver and cancels pending HTTP work. Touch dispatch hides the soft keyboard when a press
 * lands outside the focused EditText. The permission helpers send both immediate grants and dialog
 * results to the single onPermissionGranted hook.
 */
package sx.education.activity;

import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import sx.education.R;
import sx.education.application.EducationApplication;
import sx.education.broadcast.CloseActivityReceiver;
import sx.education.callback.PlayerStateProvider;
import sx.education.utils.HttpHelper;
import sx.education.utils.StatusBarUtils;
import sx.education.view.ToastUtil;

/**
 * Base for app screens. Subclasses supply the layout through getLayoutId and their setup through
 * prepare and initListeners. Every instance is registered with EducationApplication from onCreate
 * until onDestroy.
 */
public abstract class BaseActivity extends FragmentActivity implements PlayerStateProvider {

    /**
     * Registered in onCreate; onDestroy unregisters it only if it was set.
     */
    private CloseActivityReceiver closeActivityReceiver;
    /**
     * Read only by applyImmersiveStatusBar, once during onCreate, so changing it later has no
     * effect on the window.
     */
    private boolean immersiveStatusBar = true;

    public void setImmersiveStatusBar(boolean immersiveStatusBar) {
        this.immersiveStatusBar = immersiveStatusBar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBeforeLayout();
        setContentView(getLayoutId());
        // Binding needs the inflated layout, so it must follow setContentView. prepare and
        // initListeners run after it and may use bound views.
        ButterKnife.bind(this);
        prepare();
        // Runs after prepare, so a subclass that calls setImmersiveStatusBar(false) or
        // setPracticeCardStatusColor from prepare skips the transparent status bar.
        applyImmersiveStatusBar();
        initListeners();
        registerCloseReceiver();
        EducationApplication app = (EducationApplication) getApplication();
        app.addActivity(this);
    }

    private void applyImmersiveStatusBar() {
        // The layout flags apply from KITKAT on, but setStatusBarColor exists only from LOLLIPOP
        // on, so KITKAT devices get no transparent color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && immersiveStatusBar) {
            Window window = getWindow();
            // 清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置系统UI元素的可见性
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 设置状态栏颜色
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    private void registerCloseReceiver() {
        closeActivityReceiver = new CloseActivityReceiver();
        IntentFilter filter = new IntentFilter();
        // Each instance registers its own receiver, so one broadcast with this action reaches
        // every live BaseActivity.
        filter.addAction("close_activity");
        registerReceiver(closeActivityReceiver, filter);
    }

    protected void initBeforeLayout() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkHttpUtils requests tagged with this activity, so pending calls stop once
        // the screen is gone.
        OkHttpUtils.getInstance().cancelTag(this);
        if (closeActivityReceiver != null) {
            unregisterReceiver(closeActivityReceiver);
        }
        EducationApplication app = (EducationApplication) getApplication();
        app.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void showToast(String content) {
        ToastUtil.showToast(this, content);
    }

    public void postRequest(String url, HashMap<String, String> params, Callback callback) {
        HttpHelper.postWithCommonParams(this, url, params, callback);
    }

    /**
     * Stops at the first permission that is not granted; an empty argument list returns true.
     */
    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Below M, permissions are granted at install time, so the hook runs at once. From M on, it
     * runs at once only when every permission is already held; otherwise the answer comes back
     * through onRequestPermissionsResult.
     */
    protected void requestPermissionsIfNeeded(int requestCode, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPermissions(permissions)) {
                onPermissionGranted(requestCode);
            } else {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            }
        } else {
            onPermissionGranted(requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, so nothing is reported.
        if (grantResults.length == 0) {
            return;
        }
        // Only request codes 1 to 4 are forwarded, and only grantResults[0] decides the outcome;
        // any other code produces no callback and no toast.
        switch (requestCode) {
            case 1:
                handlePermissionResult(grantResults[0], 1);
                break;
            case 2:
                handlePermissionResult(grantResults[0], 2);
                break;
            case 3:
                handlePermissionResult(grantResults[0], 3);
                break;
            case 4:
                handlePermissionResult(grantResults[0], 4);
                break;
            default:
                break;
        }
    }

    private void handlePermissionResult(int grantResult, int permissionCode) {
        if(grantResult == PackageManager.PERMISSION_GRANTED){
            onPermissionGranted(permissionCode);
        } else {
            showToast("您拒绝授权,会导致应用无法正常使用，可以在系统设置中重新开启权限");
        }
    }

    protected void onPermissionGranted(int requestCode) {
    }

    /**
     * Clearing the immersive flag matters only if this runs before applyImmersiveStatusBar, for
     * example from prepare; otherwise only the StatusBarUtils color call takes effect.
     */
    public void setPracticeCardStatusColor() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.practice_card_now));
        setImmersiveStatusBar(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN and always passes the event on to super, so the touched view
        // still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the raw touch point lies strictly
     * outside its bounds. Example: an EditText at left 0, top 100, 300 wide and 50 high spans x 0
     * to 300 and y 100 to 150. A touch at (150, 120) returns false, one at (150, 200) returns
     * true, and a point exactly on an edge counts as outside.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = { 0, 0 };
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top
                    + v.getHeight(), right = left + v.getWidth();
            return !(event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
