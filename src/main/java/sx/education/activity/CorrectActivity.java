/*
 * Question error-report screen. prepare reads the question id from the intent and fetches the list
 * of error types, which then fill a single-choice list. Picking an item stores its text in
 * selectedFeedback. Submit sends that text, the question id and the typed description, and on
 * success shows a toast and closes the screen two seconds later.
 */
package sx.education.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.adapter.OptionAdapter;
import sx.education.bean.CorrectTypeBean;
import sx.education.utils.JsonUtils;
import sx.education.view.LoadDialog;
import sx.education.view.SimpleLoadDialog;

/*
* 题目纠错
* */
public class CorrectActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.correct_submit)
    Button mSubmit;
    @BindView(R.id.correct_et)
    EditText mCorrectEt;
    @BindView(R.id.correct_tip)
    TextView tip;
    @BindView(R.id.correct_lvlist)
    ListView mLvlist;

    private int selectedPosition;
    private String questionId;
    /**
     * Stays empty until a list item is chosen; submitCorrection treats the empty string as "no
     * type selected".
     */
    private String selectedFeedback = "";
    private LoadDialog loadingDialog;
    /**
     * submitDialog covers the submit request and loadingDialog covers the type request; each is
     * dismissed by its own callback, and both are dismissed again in onDestroy.
     */
    private SimpleLoadDialog submitDialog;
    private List<String> questionTypes;

    @Override
    public int getLayoutId() {
        return R.layout.activity_correct;
    }

    @Override
    public void initListeners() {
        mBack.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void prepare() {
        questionId = getIntent().getStringExtra("question_id");
        showLoadingDialog();
        requestErrorTypes();
        mLvlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the checked position rather than the clicked one; with CHOICE_MODE_SINGLE
                // set in parseTypes, the list updates its checked item before this listener runs.
                selectedPosition = mLvlist.getCheckedItemPosition();
                if (!questionTypes.isEmpty()) {
                    selectedFeedback = questionTypes.get(selectedPosition);
                }
            }
        });
    }

    private void showLoadingDialog() {
        loadingDialog = new LoadDialog(this);
        loadingDialog.show();
    }

    private void requestErrorTypes() {
        String url = "https://api.edu-platform.example/index.php?s=/Lessontiku/errors_type";
        HashMap<String, String> params = new HashMap<>();
        postRequest(url, params, typesCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.correct_submit:
                submitCorrection();
                break;
        }
    }

    private void submitCorrection() {
        // Both a description and a chosen type are required; whitespace-only text passes because
        // TextUtils.isEmpty checks only the length.
        if (!TextUtils.isEmpty(mCorrectEt.getText().toString())
                && !"".equals(selectedFeedback)) {
            submitDialog = new SimpleLoadDialog(this);
            submitDialog.show();

            String url = "https://api.edu-platform.example/index.php?s=/Lessontiku/errors_ques";
            HashMap<String, String> params = new HashMap<>();
            params.put("qid", questionId);
            params.put("sel_feedback", selectedFeedback);
            params.put("tcont", mCorrectEt.getText().toString());
            postRequest(url, params, submitCallback);
        } else {
            showToast("请选择并输入纠错内容");
        }
    }

    StringCallback submitCallback = new StringCallback() {
        @Override
        public void onResponse(String response, int i) {
            parseSubmitResult(response, i);
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            submitDialog.dismiss();
            showToast("网络连接错误");
        }

        public void parseSubmitResult(String response, int i) {
            Map<String, String> map = JsonUtils.parseResponseMap(CorrectActivity.this,response);
            String code = map.get("code");
            if ("200".equals(code)) {
                showToast("保存成功");
                finishDelayed();
            } else {
                String msg = map.get("msg");
                showToast(msg);
            }
            // Dismissed after either branch, so both success and a server error close the dialog.
            submitDialog.dismiss();
        }
    };

    private void finishDelayed() {
        // A Handler on the current thread's looper delivers message 0 after 2000 ms, and its
        // callback finishes the activity.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                finish();
                return false;
            }
        }).sendEmptyMessageDelayed(0, 2000);// 2秒后关闭
    }

    /*
    * 获取纠错问题类型
    * */
    StringCallback typesCallback = new StringCallback() {
        @Override
        public void onResponse(String response, int i) {
            parseTypes(response, i);
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            loadingDialog.dismiss();
            showToast("网络连接错误");
        }

        public void parseTypes(String response, int i) {
            Map<String, String> map = JsonUtils.parseResponseMap(CorrectActivity.this,response);
            String code = map.get("code");
            if ("200".equals(code)) {
                String data = map.get("data");
                // data arrives as a JSON string and is parsed a second time into CorrectTypeBean,
                // whose tktype list supplies the options.
                CorrectTypeBean typeBean = new Gson().fromJson(data, CorrectTypeBean.class);
                questionTypes = typeBean.get_tktype();
                // An empty type list dismisses the dialog and returns before any adapter is set,
                // so nothing can be selected.
                if (questionTypes.isEmpty()){
                    loadingDialog.dismiss();
                    return;
                }
                // Single-choice mode must be set so the list tracks a checked item for the click
                // listener registered in prepare.
                mLvlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                mLvlist.setAdapter(new OptionAdapter(CorrectActivity.this, questionTypes, R.layout.single_choice_item));
                tip.setText("温馨提示：\n各位小主，请尽量详细描述题目中的错字、漏字答案和解析便于老师对题库进行优化修改。\n*PS:若想记录错题，请移驾自己的错题本哦。");
            } else {
                String msg = map.get("msg");
                showToast(msg);
            }
            loadingDialog.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        // Either dialog may still be showing if the screen closes while a request is in flight.
        if (submitDialog != null) {
            submitDialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
