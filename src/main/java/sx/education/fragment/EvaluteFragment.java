/*
 * Lets a viewer rate a lesson on four star bars and write a short comment, then posts the ratings
 * and text with the lesson's id, teacher and subject. The host activity must implement
 * VodProvider, since submitEvaluation casts it to get the Vod. The rating bars and the text field
 * report to this fragment: each rating change sets a word label, and each text change rewrites the
 * remaining-character counter with its digits coloured. A reply with code 200 disables the submit
 * button.
 */
package sx.education.fragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.bean.Vod;
import sx.education.callback.VodProvider;
import sx.education.utils.JsonUtils;
import sx.education.view.SimpleLoadDialog;

public class EvaluteFragment extends BaseFragment implements TextWatcher, RatingBar.OnRatingBarChangeListener {

    @BindView(R.id.evalute_content_rb)
    RatingBar mContentRb;
    @BindView(R.id.evalute_content_tv)
    TextView mContentTv;
    @BindView(R.id.evalute_manner_rb)
    RatingBar mMannerRb;
    @BindView(R.id.evalute_manner_tv)
    TextView mMannerTv;
    @BindView(R.id.evalute_way_rb)
    RatingBar mWayRb;
    @BindView(R.id.evalute_way_tv)
    TextView mWayTv;
    @BindView(R.id.evalute_interact_rb)
    RatingBar mInteractRb;
    @BindView(R.id.evalute_interact_tv)
    TextView mInteractTv;
    @BindView(R.id.evalute_et)
    EditText mEt;
    @BindView(R.id.evalute_count_tv)
    TextView mCountTv;
    @BindView(R.id.evalute_commit_bt)
    Button mCommitBt;

    /**
     * Created in highlightCountText and reused by afterTextChanged, so prepare must run before any
     * text change for the counter colours to apply.
     */
    private ForegroundColorSpan grayColorSpan;
    private ForegroundColorSpan orangeColorSpan;

    /**
     * Shown while an evaluation request runs; both callback paths dismiss it.
     */
    private SimpleLoadDialog waitDialog;

    private StringCallback evaluateCallback = new StringCallback() {
        @Override
        public void onResponse(final String response, int id) {
            handleResponse(response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            waitDialog.dismiss();
            showToast("评价失败,请退出后重新评价~");
        }

        private void handleResponse(String response, int id) {
            waitDialog.dismiss();
            handleSubmitResponse(response);
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.fragment_evalute;
    }

    @Override
    public void initListeners() {
        mContentRb.setOnRatingBarChangeListener(this);
        mMannerRb.setOnRatingBarChangeListener(this);
        mWayRb.setOnRatingBarChangeListener(this);
        mInteractRb.setOnRatingBarChangeListener(this);
        mEt.addTextChangedListener(this);
    }

    @Override
    public void prepare() {
        createDialog();
        highlightCountText(); //初始化
    }

    private void createDialog() {
        waitDialog = new SimpleLoadDialog(getActivity());
    }


    /**
     * 使部分TextView文字变色
     */
    private void highlightCountText() {
        String countText = mCountTv.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(countText);
        //ForegroundColorSpan 可以给定义片段设置颜色
        grayColorSpan = new ForegroundColorSpan(Color.parseColor("#c8c8c8"));
        orangeColorSpan = new ForegroundColorSpan(Color.parseColor("#fa4d32"));

        int count = countText.length();
        // Colours the text from the first '5' through the first '0'. For a text of the form
        // 您还可以输入50个字, fromF is 6 and toF is 7, so indices 0 to 6 are gray, 6 to 8 orange and 8 to
        // 10 gray.
        int fromF = countText.indexOf("5");
        int toF = countText.indexOf("0");

        //Spanned.SPAN_EXCLUSIVE_EXCLUSIVE  前后都不包括
        //Spanned.SPAN_INCLUSIVE_INCLUSIVE  包括  包括

        builder.setSpan(grayColorSpan,0, fromF, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(orangeColorSpan,fromF, toF + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // A new span object is used here because setting grayColorSpan again on the same builder
        // would move it off its first range instead of adding a second one.
        builder.setSpan(new ForegroundColorSpan(grayColorSpan.getForegroundColor()),toF + 1, count, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        mCountTv.setText(builder);
    }

    @OnClick(R.id.evalute_commit_bt)
    public void onViewClicked() {
        float contentRb = mContentRb.getRating();
        float mannerRb = mMannerRb.getRating();
        float wayRb = mWayRb.getRating();
        float interactRb = mInteractRb.getRating();
        String content = mEt.getText().toString().trim();
        // A rating of 0 means the bar was never set, so all four must be set before the text is
        // checked.
        if (contentRb == 0 || mannerRb == 0 || wayRb == 0 || interactRb == 0) {
            showToast("请您给出对应的评价星级哦~");
        } else {
            if (TextUtils.isEmpty(content)) {
                showToast("评论内容不能为空哦~");
            } else {
                // The int casts drop fractions, so 3.5 stars is sent as 3.
                submitEvaluation((int) contentRb, (int) mannerRb, (int) wayRb, (int) interactRb, content);
            }
        }
    }

    /**
     * 提交评价结果
     */
    private void submitEvaluation(int contentRb, int mannerRb, int wayRb, int interactRb, String content) {
        // The dialog is shown before the Vod check and dismissed at once if no Vod is available
        // yet.
        waitDialog.show();
        Vod vod = ((VodProvider)getActivity()).getVod();
        if (vod == null) {
            waitDialog.dismiss();
            showToast("初始化中，请稍后再评价哦~");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("vid", vod.getVid() + "");
            params.put("zhujiang", vod.getTeacher() + "");
            params.put("title", vod.getSubject() + "");
            params.put("pj1", contentRb + "");
            params.put("pj2", mannerRb + "");
            params.put("pj3", wayRb + "");
            params.put("pj4", interactRb + "");
            params.put("content", content + "");
            requestNet("https://api.school.example/index.php?s=/Live/live_tech", params, evaluateCallback);
        }
    }

    private void handleSubmitResponse(String response) {
        Map<String, String> map = JsonUtils.parseResponseMap(getActivity(), response);
        String code = map.get("code");
        String msg = map.get("msg");
        // The server's msg is shown whatever the code is.
        showToast(msg);
        if ("200".equals(code)) {
            // Disabling the button after success means the same lesson cannot be submitted again
            // from this screen.
            mCommitBt.setText("评价已完成");
            mCommitBt.setEnabled(false);
        }

    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, final float rating, boolean fromUser) {
        switch (ratingBar.getId()) {
            case R.id.evalute_content_rb:
                setRatingText(rating, mContentTv);
                break;
            case R.id.evalute_interact_rb:
                setRatingText(rating, mInteractTv);
                break;
            case R.id.evalute_manner_rb:
                setRatingText(rating, mMannerTv);
                break;
            case R.id.evalute_way_rb:
                setRatingText(rating, mWayTv);
                break;
        }
    }

    /**
     * Only whole-star values from 1 to 5 get a label; any other rating, such as 0 or 2.5, clears
     * the text.
     */
    private void setRatingText(float rating, TextView tv) {
        if (null != tv) {
            String text = "";
            if (rating == 1.0f) {
                text = "失望至极";
            } else if (rating == 2.0f) {
                text = "差强人意";
            } else if (rating == 3.0f) {
                text = "马马虎虎";
            } else if (rating == 4.0f) {
                text = "总体满意";
            } else if (rating == 5.0f) {
                text = "非常满意";
            }
            tv.setText(text);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing

    }

    @Override
    public void afterTextChanged(Editable s) {
        // restLaw is padded to two digits below 10. For example, 43 typed characters leave 7,
        // shown as 07, so for 0 to 50 characters the digits sit at indices 6 and 7 of a
        // ten-character text.
        int MAXTEXT = 50;
        int currentLen = s.toString().length();
        int restLaw = MAXTEXT - currentLen;
        String restWords = "您还可以输入" + (restLaw < 10 ? ("0" + restLaw) : (restLaw)) + "个字";
        mCountTv.setText(restWords);
        SpannableStringBuilder builder = null;
        // If applying the spans fails, the plain counter text set above stays.
        try {
            builder = new SpannableStringBuilder(mCountTv.getText().toString());
            builder.setSpan(grayColorSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(orangeColorSpan, 6, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(grayColorSpan.getForegroundColor()), 8, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mCountTv.setText(builder);
        } catch (Exception e) {
            // nothing
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The views may already be unbound here, hence the null checks. Removing the listeners
        // stops callbacks into a fragment that is being destroyed.
        if (null != mEt) {
            mEt.removeTextChangedListener(this);
        }
        if (null != mContentRb) {
            mContentRb.setOnRatingBarChangeListener(null);
        }
        if (null != mMannerRb) {
            mMannerRb.setOnRatingBarChangeListener(null);
        }
        if (null != mWayRb) {
            mWayRb.setOnRatingBarChangeListener(null);
        }
        if (null != mInteractRb) {
            mInteractRb.setOnRatingBarChangeListener(null);
        }
    }
}
