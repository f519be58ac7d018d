/*
 * Lists the courses found by a search and records chosen course numbers in a comma-joined history
 * string in preferences. prepare takes the list from the "searchCourse" argument and builds the
 * adapter only if that list is non-null. updateCourses later copies a new result into that same
 * list. Selecting a course records it, opens CourseReviewActivity with the number and finishes the
 * host activity.
 */
package sx.education.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.adapter.SearchResultAdapter;
import sx.education.activity.CourseReviewActivity;
import sx.education.callback.ErrorListener;
import sx.education.bean.SearchCourseBean;
import sx.education.utils.PrefsUtils;

/**
 * 搜索到的课程信息
 */

public class SearchCourseFragment extends BaseFragment implements ErrorListener {
    @BindView(R.id.recycle_search_course)
    RecyclerView recycleCourse;
    private SearchResultAdapter adapter;
    //搜到的课程集合
    private List<String> courseList = new ArrayList<>();
    //搜索记录的集合
    private StringBuffer historyBuffer;

    //点击搜索过一次后 容器更新
    private List<String> updatedCourses = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_course;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void prepare() {
        SearchCourseBean searchCourseBean = (SearchCourseBean) getArguments().getSerializable("searchCourse");
        // The adapter works on this list object directly, so later results must be copied into it
        // rather than assigned over it.
        courseList = searchCourseBean.get_livezb();
        initRecycler();
    }

    private void initRecycler() {
        if (courseList != null) {
            recycleCourse.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            adapter = new SearchResultAdapter(getActivity(), R.layout.fragmet_search_course_recycle_item, courseList);
            adapter.setSearchListener(this);
            recycleCourse.setAdapter(adapter);
        }
    }

    @Override
    public void onCourseSelected(String classNo) {
        //把点击过的课程记录到历史记录中
        String history = (String) PrefsUtils.get(getActivity(), "search_course_history", "");
        // The buffer is seeded only once, from the first stored value; later selections append to
        // it instead of reading preferences again.
        if (historyBuffer == null)
            historyBuffer = new StringBuffer(history);
        if (!history.contains(classNo) && !TextUtils.isEmpty(classNo)) {
            // Each entry is written with a leading comma. For example, stored ",A" plus "B" gives
            // ",A,B", and an empty store plus "B" gives ",B". The history screen drops the empty
            // piece this leaves when it splits the string.
            historyBuffer.append("," + classNo);
            PrefsUtils.put(getActivity(), "search_course_history", historyBuffer.toString());
        }
        //点击搜索结果跳课程详情页面
        Intent intent = new Intent(getActivity(), CourseReviewActivity.class);
        intent.putExtra("banhao", classNo);
        startActivity(intent);
        // Closes the host activity after starting the course screen.
        getActivity().finish();
    }

    //在此页被搜索时 更新集合和适配器
    public void updateCourses(SearchCourseBean newCourse) {
        // Clears the list from the previous update before taking the new bean's list.
        if (updatedCourses != null)
            updatedCourses.clear();
        updatedCourses = newCourse.get_livezb();

        // The adapter exists only if courseList was non-null in prepare, which this guard also
        // requires before notifying it.
        if (courseList != null && updatedCourses != null) {
            courseList.clear();
            courseList.addAll(updatedCourses);
            adapter.notifyDataSetChanged();
        }


    }
}
