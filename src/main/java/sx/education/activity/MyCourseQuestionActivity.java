/*
 * Shows the question banks for one subject. On each onResume it reads the subject, major and class
 * ids from the intent's "bundle" extra, titles the page with the major name and posts a question
 * query; a pull-to-refresh repeats the same query. questionsCallback parses the data of a 200
 * reply into a QuestionBankModule and shows it in the RecyclerView, or else toasts the server
 * message. The refreshing flag is set only by the refresh handler and tells the callback to end
 * the refresh animation. The load dialog shown in prepare is dismissed on any reply.
 */
package sx.education.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.adapter.PracticeCourseAdapter;
import sx.education.bean.QuestionBankModule;
import sx.education.utils.JsonUtils;
import sx.education.utils.PrefsUtils;
import sx.education.view.CustomPtrFrameLayout;
import sx.education.view.LoadDialog;
import sx.education.view.ToastUtil;

public class MyCourseQuestionActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rcv_mycourse)
    RecyclerView mRcvMycourse;
    @BindView(R.id.practice_subject_tv)
    TextView mSubject;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.myquestion_update)
    CustomPtrFrameLayout mPtr;
    private LoadDialog waitDialog;
    private String subjectId;
    private String majorId;
    private String classNumId;
    private String majorName;
    private String userId;
    private String token;
    private QuestionBankModule questionBank;
    /**
     * True only while a pull-to-refresh is waiting for its reply; the callback resets it.
     */
    private boolean refreshing;
    /**
     * Created once and reused; each query overwrites the same three keys.
     */
    private HashMap<String, String> queryParams;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_course_question;
    }


    @Override
    public void initListeners() {
        mPtr.setPtrHandler(refreshHandler);
        mBack.setOnClickListener(this);
    }

    @Override
    public void prepare() {
        // showLoadingDialog shows the load dialog. questionsCallback dismisses it on success,
        // server error and network error alike.
        showLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Bundle bundle = getIntent().getBundleExtra("bundle");

        // The user id and token are read again from preferences on every resume.
        userId = (String) PrefsUtils.get(getApplicationContext(), "userid", "");
        token = (String) PrefsUtils.get(getApplicationContext(), "token", "");


        // Without a "bundle" extra nothing is requested and the title is not set.
        if (bundle != null) {
            subjectId = bundle.getString("subjectId");
            majorId = bundle.getString("majorId");
            classNumId = bundle.getString("classnuId");
            majorName = (String) bundle.get("major");
            mSubject.setText(majorName);

            // The query runs on every resume, so returning to this screen reloads the list.
            loadQuestions(subjectId, classNumId, majorId, userId, token);
        }
    }

    private void loadQuestions(String subjectId, String classId, String majorId, String userId, String token) {
        if (queryParams == null) queryParams = new HashMap<String, String>();
        queryParams.put("subjectid", subjectId);
        queryParams.put("classid_sx", classId);
        queryParams.put("majorid_sx", majorId);
        String url = "https://api.coursehub.example/index.php?s=/Lessontiku/questions_manage";
        // postRequest is inherited, and questionsCallback receives the reply.
        postRequest(url, queryParams, questionsCallback);
    }

    private void showQuestionBanks() {
        // A new layout manager and adapter are set on each successful load, so a refresh replaces
        // the whole list.
        mRcvMycourse.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRcvMycourse.setAdapter(new PracticeCourseAdapter(this, questionBank));
    }

    private void showLoadingDialog() {
        // Each call creates a fresh LoadDialog; prepare calls it once.
        waitDialog = new LoadDialog(this);
        waitDialog.show();
    }

    // Persistent instance state is deliberately not saved
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    PtrDefaultHandler refreshHandler = new PtrDefaultHandler() {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // The flag is set before the request so that the reply, success or failure, calls
            // refreshComplete.
            refreshing = true;
            loadQuestions(subjectId, classNumId, majorId, userId, token);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // This covers a dialog that is still showing when the activity closes before a reply
        // arrives.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        super.onDestroy();
    }

    private StringCallback questionsCallback = new StringCallback() {
        @Override
        public void onResponse(Object response, int id) {
            handleQuestionsResponse((String) response, id);
        }

        public void handleQuestionsResponse(String response, int id) {
            Map<String, String> resultMap = JsonUtils.parseResponseMap(MyCourseQuestionActivity.this, response);

            String code = resultMap.get("code");
            // Only the string code 200 is success; the data field is then parsed by Gson as a
            // QuestionBankModule.
            if ("200".equals(code)) {
                String data = resultMap.get("data");

                Gson gson = new Gson();

                questionBank = gson.fromJson(data, QuestionBankModule.class);

                showQuestionBanks();

            } else {
                String msg = resultMap.get("msg");
                ToastUtil.showToast(MyCourseQuestionActivity.this, msg);
            }

            // mPtr is checked because unbinding sets it to null, so a late reply must not touch
            // it.
            if (refreshing && mPtr != null) {
                refreshing = false;
                mPtr.refreshComplete();
            }

            if (waitDialog != null) {
                waitDialog.dismiss();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            ToastUtil.showToast(MyCourseQuestionActivity.this, "网络不可用");

            if (refreshing && mPtr != null) {
                refreshing = false;
                mPtr.refreshComplete();
            }
        }
    };
}
