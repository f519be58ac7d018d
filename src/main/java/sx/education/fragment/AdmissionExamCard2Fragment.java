/*
 * Shows the second set of grades from the host MyGradeActivity as a vertical list, built the same
 * way as card 1.
 */
package sx.education.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import sx.education.R;
import sx.education.adapter.MyGradeAdapter;
import sx.education.activity.MyGradeActivity;
import sx.education.bean.MyGradeBean;

public class AdmissionExamCard2Fragment extends BaseFragment {

    @BindView(R.id.grade_recycle)
    RecyclerView mRecycle;

    @Override
    public int getLayoutId() {
        // Reuses card 1's layout, so the grade_recycle id bound here comes from that layout file.
        return R.layout.fragment_admission_exam_card1;
    }

    @Override
    public void initListeners() {
    }


    @Override
    public void prepare() {
        // The host must be a MyGradeActivity; any other activity makes this cast throw.
        MyGradeActivity activity = (MyGradeActivity) getActivity();
        // This is the only difference from card 1: the data comes from getSecondGrade.
        MyGradeBean.DataBean dataBean = activity.getSecondGrade();
        mRecycle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        MyGradeAdapter adapter = new MyGradeAdapter(getActivity(),dataBean);
        mRecycle.setAdapter(adapter );
    }
}
