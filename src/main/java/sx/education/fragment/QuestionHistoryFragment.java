/*
 * Shows the user's exercise history as a vertical list and opens a practice section when an entry
 * is tapped. prepare builds the loading dialog and the adapter over historyList, and initListeners
 * depends on that adapter. Each onResume shows the dialog and posts a request. The shared callback
 * parses the reply, refills historyList in place and toggles the empty view. A history click
 * copies the entry's ids into a Bundle for PracticeSectionActivity.
 */
package sx.education.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.adapter.QuestionHistoryAdapter;
import sx.education.activity.PracticeSectionActivity;
import sx.education.bean.QuestionHistortyBean;
import sx.education.utils.JsonUtils;
import sx.education.utils.HttpHelper;
import sx.education.view.SimpleLoadDialog;

public class QuestionHistoryFragment extends BaseFragment implements QuestionHistoryAdapter.OnHistoryClickListener {
    @BindView(R.id.empty_ll)
    LinearLayout mEmptyLl;
    @BindView(R.id.rcv)
    RecyclerView mRcv;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<QuestionHistortyBean> historyList = new ArrayList<>();
    private QuestionHistoryAdapter adapter;
    private SimpleLoadDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_question_history;
    }

    @Override
    public void initListeners() {
        // Needs the adapter built in prepare; if this ran first, adapter would still be null and
        // the call would throw.
        adapter.setListener(this);
    }

    @Override
    public void prepare() {
        initDialog();
        initAdapter();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back from a practice section fetches the list again.
        super.onResume();
        // 拉取网络数据
        loadingDialog.show();
        requestHistory();
    }

    private void initAdapter() {
        adapter = new QuestionHistoryAdapter(getActivity(), R.layout.question_history_item, historyList);
        mRcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRcv.setAdapter(adapter);
    }

    private void initDialog() {
        loadingDialog = new SimpleLoadDialog(getActivity());
    }

    private void requestHistory() {
        HashMap<String, String> params = new HashMap<>();

        // The map is left empty, so the request carries only what postWithCommonParams adds to it.
        HttpHelper.postWithCommonParams(getActivity(), "https://api.edu-app.example/Exercises", params, callback);
    }

    private StringCallback callback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // The dialog is dismissed on failure as well, so it never stays on screen after a
            // failed request.
            loadingDialog.dismiss();
            showToast("网络连接失败~");
        }

        @Override
        public void onResponse(String response, int id) {
            Map<String, String> resultMap = JsonUtils.parseResponseMap(getActivity(), response);
            // Only the code "200" counts as success; any other code shows the server's msg text as
            // a toast.
            if ("200".equals(resultMap.get("code"))) {
                String dataStr = resultMap.get("data");
                Gson gson = new Gson();
                List<QuestionHistortyBean> lastList = gson.fromJson(dataStr, new TypeToken<List<QuestionHistortyBean>>() {
                }.getType());
                // A null or empty list shows the empty layout. INVISIBLE hides the layout but
                // keeps its space.
                mEmptyLl.setVisibility(lastList == null || lastList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                historyList.clear();
                // Gson can return null for a missing or null data field, so only a non-null result
                // is copied in.
                if (lastList != null)
                    historyList.addAll(lastList);
                adapter.notifyDataSetChanged();
            } else {
                showToast(resultMap.get("msg"));
            }
            // Reached in both branches, so the dialog closes whether or not the code was "200".
            loadingDialog.dismiss();
        }
    };

    @Override
    public void onHistoryClick(QuestionHistortyBean bean) {
        Intent intent = new Intent(getActivity(), PracticeSectionActivity.class);
        Bundle bundle = new Bundle();
        String answerCount = bean.get_count();
        String questionCount = bean.get_tcount();
        bundle.putString("sectionid", bean.get_sectionid());
        bundle.putString("sectionsubjectid", bean.get_subjectid());
        bundle.putString("classid", bean.get_classid());
        bundle.putString("majorid", bean.get_majorid());
        bundle.putString("course", bean.get_bank());
        bundle.putString("p", bean.get_qrpage());
        bundle.putString("mark","activity");
        // tbsid is "1" only when _tcount equals _count. For example, "20" and "20" give "1"; "20"
        // and "15" give "0"; a null _tcount gives "0".
        bundle.putString("tbsid", questionCount != null && questionCount.equals(answerCount) ? "1" : "0");
        // The extras sit inside a nested Bundle under the key "bundle", so the receiving activity
        // has to read them through that key.
        intent.putExtra("bundle",bundle);
        startActivity(intent);
    }
}
