/*
 * Drives the login screen. prepare() restores the saved phone, the saved password when remembering
 * is on, and the remember flag. It also picks the close icon from the visitor preference and shows
 * the kick-out dialog or any passed message. The login button validates input, posts phone and
 * password, and shows the loading dialog. On code "200", loginCallback leads to onLoginSuccess,
 * which saves or clears credentials, stores profile fields, starts the IM login and push
 * registration, then opens MainActivity. Any dismissal of the loading dialog cancels OkHttp
 * requests tagged with this activity via onLoadingDismissed.
 */
package sx.education.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.bean.LoginBean;
import sx.education.callback.ReadyListener;
import sx.education.utils.HttpHelper;
import sx.education.utils.InputValidator;
import sx.education.utils.JsonUtils;
import sx.education.utils.PrefsUtils;
import sx.education.view.CustomEditText;
import sx.education.view.SimpleLoadDialog;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ReadyListener, CustomEditText.OnDrawableClickListener {
    /**
     * Remember-password choice. It is loaded from the "isRemeberPP" preference, flipped by the
     * checkbox row, and read on login success to decide between saveCredentials() and
     * clearSavedCredentials().
     */
    private boolean          rememberPassword;
    /**
     * Created in prepare(). Its dismiss callback is this activity, so every dismissal, including
     * the one after a server reply, ends in onLoadingDismissed.
     */
    private SimpleLoadDialog loadingDialog;
    /**
     * Assigned only when the intent carries KICK_OUT; onClick dereferences it when kick_out_ok is
     * tapped.
     */
    private Dialog           kickOutDialog;//被被踢掉的dialog


    @BindView(R.id.login_remember_pw_iv) ImageView        mRememberPwIv;
    @BindView(R.id.login_phone_et) CustomEditText         mPhoneEt;
    @BindView(R.id.login_pw_et) CustomEditText            mPwEt;
    @BindView(R.id.login_bt) Button                       mLoginBt;
    @BindView(R.id.login_close_iv) ImageView              mCloseIv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initListeners() {
        loadingDialog.setDismissCallback(this);
        mPhoneEt.setOnDrawableClickListener(this);
    }

    @Override
    public void prepare() {
        loadingDialog = new SimpleLoadDialog(this);
        loadRememberFlag();
        restoreSavedPhone();
        applyCloseIcon();
        checkKickOut();
        // An optional "msg" extra is shown once as a toast; a missing intent or extra shows
        // nothing.
        Intent intent = getIntent();
        if (intent != null) {
            String msg = intent.getStringExtra("msg");
            if (msg != null) {
                showToast(msg);
            }
        }

    }

    private void applyCloseIcon() {
        // The preference defaults to false when never set. true selects login_close, otherwise
        // login_jump; both icons lead to the same click case.
        boolean visitor = (boolean) PrefsUtils.get(this, "visitor", false);
        mCloseIv.setImageResource(visitor ? R.mipmap.login_close : R.mipmap.login_jump);
    }

    private void loadRememberFlag() {
        rememberPassword = (boolean) PrefsUtils.get(this, "isRemeberPP", false);
    }

    private void restoreSavedPhone() {
        // The phone is restored regardless of the flag; the password only when remembering is on.
        String phone = (String) PrefsUtils.get(this, "phone", "");
        mPhoneEt.setText(phone);
        if (rememberPassword) {
            String pw = (String) PrefsUtils.get(this, "pw", "");
            mPwEt.setText(pw);
            // An empty saved password turns the stored flag off for later launches, while
            // rememberPassword stays true in memory for this session.
            if (TextUtils.isEmpty(pw)) {
                PrefsUtils.put(this, "isRemeberPP", false);
            } else {
                // Only reached when rememberPassword is true, so the selected image is the one
                // applied.
                mRememberPwIv.setImageResource(
                    rememberPassword ? R.mipmap.login_cb_select : R.mipmap.login_cb_normal);
            }
        }
    }

    @OnClick({R.id.login_forget_pw_tv, R.id.login_bt, R.id.login_close_iv, R.id.login_remember_pw_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Enters MainActivity as a visitor and removes the saved phone, password and avatar;
            // the "isRemeberPP" flag itself is left, and the next launch resets it because the
            // password is then empty.
            case R.id.login_close_iv:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                PrefsUtils.put(this, "visitor", true);
                PrefsUtils.remove(this, "phone");
                PrefsUtils.remove(this, "pw");
                PrefsUtils.remove(this, "avator");
                break;
            case R.id.login_remember_pw_ll:
                // Only the in-memory flag and the icon change here; preferences are written after
                // a successful login.
                rememberPassword = !rememberPassword;
                mRememberPwIv.setImageResource(
                    rememberPassword ? R.mipmap.login_cb_select : R.mipmap.login_cb_normal);
                break;
            case R.id.login_forget_pw_tv:
                startActivity(new Intent(this, ModifyPwActivity.class));
                finish();
                break;
            case R.id.login_bt:
                // Empty input is rejected before the phone format is checked. In both cases no
                // request is sent and the loading dialog stays hidden.
                String phone = mPhoneEt.getContentText();
                String pw = mPwEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pw)) {
                    showToast("账号或密码不能为空");
                    return;
                }
                if (!InputValidator.isValidPhone(phone)) {
                    showToast("手机号格式不正确");
                    return;
                }
                // The request starts before the dialog is shown; loginCallback dismisses the
                // dialog on both error and response.
                login(phone, pw);
                loadingDialog.show();
                break;
        }
    }

    private void login(String phone, String pw) {
        // Phone and password are sent as form parameters, and loginCallback receives the reply.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pw);
        HttpHelper.postWithBaseParams(this, "https://api.edu-platform.example/index.php?s=public/login", params, loginCallback);
    }


    /**
     * A field initializer, so the callback exists before any click can reach login().
     */
    private StringCallback loginCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            showToast("请检查网络");
            loadingDialog.dismiss();
        }

        @Override
        public void onResponse(Object response, int id) {
            parseLoginResponse((String) response, id);
        }

        public void parseLoginResponse(String response, int id) {
            // The reply is read as a string map. Only code "200" counts as success, and its "data"
            // string is parsed by Gson into LoginBean; any other code shows the server's "msg".
            Map<String, String> result = JsonUtils.parseResponseMap(LoginActivity.this, response);
            if ("200".equals(result.get("code"))) {
                String data = result.get("data");
                LoginBean loginBean = new Gson().fromJson(data, LoginBean.class);
                onLoginSuccess(loginBean);
            } else {
                String errMsg = result.get("msg");
                showToast(errMsg);
            }
            // Runs on both branches; on success this comes after onLoginSuccess has already called
            // finish().
            loadingDialog.dismiss();
        }
    };

    private void onLoginSuccess(LoginBean loginBean) {
        // Credentials come from the current field contents, not from the reply. Without
        // remembering, the phone is still saved, but the password and flag are removed.
        if (rememberPassword) {
            saveCredentials();
        } else {
            clearSavedCredentials();
        }
        // The profile is stored before loginIm, because its asynchronous success handler reads the
        // new "avator" preference for the avatar update.
        saveLoginInfo(loginBean);
        loginIm(loginBean);
        registerPush();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void saveLoginInfo(LoginBean loginBean) {
        // Class ids are flattened by joinClassIds, so ["3","5"] is stored as "3|5". Removing
        // "visitor" makes applyCloseIcon show login_jump on later launches.
        String token = loginBean.get_token();
        String userid = loginBean.get_userid();
        List<String> classid = loginBean.get_classnuid();
        PrefsUtils.put(this, "token", token);
        PrefsUtils.put(this, "userid", userid);
        PrefsUtils.put(this, "classnuid", joinClassIds(classid));
        PrefsUtils.put(this, "qm", loginBean.get_qm());
        PrefsUtils.put(this, "avator", loginBean.get_avator());
        PrefsUtils.put(this, "nickname", loginBean.get_nickname());
        PrefsUtils.remove(this, "visitor");
        PrefsUtils.put(this, "major", loginBean.get_major());
        PrefsUtils.put(this, "apply_date", loginBean.get_baoming_time());
        PrefsUtils.put(this, "name", loginBean.get_xy_name());
        PrefsUtils.put(this, "first_login", loginBean.get_firstlogin());
        PrefsUtils.put(this, "number", loginBean.get_xy_no());
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP clears activities above an existing LoginActivity instead
     * of stacking another. KICK_OUT is read by checkKickOut during prepare().
     */
    public static void startLoginKickedOut(Context context, boolean isKickedOut) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("KICK_OUT", isKickedOut);
        context.startActivity(intent);
    }

    private void checkKickOut() {
        if (getIntent() != null && getIntent().getBooleanExtra("KICK_OUT", false)) {
            showKickOutDialog();
        }
    }

    private void showKickOutDialog() {
        // The dialog uses the custom_dialog style with wrap-content size. Only its OK button gets
        // a listener, and that listener is this activity's onClick.
        kickOutDialog = new Dialog(this, R.style.custom_dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_kick_out_view, null);
        kickOutDialog.addContentView(dialogView, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialogView.findViewById(R.id.kick_out_ok).setId(R.id.kick_out_ok);
        dialogView.findViewById(R.id.kick_out_ok).setOnClickListener(this);
        kickOutDialog.show();
    }

    private void loginIm(LoginBean loginBean) {
        // The IM account and token both come from the login reply.
        LoginInfo loginInfo =new LoginInfo(loginBean.get_accid(), loginBean.get_imtoken());
        NimUIKit.doLogin(loginInfo, new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleImLoginSuccess((LoginInfo) o);
            }

            public void handleImLoginSuccess(LoginInfo loginInfo) {
                // On IM success, the returned account and token are stored. The IM profile avatar
                // is then set to the saved avatar preference, which is "" if none was saved.
                PrefsUtils.put(LoginActivity.this, "imaccid", loginInfo.getAccount());
                PrefsUtils.put(LoginActivity.this, "imtoken", loginInfo.getToken());
                //update profile
                String avator = (String) PrefsUtils.get(LoginActivity.this, "avator", "");
                Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
                fields.put(UserInfoFieldEnum.AVATAR, avator);
                NIMClient.getService(UserService.class)
                         .updateUserInfo(fields)
                         .setCallback(new RequestCallbackWrapper<Void>() {
                             @Override
                             public void onResult(int code, Void result, Throwable exception) {
                                 handleUserInfoResult(code, result, exception);
                             }

                             public void handleUserInfoResult(int code, Void result, Throwable exception) {
                             }
                         });
            }

            @Override
            public void onFailed(int i) {
                // Every failure code ends in the same toast.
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

    private void registerPush() {
        // Push registration is skipped when no "regist_id" has been stored; otherwise reg_id is
        // sent with fixed platform "1" and tag "2".
        String registId = (String) PrefsUtils.get(getApplicationContext(), "regist_id", "");
        if (null == registId || registId.equals("")) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("reg_id", registId);
        params.put("platform", "1");
        params.put("tag", "2");
        HttpHelper.postWithCommonParams(this, "https://api.edu-platform.example/index.php?s=/push/registerpushclient", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Object response, int id) {
                handlePushResponse((String) response, id);
            }

            public void handlePushResponse(String response, int id) {
                // Only replies that are not "200" produce a toast, and network errors produce
                // nothing.
                Map<String, String> result = JsonUtils.parseResponseMap(LoginActivity.this, response);
                if (!"200".equals(result.get("code"))) {
                    String errMsg = result.get("msg");
                    showToast(errMsg);
                }
            }
        });
    }



    private String joinClassIds(List<String> idList) {
        // A null or empty list yields "". The separator is appended only after items that are not
        // last, so ["7","9","12"] becomes "7|9|12".
        StringBuilder classIds = new StringBuilder();
        if (idList != null) {
            for (int i = 0; i < idList.size(); i++) {
                if (i < idList.size() - 1) {
                    classIds.append(idList.get(i)).append("|");
                } else {
                    classIds.append(idList.get(i));
                }
            }
        }
        return classIds.toString();
    }

    private void clearSavedCredentials() {
        // The phone is still saved so it is prefilled next time; the password and flag are
        // dropped.
        PrefsUtils.remove(this, "isRemeberPP");
        PrefsUtils.remove(this, "pw");
        PrefsUtils.put(this, "phone", mPhoneEt.getContentText());
    }

    private void saveCredentials() {
        // Called only when rememberPassword is true, so the stored flag is always true.
        PrefsUtils.put(this, "isRemeberPP", rememberPassword);
        PrefsUtils.put(this, "phone", mPhoneEt.getContentText());
        PrefsUtils.put(this, "pw", mPwEt.getText().toString().trim());
    }

    @Override
    public void onLoadingDismissed() {
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPhoneEt.removeTextChangedListener(mPhoneEt);
        mPwEt.removeTextChangedListener(mPwEt);
    }

    @Override
    public void onDrawableClick() {
        // A tap on the phone field's drawable clears the password and calls the password field's
        // focus handler with false.
        mPwEt.setText("");
        mPwEt.onFocusChange(mPwEt, false);
    }

    @Override
    public void onClick(View v) {
        // Only the kick-out dialog's OK button is handled; it dismisses kickOutDialog.
        switch (v.getId()) {
            case R.id.kick_out_ok:
                kickOutDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
