/*
 * Edits the user's signature. The field is prefilled from the "qm" preference, and a live counter
 * shows the current length against 18. Submitting trims the text and rejects it if it is empty or
 * longer than 18 characters; otherwise it posts the text and shows a loading dialog. On a 200
 * reply, the callback saves the trimmed text back under "qm" and closes the screen. Any other
 * reply shows the server's message.
 */
package sx.education.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.utils.JsonUtils;
import sx.education.utils.PrefsUtils;
import sx.education.view.SimpleLoadDialog;

/**
 * 签名设置
 */
public class SignNameActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.sign_name_et)
    EditText mEt;
    @BindView(R.id.sign_count_tv)
    TextView mCountTv;

    /**
     * Created in prepare. Both the submit path and the two callback paths use it without a null
     * check.
     */
    private SimpleLoadDialog progressDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_name;
    }

    @Override
    public void initListeners() {
        // The listener is added before setText so the counter already reflects the prefilled
        // signature.
        mEt.addTextChangedListener(this);
        //设置签名
        String signature = (String) PrefsUtils.get(SignNameActivity.this, "qm", "");
        // A stored null is skipped. The default "" passes this check and just sets empty text.
        if (signature != null) {
            mEt.setText(signature);
            mEt.setSelection(signature.length());
        }
    }

    @Override
    public void prepare() {
        initProgressDialog();
    }

    /**
     * 创建加载框
     */
    private void initProgressDialog() {
        progressDialog = new SimpleLoadDialog(this);
    }

    @OnClick({R.id.sign_name_back_iv, R.id.sign_name_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sign_name_back_iv:
                finish();
                break;
            case R.id.sign_name_bt:
                // Validation uses the trimmed text, but the counter counts the raw text. For
                // example, 17 letters plus 3 trailing spaces turn the counter red at 20 and still
                // pass this check at 17.
                String name = mEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("签名不能为空哦");
                } else if (name.length() > 18) {
                    showToast("签名最多输入18个字符哦");
                } else {
                    // The dialog is shown right after the request is queued, and each callback
                    // dismisses it.
                    submitSignature(name);
                    progressDialog.show();
                }
                break;
        }
    }

    /**
     * 签名设置
     *
     * @param signature 签名
     */
    private void submitSignature(String signature) {
        HashMap<String, String> params = new HashMap<>();
        params.put("qm", signature);
        postRequest("https://api.host.example/index.php?s=member/qm", params, callback);
    }

    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            showToast("网络错误!");
            progressDialog.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {
            // Dismissing first ensures the dialog is gone before a possible finish().
            progressDialog.dismiss();
            Map<String, String> stringStringMap = JsonUtils.parseResponseMap(SignNameActivity.this, response);
            String code = stringStringMap.get("code");
            String msg = stringStringMap.get("msg");
            // On 200 the field is read again and trimmed the same way as the request, then stored
            // under "qm". The toast switches to a fixed success text. Any other code toasts the
            // server's msg.
            if ("200".equals(code)) {
                PrefsUtils.put(SignNameActivity.this, "qm", mEt.getText().toString().trim());
                msg = "修改成功";
                finish();
            }
            SignNameActivity.this.showToast(msg);
        }
    };


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * 文字长度
     *
     * @param editable 输入框文字
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Counts the raw text, including spaces. Any length above 18 turns the counter red.
        int length = mEt.getText().toString().length();
        mCountTv.setText(length + "/18");
        mCountTv.setTextColor(length > 18 ? getResources().getColor(R.color.red) : getResources().getColor(R.color.time));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the watcher stops the counter from being updated after the screen is torn down.
        mEt.removeTextChangedListener(this);
    }
}
