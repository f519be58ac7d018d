/*
 * Shows one person's grade record in a RecyclerView: position 0 is a header filled from the
 * DataBean's personal fields, and each later position shows one entry of its detail list.
 * getItemCount adds one row for that header, getItemViewType picks the header layout only at
 * position 0, and onBindViewHolder maps position p to detail p-1. The header also holds a
 * placeholder that is shown only when the detail list is empty, so an empty record still renders a
 * single row.
 */
package sx.education.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.bean.MyGradeBean;

public class MyGradeAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder; the two
     * values must stay distinct.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;

    private Context context;
    MyGradeBean.DataBean data;
    /**
     * Overwritten in the constructor with the list from data.get_detail(), so this empty list is
     * only the value before construction finishes.
     */
    private List<MyGradeBean.DataBean.DetailBean> details = new ArrayList<>();

    public MyGradeAdapter(Context context, MyGradeBean.DataBean data) {
        this.context = context;
        this.data = data;
        // Every row after the header reads this list by index, so its order is the display order.
        this.details = data.get_detail();
    }

    @Override
    public int getItemViewType(int position) {
        return position==0?TYPE_HEADER:TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Only viewType 0 gets the header layout; any other value gets the item layout.
        if(viewType==TYPE_HEADER){
            View headerView = LayoutInflater.from(context).inflate(R.layout.grade_recycle_header, parent, false);
            viewHolder = new GradeHeaderHolder(headerView);
        }else{
            View itemView = LayoutInflater.from(context).inflate(R.layout.grade_recycle_item, parent, false);
            viewHolder = new GradeItemHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Checked by position rather than by holder type; this matches getItemViewType, so the
        // casts below hold as long as both treat only position 0 as the header.
        if(position==0){
            GradeHeaderHolder headerHolder = (GradeHeaderHolder) holder;
            headerHolder.name.setText(data.get_name());
            // Only the exact string "0" gives the first label; any other value, including null,
            // gives the second.
            headerHolder.sex.setText("0".equals(data.get_sex())?"男":"女");
            headerHolder.birth.setText(data.get_birthday());
            headerHolder.college.setText(data.get_school());
            headerHolder.eduBackground.setText(data.get_level());
            headerHolder.major.setText(data.get_major());
            headerHolder.examNum.setText(data.get_auth_no());
            headerHolder.identityNo.setText(data.get_card_no());
            // With no details the item count is 1, so only the header shows, and this placeholder
            // is made visible; otherwise it is removed from layout.
            headerHolder.noGradeView.setVisibility(details.isEmpty()?View.VISIBLE:View.GONE);
        }else{
            GradeItemHolder itemHolder = (GradeItemHolder) holder;
            // Positions are shifted by one for the header: position 1 shows detail 0, position 3
            // shows detail 2.
            itemHolder.subject.setText(details.get(position-1).get_subject());
            itemHolder.examTime.setText(details.get(position-1).get_kdate());
            itemHolder.grade.setText(details.get(position-1).get_num());
            itemHolder.majorNum.setText(details.get(position-1).get_major_code());
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, e.g. 3 details give 4 rows.
        return details.size()+1;
    }

    /**
     * Looks up the header's views once per inflated layout so each bind can set text without
     * searching the view tree.
     */
    private static class GradeHeaderHolder extends RecyclerView.ViewHolder{
        TextView name;
        TextView sex;
        TextView birth;
        TextView college;
        TextView eduBackground;
        TextView major;
        TextView examNum;
        TextView identityNo;
        RelativeLayout noGradeView;

        public GradeHeaderHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.my_grade_name);
            birth = (TextView) itemView.findViewById(R.id.my_grade_birth);
            college = (TextView) itemView.findViewById(R.id.my_grade_college);
            eduBackground = (TextView) itemView.findViewById(R.id.my_grade_edu_background);
            sex = (TextView) itemView.findViewById(R.id.my_grade_sex);
            examNum = (TextView) itemView.findViewById(R.id.my_grade_exam_num);
            identityNo = (TextView) itemView.findViewById(R.id.my_grade_identyid);
            major = (TextView) itemView.findViewById(R.id.my_grade_major);
            noGradeView = (RelativeLayout) itemView.findViewById(R.id.my_grade_no_grade);

        }
    }

    /**
     * Looks up one grade row's four text views once per inflated layout.
     */
    private static class GradeItemHolder extends RecyclerView.ViewHolder{

        TextView subject;
        TextView examTime;
        TextView grade;
        TextView majorNum;

        public GradeItemHolder(View itemView) {
            super(itemView);
            subject = (TextView) itemView.findViewById(R.id.grade_item_subject);
            examTime = (TextView) itemView.findViewById(R.id.grade_item_exam_time);
            grade = (TextView) itemView.findViewById(R.id.grade_item_grade);
            majorNum = (TextView) itemView.findViewById(R.id.grade_item_major_num);
        }
    }
}
