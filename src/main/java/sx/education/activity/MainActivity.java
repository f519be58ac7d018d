package sx.education.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.nim.uikit.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import sx.education.R;
import sx.education.application.EducationApplication;
import sx.education.callback.MessageListener;
import sx.education.bean.CheckVersionBean;
import sx.education.bean.ImageDialogBean;
import sx.education.bean.getIMInfoBean;
import sx.education.fragment.BaseFragment;
import sx.education.fragment.HomeFragment;
import sx.education.fragment.MessageFragment;
import sx.education.fragment.MineFragment;
import sx.education.fragment.NewLiveFragment;
import sx.education.fragment.PracticeFragment;
import sx.education.im_online.ImOnlineHelper;
import sx.education.utils.AppUtils;
import sx.education.utils.JsonUtils;
import sx.education.utils.LogUtils;
import sx.education.utils.PrefsUtils;
import sx.education.utils.ScreenUtils;
import sx.education.utils.animutils.FireworksAnimator;
import sx.education.view.CustomDialog;
import sx.education.view.NoticeDialog;
import sx.education.view.ToastUtil;

public class MainActivity extends BaseActivity implements DialogInterface.OnClickListener, View.OnClickListener, Animation.AnimationListener, RadioGroup.OnCheckedChangeListener, MessageListener, MessageFragment.UnreadListener{
    private String apkUrl;
    private String versionName;
    private String introInfo;
    ProgressDialog progressDialog;
    private Fragment currentFragment;
    private HomeFragment homeFragment;
    private NewLiveFragment liveFragment;
    private PracticeFragment practiceFragment;
    private MineFragment mineFragment;

    /**
     * Returns the fragment currently shown. It is null until initHomeFragment has run.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @BindView(R.id.main_rg)
    RadioGroup mRg;
    @BindView(R.id.main_home_rb)
    RadioButton mHomeRb;
    @BindView(R.id.main_msg_rb)
    RadioButton mMsgRb;
    @BindView(R.id.main_live_rb)
    RadioButton mLiveRb;
    @BindView(R.id.main_practice_rb)
    RadioButton mPracticeRb;
    @BindView(R.id.main_mine_rb)
    RadioButton mMineRb;
    @BindView(R.id.main_status_bar_iv)
    ImageView mStatusBarIv;
    @BindView(R.id.main_total_unread_num)
    TextView mTotalNuReadNum;    //未读消息总数(小红点)
    @BindView(R.id.live_cover)
    RelativeLayout mLiveCover;   //第一次进入直播页面:遮罩
    @BindView(R.id.live_cover_again)
    RelativeLayout mLiveCoverAgain;
    @BindView(R.id.live_cover_shedule)
    RelativeLayout mLiveCoverShedule;
    @BindView(R.id.live_cover_filter)
    RelativeLayout mLiveCoverFilter;
    @BindView(R.id.practice_bank_cover)
    RelativeLayout mPracticeBankCover;      //第一次进入题库页面覆盖
    @BindView(R.id.practice_wrong_cover)
    RelativeLayout mPracticeWrongCover;     //第一次进入错题本页面覆盖
    @BindView(R.id.mine_cover)
    RelativeLayout mMineCover;              //第一次进入我的页面:引导
    @BindView(R.id.mine_cover_question)
    RelativeLayout mMineCoverQuestion;      //第一次进入我的页面:问题及帮助

    //首次登录offer:遮罩
    @BindView(R.id.offer_root_rl)
    RelativeLayout mOfferRootRl;
    @BindView(R.id.offer_del_iv)
    ImageView mOfferDelIv;
    @BindView(R.id.offer_light_iv)
    ImageView mLightIv;
    @BindView(R.id.offer_rl)
    RelativeLayout mOfferRl;
    @BindView(R.id.offer_fireworks_iv)
    ImageView mFiresorksIv;
    @BindView(R.id.offer_content_tv)
    TextView mOfferContentTv;
    @BindView(R.id.offer_name_tv)
    TextView mOfferNameTv;
    @BindView(R.id.offer_number_tv)
    TextView mOfferNumberTv;


    private boolean isWifiConnected;
    private boolean isMobileConnected;  //更新弹出提示移动流量
    private CustomDialog mobileDataDialog;
    private Dialog updateDialog;
    private NoticeDialog adDialog;
    private String versionStatus;  //应用版本状态
    private Timer exitTimer;
    private TimerTask exitTask;
    private RequestCall downloadCall;
    private MessageFragment messageFragment;
    private int unreadCount;
    private ImageDialogBean imageDialogData;
    private boolean isFirstLoginAttempt = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initListeners() {
        mRg.setOnCheckedChangeListener(this);  //tabhost监听事件
        // messageFragment must already exist here; it is created in createFragments.
        messageFragment.setUnreadListener(this);  //Fragment监听接口方法
        mOfferDelIv.setOnClickListener(this);    //offer除去按钮按击事件
    }

    //按索引切换底部tab
    public void selectTab(int index) {
        // Indices 0 to 4 match the home, message, live, practice and mine tabs. Other values are
        // ignored. Checking the button itself triggers onCheckedChanged once, which does the actual
        // switch; RadioGroup.check would call it for the old and twice for the new button.
        switch (index) {
            case 0:
                mHomeRb.setChecked(true);
                break;
            case 1:
                mMsgRb.setChecked(true);
                break;
            case 2:
                mLiveRb.setChecked(true);
                break;
            case 3:
                mPracticeRb.setChecked(true);
                break;
            case 4:
                mMineRb.setChecked(true);
                break;
        }
    }

    /**
     * createFragments must run before initHomeFragment, which adds homeFragment. Visitors stop
     * after the version check, so they get no online-status observer and no unread badge.
     */
    @Override
    public void prepare() {
        unreadCount = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        createFragments();
        initHomeFragment();
        requestVersionInfo();  //检测版本更新
        if ((Boolean) PrefsUtils.get(this, "visitor", false)) {
            return;
        }
        observeOnlineStatus(true);  //监听IM账号的在线状态
        updateUnreadBadge();
    }

    /**
     * An ad is shown only on code 200, a non-empty data list and a raw data field other than "[]".
     * Errors from the server show its msg; network errors are ignored.
     */
    private void loadAds() {
        OkHttpUtils.post().url("https://api.campus-app.example/appindex/ads")
                .addParams("uid", (String) PrefsUtils.get(this, "userid", ""))
                .addParams("token", (String) PrefsUtils.get(this, "token", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Map<String, String> map = JsonUtils.parseResponseMap(MainActivity.this, response);
                        String code = map.get("code");
                        String dataContain = map.get("data");
                        if ("200".equals(code)) {
                            imageDialogData = JsonUtils.fromJson(response, ImageDialogBean.class);
                            if (!(imageDialogData.data.isEmpty()) && !(dataContain.equals("[]"))) {
                                showAdDialog();
                            }
                        } else {
                            String errMsg = map.get("msg");
                            showToast(errMsg);
                        }
                    }
                });
    }

    /**
     * Registers or unregisters onlineStatusObserver. Unregistering works only because the same
     * field instance is passed both times.
     */
    private void observeOnlineStatus(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, register);
    }

    Observer<StatusCode> onlineStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode status) {
            handleStatus(status);
        }

        // Runs for every status event, not only failures. After any login handling it re-saves the
        // installed version code that handleLoginStatus compares against.
        public void handleStatus(StatusCode status) {
            if (status.wontAutoLogin()) {
                handleLoginStatus(status);  // 第三方处理，比如登录界面
            } //暂不处理其他

            try {
                int code = getPackageManager().getPackageInfo("sx.education", 0).versionCode;
                PrefsUtils.put(MainActivity.this, "app_version_code", code);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles only statuses that won't log in again by themselves. A password error first
     * re-fetches the IM credentials and retries; any other such status logs the user out and opens
     * LoginActivity.
     */
    private void handleLoginStatus(StatusCode status) {
        Log.e("登录失败", status + "");
        if (status == StatusCode.PWD_ERROR) {
            // Only the first PWD_ERROR since this activity was created triggers a credential
            // refresh. The flag is cleared below, so later errors only show a toast and avoid a
            // login loop.
            if (isFirstLoginAttempt) {
                showToast("im正在重新登录请稍后...");
                requestImInfo();
            } else {
                showToast("im密码错误");
            }
            isFirstLoginAttempt = false;
            LogUtil.e("Auth", "user password error");
        } else {
            try {
                int versionCodeCurrent = (Integer) PrefsUtils.get(this, "app_version_code", 0);
                int code = getPackageManager().getPackageInfo("sx.education", 0).versionCode;
                // handleStatus saves the installed version code only after this method returns. On
                // the first such event after an upgrade, the saved code is lower than the
                // installed one, so the else branch passes false to startLoginKickedOut. Later
                // events find them equal and pass true.
                if (versionCodeCurrent >= code) {
                    LogUtil.i("Auth", "Kicked!");
                    NimUIKit.clearCache();  //第三方系统登出对应操作--4、登出UIKit
                    ImOnlineHelper.clear();
                    // The teardown order is: clear the IM caches and all prefs, reset the sync
                    // observer, open login, then finish every activity. Prefs are wiped here, but
                    // handleStatus writes app_version_code back right afterwards.
                    PrefsUtils.clear(MainActivity.this);
                    LogUtils.logLongWithTag("被挤掉","被挤掉了、、、、、、、");
                    // 使用LoginSyncDataStatusObserver清除状态
                    LoginSyncDataStatusObserver.getInstance().reset();  //第三方系统登出时对应操作--1、云信 LoginSyncDataStatusObserver
                    LoginActivity.startLoginKickedOut(this, true);
                    ((EducationApplication) getApplication()).finishAllActivities();
                    UI.clearActivity();
                } else {
                    // 被踢出、第三方需要做的 扫尾工作
                    NimUIKit.clearCache();  //第三方系统登出对应操作--4、登出UIKit
                    ImOnlineHelper.clear();
                    PrefsUtils.clear(MainActivity.this);
                    // 使用LoginSyncDataStatusObserver清除状态
                    LoginSyncDataStatusObserver.getInstance().reset();  //第三方系统登出时对应操作--1、云信 LoginSyncDataStatusObserver
                    LoginActivity.startLoginKickedOut(this, false);
                    ((EducationApplication) getApplication()).finishAllActivities();
                    UI.clearActivity();
                }
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void requestImInfo() {
        LogUtils.logLongWithTag("uid", (String) PrefsUtils.get(this, "userid", ""));
        OkHttpUtils.post().url("https://api.campus-app.example/index.php?s=/user/getuserim")
                .addParams("uid", (String) PrefsUtils.get(this, "userid", ""))
                .addParams("token", (String) PrefsUtils.get(this, "token", ""))
                .build()
                .execute(imInfoCallback);
    }

    /**
     * A successful reply logs in to IM with the returned accid and token. A failed reply shows the
     * server's msg.
     */
    StringCallback imInfoCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            showToast("网络连接有误");
        }

        @Override
        public void onResponse(String response, int id) {
            handleImInfo(response, id);
        }

        public void handleImInfo(String response, int id) {
            Map<String, String> map = JsonUtils.parseResponseMap(MainActivity.this, response);
            String code = map.get("code");
            if ("200".equals(code)) {
                getIMInfoBean getIMInfoBean = JsonUtils.fromJson(response, getIMInfoBean.class);
                getIMInfoBean.DataBean data = getIMInfoBean.getData();
                String accid = data.getAccid();
                String token = data.getToken();
                loginIm(accid, token);
            } else {
                String errMsg = map.get("msg");
                showToast(errMsg);
            }
        }
    };

    private void showAdDialog() {
        // The dialog is built only once per activity. It appears only after the first ad image
        // loads, so a null or empty image URL means it never shows, and later calls do nothing.
        if (adDialog == null) {
            adDialog = new NoticeDialog(this, imageDialogData);
            if (imageDialogData.data.get(0)._image != null && !imageDialogData.data.get(0)._image.equals("")) {
                Glide.with(this).load(imageDialogData.data.get(0)._image).asBitmap().into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object o, GlideAnimation glideAnimation) {
                        Bitmap bitmap = (Bitmap) o;
                        adDialog.getNoticeImage().setImageBitmap(bitmap);
                        adDialog.show();
                    }
                });
            }
        }
    }

    private void loginIm(String accid, String token) {
        NimUIKit.doLogin(new LoginInfo(accid, token), new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                LoginInfo param = (LoginInfo) o;
                handleLoginInfo(param);
            }

            // Saves the IM account and token, then pushes the stored avatar to the IM profile. The
            // result of that update is ignored.
            public void handleLoginInfo(LoginInfo param) {
                //存储用户id和token
                PrefsUtils.put(MainActivity.this, "imaccid", param.getAccount());
                PrefsUtils.put(MainActivity.this, "imtoken", param.getToken());
                String headAddress = (String) PrefsUtils.get(MainActivity.this, "avator", "");
                Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
                fields.put(UserInfoFieldEnum.AVATAR, headAddress);
                //更新用户资料
                NIMClient.getService(UserService.class).updateUserInfo(fields)
                        .setCallback(new RequestCallbackWrapper<Void>() {
                            @Override
                            public void onResult(int i, Void aVoid, Throwable throwable) {
                                handleUpdateResult(i, aVoid, throwable);
                            }

                            public void handleUpdateResult(int i, Void aVoid, Throwable throwable) {
                            }

                        });

            }

            @Override
            public void onFailed(int i) {
                if (i == 302 || i == 404) {
                    showToast("IM登录失败");
                } else {
                    showToast("IM登录失败");
                }
            }

            @Override
            public void onException(Throwable throwable) {
                showToast("IM登录失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observers registered in prepare and initListeners, so this activity is
        // not called after it is destroyed.
        observeOnlineStatus(false);
        messageFragment.setUnreadListener(null);
    }

    /**
     * 1 to 9 unread messages show in a fixed 15 dp circle. 10 or more use an oval that wraps the
     * text, e.g. "27". Zero or a negative count hides the badge.
     */
    private void updateUnreadBadge() {
        ViewGroup.LayoutParams layoutParams = mTotalNuReadNum.getLayoutParams();
        if (unreadCount > 0 && unreadCount <= 9) {
            mTotalNuReadNum.setVisibility(View.VISIBLE);
            layoutParams.width = ScreenUtils.dp2px(MainActivity.this, 15);
            layoutParams.height = ScreenUtils.dp2px(MainActivity.this, 15);
            mTotalNuReadNum.setLayoutParams(layoutParams);
            mTotalNuReadNum.setBackgroundResource(R.drawable.shape_msg_unread_bg_circle);
            mTotalNuReadNum.setText(String.valueOf(unreadCount));
        } else if (unreadCount > 9) {
            mTotalNuReadNum.setVisibility(View.VISIBLE);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mTotalNuReadNum.setLayoutParams(layoutParams);
            mTotalNuReadNum.setBackgroundResource(R.drawable.shape_msg_unread_bg_oval);
            mTotalNuReadNum.setText(String.valueOf(unreadCount));
        } else {
            mTotalNuReadNum.setVisibility(View.GONE);
        }
        // Runs on every badge update, so the first-login overlay is checked each time the unread
        // count changes.
        checkFirstLoginCover();
    }

    /**
     * The offer overlay shows only while first_login is "1". Fireworks start at once, and the card
     * pops in 800 ms later. Removing the pref in onClick stops it from showing again.
     */
    private void checkFirstLoginCover() {
        String first_login = PrefsUtils.get(this, "first_login", "").toString();
        mOfferRootRl.setVisibility("1".equals(first_login) ? View.VISIBLE : View.GONE);
        if ("1".equals(first_login)) {
            fillOfferText();
            playFireworks();
            mOfferRootRl.postDelayed(showOfferRunnable, 800);
        }
    }

    private void fillOfferText() {
        //offer:name
        String username = PrefsUtils.get(this, "name", "").toString();
        // The padding spaces let the underline reach past the text, giving blanks to fill in a
        // letter style.
        SpannableString sp1 = new SpannableString("    " + username + "    ");
        sp1.setSpan(new UnderlineSpan(), 0, sp1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mOfferNameTv.append(sp1);
        mOfferNameTv.append("同学:");

        //offer_content:time and major
        String applyDate = PrefsUtils.get(this, "apply_date", "").toString();
        // The date must contain 年, 月 and 日. The text before 年 is the year, the text between 年 and
        // 月 is the month, and the rest without 日 is the day. An extra 年 or 月 makes the split
        // length differ from 2, and then the content and number lines stay empty while the name is
        // still shown.
        if (applyDate == null || !applyDate.contains("年") || !applyDate.contains("月") || !applyDate.contains("日")) {
        } else {
            String[] split = applyDate.split("年");   //按"年"拆分日期
            if (split.length != 2) {
            } else {
                String sp01 = split[0]; //年
                String[] split1 = split[1].split("月");  //按"月"拆分
                if (split1.length != 2) {
                } else {
                    String sp02 = split1[0]; //月
                    String sp03 = split1[1].replace("日", ""); //日
                    SpannableString sp01_ = new SpannableString("  " + sp01 + "  ");
                    sp01_.setSpan(new UnderlineSpan(), 0, sp01_.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    SpannableString sp02_ = new SpannableString("  " + sp02 + "  ");
                    sp02_.setSpan(new UnderlineSpan(), 0, sp02_.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    SpannableString sp03_ = new SpannableString("  " + sp03 + "  ");
                    sp03_.setSpan(new UnderlineSpan(), 0, sp03_.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    String major = PrefsUtils.get(this, "major", "").toString();
                    SpannableString majorSp = new SpannableString("    " + major + "    ");
                    majorSp.setSpan(new UnderlineSpan(), 0, majorSp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mOfferContentTv.append("     恭喜你于");
                    mOfferContentTv.append(sp01_);
                    mOfferContentTv.append("年");
                    mOfferContentTv.append(sp02_);
                    mOfferContentTv.append("月");
                    mOfferContentTv.append(sp03_);
                    mOfferContentTv.append("日被我校");
                    mOfferContentTv.append(majorSp);
                    mOfferContentTv.append("专业录取,祝学习愉快!");

                    //offer:number
                    String number = PrefsUtils.get(this, "number", "").toString();
                    SpannableString sp2 = new SpannableString("  " + number + "  ");
                    sp2.setSpan(new UnderlineSpan(), 0, sp2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mOfferNumberTv.append(sp2);
                }
            }
        }
    }

    /**
     * 弹出offer动画
     */
    private Runnable showOfferRunnable = new Runnable() {
        @Override
        public void run() {
            mOfferRl.setVisibility(View.VISIBLE);
            mLightIv.setVisibility(View.VISIBLE);
            // Scales from 0 to full size on both axes around the view's center over 600 ms.
            // fillAfter keeps the card at full size after the animation ends.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(600);
            scaleAnimation.setFillAfter(true);
            mOfferRl.startAnimation(scaleAnimation);
            mLightIv.startAnimation(scaleAnimation);
            scaleAnimation.setAnimationListener(MainActivity.this);
        }
    };


    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Swaps the light image for a frame animation and starts it. The cast requires
     * R.drawable.shine to be an animation-list drawable.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        mLightIv.setImageResource(R.drawable.shine);
        ((AnimationDrawable) (mLightIv.getDrawable())).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * 播放烟花动画
     */
    private void playFireworks() {
        int[] mDrawables = new int[]{
                R.mipmap.fireworks01,
                R.mipmap.fireworks02,
                R.mipmap.fireworks03,
                R.mipmap.fireworks04,
                R.mipmap.fireworks05,
                R.mipmap.fireworks06,
                R.mipmap.fireworks07,
                R.mipmap.fireworks08,
                R.mipmap.fireworks09,
                R.mipmap.fireworks10,
                R.mipmap.fireworks11,
                R.mipmap.fireworks12,
                R.mipmap.fireworks13,
                R.mipmap.fireworks14,
                R.mipmap.fireworks15,
                R.mipmap.fireworks16,
                R.mipmap.fireworks17,
                R.mipmap.fireworks18,
                R.mipmap.fireworks19,
                R.mipmap.fireworks20,
                R.mipmap.fireworks21,
                R.mipmap.fireworks22,
                R.mipmap.fireworks23,
                R.mipmap.fireworks24,
                R.mipmap.fireworks25,
                R.mipmap.fireworks26,
                R.mipmap.fireworks27,
                R.mipmap.fireworks28,
                R.mipmap.fireworks29,
                R.mipmap.fireworks30,
                R.mipmap.fireworks31,
                R.mipmap.fireworks32,
                R.mipmap.fireworks33,
                R.mipmap.fireworks34,
                R.mipmap.fireworks35,
                R.mipmap.fireworks36,
        };
        FireworksAnimator.getInstance(this, true).createAnimator(mFiresorksIv, mDrawables, 50).start();
    }

    /**
     * Home is added as the first fragment and made current before its radio button is checked.
     * Because they already match, the resulting onCheckedChanged does not switch again.
     */
    private void initHomeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        currentFragment = homeFragment;
        transaction.add(R.id.main_content, homeFragment).commit();
        mHomeRb.setChecked(true);
    }

    private void createFragments() {
        homeFragment = new HomeFragment();
        liveFragment = new NewLiveFragment();
        practiceFragment = new PracticeFragment();
        mineFragment = new MineFragment();
        messageFragment = new MessageFragment();
    }

    /**
     * Does nothing when the target is already current. Fragments are added the first time and only
     * hidden or shown after that, so their state is kept across tab switches.
     */
    public void switchFragment(Fragment from, Fragment to) {
        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.main_content, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

    //5个tab切换
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Picks the fragment for the checked tab. The home banner runs only while home is visible.
        BaseFragment to = null;
        switch (checkedId) {
            case R.id.main_home_rb:
                to = homeFragment;
                break;
            case R.id.main_msg_rb:
                // Opening the message tab asks for storage permission with request code 4, which
                // this class passes to the superclass.
                requestPermissionsIfNeeded(4, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE});
                to = messageFragment;
                break;
            case R.id.main_live_rb:
                to = liveFragment;
                showFirstUseCover("LiveCover");  //第一次进入直播页面:遮罩
                break;
            case R.id.main_practice_rb:
                to = practiceFragment;
                break;
            case R.id.main_mine_rb:
                to = mineFragment;
                if (!"first".equals(PrefsUtils.get(this, "first_mine", ""))) {
                    mMineCover.setVisibility(View.VISIBLE); //第一次进入我的页面:引导
                    findViewById(R.id.mine_cover_next).setOnClickListener(this);
                    findViewById(R.id.mine_cover_know).setOnClickListener(this);
                }
                break;
        }
        if (currentFragment != to) {
            if (to == homeFragment) {
                homeFragment.resumeBanner();
            } else {
                homeFragment.pauseBanner();
            }
            switchFragment(currentFragment, to);
        }
    }


    //点击事件集
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.offer_del_iv:
                AnimationDrawable animationDrawable = (AnimationDrawable) mLightIv.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                mOfferRootRl.setVisibility(View.GONE);
                // Removing first_login makes checkFirstLoginCover hide the overlay from now on.
                PrefsUtils.remove(this, "first_login");
                break;
            //直播模块遮罩
            case R.id.cover_live_next:
                // The live guide steps run cover, again, schedule, filter. Each step binds the
                // next button only when its cover is shown. The last step stores first_live so the
                // guide never shows again.
                mLiveCover.setVisibility(View.GONE);
                mLiveCoverAgain.setVisibility(View.VISIBLE);
                findViewById(R.id.cover_again_live_next).setOnClickListener(this);
                break;
            case R.id.cover_again_live_next:
                mLiveCoverAgain.setVisibility(View.GONE);
                mLiveCoverShedule.setVisibility(View.VISIBLE);
                findViewById(R.id.cover_shedule_live_next).setOnClickListener(this);
                break;
            case R.id.cover_shedule_live_next:
                mLiveCoverShedule.setVisibility(View.GONE);
                mLiveCoverFilter.setVisibility(View.VISIBLE);
                findViewById(R.id.cover_filter_live_know).setOnClickListener(this);
                break;
            //直播过滤筛选知道了
            case R.id.cover_filter_live_know:
                mLiveCoverFilter.setVisibility(View.GONE);
                PrefsUtils.put(this, "first_live", "first");
                break;
            // 题库模块遮罩
            case R.id.practice_question_bank_next:
                mPracticeBankCover.setVisibility(View.GONE);
                mPracticeWrongCover.setVisibility(View.VISIBLE);
                break;
            case R.id.practice_wrong_question_know:
                mPracticeWrongCover.setVisibility(View.GONE);
                PrefsUtils.put(this, "first_practice", "first");
                break;
            // “我的”模块遮罩
            case R.id.mine_cover_next:
                mMineCover.setVisibility(View.GONE);
                mMineCoverQuestion.setVisibility(View.VISIBLE);
                break;
            case R.id.mine_cover_know:
                mMineCoverQuestion.setVisibility(View.GONE);
                PrefsUtils.put(this, "first_mine", "first");
                break;
        }
    }

    /**
     * Shows the guide cover for "practiceCover" (sent by the question bank fragment) or
     * "LiveCover" (sent on switching to the live tab); other tags are ignored. The tags match
     * case-sensitively, and each cover appears only until its pref holds "first".
     */
    @Override
    public void showFirstUseCover(String coverTag) {
        /*题库模块 遮罩*/
        if (!"first".equals(PrefsUtils.get(this, "first_practice", ""))) {
            if ("practiceCover".equals(coverTag)) {
                mPracticeBankCover.setVisibility(View.VISIBLE);
                findViewById(R.id.practice_question_bank_next).setOnClickListener(this);  //题库页面第一次进入遮罩
                findViewById(R.id.practice_wrong_question_know).setOnClickListener(this);  //错题本页面第一次进入遮罩
            }
        }
        /*直播模块 遮罩*/
        if (!"first".equals(PrefsUtils.get(this, "first_live", ""))) {
            if ("LiveCover".equals(coverTag)) {
                mLiveCover.setVisibility(View.VISIBLE);
                findViewById(R.id.cover_live_next).setOnClickListener(this);
            }
        }
    }

    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. For example, a press 1500 ms after the first one exits,
        // while one 2500 ms after shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.showToast(this, "再按一次退出云课堂");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    public void requestVersionInfo() {
        OkHttpUtils.post().url("https://api.campus-app.example/index.php?s=/Appdump/app_vision")
                .addParams("tsid", "2")
                .addParams("uid", (String) PrefsUtils.get(this, "userid", ""))
                .build().execute(versionCallback);
    }

    /**
     * Creates both the timer and the task; the callers schedule them. The task cancels its own
     * timer and then ends the process with System.exit. Calling this again replaces any earlier
     * timer that was not scheduled.
     */
    private void startExitTimer() {
        exitTimer = new Timer();
        exitTask = new TimerTask() {
            @Override
            public void run() {
                exitTimer.cancel();
                exitTimer = null;
                System.exit(0);
            }
        };
    }

    /**
     * code_version must be a decimal integer string, or parseInt throws NumberFormatException.
     * Example: installed code 12 and server "13" mean a new version exists.
     */
    private void checkVersion(String code_version) {
        int currentVersion = AppUtils.getVersionCode(this);
        Boolean hasNewVersion = false;
        if (currentVersion < Integer.parseInt(code_version)) {
            hasNewVersion = true;
        }
        PrefsUtils.put(this, "have_new_version", hasNewVersion);
        boolean isNewVersion = (boolean) PrefsUtils.get(this, "isNewVersion", false);
        LogUtils.logLongWithTag("版本", "" + isNewVersion);
        // The update dialog replaces the ad request. Ads load only when there is no pending
        // update, or isNewVersion is true, and an IM account id has been saved.
        if (hasNewVersion && !isNewVersion) {
            showUpdateDialog();
        } else {
            //获取广告
            Object accid = PrefsUtils.get(this, "imaccid", "");
            if (!"".equals(accid)) {
                loadAds();
            }
        }
    }

    StringCallback versionCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            handleVersion(response, id);
        }

        // Reads only the first entry of the _tiku list. The download URL, name, intro and status
        // it stores are used later by the update dialog and the download.
        public void handleVersion(String response, int id) {
            Map<String, String> map = JsonUtils.parseResponseMap(MainActivity.this, response);
            String code = map.get("code");
            if ("200".equals(code)) {
                String data = map.get("data");
                CheckVersionBean versionBean = JsonUtils.fromJson(data, CheckVersionBean.class);
                List<CheckVersionBean.TikuBean> tiku = versionBean.get_tiku();
                String version = tiku.get(0).get_appvision(); //版本号
                apkUrl = tiku.get(0).get_appurl();   //下载地址
                versionName = tiku.get(0).get_ver_type(); //版本名称
                introInfo = tiku.get(0).get_introinfo();
                versionStatus = tiku.get(0).get_v_status(); //获取版本状态
                checkVersion(version);
            } else {
                String errMsg = map.get("msg");
                showToast(errMsg);
                // startExitTimer must run first because exitTask and exitTimer are null until it
                // does. Any non-200 version response ends the app about 3000 ms after the toast.
                startExitTimer();
                exitTimer.schedule(exitTask, 3000);
            }
        }

    };

    private void showUpdateDialog() {
        updateDialog = new Dialog(this, R.style.custom_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.update_version_view, null);
        updateDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView messageTv = (TextView) view.findViewById(R.id.message);
        Button negativeB = (Button) view.findViewById(R.id.negativeButton);
        Button positiveB = (Button) view.findViewById(R.id.positiveButton);
        negativeB.setOnClickListener(updateClickListener);
        positiveB.setOnClickListener(updateClickListener);
        negativeB.setId(R.id.negativeButton);
        positiveB.setId(R.id.positiveButton);
        TextView versionNameTv = (TextView) view.findViewById(R.id.version_name);
        messageTv.setText("新版本特性" + "\n" + introInfo);
        versionNameTv.setText(versionName);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(true);

        // When status is "2", the back key is bound to exit the app. Otherwise back only closes
        // the dialog, because it is cancelable. Touching outside never closes it.
        if ("2".equals(versionStatus)) {
            updateDialog.setOnKeyListener(updateKeyListener);
        }
        updateDialog.show();
    }

    View.OnClickListener updateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The negative button also sets isNewVersion. Only status "0" sets it to true, which
            // later stops checkVersion from showing the dialog. Status "2" keeps the dialog open.
            if (v.getId() == R.id.negativeButton) {
                if ("0".equals(versionStatus)) {//不需要更新
                    updateDialog.dismiss();
                    PrefsUtils.put(MainActivity.this, "isNewVersion", true);
                } else if ("1".equals(versionStatus)) {//可选更新
                    updateDialog.dismiss();
                    PrefsUtils.put(MainActivity.this, "isNewVersion", false);
                } else if ("2".equals(versionStatus)) {//强制更新
                    showToast("当前版本异常，请更新后再使用，由此给您带来的不变我们深表歉意~");
                    PrefsUtils.put(MainActivity.this, "isNewVersion", false);
                }
            } else if (v.getId() == R.id.positiveButton) {
                //强制更新时,不让点击dialog外 则隐藏
                if (!"2".equals(versionStatus)) {
                    updateDialog.dismiss();
                }
                // Mobile data is tested before Wi-Fi, so if both flags are true the data-usage
                // prompt is still shown.
                checkNetworkState();
                if (isMobileConnected) {
                    showMobileDataDialog();
                } else if (isWifiConnected) {
                    checkStoragePermission();
                } else {
                    showToast("网络连接错误");
                }
            }
        }
    };

    DialogInterface.OnKeyListener updateKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            //设置按返回键事件 （按返回键则退出）
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                System.exit(0);
            }
            // Returning false lets the dialog handle the key as well. The exit fires only on the
            // first event of a press, when the repeat count is 0.
            return false;
        }
    };

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the mobile-data prompt is handled here. Cancelling it exits the app after 3000 ms,
        // but only when status is "2"; otherwise the prompt just closes.
        if (mobileDataDialog == dialog) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                checkStoragePermission();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                //强制更新时取消下载则退出应用
                if ("2".equals(versionStatus)) {
                    showToast("当前版本异常，请更新后再使用，由此给您带来的不变我们深表歉意~");
                    startExitTimer();
                    exitTimer.schedule(exitTask, 3000);
                }
            }
        }
    }

    /**
     * Refreshes both connection flags from the current Wi-Fi and mobile network state before the
     * update button chooses a path.
     */
    private void checkNetworkState() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != null
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {
            isWifiConnected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
            isMobileConnected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED;
        }
    }

    private void showMobileDataDialog() {
        CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.setMessage("当前非WIFI状态，下载会消耗流量，确定下载？").setPositiveButton("确定", this).setNegativeButton("取消", this);
        mobileDataDialog = dialog.create();
        mobileDataDialog.setCancelable(false);
        mobileDataDialog.setCanceledOnTouchOutside(false);
        mobileDataDialog.show();
    }

    /**
     * On API 23 and above the write permission must be granted at runtime. Request code 3 is
     * answered in onRequestPermissionsResult, which starts the download on a grant. The download
     * also needs mounted external storage.
     */
    private void checkStoragePermission() {
        /**6.0版本权限申请*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };
                requestPermissions(permissions, 3);
            } else {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    downloadApk();
                } else {
                    showToast("sd卡不存在");
                }
            }
        } else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                downloadApk();
            } else {
                showToast("sd卡不存在");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 3 belongs to the storage request made for the update download. Other codes,
            // such as the 4 sent from the message tab, go to the superclass.
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadApk();
                } else {
                    showToast("权限被拒绝");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void downloadApk() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//进度条的样式
        progressDialog.setMessage("正在下载更新");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(downloadKeyListener);
        progressDialog.show();
        downloadCall = OkHttpUtils.get().url(apkUrl).build();
        downloadCall.execute(downloadCallback);
    }

    DialogInterface.OnKeyListener downloadKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            //设置按返回键事件 （按返回键则取消下载）
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                downloadCall.cancel();
            }
            // Back cancels the running download request. Returning false then lets the dialog
            // close itself as it normally would.
            return false;
        }
    };

    /**
     * Built when the activity is constructed, so the target directory is fixed then. Every
     * download is written to the same file name in external storage root.
     */
    FileCallBack downloadCallback = new FileCallBack(android.os.Environment.getExternalStorageDirectory().getAbsolutePath(), "1.2.7") {
        @Override
        public void inProgress(float progress, long total, int id) {
            super.inProgress(progress, total, id);
            LogUtils.logLong(((int) (progress * 100)) + "");
            // Progress runs from 0 to 1; for example 0.456 becomes 45, which fits the dialog's
            // default maximum of 100.
            progressDialog.setProgress(((int) (progress * 100)));
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            progressDialog.setMessage("更新失败请到应用市场下载");
        }

        @Override
        public void onResponse(File response, int id) {
            onFileDownloaded(response, id);
        }

        public void onFileDownloaded(File response, int id) {
            // The signature check runs before installing. A rejected file is deleted and the
            // progress dialog stays open with a failure message.
            if (!hasSameSignature(response)) {
                response.delete();
                progressDialog.setMessage("更新失败请到应用市场下载");
                return;
            }
            progressDialog.dismiss();
            installApk(response);
        }

    };

    /**
     * Accepts the downloaded file only if it is an APK for this same package whose signatures
     * match the installed app. Arrays.equals compares element by element in order. A missing file,
     * an unreadable archive or an empty signature list returns false.
     */
    private boolean hasSameSignature(File apkFile) {
        if (apkFile == null || !apkFile.isFile()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装应用
     */
    protected void installApk(File outFile) {
        // Opens the system installer on a file Uri in a new task. isNewVersion is reset so that
        // the next version check starts over.
        Intent install = new Intent();
        install.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(outFile);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(install);
        PrefsUtils.put(MainActivity.this, "isNewVersion", false);
    }

    /**
     * Called by the message fragment; refreshes the badge with the new total.
     */
    @Override
    public void onUnreadCountChanged(int count) {
        unreadCount = count;
        updateUnreadBadge();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //清除小米推送的通知
        MiPushClient.clearNotification(this.getApplication());
    }

}
