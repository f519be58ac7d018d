/*
 * Shows one question's title and a paged list of its replies, fetched from the answer_list
 * endpoint with page number "p" and question id "qid". prepare reads the id and title from the
 * intent's "bundle" extra, shows a loading dialog, sends the first request and builds the list.
 * Pull-to-refresh, scrolling to the bottom and a submitted reply each call loadAnswers after
 * changing pageIndex. One shared StringCallback handles every reply: it ends any refresh, clears
 * hdList for page 1, appends the page's replies, sets the footer state and reopens the isLoading
 * gate. Error and non-200 paths undo a load-more page step through restorePageAfterFailure.
 */
package sx.education.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.adapter.AnswerAdapter;
import sx.education.bean.QuestionReplySpecTitleBean;
import sx.education.bean.QuestionSpecBean;
import sx.education.utils.JsonUtils;
import sx.education.view.CustomPtrFrameLayout;
import sx.education.view.SimpleLoadDialog;
import sx.education.view.ToastUtil;

public class MyQuestionReplySpecificActivity extends BaseActivity implements View.OnClickListener, AnswerAdapter.ReplyListener {
    @BindView(R.id.reply_question_title)
    TextView mTitle;
    @BindView(R.id.question_answer_rcv)
    RecyclerView mAnswerRcv;
    @BindView(R.id.question_spec_ptr)
    CustomPtrFrameLayout mPtr;
    @BindView(R.id.back)
    ImageView mBack;

    /**
     * The 1-based page sent as "p": the scroll listener raises it, refresh and onReplySubmitted
     * reset it to 1, and restorePageAfterFailure lowers it after a failed load-more.
     */
    private int pageIndex = 1;
    /**
     * Parsed from _tcount and compared against pageIndex, so it acts as the page count: with "3",
     * pages 1 and 2 allow another load and page 3 does not.
     */
    private int totalCount;
    /**
     * True from onRefreshBegin until the callback runs; while it is true, the touch listener
     * swallows touches on the list.
     */
    private boolean refreshing;
    /**
     * Gates load-more: the scroll listener only requests a page while this is true, and each
     * response sets it back to true.
     */
    private boolean isLoading;

    private String questionId;
    private AnswerAdapter answerAdapter;
    private SimpleLoadDialog loadingDialog;
    private QuestionSpecBean questionSpec;
    private QuestionSpecBean.AnswerBean answerBean;
    List<QuestionSpecBean.AnswerBean.HdBean> hdList = new ArrayList<>();
    /**
     * Holds at most one title bean; the adapter is given this list together with hdList.
     */
    List titleList = new ArrayList<>();
    /**
     * Built only once, from the first answer of the first response that has one; later responses
     * leave the title unchanged.
     */
    private QuestionReplySpecTitleBean titleBean;
    /**
     * Reused for every request; put overwrites "p" and "qid" each time, so the current pageIndex
     * is always the one sent.
     */
    private HashMap<String,String> params;
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.dismiss();
            ToastUtil.showToast(MyQuestionReplySpecificActivity.this,"网络不可用");
            // On a network error the page step is undone in the same way as for a non-200 code, so
            // the next scroll to the bottom asks for the same page again.
            restorePageAfterFailure();

            if (refreshing) {
                refreshing = false;
                mPtr.refreshComplete();
                // Sets the same footer state that prepare starts with, as the success path does.
                answerAdapter.setFooterState(1);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);

        }

        public void handleResponse(String response, int id) {
            // Splits the JSON reply into string fields; "code", "data" and "msg" are read from it
            // below.
            Map<String, String> map = JsonUtils.parseResponseMap(MyQuestionReplySpecificActivity.this, response);
            String code = map.get("code");

            //下拉刷新  上拉加载 处理
            if (refreshing) {
                refreshing = false;
                mPtr.refreshComplete();
                answerAdapter.setFooterState(1);
            }
            // Page 1 replaces the list and later pages append to it, so a refresh removes stale
            // replies even if the request then fails.
            if (pageIndex == 1) {
                hdList.clear();
                answerAdapter.notifyDataSetChanged();
            }

            if ("200".equals(code)) {
                String data = map.get("data");
                questionSpec = JsonUtils.fromJson(data, QuestionSpecBean.class);

                //处理_answer
                List<QuestionSpecBean.AnswerBean> answers = questionSpec.get_answer();
                // With no answers, answerBean becomes null; the reply handling below then treats
                // the page as empty, and the title list keeps whatever it held.
                if (answers.isEmpty() || answers.size() == 0) {
                    //没有回复只显示标题
                    answerBean = null;
                } else {
                    answerBean = answers.get(0);
                    //处理_title数据
                    if (titleBean == null) {
                        titleBean = new QuestionReplySpecTitleBean();
                        titleBean._crttime = answerBean.get_crttime();
                        titleBean._hdcount = answerBean.get_hdcount();
                        titleBean._id = answerBean.get_id();
                        titleBean._title = answerBean.get_title();
                        titleBean._uname = answerBean.get_uname();
                        titleList.add(titleBean);
                    }
                }

                //处理tcount
                String tcount = questionSpec.get_tcount();
                // A non-numeric _tcount makes parseInt throw NumberFormatException inside the
                // callback.
                totalCount = Integer.parseInt(tcount);
                //分页加载
                answerAdapter.setFooterState(pageIndex < totalCount ? 0 : -1);

                //处理_hd数据
                List<QuestionSpecBean.AnswerBean.HdBean> hdBeans = answerBean != null ? answerBean.get_hd() : null;
                // A page without replies overrides the value above: 1 if it is the first page, -1
                // otherwise.
                if (hdBeans == null || hdBeans.isEmpty()) {
                    answerAdapter.setFooterState(pageIndex == 1 ? 1 : -1);
                }
                if (hdBeans != null) {
                    hdList.addAll(hdBeans);
                }

                // Reopens the load-more gate that the scroll listener closed before sending this
                // request.
                isLoading = true;
                answerAdapter.notifyDataSetChanged();

            } else {
                String msg = map.get("msg");
                // A non-200 code undoes the page step and shows the server's msg text.
                restorePageAfterFailure();
                ToastUtil.showToast(MyQuestionReplySpecificActivity.this, msg);
            }
            loadingDialog.dismiss();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_question_reply_specific;
    }

    @Override
    public void initListeners() {
        mPtr.setPtrHandler(refreshHandler);
        mBack.setOnClickListener(this);
    }
    @Override
    public void prepare() {
        //intent设置标题和questionId
        Bundle b = getIntent().getBundleExtra("bundle");
        if (b != null) {
            questionId = b.getString("questionId");
            mTitle.setText(b.getString("title"));
        }

        showLoading();
        loadAnswers();

        initAnswerList();
        answerAdapter.setFooterState(1);
        answerAdapter.setListener(this);
    }

    private void initAnswerList() {
        mAnswerRcv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        answerAdapter = new AnswerAdapter(this,titleList,hdList);
        mAnswerRcv.setAdapter(answerAdapter);
        mAnswerRcv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerView.getLayoutManager();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int stateChanged) {
                super.onScrollStateChanged(recyclerView, stateChanged);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // Loads only when scrolling has stopped, the last adapter item is visible and the
                // list has children, so a fling that is still moving does not trigger a request.
                if (stateChanged == RecyclerView.SCROLL_STATE_IDLE &&
                        lastPosition >= layoutManager.getItemCount() - 1 &&
                        layoutManager.getChildCount() > 0) {
                    // --> 滚动到最底部
                    if (pageIndex < totalCount) {
                        if (isLoading) {
                            pageIndex++;
                            // Inside this branch isLoading is already true, so this always sets it
                            // to false, closing the gate until a response reopens it.
                            isLoading = isLoading ? false : true;
                            loadAnswers();
                        }
                    }
                }
            }

        });

        mAnswerRcv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true while a refresh runs consumes every touch, so the list cannot be
                // scrolled or tapped during it.
                return refreshing;
            }
        });
    }

    /**
     * Undoes a page step only when a load-more was in flight (gate closed) and the page is past 1:
     * if loading page 3 fails, pageIndex drops back to 2, and the next bottom scroll asks for 3
     * again. The gate is then reopened in every case.
     */
    private void restorePageAfterFailure() {
        if (!isLoading && pageIndex > 1) {
            pageIndex--;
        }
        isLoading = true;
    }

    private void showLoading() {
        loadingDialog = new SimpleLoadDialog(this);
        loadingDialog.show();
    }
    private void loadAnswers() {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("p", pageIndex+"");
        params.put("qid", questionId);

        postRequest("https://api.edu.example/index.php?s=/Answer/answer_list", params, callback);

    }

    //下拉刷新
    PtrDefaultHandler refreshHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
            refreshing = true;
            pageIndex = 1;
            loadAnswers();
        }
    };
    @Override
    public void onClick(View view) {
        // Registered only for the back button; any open reply popup is dismissed first so it is
        // not left showing over a finishing activity.
        if(answerAdapter.replyPopup!=null&&answerAdapter.replyPopup.isShowing()){
            answerAdapter.replyPopup.dismiss();
        }
        finish();
    }

    //回复问题的回调
    @Override
    public void onReplySubmitted() {
        // Reloads from page 1. hdList is cleared first because pages after 1 append to
        // it.
        pageIndex = 1;
        hdList.clear();
        answerAdapter.notifyDataSetChanged();
        loadAnswers();
    }
    @Override
    protected void onDestroy() {
        // The dialog exists only once showLoading has run, hence the null check.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
