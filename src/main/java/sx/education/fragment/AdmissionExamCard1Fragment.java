/*
 * Shows the first set of grades from the host MyGradeActivity as a vertical list. prepare reads
 * the grade bean from the activity and hands it to MyGradeAdapter, so the host must be a
 * MyGradeActivity or the cast fails.
 */
package sx.education.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import sx.education.R;
import sx.education.adapter.MyGradeAdapter;
import sx.education.activity.MyGradeActivity;
import sx.education.bean.MyGradeBean;

public class AdmissionExamCard1Fragment extends BaseFragment {

    @BindView(R.id.grade_recycle)
    RecyclerView mRecycle;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_admission_exam_card1;
    }

    @Override
    public void initListeners() {
    }


    @Override
    public void prepare() {
        MyGradeActivity activity = (MyGradeActivity) getActivity();
        // Card 1 takes its grade data from getFirstGrade; card 2 uses the same layout and
        // adapter but reads getSecondGrade.
        MyGradeBean.DataBean dataBean = activity.getFirstGrade();
        // A RecyclerView lays out no rows until a layout manager is set, so this comes before the
        // adapter.
        mRecycle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        MyGradeAdapter adapter = new MyGradeAdapter(getActivity(),dataBean);
        mRecycle.setAdapter(adapter);
    }
}
