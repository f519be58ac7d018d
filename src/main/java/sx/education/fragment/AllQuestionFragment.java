/*
 * Shows every user's questions as a paged, pull-to-refresh list and lets the user reply to a
 * question or report it. requestQuestionList posts the current pageIndex, and responseCallback
 * either replaces questionList (page 1) or appends to it, then sets the load-more footer state.
 * Pull-to-refresh and a successful reply reset pageIndex to 1, onLoadMore advances it, and a
 * failed request moves an advanced page back. Row buttons store the question id in
 * currentQuestionId, which the reply and report popups read through the shared clickListener.
 */
package sx.education.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.adapter.BaseListAdapter;
import sx.education.adapter.CommonViewHolder;
import sx.education.activity.MyQuestionReplySpecificActivity;
import sx.education.activity.ReportActivity;
import sx.education.bean.MyQuestionAnswerBean;
import sx.education.loadmore.LoadMoreAdapter;
import sx.education.utils.JsonUtils;
import sx.education.utils.PrefsUtils;
import sx.education.view.CustomPtrFrameLayout;
import sx.education.view.LoadDialog;

/**
 * 所有提问
 * AllQuestionFragment
 */
public class AllQuestionFragment extends BaseFragment implements LoadMoreAdapter.LoadMoreListener {
    @BindView(R.id.rec_myquestion)
    RecyclerView mRecMyquestion;
    @BindView(R.id.myquestion_update)
    CustomPtrFrameLayout mPtr;
    @BindView(R.id.empty_data_ll)
    LinearLayout mEmptyView;

    /**
     * These three hold the views of the most recently bound row only, because every bind
     * overwrites them. The click listeners therefore use the holder and bean captured for each
     * row, not these fields.
     */
    private View replyBtn;
    private ImageView detailIcon;
    private ImageView reportIcon;
    private PopupWindow replyPopup;
    private PopupWindow reportPopup;
    private int clickedPosition;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * The same list backs the row adapter, so responseCallback changes it in place and then
     * notifies loadMoreAdapter.
     */
    private List<MyQuestionAnswerBean.AnswerBean> questionList = new ArrayList<>();
    /**
     * A 1-based page number, sent as the p parameter.
     */
    private int pageIndex = 1;
    private EditText replyEt;
    /**
     * While true, the touch listener on the list consumes every event. It is cleared when a
     * request answers or fails.
     */
    private boolean touchDisabled;
    private Button submitBtn;
    /**
     * Set by a row's reply or report button and read later by the popup buttons, so it always
     * refers to the last row clicked.
     */
    private String currentQuestionId;
    private PopupWindow.OnDismissListener dismissListener;
    private TextView reportTv;
    private TextView reportCancelTv;
    private LoadDialog loadingDialog;
    /**
     * Holds the answer list of the last bound row; each row's nested adapter keeps its own
     * reference.
     */
    List<MyQuestionAnswerBean.AnswerBean.HdBean> answerList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_question;
    }

    @Override
    public void initListeners() {
        mPtr.setPtrHandler(ptrHandler);
        // Needs loadMoreAdapter, which setupQuestionList creates.
        loadMoreAdapter.setLoadMoreListener(this);
    }

    PtrDefaultHandler ptrHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // The list takes no touches until the first page answers.
            touchDisabled = true;
            pageIndex = 1;
            requestQuestionList();
        }
    };

    @Override
    public void prepare() {
        // The dialog must exist before any request, because both paths of responseCallback dismiss
        // it.
        showLoadingDialog();
        setupQuestionList();
        requestQuestionList();
    }

    /**
     * 加载框
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadDialog(getActivity());
        loadingDialog.show();
    }

    /**
     * 设置数据列表
     */
    private void setupQuestionList() {
        // One scratch list shared by all rows. It is copied into a new list before use, so
        // clearing it for a later row leaves earlier rows' answer adapters unchanged.
        final List<MyQuestionAnswerBean.AnswerBean.HdBean> temp = new ArrayList<>();
        mRecMyquestion.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        BaseListAdapter<MyQuestionAnswerBean.AnswerBean> listAdapter = new BaseListAdapter<MyQuestionAnswerBean.AnswerBean>(getActivity(), R.layout.question_item_rcv, questionList) {
            @Override
            public void bindItem(final CommonViewHolder holder, final MyQuestionAnswerBean.AnswerBean bean) {
                holder.setText(R.id.question_item_asker_tv, bean.get_uname());
                holder.setText(R.id.question_item_time, bean.get_crttime());
                holder.setText(R.id.question_item_question_tv, bean.get_title());
                // The button label carries the server's reply count, not the number of answers
                // shown below it.
                holder.setText(R.id.question_item_btn, "回复(" + bean.get_hdcount() + ")");
                replyBtn = holder.findView(R.id.question_item_btn);
                detailIcon = holder.findView(R.id.question_item_iv);
                reportIcon = holder.findView(R.id.question_item_report_iv);
                replyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captures the question from this row's bean at click time, so the popup
                        // acts on the row that was tapped even after views are recycled.
                        clickedPosition = holder.getLayoutPosition();
                        currentQuestionId = bean.get_id();
                        showReplyPopup(v);
                    }
                });
                detailIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MyQuestionReplySpecificActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("questionId", bean.get_id());
                        bundle.putString("title", "所有提问");
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                });
                reportIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentQuestionId = bean.get_id();
                        showReportPopup(v);
                    }
                });
                RecyclerView answerRcv = holder.findView(R.id.question_answer_rcv);
                //只显示前两条回复
                List<MyQuestionAnswerBean.AnswerBean.HdBean> huidaList = bean.get_hd();
                // For example, with 5 answers only answers 0 and 1 are shown; with 2 or fewer, the
                // bean's own list is used as it is.
                if (huidaList != null && huidaList.size() > 2) {
                    if (temp.size() != 0) {
                        temp.clear();
                    }
                    temp.add(huidaList.get(0));
                    temp.add(huidaList.get(1));
                    answerList = new ArrayList<>(temp);
                } else {
                    answerList = bean.get_hd();
                }
                answerRcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                answerRcv.setAdapter(new BaseListAdapter<MyQuestionAnswerBean.AnswerBean.HdBean>(getActivity(), R.layout.question_item_answer_rcv, answerList) {
                    @Override
                    public void bindItem(final CommonViewHolder holder, MyQuestionAnswerBean.AnswerBean.HdBean bean) {
                        // Type "1" gets the student tag and colour, and every other type value
                        // gets the teacher tag.
                        if ("1".equals(bean.get_type())) {
                            holder.setText(R.id.question_answer_item_tv, "[学]");
                            holder.setTextColor(R.id.question_answer_item_tv, getResources().getColor(R.color.tabSelect));
                        } else {
                            holder.setText(R.id.question_answer_item_tv, "[师]");
                            holder.setTextColor(R.id.question_answer_item_tv, getResources().getColor(R.color.question_answer));
                        }
                        holder.setText(R.id.answer_item_time_tv, bean.get_crttime());
                        holder.setText(R.id.question_item_tv, bean.get_content());
                    }
                });
            }
        };
        // The load-more wrapper adds the footer row and calls onLoadMore; the base adapter only
        // draws question rows.
        loadMoreAdapter = new LoadMoreAdapter(listAdapter);
        // Hides the footer until the first page has arrived.
        loadMoreAdapter.setFooterState(1);
        mRecMyquestion.setAdapter(loadMoreAdapter);
        mRecMyquestion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so scrolling and taps are blocked while a
                // refresh is pending.
                return touchDisabled;
            }
        });
    }

    /**
     * Serves the reply popup's submit button and the report popup's two buttons, by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.answer_item_submit_bt:
                    // Only a zero-length reply is rejected; a reply of spaces is sent.
                    if (TextUtils.isEmpty(replyEt.getText())) {
                        showToast("输入内容不能为空哦");
                    } else {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("huifu_content", replyEt.getText().toString());
                        params.put("questionid", currentQuestionId);
                        // The id comes from the last reply button tapped, stored before the popup
                        // opened.
                        requestNet("https://api.school.example/index.php?s=/Answer/question_replay", params, replyCallback);
                    }
                    break;
                case R.id.report_tv:
                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    intent.putExtra("questionId", currentQuestionId);
                    startActivity(intent);
                    reportPopup.dismiss();
                    break;
                case R.id.report_tv_cancel:
                    reportPopup.dismiss();
                    break;
            }
        }
    };

    /**
     * A sent reply closes the popup and reloads the list from the first page.
     */
    private StringCallback replyCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            showToast("网络不可用");
        }

        @Override
        public void onResponse(String response, int id) {
            Map<String, String> map = JsonUtils.parseResponseMap(getActivity(), response);
            // Any code other than "200" leaves the popup open and shows the server's msg.
            if ("200".equals(map.get("code"))) {
                showToast("提交成功");
                replyPopup.dismiss();
                // Reloads from page 1 so the new reply count shows. touchDisabled is not set here,
                // so the refresh frame is not completed by this reload.
                pageIndex = 1;
                requestQuestionList();
            } else {
                showToast(map.get("msg"));
            }
        }
    };

    /**
     * 显示回复的弹窗
     */
    private void showReplyPopup(View view) {
        // The popup, its views and the submit listener are built once and then reused.
        if (replyPopup == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.reply_content, null);
            replyEt = (EditText) contentView.findViewById(R.id.answer_item_reply_et);
            submitBtn = (Button) contentView.findViewById(R.id.answer_item_submit_bt);
            submitBtn.setOnClickListener(clickListener);
            replyPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            replyPopup.setOutsideTouchable(true);
            replyPopup.setFocusable(true);
            replyPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
            replyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
            replyPopup.setBackgroundDrawable(colorDrawable);
        } else {
            // On reuse only the text is cleared, so the previous draft never carries over to
            // another question.
            replyEt.setText("");
        }
        replyPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //弹窗延时调用
        replyEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置EditText编辑
                replyEt.setFocusable(true);
                replyEt.setFocusableInTouchMode(true);
                replyEt.requestFocus();
                //打开输入法
                InputMethodManager imm = (InputMethodManager) replyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(replyEt, 0);
            }
        }, 10);
        // Set again on every show, which replaces the previous key listener.
        replyEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && replyPopup != null) {
                    replyPopup.dismiss();
                }
                // Returning false lets the back key carry on to its normal handling after the
                // popup is dismissed.
                return false;
            }
        });
    }

    /**
     * 请求提问列表数据
     */
    private void requestQuestionList() {
        // uid, phone and token are read from preferences on every call, with an empty string when
        // a key is absent.
        OkHttpUtils.post()
                .url("https://api.school.example/index.php?s=/Answer/question_all")
                .addParams("uid", (String) PrefsUtils.get(getActivity(), "userid", ""))
                .addParams("phone", (String) PrefsUtils.get(getActivity(), "phone", ""))
                .addParams("p", pageIndex + "")
                .addParams("token", (String) PrefsUtils.get(getActivity(), "token", ""))
                .build()
                .execute(responseCallback);
    }

    /**
     * The first page replaces the list, later pages are appended. The footer offers more while
     * pageIndex is below the page count.
     */
    private StringCallback responseCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.dismiss();
            showToast("网络不可用");
            // Moves back the increment made by onLoadMore, so the next load-more asks for the same
            // page again; for example, a failed p=3 returns pageIndex to 2.
            if (pageIndex > 1) {
                pageIndex--;
            }
            // Only a pull-to-refresh set touchDisabled, so only that path must end the refresh
            // animation.
            if (touchDisabled) {
                touchDisabled = false;
                mPtr.refreshComplete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            Map<String, String> map = JsonUtils.parseResponseMap(getActivity(), response);
            loadingDialog.dismiss();
            // The refresh ends whatever the server code is, so a failed refresh does not leave the
            // list locked.
            if (touchDisabled) {
                touchDisabled = false;
                mPtr.refreshComplete();
            }
            if ("200".equals(map.get("code"))) {
                MyQuestionAnswerBean bean = JsonUtils.fromJson(map.get("data"), MyQuestionAnswerBean.class);
                // Page 1 replaces the list, both on first load and after a refresh, and so drops
                // rows from earlier pages.
                if (pageIndex == 1) {
                    questionList.clear();
                }
                questionList.addAll(bean.get_answer());
                // An empty list gives state 1. Otherwise, with a page count of "3", page 3 gives
                // -1 and page 2 gives 0. A page count that is not a number makes parseInt throw.
                loadMoreAdapter.setFooterState(questionList.isEmpty() ? 1 : pageIndex >= Integer.parseInt(bean.get_tcount()) ? -1 : 0);
                loadMoreAdapter.notifyDataSetChanged();
            } else {
                showToast(map.get("msg"));
            }
        }
    };

    /**
     * 上拉加载数据
     */
    @Override
    public void onLoadMore() {
        // The page number advances before the request, so the first load-more asks for p=2.
        pageIndex++;
        requestQuestionList();
    }

    /**
     * 设置弹窗背景阴影
     */
    private void setWindowAlpha(float alpha) {
        // Sets the alpha of the whole activity window, which dims everything behind the popup.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    /**
     * 举报提示弹窗
     */
    private void showReportPopup(View view) {
        // The report popup and its dismiss listener are built once and then reused.
        if (reportPopup == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.question_answer_report, null);
            reportTv = (TextView) contentView.findViewById(R.id.report_tv);
            reportCancelTv = (TextView) contentView.findViewById(R.id.report_tv_cancel);
            reportTv.setOnClickListener(clickListener);
            reportCancelTv.setOnClickListener(clickListener);
            reportPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            reportPopup.setOutsideTouchable(true);
            reportPopup.setFocusable(true);
            ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
            reportPopup.setBackgroundDrawable(colorDrawable);
            // Restores full opacity whenever the popup closes, by a button or by an outside touch.
            dismissListener = new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            };
        }
        // The window is dimmed before showing; the dismiss listener undoes it.
        setWindowAlpha(0.5f);
        reportPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        reportPopup.setOnDismissListener(dismissListener);
    }
}
