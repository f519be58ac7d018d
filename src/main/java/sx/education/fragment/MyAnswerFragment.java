/*
 * Shows a paged list of questions, each with up to two of its replies, and lets the user reply to
 * or report a question through popups at the bottom of the screen. loadAnswers requests the page
 * held in pageNo, and listCallback parses the result, appends it to answerList and sets the
 * load-more footer from totalCount. onResume, pull-to-refresh and a successful reply each restart
 * loading. The row click handlers store questionId and clickedPosition, which clickListener,
 * submitReply and the list callback read later, so a popup acts on the row tapped last.
 */
package sx.education.fragment;

import android.content.Context;
import android.content.Intent;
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
import sx.education.view.CustomPtrFrameLayout;
import sx.education.view.LoadDialog;
import sx.education.view.SimpleLoadDialog;
import sx.education.view.ToastUtil;

@SuppressWarnings("ALL")
public class MyAnswerFragment extends BaseFragment implements LoadMoreAdapter.LoadMoreListener {

    /**
     * The three view fields are package-private rather than private because
     * MyAnswerFragment_ViewBinding assigns them directly.
     */
    @BindView(R.id.rec_myquestion)
    RecyclerView mRecMyquestion;
    @BindView(R.id.myquestion_update)
    CustomPtrFrameLayout mPtr;
    @BindView(R.id.empty_data_ll)
    LinearLayout mEmptyView;

    /**
     * Wraps the row adapter built in initAdapter and adds a footer whose state is set to 1, 0 or
     * -1 as loading proceeds.
     */
    private LoadMoreAdapter adapter;
    private View replyButton;
    /**
     * Page to request next, starting at 1; onLoadMore raises it and onError lowers it again after
     * a failed load-more.
     */
    private int pageNo = 1;
    private LoadDialog loadingDialog;
    /**
     * Parsed from the response's tcount and compared with pageNo to decide whether more pages
     * remain.
     */
    private int totalCount;
    private List<MyQuestionAnswerBean.AnswerBean> answerList = new ArrayList<>();
    private String questionId;
    private EditText replyEditText;
    private Button submitButton;
    private PopupWindow replyPopup;
    private TextView reportTv;
    private TextView reportCancelTv;
    private PopupWindow reportPopup;
    private SimpleLoadDialog submitDialog;
    /**
     * Layout position of the row whose reply button was tapped; 0 means the next successful load
     * does not scroll.
     */
    private int clickedPosition;
    private int scrollPosition;
    /**
     * Created once and reused, so each request only overwrites the "p" entry.
     */
    private HashMap<String, String> listParams;

    /**
     * 当前答案列表
     */
    List<MyQuestionAnswerBean.AnswerBean.HdBean> hdList = new ArrayList<>();
    /**
     * Reused between submissions, with both entries overwritten each time.
     */
    private HashMap<String, String> replyParams;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_question;
    }

    @Override
    public void initListeners() {
        mPtr.setPtrHandler(refreshHandler);

        // adapter only exists after initAdapter, which prepare calls, so prepare must run before
        // this method.
        adapter.setLoadMoreListener(this);
    }


    @Override
    public void prepare() {
        initAdapter();
        showLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, for example after returning from the detail or report
        // screen, the list is emptied and reloaded from page 1.
        pageNo = 1;
        answerList.clear();
        if (adapter != null) {
            adapter.setFooterState(1);
            adapter.notifyDataSetChanged();
        }
        loadAnswers();
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadDialog(getActivity());
        }
        loadingDialog.show();
    }

    private void initAdapter() {

        mRecMyquestion.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        final BaseListAdapter baseAdapter = new BaseListAdapter<MyQuestionAnswerBean.AnswerBean>(getActivity(),
                R.layout.question_item_rcv, answerList) {

            private ImageView detailIv;
            private ImageView reportIv;

            @Override
            public void bindItem(final CommonViewHolder holder, final MyQuestionAnswerBean.AnswerBean item) {
                holder.setText(R.id.question_item_asker_tv, item.get_uname());
                holder.setText(R.id.question_item_time, item.get_crttime());
                holder.setText(R.id.question_item_question_tv, item.get_title());
                holder.setText(R.id.question_item_btn, "回复(" + item.get_hdcount() + ")");
                // replyButton is a field that is overwritten on every bind, so it holds only the
                // last bound row's button; each click handler uses the holder and item captured
                // for its own row.
                replyButton = holder.findView(R.id.question_item_btn);
                detailIv = holder.findView(R.id.question_item_iv);
                reportIv = holder.findView(R.id.question_item_report_iv);
                replyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not at bind time, so it stays
                        // correct after rows move.
                        clickedPosition = holder.getLayoutPosition();
                        questionId = item.get_id();
                        showReplyPopup(v);
                    }
                });

                detailIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), MyQuestionReplySpecificActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("questionId", item.get_id());
                        bundle.putString("title", "我的回答");
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                });

                reportIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        questionId = item.get_id();
                        showReportPopup(view);
                    }
                });

                RecyclerView recyclerView = holder.findView(R.id.question_answer_rcv);
                final List<MyQuestionAnswerBean.AnswerBean.HdBean> get_hd = item.get_hd();

                // 如果超过2条答案，那么取前2条
                if (get_hd != null && get_hd.size() > 2) {
                    List<MyQuestionAnswerBean.AnswerBean.HdBean> rowHd = new ArrayList<>();
                    rowHd.add(get_hd.get(0));
                    rowHd.add(get_hd.get(1));
                    // hdList is one shared field replaced for every row; each nested adapter
                    // receives the list reference current at its construction, so earlier rows
                    // keep their own lists.
                    hdList = rowHd;
                } else { // 不超过两条答案，则全部显示
                    hdList = get_hd;
                }

                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(new BaseListAdapter<MyQuestionAnswerBean.AnswerBean.HdBean>(getActivity(),
                        R.layout.question_item_answer_rcv, hdList) {
                    @Override
                    public void bindItem(CommonViewHolder holder, MyQuestionAnswerBean.AnswerBean.HdBean item) {
                        // Type "1" gets the [学] tag in the tabSelect color; any other value,
                        // including null, gets [师].
                        if ("1".equals(item.get_type())) {
                            holder.setText(R.id.question_answer_item_tv, "[学]");
                            holder.setTextColor(R.id.question_answer_item_tv, getResources().getColor(R.color.tabSelect));
                        } else {
                            holder.setText(R.id.question_answer_item_tv, "[师]");
                            holder.setTextColor(R.id.question_answer_item_tv, getResources().getColor(R.color.question_answer));
                        }
                        holder.setText(R.id.answer_item_time_tv, item.get_crttime());
                        holder.setText(R.id.question_item_tv, item.get_content());
                    }
                });
            }
        };
        adapter = new LoadMoreAdapter(baseAdapter);
        adapter.setFooterState(1);

        mRecMyquestion.setAdapter(adapter);
        // Returning refreshing consumes every touch on the list while a pull-to-refresh request is
        // running.
        mRecMyquestion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return refreshing;
            }
        });
    }

    private void showReplyPopup(View v) {
        // The popup and its views are built on first use and reused, so later calls only clear the
        // old text.
        if (replyPopup == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.reply_content, null);
            replyEditText = (EditText) contentView.findViewById(R.id.answer_item_reply_et);
            submitButton = (Button) contentView.findViewById(R.id.answer_item_submit_bt);
            submitButton.setOnClickListener(clickListener);
            replyPopup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 设置点击Popup之外的区域
            replyPopup.setOutsideTouchable(true);
            // 可聚焦
            replyPopup.setFocusable(true);
            // 随着键盘弹出
            replyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            // Only the last setSoftInputMode call stays in effect, so the popup resizes to make
            // room for the keyboard.
            replyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // 设置背景色
            ColorDrawable cd = new ColorDrawable(0xffffffff);
            replyPopup.setBackgroundDrawable(cd);
        } else { // 清空之前的文字内容
            replyEditText.setText("");
        }
        // 显示PopupWindow
        replyPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Focus and the keyboard are requested 10 ms later, after showAtLocation has placed the
        // popup, so the edit text can take focus.
        replyEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                replyEditText.setFocusable(true);
                replyEditText.setFocusableInTouchMode(true);
                replyEditText.requestFocus();

                InputMethodManager manager = (InputMethodManager) replyEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(replyEditText, 0);
            }
        }, 10);

        // Back dismisses the popup; returning false lets the key event continue to other handlers.
        replyEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (replyPopup != null) {
                        replyPopup.dismiss();
                    }
                }
                return false;
            }
        });
    }

    private void loadAnswers() {
        if (listParams == null) {
            listParams = new HashMap<>();
        }

        listParams.put("p", "" + pageNo);

        requestNet("https://api.edu-app.example/index.php?s=/Answer/hd_answer", listParams, listCallback);
    }

    /**
     * Called through the load-more listener registered in initListeners. It moves to the next page
     * only while pageNo has not passed totalCount.
     */
    @Override
    public void onLoadMore() {
        // With totalCount 3, calls at pageNo 1, 2 and 3 each advance the page and send a request;
        // once pageNo reaches 4 the call does nothing.
        if (pageNo <= totalCount) {
            pageNo++;
            loadAnswers();
        }
    }

    private StringCallback listCallback = new StringCallback() {


        @Override
        public void onResponse(Object response, int id) {
            parseResponse((String) response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ToastUtil.showToast(getActivity(), "网络不可用");

            // Undoes the increment from onLoadMore so the same page is requested again; for
            // example, a failure while loading page 3 sets pageNo back to 2.
            if (pageNo > 1) {
                pageNo--;
            }

            if (refreshing && mPtr != null) {
                refreshing = false;
                mPtr.refreshComplete();
            }
        }

        public void parseResponse(String result, int i) {
            Map<String, String> stringMap = JsonUtils.parseResponseMap(getActivity(), result);
            String code = stringMap.get("code");

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // The refresh indicator is stopped before the code is checked, so a non-200 reply also
            // ends the refresh.
            if (refreshing && mPtr != null) {
                refreshing = false;
                mPtr.refreshComplete();
            }

            if ("200".equals(code)) {
                // Pull-to-refresh resets pageNo without clearing the list, so page 1 clears it
                // here before new rows are appended.
                if (pageNo == 1) {
                    answerList.clear();
                    adapter.notifyDataSetChanged();
                }
                String data = stringMap.get("data");
                try {
                    MyQuestionAnswerBean ans = JsonUtils.fromJson(data, MyQuestionAnswerBean.class);
                    if (ans != null) {
                        String tcount = ans.get_tcount();
                        // A null or non-numeric tcount makes parseInt throw, which the catch below
                        // turns into the empty-state view.
                        totalCount = Integer.parseInt(tcount);
                        // 当前页小于总页数时，即还有更多的数据，可以加载
                        adapter.setFooterState(pageNo < totalCount ? 0 : -1);

                        List<MyQuestionAnswerBean.AnswerBean> answerBeanList = ans.get_answer();

                        if (answerBeanList != null && !answerBeanList.isEmpty()) {
                            if (mEmptyView != null) {
                                mEmptyView.setVisibility(View.GONE);
                            }

                            answerList.addAll(answerBeanList);
                            adapter.notifyDataSetChanged();
                            // Scrolls to clickedPosition modulo 10; for example, a reply from the
                            // row at position 23 scrolls to position 3 after the reload.
                            if (clickedPosition != 0) {
                                scrollPosition = clickedPosition % 10;
                                mRecMyquestion.scrollToPosition(scrollPosition);
                            }
                        } else {
                            // An empty first page shows the empty-state view; an empty later page
                            // only sets the footer to -1.
                            if (pageNo == 1) {
                                adapter.setFooterState(1);

                                if (mEmptyView != null) {
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    ImageView emptyImg = (ImageView) mEmptyView.findViewById(R.id.empty_img);
                                    TextView emptyTv = (TextView) mEmptyView.findViewById(R.id.empty_des);
                                    emptyImg.setImageResource(R.mipmap.icon_ask_empty);
                                    emptyTv.setText("亲，还没有问答哦~");
                                }


                            } else {
                                adapter.setFooterState(-1);
                            }
                        }
                        // Cleared so that later loads that do not follow a reply do not scroll.
                        clickedPosition = 0;
                    }
                } catch (Exception e) {

                    // Any exception thrown while parsing shows the empty-state view, even if rows
                    // from earlier pages are still listed.
                    if (mEmptyView != null) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        ImageView emptyImg = (ImageView) mEmptyView.findViewById(R.id.empty_img);
                        TextView emptyTv = (TextView) mEmptyView.findViewById(R.id.empty_des);
                        emptyImg.setImageResource(R.mipmap.icon_ask_empty);
                        emptyTv.setText("亲，还没有问答哦~");
                    }
                }


            } else {
                String msg = stringMap.get("msg");
                ToastUtil.showToast(getActivity(), msg);
            }
        }
    };

    /**
     * Set by refreshHandler, cleared by either branch of listCallback, and read by the list's
     * touch listener.
     */
    private boolean refreshing;

    PtrDefaultHandler refreshHandler = new PtrDefaultHandler() {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Only pageNo is reset; the old rows stay visible until the page 1 response clears
            // them.
            refreshing = true;
            pageNo = 1;
            loadAnswers();
        }
    };


    /**
     * Sets the host window's alpha; showReportPopup passes 0.5 to dim it, and dismissListener
     * passes 1 to restore it.
     */
    private void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // 设置窗口透明度
        getActivity().getWindow().setAttributes(lp);
    }


    /**
     * 设置举报选择PopupWindow消失监听
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
        }
    };

    /**
     * 点击事件监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // One listener serves the reply popup's submit button and both report popup items, so
            // it dispatches on the view id.
            switch (v.getId()) {
                case R.id.answer_item_submit_bt: // 提交回复
                    // Only empty text is rejected; text made of spaces is submitted.
                    if (TextUtils.isEmpty(replyEditText.getText())) {
                        ToastUtil.showToast(getActivity(), "输入内容不能为空哦");
                    } else {
                        String content = replyEditText.getText().toString();

                        if (submitDialog == null) {
                            submitDialog = new SimpleLoadDialog(getActivity());
                        }
                        submitDialog.show();

                        // questionId is the value stored by the last reply-button tap.
                        submitReply(content, questionId);
                    }

                    break;

                case R.id.report_tv:
                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    intent.putExtra("questionId", questionId);
                    getActivity().startActivity(intent);
                    // The report screen is started before the popup is dismissed; the dismiss
                    // triggers dismissListener, which restores the window alpha.
                    reportPopup.dismiss();
                    break;

                case R.id.report_tv_cancel:
                    reportPopup.dismiss();
                    break;
            }
        }
    };

    StringCallback replyCallback = new StringCallback() {

        @Override
        public void onResponse(Object response, int id) {
            parseResponse((String) response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // submitDialog is created before submitReply is called, so it exists by the time
            // either callback runs.
            submitDialog.dismiss();
            ToastUtil.showToast(getActivity(), "网络不可用");
        }

        public void parseResponse(String result, int i) {
            Map<String, String> stringMap = JsonUtils.parseResponseMap(getActivity(), result);
            String code = stringMap.get("code");

            if ("200".equals(code)) {
                ToastUtil.showToast(getActivity(), "提交成功");
                // On success the popup closes and the list is emptied and reloaded with the
                // current pageNo; clickedPosition is still set, so the list scrolls back near the
                // replied row.
                replyPopup.dismiss();
                answerList.clear();
                adapter.setFooterState(1);
                adapter.notifyDataSetChanged();
                loadAnswers();
            } else {
                String msg = stringMap.get("msg");
                ToastUtil.showToast(getActivity(), msg);
            }
            // Runs for both the success and the error code, so the dialog never stays open after a
            // response.
            submitDialog.dismiss();
        }
    };


    private void showReportPopup(View v) {
        // Built once and reused; the listener, alpha and position are applied on every call.
        if (reportPopup == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.question_answer_report, null);
            reportTv = (TextView) contentView.findViewById(R.id.report_tv);
            reportCancelTv = (TextView) contentView.findViewById(R.id.report_tv_cancel);
            reportTv.setOnClickListener(clickListener);
            reportCancelTv.setOnClickListener(clickListener);

            reportPopup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 设置点击Popup之外的区域
            reportPopup.setOutsideTouchable(true);
            // 可聚焦
            reportPopup.setFocusable(true);

            // 设置背景色
            ColorDrawable cd = new ColorDrawable(0xffffffff);
            reportPopup.setBackgroundDrawable(cd);
        }

        // 每次显示时调暗窗口，消失时由dismissListener恢复
        setWindowAlpha(0.5f);

        // 显示PopupWindow
        reportPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // The listener restores full window alpha whenever the popup closes, whether by an item
        // tap or a touch outside it.
        reportPopup.setOnDismissListener(dismissListener);
    }

    private void submitReply(String content, String questionId) {
        if (replyParams == null) {
            replyParams = new HashMap<>();
        }

        // Content and question id come from the popup text and from the row tapped last.
        replyParams.put("huifu_content", content);
        replyParams.put("questionid", questionId);

        requestNet("https://api.edu-app.example/index.php?s=/Answer/question_replay", replyParams, replyCallback);
    }

    @Override
    public void onDestroy() {
        // The submit dialog is closed here so it does not outlive the fragment while a reply
        // request is still pending.
        if (submitDialog != null) {
            submitDialog.dismiss();
        }
        super.onDestroy();
    }
}
