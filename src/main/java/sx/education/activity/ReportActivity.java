/*
 * Lets the user pick one or more reasons for reporting a question and sends them to the server. On
 * start it reads the question id from the intent, shows a loading dialog and fetches the list of
 * reasons, which listCallback turns into a multiple-choice list. The submit button joins the
 * checked rows into letter codes, shows a second dialog and posts the codes with the question id.
 * On success, submitCallback shows a toast and closes the screen two seconds later. Each callback
 * dismisses the dialog that was shown before its request.
 */
package sx.education.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

import sx.education.R;
import sx.education.adapter.OptionAdapter;
import sx.education.utils.JsonUtils;
import sx.education.view.LoadDialog;
import sx.education.view.SimpleLoadDialog;
import sx.education.view.ToastUtil;

public class ReportActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.report_lvlist)
    ListView mLvlist;
    @BindView(R.id.feed_back_submit)
    Button mSubmit;
    @BindView(R.id.back)
    ImageView mBack;

    /**
     * Shown while the reason list loads; listCallback dismisses it on both success and error, and
     * onDestroy dismisses it again in case the screen closes first.
     */
    private LoadDialog loadingDialog;
    private HashMap<String, String> listParams;
    private HashMap<String, String> submitParams;

    private List<String> options;
    private int checkedPosition;
    private SimpleLoadDialog submitDialog;
    /**
     * Checked rows as letters, with row 0 as A, joined by a bar, such as A|C; submitAnswers
     * rebuilds it before every send.
     */
    private String answerCodes;
    private String questionId;


    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public void initListeners() {
        mSubmit.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void prepare() {
        questionId = getIntent().getStringExtra("questionId");
        showLoadingDialog();
        requestReportReasons();
        mLvlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The single letter kept here is overwritten by submitAnswers before any request
                // is sent, because that method reads every row's checked state instead.
                checkedPosition = mLvlist.getCheckedItemPosition();
                answerCodes = String.valueOf((char) (checkedPosition + 65));
            }
        });
    }

    private void showLoadingDialog() {
        loadingDialog = new LoadDialog(this);
        loadingDialog.show();
    }

    private void requestReportReasons() {
        // Created once and sent empty, because the reason list request takes no parameters.
        if (listParams == null) {
            listParams = new HashMap<>();
        }

        postRequest("https://api.learn.example/index.php?s=/Answer/jubao_list", listParams, listCallback);
    }

    private StringCallback listCallback = new StringCallback() {
        @Override
        public void onResponse(Object response, int id) {
            handleListResponse((String) response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.dismiss();
            ToastUtil.showToast(ReportActivity.this, "网络连接错误");
        }

        public void handleListResponse(String s, int id) {
            Map<String, String> map = JsonUtils.parseResponseMap(ReportActivity.this, s);
            // Success is marked by the string code 200 in the parsed response map; any other code
            // shows the server's msg as a toast.
            if ("200".equals(map.get("code"))) {
                String data = map.get("data");
                options = new ArrayList<>();
                try {
                    // data holds a JSON array of reason strings; if parsing fails partway, the
                    // options gathered so far, possibly none, are still shown.
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        options.add(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Multiple choice lets several rows be checked at once, and submitAnswers reads
                // them back by index.
                mLvlist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                OptionAdapter adapter = new OptionAdapter(ReportActivity.this, options, R.layout.single_choice_item);
                mLvlist.setAdapter(adapter);
            } else {
                String msg = map.get("msg");
                ToastUtil.showToast(ReportActivity.this, msg);
            }
            loadingDialog.dismiss();
        }
    };

    private void submitReport() {
        if (submitParams == null) {
            submitParams = new HashMap<>();
        }
        // The reused map overwrites both keys, so a repeat submit sends only the latest codes.
        submitParams.put("question_des", answerCodes);
        submitParams.put("questionid", questionId);

        postRequest("https://api.learn.example/index.php?s=/Answer/jubao_save", submitParams, submitCallback);
    }

    StringCallback submitCallback = new StringCallback() {
        @Override
        public void onResponse(Object response, int id) {
            handleSubmitResponse((String) response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            submitDialog.dismiss();
            ToastUtil.showToast(ReportActivity.this, "网络连接错误");
        }

        public void handleSubmitResponse(String s, int id) {
            Map<String, String> map = JsonUtils.parseResponseMap(ReportActivity.this, s);
            if ("200".equals(map.get("code"))) {
                ToastUtil.showToast(ReportActivity.this, "保存成功");
                // finishDelayed closes the screen two seconds after the toast, while submitDialog
                // is dismissed right away below.
                finishDelayed();
            } else {
                String msg = map.get("msg");
                ToastUtil.showToast(ReportActivity.this, msg);
            }
            submitDialog.dismiss();
        }
    };

    private void finishDelayed() {
        // The handler uses the calling thread's looper, and its callback finishes the activity
        // when the empty message fires after 2 * 1000 ms.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                finish();
                return false;
            }
        }).sendEmptyMessageDelayed(0, 2 * 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.feed_back_submit:
                submitAnswers();
                break;
            default:
                break;
        }
    }

    private void submitAnswers() {
        // Nothing is sent until the reason list has loaded with at least one entry.
        if (options == null || options.size() == 0)
            return;
        // 每次提交都重新拼接已选中的选项
        answerCodes = "";
        for (int i = 0; i < options.size(); i++) {
            if (mLvlist.isItemChecked(i)) {
                // Example: with rows 0 and 2 checked the loop builds A|C|, since character code 65
                // is A; the trailing bar is cut below, leaving A|C.
                answerCodes = answerCodes + String.valueOf((char) (i + 65)) + "|";
            }
        }
        if (answerCodes == null || answerCodes.isEmpty()) {
            ToastUtil.showToast(this, "请选择举报内容");
        } else {
            // Dropping the last character removes the trailing bar left by the loop.
            answerCodes = answerCodes.substring(0, answerCodes.length() - 1);
            submitDialog = new SimpleLoadDialog(this);
            submitDialog.show();
            submitReport();
        }
    }

    @Override
    protected void onDestroy() {
        if (submitDialog != null) {
            submitDialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
