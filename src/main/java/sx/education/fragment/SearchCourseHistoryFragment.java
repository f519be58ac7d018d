/*
 * Shows the course numbers stored in the comma-joined "search_course_history" preference and lets
 * the user reopen one or clear them all. prepare and refreshHistory both split the stored string,
 * drop empty pieces into parsedHistory and copy the result into historyList, which the adapter
 * shares. Choosing an entry opens CourseReviewActivity and finishes the host activity. Tapping the
 * delete image removes the stored string and empties the list.
 */
package sx.education.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.adapter.SearchHistoryAdapter;
import sx.education.activity.CourseReviewActivity;
import sx.education.callback.ErrorListener;
import sx.education.utils.PrefsUtils;

/**
 * 搜索历史界面
 */

public class SearchCourseHistoryFragment extends BaseFragment implements View.OnClickListener, ErrorListener {
    @BindView(R.id.recycle_search_history)
    RecyclerView recycleHistory;
    @BindView(R.id.search_delete_history)
    ImageView deleteIv;
    private SearchHistoryAdapter adapter;
    private List<String> historyList = new ArrayList<>();
    /**
     * A scratch list, refilled on every parse and then copied into historyList.
     */
    private List<String> parsedHistory = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_course_history;
    }

    @Override
    public void initListeners() {
        deleteIv.setOnClickListener(this);
    }

    @Override
    public void prepare() {
        String result = (String) PrefsUtils.get(getActivity(), "search_course_history", "");
        // For example, ",A,B" splits into "", "A" and "B", and parseHistory keeps "A" and "B". An
        // empty string splits into one empty piece, which leaves the list empty.
        String[] stringResult = result.split(",");
        parsedHistory.clear();
        parseHistory(stringResult);
        historyList.clear();
        historyList.addAll(parsedHistory);
        initRecycler();
    }

    private void initRecycler() {
        recycleHistory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new SearchHistoryAdapter(getActivity(), R.layout.fragment_search_history_recycle_item, historyList);
        adapter.setSearchListener(this);
        recycleHistory.setAdapter(adapter);
    }

    //重新读取存储的历史记录 更新集合和适配器
    public void refreshHistory() {
        String result = (String) PrefsUtils.get(getActivity(), "search_course_history", "");
        String[] stringResult = result.split(",");
        parsedHistory.clear();
        parseHistory(stringResult);

        // parsedHistory is never null here; the adapter has to exist already, so this must run
        // after prepare.
        if (historyList != null && parsedHistory != null) {
            historyList.clear();
            historyList.addAll(parsedHistory);
            adapter.notifyDataSetChanged();
        }
    }

    //SP 中存的历史记录会有空字符串的情况 所以加此方法去除掉空的成员 并加入到list
    private void parseHistory(String[] result) {
        for (int i = 0; i < result.length; i++) {
            if (!"".equals(result[i]))
                parsedHistory.add(result[i]);
        }
    }

    @Override
    public void onCourseSelected(String classNo) {
        //点击历史记录跳课程详情页面
        Intent intent = new Intent(getActivity(), CourseReviewActivity.class);
        intent.putExtra("banhao", classNo);
        startActivity(intent);
        getActivity().finish();
    }

    //点击清空历史记录
    @Override
    public void onClick(View view) {
        // Only deleteIv has this fragment as its click listener. Removing the key makes the next
        // read fall back to the "" default.
        PrefsUtils.remove(getActivity(), "search_course_history");
        historyList.clear();
        adapter.notifyDataSetChanged();
    }
}
