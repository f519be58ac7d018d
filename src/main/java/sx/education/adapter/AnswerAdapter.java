/*
 * A RecyclerView adapter for a question-detail screen. It puts a header with the question at
 * position 0, one row per answer after it, and a footer last whose look follows footerState. The
 * header's reply and report buttons open bottom popups that are built on first use and reused, and
 * one shared click listener serves the buttons in both popups. Submitting a reply shows a loading
 * dialog and posts the text with the question id captured when the header was bound. The response
 * callback then closes the dialog and, when the code is "200", closes the reply popup and calls
 * the ReplyListener given to setListener.
 */
package sx.education.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.activity.ReportActivity;
import sx.education.bean.QuestionReplySpecTitleBean;
import sx.education.bean.QuestionSpecBean;
import sx.education.utils.HttpHelper;
import sx.education.utils.JsonUtils;
import sx.education.view.SimpleLoadDialog;
import sx.education.view.ToastUtil;

//AnswerAdapter 问答详情页
public class AnswerAdapter extends RecyclerView.Adapter {

    /**
     * Answer at adapter position p is answers.get(p - 1); the size of this list also fixes where
     * the footer sits.
     */
    List<QuestionSpecBean.AnswerBean.HdBean> answers;
    /**
     * Only element 0 is read, to fill the header.
     */
    List<QuestionReplySpecTitleBean> titles;
    /**
     * Null until the first reply tap; after that the same popup is shown again each time.
     */
    public PopupWindow replyPopup;
    private PopupWindow reportPopup;
    /**
     * Assigned inside the delayed runnable that runs after the reply popup is shown.
     */
    public InputMethodManager inputMethodManager;
    private EditText replyEditText;
    private Button submitButton;
    /**
     * Set when the header binds; sent as "questionid" with a reply and as the "questionId" extra
     * to ReportActivity.
     */
    private String questionId;
    private TextView reportTv, reportCancelTv;
    private ReplyListener listener;
    /**
     * -1 shows the no-more-data text, 0 shows the spinner and loading text, 1 hides the footer;
     * any other value leaves the footer views as they were.
     */
    private int footerState;//底部栏状态
    /**
     * Created once and reused; each submit overwrites both of its keys.
     */
    private HashMap<String, String> params;
    private SimpleLoadDialog loadingDialog;
    private Activity activity;


    /**
     * The lists are stored as given, so later changes by the caller show up once the adapter is
     * notified.
     */
    public AnswerAdapter(Activity activity, List<QuestionReplySpecTitleBean> titles, List<QuestionSpecBean.AnswerBean.HdBean> answers) {
        this.answers = answers;
        this.titles = titles;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View inflate;

        // The view type comes from getItemViewType, so the cast of each holder in onBindViewHolder
        // matches the layout inflated here.
        if (viewType == TYPE_TITLE) {
            inflate = LayoutInflater.from(activity).inflate(R.layout.reply_spec_title, parent, false);
            holder = new TitleViewHolder(inflate);
        } else if (viewType == TYPE_FOOTER) {
            inflate = LayoutInflater.from(activity).inflate(R.layout.rcv_footer, parent, false);
            holder = new FooterViewHolder(inflate);
        } else {
            inflate = LayoutInflater.from(activity).inflate(R.layout.question_item_answer_spec_rcv, parent, false);
            holder = new AnswerViewHolder(inflate);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Example: with 3 answers getItemCount is 5, so position 0 is the header, 1 to 3 are
        // answers and 4 is the footer.
        if (position == 0) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // Each pass reads only titles.get(0); with an empty titles list the header stays
            // unfilled and questionId keeps its previous value.
            for (int i = 0; i < titles.size(); i++) {
                titleViewHolder.askerTv.setText(titles.get(0)._uname);
                titleViewHolder.questionTv.setText(titles.get(0)._title);
                titleViewHolder.timeTv.setText(titles.get(0)._crttime);
                titleViewHolder.replyTv.setText("回复(" + titles.get(0)._hdcount + ")");
                // Captured here because both popups and the reply request read questionId later,
                // outside any bind.
                questionId = titles.get(0)._id;
                titleViewHolder.replyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showReplyPopup(v);
                    }
                });
                titleViewHolder.reportIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showReportPopup(v);
                    }
                });
            }
        } else if (position == answers.size() + 1) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            bindFooter(footerViewHolder);
        } else {
            AnswerViewHolder viewHolder = (AnswerViewHolder) holder;
            // Subtracting 1 skips the header: position 1 shows answers.get(0).
            viewHolder.contentTv.setText(answers.get(position - 1).get_content());

            // Only the exact string "1" gets the student label; any other value, null included,
            // gets the teacher label, and "1".equals never throws on null.
            if ("1".equals(answers.get(position - 1).get_type())) {//学生
                viewHolder.typeTv.setText("[学]");
                viewHolder.typeTv.setTextColor(activity.getResources().getColor(R.color.tabSelect));

            } else {//老师
                viewHolder.typeTv.setText("[师]");
                viewHolder.typeTv.setTextColor(activity.getResources().getColor(R.color.question_answer));
            }
            viewHolder.timeTv.setText(answers.get(position - 1).get_crttime());
        }
    }

    //状态切换
    public void setFooterState(int footerState) {
        // Only the field changes; the footer is redrawn from it by bindFooter, which runs only
        // when the footer is rebound, so the caller has to notify the adapter.
        this.footerState = footerState;
    }

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_FOOTER = 2;

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        } else if (position == answers.size() + 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows for header and footer; with no answers there are 2 items, the header at 0
        // and the footer at 1.
        return answers.size() + 2;
    }

    private void bindFooter(FooterViewHolder holder) {
        switch (footerState) {
            case -1://没有更多数据

                holder.footerLayout.setVisibility(View.VISIBLE);
                // The spinner is hidden for the end state because a reused footer may still show
                // it from the loading state.
                holder.progressBar.setVisibility(View.GONE);
                holder.statusText.setText("我是有底线的");
                break;
            case 0://正在加载

                holder.footerLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.statusText.setText("玩命加载中...");
                break;
            case 1:
                // Hiding the outer layout is enough; the spinner and text inside keep whatever
                // they last held.
                holder.footerLayout.setVisibility(View.GONE);
                break;
        }

    }

    //===============================ViewHolder=======================================
    private static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView askerTv, timeTv, questionTv, replyTv;
        ImageView reportIv;

        protected TitleViewHolder(View view) {
            super(view);
            askerTv = (TextView) view.findViewById(R.id.question_item_asker_tv);
            reportIv = (ImageView) view.findViewById(R.id.question_item_report_iv);
            timeTv = (TextView) view.findViewById(R.id.question_item_time);
            questionTv = (TextView) view.findViewById(R.id.question_item_question_tv);
            replyTv = (TextView) view.findViewById(R.id.question_item_reply_tv);
        }

    }

    private class AnswerViewHolder extends RecyclerView.ViewHolder {
        TextView typeTv, timeTv, contentTv;

        protected AnswerViewHolder(View view) {
            super(view);
            typeTv = (TextView) view.findViewById(R.id.question_answer_item_tv);
            timeTv = (TextView) view.findViewById(R.id.answer_item_time_tv);
            contentTv = (TextView) view.findViewById(R.id.question_item_tv);
        }

    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        public TextView statusText;
        public LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.rcv_footer_pb);
            statusText = (TextView) itemView.findViewById(R.id.rcv_footer_tv);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.rcv_footer_ll);
        }
    }

    //回复弹窗
    private void showReplyPopup(View view) {
        // The popup and its views are built only on the first call; later calls reuse them.
        if (replyPopup == null) {
            final View reply = LayoutInflater.from(activity).inflate(R.layout.reply_content, null);

            replyEditText = (EditText) reply.findViewById(R.id.answer_item_reply_et);
            submitButton = (Button) reply.findViewById(R.id.answer_item_submit_bt);                        //提交

            submitButton.setOnClickListener(clickListener);

            // 创建一个PopuWidow对象
            replyPopup = new PopupWindow(reply, -1, -2, true);
            replyPopup.setOutsideTouchable(true);
            replyPopup.setFocusable(true);
            replyPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
            // This second call replaces the mode set just above, so the popup ends with
            // SOFT_INPUT_ADJUST_RESIZE.
            replyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // -1 as a color int is opaque white.
            ColorDrawable dw = new ColorDrawable(-1);
            replyPopup.setBackgroundDrawable(dw);

        } else {
            // A reused popup still holds the last typed text, so it is cleared before showing.
            replyEditText.setText("");
        }
        replyPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Focus and the keyboard request are posted with a 10 ms delay so they run after
        // showAtLocation has put the popup on screen.
        replyEditText.postDelayed(new Runnable() {
            public void run() {
                replyEditText.setFocusable(true);
                replyEditText.setFocusableInTouchMode(true);
                replyEditText.requestFocus();
                // 显示输入框，触发输入法弹出
                inputMethodManager = (InputMethodManager) replyEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputMethodManager.showSoftInput(replyEditText, 0);
            }
        }, 10);

        // Set again on every show, replacing the previous listener; returning false lets the back
        // key go on to its normal handling after the popup is closed.
        replyEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (replyPopup != null) {
                        replyPopup.dismiss();
                    }
                }
                return false;
            }
        });

    }


    /**
     * Restores full window brightness when a popup closes; it is attached to the report popup,
     * which dims the window.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setWindowAlpha(1f);

        }
    };

    //设置背景颜色变化
    private void setWindowAlpha(float alpha) {
        // Changing alpha on the activity window dims the whole screen behind the popup.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    //举报弹窗
    private void showReportPopup(View v) {
        if (reportPopup == null) {
            final View report = LayoutInflater.from(activity).inflate(R.layout.question_answer_report, null);
            // 创建一个PopuWidow对象
            reportTv = (TextView) report.findViewById(R.id.report_tv);
            reportCancelTv = (TextView) report.findViewById(R.id.report_tv_cancel);
            reportTv.setOnClickListener(clickListener);
            reportCancelTv.setOnClickListener(clickListener);

            reportPopup = new PopupWindow(report, -1, -2, true);
            reportPopup.setOutsideTouchable(true);
            reportPopup.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(-1);
            reportPopup.setBackgroundDrawable(dw);

        }

        reportPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the screen to half while the report popup is open; dismissListener sets it back to
        // 1.
        setWindowAlpha(0.5f);
        reportPopup.setOnDismissListener(dismissListener);
    }

    //弹窗中的点击事件
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves the report, cancel and submit buttons, told apart by view id.
            switch (v.getId()) {
                case R.id.report_tv:       //举报中的举报
                    // Opens the report screen with the current question id, then closes the popup.
                    Intent intent = new Intent(activity, ReportActivity.class);
                    intent.putExtra("questionId", questionId);
                    activity.startActivity(intent);
                    reportPopup.dismiss();
                    break;
                case R.id.report_tv_cancel:   //举报中的取消
                    reportPopup.dismiss();
                    break;
                case R.id.answer_item_submit_bt://提交回复
                    //判空
                    if (TextUtils.isEmpty(replyEditText.getText())) {
                        ToastUtil.showToast(activity, "输入内容不能为空");
                    } else {
                        String content = replyEditText.getText().toString();
                        //显示dialog
                        showLoading();
                        //提交
                        submitReply(content, questionId);
                    }
                    break;
            }
        }
    };

    //显示dialog
    private void showLoading() {
        // Built once and reused for later submits.
        if (loadingDialog == null) {
            loadingDialog = new SimpleLoadDialog(activity);
        }
        loadingDialog.show();
    }

    //提交回复
    private void submitReply(String content, String id) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("huifu_content", content);
        params.put("questionid", id);

        // The result comes back through callback; HttpHelper adds its common parameters to params.
        HttpHelper.postWithCommonParams(activity, "https://api.learning-service.example/index.php?s=/Answer/question_replay", params, callback);
    }


    StringCallback callback = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            // The response is turned into a string map; only the "code" and "msg" keys are read.
            Map<String, String> map = JsonUtils.parseResponseMap(activity, response);
            if ("200".equals(map.get("code"))) {
                ToastUtil.showToast(activity, "提交成功");
                replyPopup.dismiss();
                // Runs after the popup closes, so the owner can reload the list with the new
                // reply.
                listener.onReplySubmitted();
            } else {
                String msg = map.get("msg");
                ToastUtil.showToast(activity, msg);
            }
            // Closed after either branch, so a failed submit also ends the loading state.
            loadingDialog.dismiss();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A transport failure leaves the reply popup open with its text, so the user can
            // submit again.
            loadingDialog.dismiss();
            ToastUtil.showToast(activity, "请检查网络");
        }
    };


    public interface ReplyListener {
        void onReplySubmitted();
    }

    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }
}
