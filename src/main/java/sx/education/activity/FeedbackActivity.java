/*
 * Collects free-text feedback from one EditText and posts it to the server, with a loading dialog
 * shown while the request runs. onClick checks the text and starts the request. The reply arrives
 * in submitCallback, which reads the "code" field of the parsed JSON, shows a toast with the
 * outcome and dismisses the dialog. On success the activity posts itself as a Runnable on the
 * submit button, so run() closes the screen two seconds later. onDestroy removes that pending
 * callback and dismisses the dialog.
 */
package sx.education.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.utils.JsonUtils;
import sx.education.view.SimpleLoadDialog;
import sx.education.view.ToastUtil;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, Runnable {

    @BindView(R.id.feed_back_et)
    EditText feedBackEt;
    @BindView(R.id.feed_back_submit)
    Button button;
    @BindView(R.id.back)
    ImageView mBack;
    /**
     * Created on the first submit and reused afterwards, so each submit overwrites the single
     * "content" entry.
     */
    private HashMap<String, String> params;
    private SimpleLoadDialog loadingDialog;

    /**
     * Shared by every submit. Both onError and handleResponse dismiss the dialog that onClick
     * showed.
     */
    StringCallback submitCallback = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.dismiss();
            ToastUtil.showToast(FeedbackActivity.this, "网络不可用");
        }

        // Only the string "200" in "code" counts as success. Any other value shows the server's
        // "msg" instead.
        public void handleResponse(String response, int id) {
            Map<String, String> resultMap = JsonUtils.parseResponseMap(FeedbackActivity.this, response);
            String state = resultMap.get("code");
            if ("200".equals(state)) {
                // 成功
                String msg = "提交成功";
                ToastUtil.showToast(FeedbackActivity.this, msg);
                // Closing is delayed rather than immediate so the success toast is seen first.
                finishAfterDelay();
            } else {
                // 失败
                String msg = resultMap.get("msg");
                ToastUtil.showToast(FeedbackActivity.this, msg);
            }

            // Runs after the toast on both branches.
            loadingDialog.dismiss();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initListeners() {
        button.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void prepare() {
        initLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_back_submit:
                String content = feedBackEt.getText().toString();
                // Only empty text is rejected. The text is not trimmed, so whitespace-only input
                // passes.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(this, "输入内容不能为空哦");
                    return;
                }
                // Shown before the request so that either callback has a dialog to dismiss.
                loadingDialog.show();
                submitFeedback(content);
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initLoadingDialog() {
        loadingDialog = new SimpleLoadDialog(this);
    }

    private void submitFeedback(String content) {
        if (params == null) {
            // 懒加载
            params = new HashMap<>();
        }
        params.put("content", content);
        postRequest("https://api.edu-app.example/index.php?s=member/feedback", params, submitCallback);
    }

    // 提交成功
    private void finishAfterDelay() {
        // The activity itself is the Runnable, and its run() calls finish() after 2000 ms.
        button.postDelayed(this, 2000);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending delayed finish so run() does not fire after the activity is destroyed.
        button.removeCallbacks(this);
        // 销毁的时候dismiss一下
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void run() {
        finish();
    }
}
