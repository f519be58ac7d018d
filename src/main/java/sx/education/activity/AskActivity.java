/*
 * Posts the typed question as parameter content and shows the server's msg as a toast. Only code
 * 200 schedules run, which finishes the screen two seconds later through askEt's message queue.
 * onDestroy removes that callback and the loading dialog, so nothing fires after the screen is
 * gone.
 */
package sx.education.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.utils.JsonUtils;
import sx.education.view.SimpleLoadDialog;
import sx.education.view.ToastUtil;

/**
 * "Ask a question" screen of the Q&A module: sends the typed question to the teachers and closes
 * two seconds after the server has taken it. onDestroy cancels that pending close.
 */
public class AskActivity extends BaseActivity implements View.OnClickListener, Runnable {
    private EditText askEt;
    private SimpleLoadDialog loadingDialog;

    /**
     * The msg toast appears for every code, not only 200, and the dialog is dismissed in both
     * callbacks.
     */
    StringCallback askCallback = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            Map<String, String> resultMap = JsonUtils.parseResponseMap(AskActivity.this, response);
            ToastUtil.showToast(AskActivity.this, resultMap.get("msg"));
            if ("200".equals(resultMap.get("code"))) {
                askEt.postDelayed(AskActivity.this, 2000);
            }
            loadingDialog.dismiss();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.dismiss();
            ToastUtil.showToast(AskActivity.this, "网络不可用");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_ask;
    }

    @Override
    public void prepare() {
        askEt = (EditText) findViewById(R.id.ask_et);
        loadingDialog = new SimpleLoadDialog(this);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ask_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back is the only other view given this listener.
        if (v.getId() != R.id.ask_submit) {
            finish();
            return;
        }
        String content = askEt.getText().toString();
        // Only an empty field is refused; text made only of spaces is still sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, "输入内容不能为空哦");
            return;
        }
        // The dialog stays up until askCallback answers.
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        postRequest("https://api.study-portal.example/index.php?s=/Answer/question_save", params, askCallback);
    }

    @Override
    protected void onDestroy() {
        // Drops a delayed finish that askCallback may still have pending.
        askEt.removeCallbacks(this);
        loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void run() {
        finish();
    }
}
