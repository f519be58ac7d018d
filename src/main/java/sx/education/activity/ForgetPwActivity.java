/*
 * Changes the user's password. Three EditTexts hold the old password, the new one and its repeat,
 * and the save button runs validateAndSubmit. The checks run in a fixed order and stop at the
 * first failure with a toast; the request is posted and the loading dialog shown only when all
 * pass. passwordCallback dismisses the dialog and shows either a fixed success text or the
 * server's msg. On success it posts the activity as a Runnable, so run() finishes it two seconds
 * later. Clicks arrive through the @OnClick handler, which also clears single fields.
 */
package sx.education.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.utils.InputValidator;
import sx.education.utils.JsonUtils;
import sx.education.utils.LogUtils;
import sx.education.view.SimpleLoadDialog;

public class ForgetPwActivity extends BaseActivity implements Runnable {
    @BindView(R.id.forget_pw_old_et)
    EditText mPwOldEt;
    @BindView(R.id.forget_pw_new_et)
    EditText mPwNewEt;
    @BindView(R.id.forget_pw_again_et)
    EditText mPwAgainEt;
    @BindView(R.id.forget_pw_ll)
    LinearLayout forgetPwLl;
    @BindView(R.id.forget_pw_save_pw_bt)
    Button forgetPwSavePwBt;
    private SimpleLoadDialog loadingDialog;

    /**
     * On both the success and error paths, the dialog is dismissed before anything else.
     */
    private StringCallback passwordCallback = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // 请求失败
            loadingDialog.dismiss();
            showToast("修改失败，请检查网络!");
        }

        public void handleResponse(String response, int id) {

            LogUtils.logLong(response);

            loadingDialog.dismiss();
            Map<String, String> resultMap = JsonUtils.parseResponseMap(ForgetPwActivity.this, response);
            String code = resultMap.get("code");
            String msg = resultMap.get("msg");

            // msg is replaced only on success; on failure the server's own msg is shown.
            if ("200".equals(code)) {
                // 成功
                msg = "修改成功";
                // 销毁
                mPwNewEt.postDelayed(ForgetPwActivity.this, 2000);
            }
            showToast(msg);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pw;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void prepare() {
        initLoadingDialog();
    }

    private void initLoadingDialog() {
        loadingDialog = new SimpleLoadDialog(this);
    }

    public void validateAndSubmit() {
        // All three inputs are trimmed, so surrounding spaces never count toward a comparison or
        // the length.
        String oldPw = mPwOldEt.getText().toString().trim();
        String pw = mPwNewEt.getText().toString().trim();
        String pwAgain = mPwAgainEt.getText().toString().trim();

        // Order matters. For example, old "abc123" with new and repeat both "abc123" passes the
        // empty and match checks, then stops at the new-equals-old check and never reaches the
        // length rule.
        if (TextUtils.isEmpty(oldPw) || TextUtils.isEmpty(pw) || TextUtils.isEmpty(pwAgain)) {
            // 不能为空
            showToast("三个密码都必须填写");
        } else if (!pw.equals(pwAgain)) {
            // 密码不一致
            showToast("新密码不一致");
        } else if (pw.equals(oldPw)) {
            // 新旧密码一致
            showToast("新旧密码一致");
        } else if (pw.length() < 6 || pw.length() > 20) {
            // 新密码长度不符
            showToast("新密码不符合规则二哦!");
        } else if (!InputValidator.isValidPassword(pw)) {
            // 格式
            showToast("新密码不符合规则一哦!");
        } else {
            // 全部校验通过
            requestPasswordChange(oldPw, pw);
            loadingDialog.show();
        }
    }

    private void requestPasswordChange(String oldPw, String pw) {
        // repeatpwd gets the new password itself, which has already been checked against the
        // repeat field.
        HashMap<String, String> params = new HashMap<>();
        params.put("oldpwd", oldPw);
        params.put("password", pw);
        params.put("repeatpwd", pw);
        postRequest("https://api.edu-app.example/index.php?s=member/changepwd", params, passwordCallback);
    }

    // 两秒后销毁自己
    @Override
    public void run() {
        finish();
    }

    /**
     * One handler serves five views; each delete icon only blanks its own field.
     */
    @OnClick({R.id.forget_pw_old_delete_iv, R.id.forget_pw_new_delete_iv, R.id.forget_pw_again_delete_iv, R.id.forget_pw_save_pw_bt, R.id.forget_pw_back_iv})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.forget_pw_old_delete_iv:
                mPwOldEt.setText("");
                break;
            case R.id.forget_pw_new_delete_iv:
                mPwNewEt.setText("");
                break;
            case R.id.forget_pw_again_delete_iv:
                mPwAgainEt.setText("");
                break;
            case R.id.forget_pw_save_pw_bt:
                validateAndSubmit();
                break;
            case R.id.forget_pw_back_iv:
                // 退出
                finish();
                break;
            default:
                break;
        }
    }
}
