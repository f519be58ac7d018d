/*
 * Resets a password in two steps. The code button validates the phone number and posts a send-code
 * request. The commit button validates the new password and the code, then posts them with the
 * phone number. isCodeSent blocks repeat taps from the moment a send-code request starts; on
 * success the activity posts itself as a Runnable on the code button, and run counts the label
 * down once a second until the flag clears at zero. A successful reset stores the phone in
 * preferences and opens LoginActivity.
 */
package sx.education.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.utils.HttpHelper;
import sx.education.utils.InputValidator;
import sx.education.utils.JsonUtils;
import sx.education.utils.PrefsUtils;
import sx.education.view.CustomEditText;

/**
 * Implements Runnable so the activity itself can be posted to mCodeBt as the countdown tick.
 */
public class ModifyPwActivity extends BaseActivity implements Runnable {
    @BindView(R.id.modify_pw_phone_et)
    CustomEditText mPhoneEt;
    @BindView(R.id.modify_pw_code_et)
    EditText mCodeEt;
    @BindView(R.id.modify_pw_code_bt)
    Button mCodeBt;
    @BindView(R.id.modify_pw_et)
    CustomEditText mPwEt;
    @BindView(R.id.modify_pw_bt)
    Button mCommitBt;


    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_pw;
    }


    @Override
    public void initListeners() {
    }

    @Override
    public void prepare() {

    }

    @OnClick({R.id.modify_pw_bt, R.id.modify_pw_code_bt, R.id.modify_pw_login_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.modify_pw_bt: {
                // The password is checked before the code, so when both are invalid only the
                // password toast appears.
                String password = mPwEt.getText().toString().trim();
                if (!InputValidator.isValidPassword(password)) {
                    showToast("密码不符合规范");
                    return;
                }

                String code = mCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }

                submitPasswordReset(password, code);
            }
            break;

            case R.id.modify_pw_code_bt: {
                // While a request or countdown is running, further taps are ignored. The flag is
                // set when a send-code request starts, cleared if it fails, and cleared when the
                // countdown reaches zero.
                if (isCodeSent) {
                    return;
                }

                // The phone number is checked first for emptiness and then for format, each with
                // its own toast; only after both pass is the flag set and the request sent.
                String phoneNum = mPhoneEt.getContentText();
                if (TextUtils.isEmpty(phoneNum)) {
                    showToast("手机号必须要填写哦");
                    return;
                }

                if (!InputValidator.isValidPhone(phoneNum)) {
                    showToast("手机号不符");
                    return;
                }

                // Set before the request goes out, so a second tap during the network round trip
                // is already ignored.
                isCodeSent = true;
                requestCode(phoneNum);
            }
            break;

            case R.id.modify_pw_login_tv:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    /**
     * The phone is read from the field as it stands at submit time; modifyCallback handles the
     * reply.
     */
    private void submitPasswordReset(String password, String code) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", mPhoneEt.getContentText());
        params.put("password", password);
        params.put("code", code);

        String url = "https://api.coursehub.example/index.php?s=public/forgetpwd";

        HttpHelper.postWithBaseParams(this, url, params, modifyCallback);
    }


    private void requestCode(String phone) {
        String url = "https://api.coursehub.example/index.php/public/sendcode";

        // The reply goes to sendCodeCallback, which either starts the countdown or clears
        // isCodeSent.
        OkHttpUtils.post().url(url)
                .addParams("phone", phone)
                .addParams("type", "for")
                .build().execute(sendCodeCallback);
    }


    private boolean isCodeSent = false;
    /**
     * Seconds left in the resend countdown; reset to 60 whenever a countdown finishes.
     */
    private int countdown = 60;

    // Ticks the resend countdown once per second until it reaches zero
    @Override
    public void run() {
        // The decrement comes first: the success handler already shows 60s, so the first tick
        // shows 59s and the 60th tick reaches 0.
        countdown--;

        mCodeBt.setText("正在获取(" + countdown + "s)");
        // The next tick is posted before the zero check, so at zero removeCallbacks cancels the
        // tick just posted and the chain stops.
        mCodeBt.postDelayed(this, 1000);

        if (countdown == 0) {
            mCodeBt.removeCallbacks(this);
            mCodeBt.setText("重新获取(60s)");
            mCodeBt.setTextColor(getResources().getColor(R.color.time));

            isCodeSent = false;
            countdown = 60;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending tick so run does not touch the button after the activity is
        // destroyed.
        mCodeBt.removeCallbacks(this);
    }

    private StringCallback modifyCallback = new StringCallback() {
        @Override
        public void onResponse(Object response, int id) {
            handleModifyResponse((String) response, id);
        }

        public void handleModifyResponse(String response, int id) {
            Map<String, String> resultMap = JsonUtils.parseResponseMap(ModifyPwActivity.this, response);
            String code = resultMap.get("code");
            // Only the string code 200 counts as success; any other code, including a missing one,
            // shows the server's msg.
            if ("200".equals(code)) {
                String phone = mPhoneEt.getContentText();
                // The phone is saved under "phone" before the switch to LoginActivity.
                PrefsUtils.put(ModifyPwActivity.this, "phone", phone);
                startActivity(new Intent(ModifyPwActivity.this, LoginActivity.class));
                finish();
            } else {
                String msg = resultMap.get("msg");
                showToast(msg);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            showToast("网络不可用");
        }
    };


    private StringCallback sendCodeCallback = new StringCallback() {

        @Override
        public void onResponse(Object response, int id) {
            handleSendCodeResponse((String) response, id);
        }

        public void handleSendCodeResponse(String response, int id) {
            Map<String, String> resultMap = JsonUtils.parseResponseMap(ModifyPwActivity.this, response);
            String code = resultMap.get("code");
            // On success the button shows the full 60s label, and the first tick is posted one
            // second later.
            if ("200".equals(code)) {
                isCodeSent = true;
                mCodeBt.setText("正在获取(60s)");
                mCodeBt.setTextColor(getResources().getColor(R.color.register));
                mCodeBt.postDelayed(ModifyPwActivity.this, 1000);
            } else {
                isCodeSent = false;
                String msg = resultMap.get("msg");
                showToast(msg);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // isCodeSent is cleared on failure, so the user can request again at once.
            isCodeSent = false;
            showToast("网络不可用");
        }

    };
}
