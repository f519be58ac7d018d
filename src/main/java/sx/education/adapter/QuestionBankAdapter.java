/*
 * Shows a question bank as one flat RecyclerView list. Each TikuBean contributes a title row
 * naming its category, followed by one row per QmakeBean subject. getItemCount, getItemViewType
 * and onBindViewHolder each walk the groups in the same order with a running position counter, so
 * they must stay in step: a position that the type method calls a title must be bound as a title,
 * or the holder casts fail. Subject rows show a Glide-loaded thumbnail and a round progress value,
 * and a tap opens MyCourseQuestionActivity with the group's and subject's ids.
 */
package sx.education.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import sx.education.R;
import sx.education.activity.MyCourseQuestionActivity;
import sx.education.bean.QuestionBankBean;
import sx.education.view.RoundProgressBar;

/**
 * 题库列表适配器
 */

public class QuestionBankAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's own list by reference, so the caller's later changes show up once the
     * adapter is notified.
     */
    private List<QuestionBankBean.TikuBean> tikuBeans;
    private Context context;

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder: 0 is a group
     * title and 1 is a subject row.
     */
    private final int titleType = 0;
    private final int itemType = 1;


    /**
     * The raw list must contain TikuBean objects; the typed field accepts it unchecked, and a
     * wrong element type only fails when a row is bound.
     */
    public QuestionBankAdapter(Context context, List tikuBeans, GridLayoutManager layoutManager) {
        this.context = context;
        this.tikuBeans = tikuBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Any type other than titleType gets a subject row holder.
        if (viewType == titleType) {
            View view = LayoutInflater.from(context).inflate(R.layout.my_question_rec_item_title, parent, false);

            holder = new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.my_question_rcv_item_img, parent, false);
            holder = new SubjectViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Counts flat positions: each group spends one for its title and one per subject, matching
        // getItemCount.
        int nowPosition = 0;

        for (int i = 0; i < tikuBeans.size(); i++) {

            // With groups of 2 and 3 subjects, position 3 matches here for the second group's
            // title, after position 0 (title) and positions 1–2 (subjects).
            if (position == nowPosition) {
                // 如果当前位置是head位置数据填入
                TitleViewHolder headerHolder = (TitleViewHolder) holder;

                headerHolder.titleText.setText(tikuBeans.get(i).get_bm_major()); //设置课程分类
            }

            nowPosition++;

            List<QuestionBankBean.TikuBean.QmakeBean> qmakeBeans = tikuBeans.get(i).get_qmake();

            for (int j = 0; j < qmakeBeans.size(); j++) {

                if (position == nowPosition) {

                    final SubjectViewHolder sectionHolder = (SubjectViewHolder) holder;
                    sectionHolder.subjectText.setText(qmakeBeans.get(j).get_subject());

                    //设置科目缩略图
                    Glide.with(context)
                            .load(qmakeBeans.get(j).get_tk_img())
                            .placeholder(R.mipmap.course_img)
                            .error(R.mipmap.course_img)
                            .fitCenter()
                            .crossFade(500)
                            .into(sectionHolder.imageView);

                    //设置进度条
                    String progress = qmakeBeans.get(j).get_tcount();
                    // A value such as "37.5%" becomes "37.5", which parses to 37.5 and is
                    // truncated to 37 below; text that is not a number throws
                    // NumberFormatException.
                    progress = progress.replace("%", "");

                    sectionHolder.progressBar.setProgress((int) Float.parseFloat(progress));
                    sectionHolder.progressBar.setRoundWidth(9);
                    sectionHolder.progressBar.setTextSize(context.getResources().getDimension(R.dimen.sp_14));

                    //设置点击事件
                    final String subjectId = qmakeBeans.get(j).get_subjectid(); //科目id
                    // Captured as finals at bind time, so a tap sends the ids of the row last
                    // bound into this holder.
                    final String majorId = tikuBeans.get(i).get_baoming_majorid(); //专业id
                    final String classNumId = tikuBeans.get(i).get_classnuid(); //班级id
                    final String majorName = tikuBeans.get(i).get_bm_major(); //专业

                    // Replaces any listener left from an earlier binding of this recycled holder.
                    sectionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MyCourseQuestionActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("subjectId", subjectId);
                            bundle.putString("majorId", majorId);
                            bundle.putString("classnuId", classNumId);
                            bundle.putString("major", majorName);
                            // The four strings travel in a nested bundle stored under the key
                            // "bundle", not as direct intent extras.
                            intent.putExtra("bundle", bundle);
                            context.startActivity(intent);
                        }
                    });
                }

                nowPosition++;
            }
        }

    }

    @Override
    public int getItemCount() {

        // One title row per group plus all subject rows, so groups of 2 and 3 subjects give 2 + 5
        // = 7 rows; an empty group still yields its title.
        int count = tikuBeans.size();

        // 遍历，获得所有列表子项总数
        for (int i = 0; i < tikuBeans.size(); i++) {
            count += tikuBeans.get(i).get_qmake().size();
        }
        return count;
    }


    @Override
    public int getItemViewType(int position) {

        int nowPosition = 0;

        for (int i = 0; i < tikuBeans.size(); i++) {

            if (position == nowPosition) {
                // 如果当前位置是title位置
                return titleType;
            }

            nowPosition++; // 设置为下一个位置

            List<QuestionBankBean.TikuBean.QmakeBean> qmakeBeans = tikuBeans.get(i).get_qmake();

            for (int j = 0; j < qmakeBeans.size(); j++) {

                if (position == nowPosition) {
                    // 如果当前位置是传递过来的position位置
                    return itemType;
                }

                nowPosition++; // 设置为下一个的位置
            }

        }

        // Reached only for positions past the last row counted by getItemCount.
        return super.getItemViewType(position);
    }

    // 标题ViewHolder
    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once in the constructor so that binding does no view searches.
         */
        TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.rec_item_title);
        }
    }

    //左侧科目ViewHolder
    public static class SubjectViewHolder extends RecyclerView.ViewHolder {

        TextView subjectText;
        ImageView imageView;
        RoundProgressBar progressBar;

        public SubjectViewHolder(View itemView) {
            super(itemView);

            subjectText = (TextView) itemView.findViewById(R.id.practice_course_tv_left);
            imageView = (ImageView) itemView.findViewById(R.id.rec_item_left_img);
            progressBar= (RoundProgressBar) itemView.findViewById(R.id.roundProgressBar_left);
        }
    }

}
