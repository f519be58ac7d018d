/*
 * Shows the user's own questions as a paged list with pull-to-refresh and load-more, where each
 * row has up to two replies nested inside it and popups for replying and reporting. requestAnswers
 * posts the current page number, and listCallback parses the reply, appends the rows to the
 * answers list and sets the LoadMoreAdapter footer state. The fields page, refreshing, totalPage,
 * questionId and clickedIndex are shared by the row click handlers, the popups and both network
 * callbacks. initListeners dereferences adapter, so initAdapter (run from prepare) must have built
 * it first. A successful reply submission clears the list and reloads it through the same list
 * request.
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
import sx.education.callback.MessageListener;
import sx.education.bean.MyQuestionAnswerBean;
import sx.education.loadmore.LoadMoreAdapter;
import sx.education.utils.JsonUtils;
import sx.education.view.CustomPtrFrameLayout;
import sx.education.view.ToastUtil;
import sx.education.view.LoadDialog;
import sx.education.view.SimpleLoadDialog;

public class MyQuestionFragment extends BaseFragment implements LoadMoreAdapter.LoadMoreListener {
    @BindView(R.id.empty_data_ll)
    LinearLayout mEmptyView;
    @BindView(R.id.rec_myquestion)
    RecyclerView mRecMyquestion;
    @BindView(R.id.myquestion_update)
    CustomPtrFrameLayout mPtr;
    /**
     * One-based page number sent as "p". It is reset to 1 on resume and on refresh, raised by
     * onLoadMore, and lowered again when a request for a later page fails.
     */
    private int page = 1;
    /**
     * Backing list shared with the row adapter. Every clear or addAll is followed by
     * notifyDataSetChanged so the list stays in step with it.
     */
    private List<MyQuestionAnswerBean.AnswerBean> answers = new ArrayList<>();
    /**
     * Reassigned on every row bind to the replies shown for that row, so it holds only the list of
     * the row bound most recently.
     */
    List<MyQuestionAnswerBean.AnswerBean.HdBean> answerHds = new ArrayList<>();
    private LoadMoreAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * True while a pull-to-refresh request is in flight. The list touch listener returns it to
     * swallow touches, and both list callbacks clear it.
     */
    private boolean refreshing;
    private HashMap<String, String> listParams;
    private HashMap<String, String> replyParams;
    private LoadDialog loadingDialog;
    /**
     * Parsed from the response's _tcount value and compared with page to choose the footer state.
     */
    private int totalPage;
    private SimpleLoadDialog submitDialog;
    private PopupWindow popupWindow, replyPopup;
    private EditText replyEditText;
    private Button button;
    private TextView report, reportCancel;
    /**
     * Set by the reply or report click just before its popup opens; the popup handlers read it, so
     * it always names the row clicked last.
     */
    private String questionId;
    private View replyTxt;
    private MessageListener callback;
    /**
     * Adapter position of the row whose reply button was clicked last; a successful list parse
     * scrolls by it and then resets it to 0.
     */
    private int clickedIndex = 0;
    private int scrollPosition;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_question;
    }

    @Override
    public void initListeners() {
        mPtr.setPtrHandler(refreshHandler);
        adapter.setLoadMoreListener(this);
    }

    @Override
    public void prepare() {
        initAdapter();
        showLoading();
    }

    /**
     * Reloads from page 1 on every resume, so rows changed in the detail or report screens show
     * fresh data; the null check covers a resume before initAdapter has built the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        answers.clear();
        if (adapter != null) {
            // Footer state 1 is the value used whenever the list is cleared or found empty; 0 and
            // -1 are set only after a successful load.
            adapter.setFooterState(1);
            adapter.notifyDataSetChanged();
        }
        requestAnswers();
    }

    private void initAdapter() {
        // holds the first two replies when a question has more than two
        final List<MyQuestionAnswerBean.AnswerBean.HdBean> shownHds = new ArrayList<>();
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecMyquestion.setLayoutManager(manager);
        // Row adapter over answers: each bind fills the header texts, attaches click handlers and
        // builds a nested reply list for that row.
        BaseListAdapter listAdapter = new BaseListAdapter<MyQuestionAnswerBean.AnswerBean>(getActivity(), R.layout.question_item_rcv, answers) {
            private ImageView replyIv, reportIv;

            @Override
            public void bindItem(final CommonViewHolder holder, final MyQuestionAnswerBean.AnswerBean item) {
                holder.setText(R.id.question_item_asker_tv, item.get_uname());
                holder.setText(R.id.question_item_time, item.get_crttime());
                holder.setText(R.id.question_item_question_tv, item.get_title());
                // Label is fixed escaped text followed by the reply count in parentheses, e.g. a
                // count of 3 ends in "(3)".
                holder.setText(R.id.question_item_btn, "\u56de\u590d" + "(" + item.get_hdcount() + ")");
                // replyTxt is a fragment field overwritten on each bind; the click handlers
                // capture holder and item instead, so every click acts on its own row.
                replyTxt = holder.findView(R.id.question_item_btn);
                replyIv = holder.findView(R.id.question_item_iv);
                reportIv = holder.findView(R.id.question_item_report_iv);
                replyTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The layout position is kept so the reload after a submitted reply can
                        // scroll back towards this row.
                        clickedIndex = holder.getLayoutPosition();
                        questionId = item.get_id();
                        showReplyPopup(view);
                    }
                });
                replyIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the reply detail screen, passing the question id and a title
                        // string inside a Bundle stored under the extra key "bundle".
                        Intent intent = new Intent(getActivity(), MyQuestionReplySpecificActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("questionId", item.get_id());
                        bundle.putString("title", "\u6211\u7684\u63d0\u95ee");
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
                List<MyQuestionAnswerBean.AnswerBean.HdBean> answerBeans = item.get_hd();
                // With more than two replies only the first two are shown, copied into a new list
                // so that a later bind clearing shownHds cannot change this row's adapter; e.g. 5
                // replies show 2, while 2 or fewer (or null) pass through unchanged.
                if (null != answerBeans && answerBeans.size() > 2) {
                    if (shownHds.size() != 0) {
                        shownHds.clear();
                    }
                    shownHds.add(answerBeans.get(0));
                    shownHds.add(answerBeans.get(1));
                    answerHds = new ArrayList<>(shownHds);
                } else {
                    answerHds = answerBeans;
                }
                // The nested list gets a new layout manager and adapter on every bind rather than
                // reusing the recycled ones.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(new BaseListAdapter<MyQuestionAnswerBean.AnswerBean.HdBean>(getActivity(), R.layout.question_item_answer_rcv, answerHds) {
                    @Override
                    public void bindItem(CommonViewHolder holder, MyQuestionAnswerBean.AnswerBean.HdBean item) {
                        // Type "1" gets one label in the tabSelect colour; any other value, null
                        // included, gets the other label in the question_answer colour.
                        if ("1".equals(item.get_type())) {
                            holder.setText(R.id.question_answer_item_tv, "[\u5b66]");
                            holder.setTextColor(R.id.question_answer_item_tv, getResources().getColor(R.color.tabSelect));
                        } else {
                            holder.setText(R.id.question_answer_item_tv, "[\u5e08]");
                            holder.setTextColor(R.id.question_answer_item_tv, getResources().getColor(R.color.question_answer));
                        }
                        holder.setText(R.id.answer_item_time_tv, item.get_crttime());
                        holder.setText(R.id.question_item_tv, item.get_content());
                    }
                });

            }
        };

        // The row adapter is wrapped so LoadMoreAdapter can add the footer and call onLoadMore.
        adapter = new LoadMoreAdapter(listAdapter);
        adapter.setFooterState(1);
        mRecMyquestion.setAdapter(adapter);
        // Returning refreshing consumes every touch while a refresh runs, so the list can't be
        // scrolled until the refresh completes.
        mRecMyquestion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return refreshing;
            }
        });
    }

    /**
     * The reply popup is inflated once and then reused, with only its input cleared on later
     * opens. After it is shown, the edit text is focused and the soft keyboard opened in a
     * runnable posted 10 ms later.
     */
    private void showReplyPopup(View v) {
        if (null == replyPopup) {
            View replyContent = LayoutInflater.from(getActivity()).inflate(R.layout.reply_content, null);
            replyEditText = (EditText) replyContent.findViewById(R.id.answer_item_reply_et);
            button = (Button) replyContent.findViewById(R.id.answer_item_submit_bt);
            replyPopup = new PopupWindow(replyContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            replyPopup.setOutsideTouchable(true);
            replyPopup.setFocusable(true);
            // Both calls set the same soft input mode property, so the later adjust-resize value
            // is the one that stays in effect.
            replyPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
            replyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            button.setOnClickListener(popupClickListener);
            // -1 is 0xFFFFFFFF, an opaque white background for the popup window.
            ColorDrawable cd = new ColorDrawable(-1);
            replyPopup.setBackgroundDrawable(cd);
        } else {
            replyEditText.setText("");
        }
        replyPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        replyEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                replyEditText.setFocusable(true);
                replyEditText.setFocusableInTouchMode(true);
                replyEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) replyEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(replyEditText, 0);
            }

        }, 10);
        // The back key typed into the input closes the reply popup; returning false lets the event
        // carry on. The listener is replaced on each show.
        replyEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && replyPopup != null) {
                    replyPopup.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Restores full window opacity, undoing the 0.5 dim that showReportPopup applies; only the
     * report popup registers this listener.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }
    };

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * Shared by both popups and dispatched on view id. Report opens ReportActivity with questionId
     * and closes the report popup, submit checks the text and posts the reply, and cancel just
     * closes.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.report_tv:
                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    intent.putExtra("questionId", questionId);
                    getActivity().startActivity(intent);
                    popupWindow.dismiss();
                    break;
                case R.id.answer_item_submit_bt:
                    // Empty input only shows a toast and leaves the popup open. Otherwise the
                    // progress dialog is created on first use and then reused.
                    if (TextUtils.isEmpty(replyEditText.getText())) {
                        ToastUtil.showToast(getActivity(), "输入内容不能为空哦");
                    } else {
                        String content = replyEditText.getText().toString();
                        if (submitDialog == null) {
                            submitDialog = new SimpleLoadDialog(getActivity());
                        }
                        submitDialog.show();
                        submitReply(content, questionId);
                    }
                    break;
                case R.id.report_tv_cancel:
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * The report popup is built once and reused. Each show dims the window to half opacity, and
     * the dismiss listener restores it.
     */
    private void showReportPopup(View v) {
        if (null == popupWindow) {
            View reportContent = LayoutInflater.from(getActivity()).inflate(R.layout.question_answer_report, null);
            report = (TextView) reportContent.findViewById(R.id.report_tv);
            reportCancel = (TextView) reportContent.findViewById(R.id.report_tv_cancel);
            popupWindow = new PopupWindow(reportContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            report.setOnClickListener(popupClickListener);
            reportCancel.setOnClickListener(popupClickListener);
            ColorDrawable cd = new ColorDrawable(-1);
            popupWindow.setBackgroundDrawable(cd);
        }
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setWindowAlpha(0.5f);
        popupWindow.setOnDismissListener(dismissListener);
    }


    /**
     * One parameter map is reused and its "p" entry overwritten with the page as a string, e.g.
     * page 3 sends "3"; the result arrives in listCallback.
     */
    private void requestAnswers() {
        if (null == listParams) {
            listParams = new HashMap<>();
        }
        listParams.put("p", page + "");
        requestNet("https://api.study-portal.example/index.php?s=/Answer/answer", listParams, listCallback);
    }

    /**
     * Reloads page 1 without clearing first: the old rows stay visible until parseResponse clears
     * them, and they stay unchanged if the request fails.
     */
    PtrDefaultHandler refreshHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            refreshing = true;
            page = 1;
            requestAnswers();
        }
    };

    private StringCallback listCallback = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parseResponse(response, id);
        }

        // The toast appears only if the loading dialog exists. Rolling page back lets the next
        // load-more ask for the same page again, e.g. a failed page 3 returns to 2, and the next
        // onLoadMore requests 3 again.
        @Override
        public void onError(Call call, Exception e, int id) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                ToastUtil.showToast(getActivity(), "网络不可用");
            }
            if (page > 1) {
                page--;
            }
            if (refreshing && mPtr != null) {
                refreshing = false;
                mPtr.refreshComplete();
            }
        }

        // Dismisses the dialog and ends any refresh first. On page 1 it clears the list before
        // adding data, so a reload replaces rows instead of appending them.
        public void parseResponse(String response, int id) {
            Map<String, String> map = JsonUtils.parseResponseMap(getActivity(), response);
            String flag = map.get("code");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (refreshing && mPtr != null) {
                refreshing = false;
                mPtr.refreshComplete();
            }
            // This runs before the code is checked, so a page-1 response with a non-200 code
            // leaves the list empty.
            if (page == 1) {
                answers.clear();
                adapter.setFooterState(1);
                adapter.notifyDataSetChanged();
            }
            if ("200".equals(flag)) {
                String data = map.get("data");
                try {
                    MyQuestionAnswerBean myQuestionAnswerBean = JsonUtils.fromJson(data, MyQuestionAnswerBean.class);
                    String totalCount = myQuestionAnswerBean.get_tcount();
                    totalPage = Integer.parseInt(totalCount);
                    // The last page shows footer -1 and earlier pages show 0; e.g. with totalPage
                    // 3, page 2 sets 0 and page 3 sets -1.
                    adapter.setFooterState(page >= totalPage ? -1 : 0);
                    List<MyQuestionAnswerBean.AnswerBean> list = myQuestionAnswerBean.get_answer();
                    if (list != null && !list.isEmpty()) {
                        if (mEmptyView != null) {
                            mEmptyView.setVisibility(View.GONE);
                        }
                        answers.addAll(list);
                        adapter.notifyDataSetChanged();
                        // Scrolls to clickedIndex modulo 10, e.g. a click at position 23 scrolls
                        // to position 3.
                        if (clickedIndex != 0){
                            scrollPosition = clickedIndex % 10;
                            mRecMyquestion.scrollToPosition(scrollPosition);
                        }
                    } else if (page == 1) {
                        adapter.setFooterState(1);
                        if (mEmptyView != null) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            ImageView icon = (ImageView) mEmptyView.findViewById(R.id.empty_img);
                            TextView desText = (TextView) mEmptyView.findViewById(R.id.empty_des);
                            icon.setImageResource(R.mipmap.icon_ask_empty);
                            desText.setText("亲，还没有问答哦~");
                        }
                    } else {
                        adapter.setFooterState(-1);
                    }
                    // clickedIndex is cleared so later loads don't scroll. The host is told
                    // "Question" after every successful parse that doesn't throw.
                    clickedIndex = 0;
                    if (callback != null){
                        callback.showFirstUseCover("Question");
                    }
                }catch (Exception e){
                    // malformed data is ignored
                }
            } else {
                // Any code other than "200" shows the server's msg text as a toast.
                String msg = map.get("msg");
                ToastUtil.showToast(getActivity(), msg);
            }
        }
    };

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadDialog(getActivity());
        }
        loadingDialog.show();
    }

    /**
     * The check runs before the increment: with totalPage 3 and page 2, page becomes 3 and is
     * requested.
     */
    @Override
    public void onLoadMore() {
        if (page <= totalPage) {
            ++page;
            requestAnswers();
        }
    }

    /**
     * The host activity is cast to MessageListener, so a host that doesn't implement it fails here
     * with ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (MessageListener) getActivity();
    }

    @Override
    public void onDestroy() {
        // Dismisses the submit dialog, if one was ever created, before the fragment is destroyed.
        if (null != submitDialog) {
            submitDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Sends the reply text as "huifu_content" and the question as "questionid" through one reused
     * map; the response goes to replyCallback.
     */
    private void submitReply(String content, String id) {
        if (null == replyParams) {
            replyParams = new HashMap<>();
        }
        replyParams.put("huifu_content", content);
        replyParams.put("questionid", id);
        requestNet("https://api.study-portal.example/index.php?s=/Answer/question_replay", replyParams, replyCallback);
    }

    /**
     * On success it toasts, closes the reply popup, clears the list and calls requestAnswers with
     * page unchanged. The submit dialog is dismissed on every response and on error.
     */
    StringCallback replyCallback = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parseResponse(response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            submitDialog.dismiss();
            ToastUtil.showToast(getActivity(), "网络不可用");
        }

        public void parseResponse(String response, int id) {
            Map<String, String> map = JsonUtils.parseResponseMap(getActivity(), response);
            String flag = map.get("code");
            if ("200".equals(flag)) {
                ToastUtil.showToast(getActivity(), "提交成功");
                replyPopup.dismiss();
                answers.clear();
                adapter.setFooterState(1);
                adapter.notifyDataSetChanged();
                requestAnswers();
            } else {
                String msg = map.get("msg");
                ToastUtil.showToast(getActivity(), msg);
            }
            submitDialog.dismiss();
        }
    };
}
