/*
 * Lists the practice sections of a question bank in a RecyclerView. Position 0 is a title row with
 * the subject name, and each later position n shows section n-1 of the first tiku entry only. The
 * constructor reads the subject and sections once. onBindViewHolder draws a progress bar and count
 * text from each section's tcount and pcount strings, and tapping a row opens
 * PracticeSectionActivity with that section's ids.
 */
package sx.education.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import sx.education.R;
import sx.education.activity.PracticeSectionActivity;
import sx.education.bean.QuestionBankModule;
import sx.education.view.LineProgressView;

/**
 * 练习科目
 *
 */
public class PracticeCourseAdapter extends RecyclerView.Adapter {

    private Context context;
    private final int TYPE_TITLE = 0;
    private final int TYPE_ITEM = 1;

    List<QuestionBankModule.TikuBean> tikuList;
    String courseName;
    /**
     * Stays null when the bank has no tiku entries, which makes getItemCount return 0 so no bind
     * reads it.
     */
    private List<QuestionBankModule.TikuBean.QmodelBean> sections;
    private QuestionBankModule bank;

    public PracticeCourseAdapter(Context context, QuestionBankModule bean) {
        this.context = context;
        this.bank = bean;
        tikuList = bank.get_tiku();
        // Only the first entry is read; a null or empty list leaves courseName and sections null.
        if ((tikuList != null) && (tikuList.size() != 0)) {
            courseName = tikuList.get(0).get_subject();
            sections = tikuList.get(0).get_qmodel();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each view type inflates its own layout with attachToRoot false, because RecyclerView
        // attaches the row itself.
        if (viewType == TYPE_TITLE) {
            View root = LayoutInflater.from(context).inflate(R.layout.my_course_question_rcv_title, parent, false);
            holder = new TitleViewHolder(root);
        } else {
            View root = LayoutInflater.from(context).inflate(R.layout.my_course_question_rcv_item, parent, false);
            holder = new SectionViewHolder(root);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Other positions are shifted by one for the title row, so position 3 reads
        // sections.get(2).
        if (position == 0) {
            TitleViewHolder vh = (TitleViewHolder) holder;
            vh.titleView.setText(courseName);
        } else {
            SectionViewHolder vh = (SectionViewHolder) holder;
            // Integer.parseInt throws NumberFormatException on any non-numeric count. A zero
            // tcount gets three equal grey colours and the fixed pair 1, 20 instead of the real
            // counts.
            if (Integer.parseInt(sections.get(position - 1).get_tcount()) == 0) {
                int[] colors = {Color.rgb(230, 230, 230), Color.rgb(230, 230, 230), Color.rgb(230, 230, 230)};
                vh.progressView.setColors(colors);
                vh.progressView.setProgress(1, 20);
            } else {
                // Colours are set on both branches, so a recycled holder never keeps the previous
                // row's palette.
                vh.progressView.setProgress(Integer.parseInt(sections.get(position - 1).get_tcount()), Integer.parseInt(sections.get(position - 1).get_pcount()));
                int[] colors = {Color.rgb(47, 156, 212), Color.rgb(65, 172, 228), Color.rgb(70, 129, 189)};
                vh.progressView.setColors(colors);
            }
            // Joins the raw strings, so a tcount of "3" and a pcount of "10" give "3/10".
            vh.finishInfoView.setText(sections.get(position - 1).get_tcount() + "/" + sections.get(position - 1).get_pcount());
            vh.courseNameView.setText(sections.get(position - 1).get_section());
            // The listener captures position at bind time and reads sections again when clicked.
            vh.sectionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PracticeSectionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("sectionid", sections.get(position - 1).get_sectionid());
                    bundle.putString("sectionsubjectid", sections.get(position - 1).get_sectionsubjectid());
                    bundle.putString("classid", bank.get_classid_sx());
                    bundle.putString("majorid", bank.get_majorid_sx());
                    bundle.putString("course", courseName);
                    bundle.putString("p", sections.get(position - 1).get_p());
                    bundle.putString("mark", "activity");
                    // Compared as text, so "10" and "10" give tbsid "1", but "010" and "10" give
                    // "0".
                    if (sections.get(position - 1).get_pcount().equals(sections.get(position - 1).get_tcount())) {
                        bundle.putString("tbsid", "1");
                    } else {
                        bundle.putString("tbsid", "0");
                    }
                    // The extras travel as one nested Bundle under the key "bundle", not as flat
                    // intent extras.
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // 题库为空时没有任何条目
        return sections == null ? 0 : sections.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        }
        return TYPE_ITEM;
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.practice_course_tv);
        }
    }

    /**
     * Caches the four views of a section row, found once at construction and reused on every
     * rebind.
     */
    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView courseNameView;
        LineProgressView progressView;
        TextView finishInfoView;
        RelativeLayout sectionItem;

        public SectionViewHolder(View itemView) {
            super(itemView);
            courseNameView = (TextView) itemView.findViewById(R.id.tv_course_name);
            progressView = (LineProgressView) itemView.findViewById(R.id.line_progress);
            finishInfoView = (TextView) itemView.findViewById(R.id.practice_finish_info_tv);
            sectionItem = (RelativeLayout) itemView.findViewById(R.id.practice_section_item_rel);
        }
    }
}
