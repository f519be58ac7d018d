/*
 * Lists wrong-question sections as a flat RecyclerView: a title row per subject group, one row per
 * QgroupBean section, then a single footer row after everything. The footer's look follows the
 * state set through setState, and binding it while in PULL_LOAD_MORE asks the OnFooterLoadListener
 * for more. Section rows are SlidingButtonView items that reveal a delete button; openedButton
 * tracks the one open row, so opening another closes it and a tap first closes any open menu.
 * Deletes go to the fragment's OnItemDeleteListener, and removeItem updates the data and the list
 * positions.
 */
package sx.education.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import sx.education.R;
import sx.education.activity.PracticeSectionActivity;
import sx.education.bean.WrongQuestionSitesBean;
import sx.education.view.SlidingButtonView;

/**
 * 错题集适配器
 */

public class WrongQuestionAdapter extends RecyclerView.Adapter implements SlidingButtonView.OnSlidingButtonListener {

    /**
     * Shared by reference with the caller; removeItem changes it in place.
     */
    private List<WrongQuestionSitesBean.TikuBean> questionGroups;
    private Context context;

    private final int TYPE_TITLE = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    /**
     * Footer state; it starts at 0, which equals PULL_LOAD_MORE, so the first footer binding asks
     * for more unless setState was called first.
     */
    private int state;

    private WrongQuestionAdapter.OnItemDeleteListener itemDeleteListener; //删除选项回调接口
    /**
     * The one row whose delete menu is open, or null; set by onMenuOpen and cleared by
     * closeOpenedMenu.
     */
    private SlidingButtonView openedButton = null; //侧滑布局
    private WrongQuestionAdapter.OnFooterLoadListener footerListener;


    /**
     * The fragment must implement OnItemDeleteListener, or this cast throws ClassCastException.
     * The raw list must hold TikuBean items.
     */
    public WrongQuestionAdapter(Context context, Fragment fragment, List questionGroups) {
        this.context = context;
        this.itemDeleteListener = (OnItemDeleteListener) fragment;
        this.questionGroups = questionGroups;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.wrong_question_rcv_item_title, parent, false);

            holder = new WrongQuestionAdapter.WrongTitleViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.wrong_question_rcv_item, parent, false);
            holder = new WrongQuestionAdapter.WrongQuestionViewHolder(view);
        } else {
            // Any other type, which is TYPE_FOOTER, gets the footer holder.
            View view = LayoutInflater.from(context).inflate(R.layout.rcv_footer, parent, false);
            holder = new WrongQuestionAdapter.FooterViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        //加载到底了
        int k = questionGroups.size();
        for (int i = 0; i < questionGroups.size(); i++) {
            k += questionGroups.get(i).get_qgroup().size();
        }
        if (position == k) {
            bindFooter((FooterViewHolder) holder);
            return;
        }

        int nowPosition = 0;

        for (int i = 0; i < questionGroups.size(); i++) {

            if (position == nowPosition) {
                // 如果当前位置是head位置数据填入
                WrongQuestionAdapter.WrongTitleViewHolder headerHolder = (WrongQuestionAdapter.WrongTitleViewHolder) holder;

                // A null subject leaves the title text as the recycled holder last showed it.
                // Names over 21 characters keep their first 21 characters plus "...", so a
                // 25-character name shows 24 characters.
                if (questionGroups.get(i).get_subject() != null) {
                    if (questionGroups.get(i).get_subject().length() > 21) {
                        String subStr = questionGroups.get(i).get_subject().substring(0, 21) + "...";//设置课程名称
                        headerHolder.titleText.setText(subStr); //设置课程名称
                    } else {
                        headerHolder.titleText.setText(questionGroups.get(i).get_subject()); //设置课程名称
                    }
                }
            }


            nowPosition++;

            final List<WrongQuestionSitesBean.TikuBean.QgroupBean> qGroupBeens = questionGroups.get(i).get_qgroup();

            for (int j = 0; j < qGroupBeens.size(); j++) {

                if (position == nowPosition) {
                    final WrongQuestionAdapter.WrongQuestionViewHolder sectionHolder = (WrongQuestionAdapter.WrongQuestionViewHolder) holder;
                    // 宽度设为屏幕宽度
                    ((WrongQuestionAdapter.WrongQuestionViewHolder) holder).rootLayout.getLayoutParams().width = getScreenWidth(context);
                    //设置问题数量比例
                    String c = qGroupBeens.get(j).get_tcount();
                    String p = qGroupBeens.get(j).get_pcount();

                    // Shown as tcount/pcount, for example "3/10".
                    sectionHolder.numText.setText(c + "/" + p);

                    //设置问题标题
                    if (qGroupBeens.get(j).get_section() != null) {
                        // Uses the same cut as titles, but at 18 characters.
                        if (qGroupBeens.get(j).get_section().length() > 18) {
                            String subStrContent = qGroupBeens.get(j).get_section().substring(0, 18) + "...";
                            sectionHolder.contentText.setText(subStrContent);
                        } else {
                            sectionHolder.contentText.setText(qGroupBeens.get(j).get_section());
                        }
                    }

                    //设置点击事件
                    final int itemPosition = j;
                    final int groupPosition = i;

                    sectionHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //如果展开了删除选项,则点击关闭
                            if (hasOpenedMenu()) {
                                closeOpenedMenu();
                                return;
                            }

                            //如果没有展开点击,则实现进入做题界面的跳转
                            Intent intent = new Intent(context, PracticeSectionActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("sectionid", qGroupBeens.get(itemPosition).get_sectionid());
                            bundle.putString("sectionsubjectid", questionGroups.get(groupPosition).get_subjectid());
                            bundle.putString("classid", qGroupBeens.get(itemPosition).get_classid());
                            bundle.putString("majorid", qGroupBeens.get(itemPosition).get_majorid());
                            bundle.putString("course", questionGroups.get(groupPosition).get_subject());
                            bundle.putString("p", qGroupBeens.get(itemPosition).get_p());

                            //第二层集合中pcount与tcount的值相同时，tbsid为1
                            if (qGroupBeens.get(itemPosition).get_pcount().equals(qGroupBeens.get(itemPosition).get_tcount())) {
                                bundle.putString("tbsid", "1");
                            } else {
                                bundle.putString("tbsid", "0");
                            }
                            bundle.putString("mark", "fragment");
                            intent.putExtra("bundle", bundle);
                            context.startActivity(intent);
                        }
                    });

                    //设置删除选项点击事件
                    sectionHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sectionHolder.getLayoutPosition();
                            // The open menu is closed and forgotten before the fragment hears of
                            // the delete. itemPosition and groupPosition are indexes within
                            // qGroupBeens and questionGroups, not adapter positions.
                            closeOpenedMenu();
                            itemDeleteListener.onItemDelete(v, itemPosition, qGroupBeens, groupPosition);
                        }
                    });
                }

                nowPosition++;
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = questionGroups.size();

        // 遍历，获得所有列表子项总数
        for (int i = 0; i < questionGroups.size(); i++) {
            count += questionGroups.get(i).get_qgroup().size();
        }
        // The extra 1 is the footer, so even an empty list has one row.
        return 1 + count;
    }


    @Override
    public int getItemViewType(int position) {
        int k = questionGroups.size();

        for (int i = 0; i < questionGroups.size(); i++) {
            k += questionGroups.get(i).get_qgroup().size();
        }

        // The footer check comes first, so the walk below only covers title and section positions.
        if (position == k) {
            return TYPE_FOOTER;
        } else {
            int nowPosition = 0;

            for (int i = 0; i < questionGroups.size(); i++) {

                if (position == nowPosition) {
                    // 如果当前位置是title位置
                    return TYPE_TITLE;
                }

                nowPosition++; // 设置为下一个位置

                List<WrongQuestionSitesBean.TikuBean.QgroupBean> qmakeBeans = questionGroups.get(i).get_qgroup();

                for (int j = 0; j < qmakeBeans.size(); j++) {

                    if (position == nowPosition) {
                        // 如果当前位置是传递过来的position位置
                        return TYPE_ITEM;
                    }

                    nowPosition++; // 设置为下一个的位置
                }
            }
            return super.getItemViewType(position);
        }
    }

    /**
     * REACHEND shows the end text without a spinner, PULL_LOAD_MORE shows the spinner and loading
     * text, and DEF hides the footer layout. Other values leave the recycled view as it was.
     */
    private void bindFooter(FooterViewHolder holder) {
        switch (state) {
            case REACHEND://没有更多项目
                holder.footerLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.footerText.setText("我是有底线的");
                break;
            case PULL_LOAD_MORE:
                holder.footerLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.footerText.setText("玩命加载中...");
                break;
            case DEF:
                holder.footerLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        //加载到底的代码调用
        if (footerListener != null && state == PULL_LOAD_MORE) {
            footerListener.onFooterLoad();
        }
    }

    /**
     * PULL_LOAD_MORE shares the value 0 with the initial value of state.
     */
    public static final int REACHEND = -1, PULL_LOAD_MORE = 0, DEF = 1;

    //改变尾部状态
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onMenuOpen(View view) {
        // Remembers the row that opened; only SlidingButtonView rows register this adapter, so the
        // cast holds for them.
        openedButton = (SlidingButtonView) view;
    }

    @Override
    public void onMenuChanged(SlidingButtonView view) {
        // Closes the previously open row when a different row starts to slide, so at most one menu
        // stays open.
        if (hasOpenedMenu() && openedButton != view) {
            closeOpenedMenu();
        }
    }

    /**
     * 关闭已经打开的menu
     */
    public void closeOpenedMenu() {
        // Expects a row to be open, because openedButton is used here without a null check.
        openedButton.closeMenu();
        openedButton = null;
    }

    public Boolean hasOpenedMenu() {
        // True exactly when openedButton is not null.
        return openedButton != null ? true : false;
    }

    //删除回调接口
    public interface OnItemDeleteListener {
        /**
         * position is the index within data, which is the section list of the group at
         * groupPosition.
         */
        public void onItemDelete(View view, int position, List<WrongQuestionSitesBean.TikuBean.QgroupBean> data, int groupPosition);
    }

    //自动加载监听
    public interface OnFooterLoadListener {
        public void onFooterLoad();
    }

    //移除当前item
    public void removeItem(int position, List<WrongQuestionSitesBean.TikuBean.QgroupBean> data, int groupPosition) {
        // Maps a group and section index to an adapter position: each earlier group takes its
        // title plus its sections, and the 1 skips this group's title. With groups of 3 and 2
        // sections, section 1 of group 1 is 1 + 1 + (1 + 3) = 6.
        int adapterPosition = 1 + position;
        for (int i = 0; i < groupPosition; i++) {
            adapterPosition += 1 + questionGroups.get(i).get_qgroup().size();
        }
        // data must be the same list as questionGroups.get(groupPosition).get_qgroup(); the
        // position is computed before removal, so it points at the old row.
        data.remove(position);
        notifyItemRemoved(adapterPosition);
        if (data.size() == 0) {
            // A group with no sections left loses its title, which sat just above its removed only
            // section.
            questionGroups.remove(groupPosition);
            notifyItemRemoved(adapterPosition - 1);
        } else {
            // Later rows shift up, so they are rebound to refresh the indexes their listeners
            // captured.
            notifyItemRangeChanged(adapterPosition, getItemCount() - adapterPosition);
        }
        // Follows the targeted notices with a full refresh.
        notifyDataSetChanged();
    }

    // 标题ViewHolder
    public static class WrongTitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public WrongTitleViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.rec_item_title);
        }
    }

    /**
     * Declared as an inner, non-static class so its constructor can register the enclosing adapter
     * as the sliding listener.
     */
    public class WrongQuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView numText;
        public TextView contentText;
        public ImageView gotoIcon;
        public RelativeLayout itemLayout;
        public TextView deleteText;
        public ViewGroup rootLayout;

        public WrongQuestionViewHolder(View itemView) {
            super(itemView);
            numText = (TextView) itemView.findViewById(R.id.tv_question_num);
            contentText = (TextView) itemView.findViewById(R.id.tv_question_item);
            gotoIcon = (ImageView) itemView.findViewById(R.id.question_item_goto);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rcv_item);
            deleteText = (TextView) itemView.findViewById(R.id.notice_item_delete_tv);
            rootLayout = (ViewGroup) itemView.findViewById(R.id.practice_wrong_question_rel);

            ((SlidingButtonView) itemView).setSlidingButtonListener(WrongQuestionAdapter.this);
        }
    }

    //尾部ViewHolder
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView footerText;
        public LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.rcv_footer_pb);
            footerText = (TextView) itemView.findViewById(R.id.rcv_footer_tv);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.rcv_footer_ll);
        }
    }

    /**
     * Reads the default display's width in pixels from the window manager; used to size each
     * section row.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
