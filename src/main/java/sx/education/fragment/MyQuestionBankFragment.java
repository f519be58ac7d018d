/*
 * Shows the question banks for the class id stored in preferences as a two-column grid, reloading
 * on every resume. listCallback parses the response and copies its banks into displayList, the
 * list the adapter was built with. spanSizeLookup walks that same list so that each bank's title
 * row spans both columns and each of its entries fills one column. After each successful load, the
 * host activity is asked to show its first-use cover if it implements MessageListener.
 */
package sx.education.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.adapter.QuestionBankAdapter;
import sx.education.callback.MessageListener;
import sx.education.bean.QuestionBankBean;
import sx.education.utils.JsonUtils;
import sx.education.utils.PrefsUtils;
import sx.education.utils.ScreenUtils;
import sx.education.view.LoadDialog;
import sx.education.view.ToastUtil;

public class MyQuestionBankFragment extends BaseFragment {

    @BindView(R.id.rec_myquestion)
    RecyclerView mRcvMyquestion;
    /**
     * Set in onAttach only when the host activity implements MessageListener; otherwise it stays
     * null and no cover is shown.
     */
    private MessageListener coverCallback;
    private GridLayoutManager gridLayoutManager;
    private QuestionBankAdapter questionAdapter;
    private List<QuestionBankBean.TikuBean> tikuList = new ArrayList<>();
    /**
     * The adapter holds this list, so it is cleared and refilled in place rather than reassigned.
     */
    private List<QuestionBankBean.TikuBean> displayList = new ArrayList<>();
    private LoadDialog loadingDialog;
    private HashMap<String, String> params;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_myquestion_bank;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void prepare() {
        initRecycler(displayList);

        if (loadingDialog == null) {
            loadingDialog = new LoadDialog(getActivity());
        }
        // Dismissed by either branch of listCallback once the first response or error arrives.
        loadingDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        String token = (String) PrefsUtils.get(getActivity(), "token", "");
        loadQuestionBanks((String) PrefsUtils.get(getActivity(), "userid", ""),
                (String) PrefsUtils.get(getActivity(), "classnuid", ""),
                token);
    }

    private void loadQuestionBanks(String userid, String classnuid, String token) {
        if (params == null) {
            params = new HashMap<>();
        }
        // Only classnuid is put into the reused params map before the request is sent.
        params.put("classnuid", classnuid);

        requestNet("https://api.edu-app.example/index.php?s=/Lessontiku/tiku_manage", params, listCallback);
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
        }

        public void parseResponse(String result, int i) {
            Map<String, String> stringMap = JsonUtils.parseResponseMap(getActivity(), result);
            String code = stringMap.get("code");
            if ("200".equals(code)) {
                String data = stringMap.get("data");
                // Gson returns null for null or empty input. tikuList is then set to null.
                QuestionBankBean questionBankBean = new Gson().fromJson(data, QuestionBankBean.class);
                // If the bean is null, tikuList becomes null.
                tikuList = questionBankBean != null ? questionBankBean.get_tiku() : null;
                // An empty or null bank list leaves displayList empty.
                displayList.clear();
                if (tikuList != null && tikuList.size() != 0) {
                    displayList.addAll(tikuList);
                }
                // Runs even when the response lists no banks, so old rows are removed from the
                // grid.
                questionAdapter.notifyDataSetChanged();
                if (coverCallback != null) {
                    // Called after every successful load; the "practiceCover" key is passed to the
                    // host, which decides whether to show it.
                    coverCallback.showFirstUseCover("practiceCover");
                }
            } else {
                String msg = stringMap.get("msg");
                ToastUtil.showToast(getActivity(), msg);
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MessageListener) {
            coverCallback = (MessageListener) context;
        }
    }

    /**
     * The parameter shadows the tikuList field; prepare passes displayList here.
     */
    private void initRecycler(List<QuestionBankBean.TikuBean> tikuList) {
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRcvMyquestion.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        // A negative offset on both sides widens each item by 7 dp past its cell on the left and
        // the right.
        mRcvMyquestion.addItemDecoration(new SpaceItemDecoration(-ScreenUtils.dpToPx(getActivity(), 7.0F)));
        questionAdapter = new QuestionBankAdapter(getActivity(), tikuList, gridLayoutManager);
        mRcvMyquestion.setAdapter(questionAdapter);
    }


    /**
     * 设置grid布局中cell的占比
     */
    GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {

            int holderIndex = 0;

            // 标题特殊处理
            for (int i = 0; i < displayList.size(); i++) {
                if (position == holderIndex) {
                    return 2;
                } else {
                    holderIndex++;
                }

                List<QuestionBankBean.TikuBean.QmakeBean> qmake = displayList.get(i).get_qmake();
                for (int j = 0; j < qmake.size(); j++) {
                    if (position == holderIndex) {
                        return 1;
                    }
                    holderIndex++;
                }
            }

            return 0;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Applies the same left and right offset to every item; the top and bottom are left unchanged.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = space;
            outRect.left = space;
        }
    }
}
