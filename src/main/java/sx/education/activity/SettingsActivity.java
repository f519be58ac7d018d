/*
 * Settings screen. On prepare it hides the account rows for visitors and shows an update dot when
 * a new version has been flagged in preferences. Row taps either open another screen or show a
 * confirmation dialog. The activity itself receives both dialogs' button presses and tells the
 * dialogs apart by reference. Confirming the cache dialog clears the cache; confirming logout
 * clears preferences, signs out of NIM and closes the open activities.
 */
package sx.education.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.nim.uikit.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import sx.education.R;
import sx.education.application.EducationApplication;
import sx.education.im_online.ImOnlineHelper;
import sx.education.utils.CacheUtils;
import sx.education.utils.PrefsUtils;
import sx.education.view.CustomDialog;

/**
 * 设置页
 */
public class SettingsActivity extends BaseActivity implements DialogInterface.OnClickListener {
    @BindView(R.id.settings_waring)
    View mUpdatePoint;
    @BindView(R.id.settings_change_pw_ll)
    LinearLayout mChangePwLl;
    @BindView(R.id.settings_feedback_ll)
    LinearLayout mFeedbackLl;
    @BindView(R.id.settings_logout_ll)
    LinearLayout mLogoutLl;

    /**
     * logoutDialog is built once and reused. cacheDialog is rebuilt on every tap so its message
     * shows the current cache size. Both send their buttons to onClick(DialogInterface, int).
     */
    private CustomDialog logoutDialog, cacheDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void prepare() {
        hideRowsForVisitor();
        updateNewVersionDot();
    }

    @OnClick({R.id.cache_back_iv, R.id.settings_change_pw_ll, R.id.settings_feedback_ll, R.id.settings_logout_ll, R.id.settings_clear_memory_ll, R.id.settings_about_us_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.cache_back_iv:
                finish();
                break;
            // 修改密码
            case R.id.settings_change_pw_ll:
                startActivity(new Intent(SettingsActivity.this, ForgetPwActivity.class));
                break;
            // 意见反馈
            case R.id.settings_feedback_ll:
                startActivity(new Intent(SettingsActivity.this, FeedbackActivity.class));
                break;
            // 注销
            case R.id.settings_logout_ll:
                if (logoutDialog == null) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setMessage("您确定要退出吗？").setPositiveButton("确定", this).setNegativeButton("取消", this);
                    logoutDialog = builder.create();
                }
                logoutDialog.show();
                break;
            // 清理缓存
            case R.id.settings_clear_memory_ll:
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                // If measuring the cache throws, the prompt falls back to a fixed 0KB text and the
                // dialog is still shown.
                try {
                    builder.setMessage("清理缓存" + CacheUtils.getTotalCacheSize(this) + "?");
                } catch (Exception e) {
                    e.printStackTrace();
                    builder.setMessage("清理缓存0KB?");
                }
                builder.setPositiveButton("确定", this).setNegativeButton("取消", this);
                cacheDialog = builder.create();
                cacheDialog.show();
                break;
            case R.id.settings_about_us_ll:
                startActivity(new Intent(SettingsActivity.this, AboutUsActivity.class));
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The match is by reference against the two fields. Negative-button presses, and presses
        // from any other dialog, do nothing.
        if (dialogInterface == cacheDialog) {
            if (i == DialogInterface.BUTTON_POSITIVE) {
                CacheUtils.clearAllCache(this);
            }
        } else if (dialogInterface == logoutDialog) {
            // On confirmation, preferences are cleared and LoginActivity is started. Then the NIM
            // session, the UI kit cache, the online helper and the sync observer are reset.
            // Finally, the application's tracked activities and the UI kit's activity list are
            // finished.
            if (i == DialogInterface.BUTTON_POSITIVE) {
                String phone = (String) PrefsUtils.get(this, "phone", "");
                PrefsUtils.clear(this);
                this.startActivity(new Intent(this, LoginActivity.class));
                NIMClient.getService(AuthService.class).logout();
                NimUIKit.clearCache();
                ImOnlineHelper.logout();
                LoginSyncDataStatusObserver.getInstance().reset();

                ((EducationApplication) getApplication()).finishAllActivities();
                UI.clearActivity();
            }
        }
    }

    /**
     * 有新版本时显示提示点
     */
    private void updateNewVersionDot() {
        // The stored value must be a Boolean for this cast to succeed. A missing key gives false,
        // which hides the dot. INVISIBLE rather than GONE keeps the dot's space in the layout.
        boolean haveNewVersion = (boolean) PrefsUtils.get(this, "have_new_version", false);
        mUpdatePoint.setVisibility(haveNewVersion ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 游客隐藏修改密码、意见反馈和注销
     */
    private void hideRowsForVisitor() {
        // For visitors the three rows become GONE, so they collapse. For everyone else all three
        // are set VISIBLE.
        boolean visitor = (boolean) PrefsUtils.get(this, "visitor", false);
        mChangePwLl.setVisibility(visitor ? View.GONE : View.VISIBLE);
        mFeedbackLl.setVisibility(visitor ? View.GONE : View.VISIBLE);
        mLogoutLl.setVisibility(visitor ? View.GONE : View.VISIBLE);
    }
}
