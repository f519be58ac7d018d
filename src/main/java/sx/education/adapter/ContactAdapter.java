/*
 * Expandable contact list with two kinds of group. Position 0 uses the first entry of groups, and
 * its children are people from that entry's group array, shown with buddy avatars. Every other
 * position lists the teams, shown with team icons. Group names always come from groups at the same
 * position, so groups needs an entry for each displayed group. Row holders are kept in each
 * convertView's tag, so recycled rows skip findViewById.
 */
package sx.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.bean.ContactTeachersBean;

public class ContactAdapter extends BaseExpandableListAdapter{

    Context context;
    List<ContactTeachersBean.DataBean> groups = new ArrayList<>();
    List<Team> teams = new ArrayList<>();


    public ContactAdapter(Context context, List<ContactTeachersBean.DataBean> groups, List<Team> teams) {
        this.groups = groups;
        this.context = context;
        this.teams = teams;
    }

    @Override
    public int getGroupCount() {
        // With teams null and groups non-empty, only the first group is shown; otherwise the count
        // is groups.size(), so two entries give groups 0 and 1.
        return (teams == null && !groups.isEmpty()) ? 1 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (0 == groupPosition && !groups.isEmpty()){
            // The child count comes from the bean's count value rather than from the length of its
            // group array.
            return groups.get(0).get_count();
        } else {
            // Every non-zero group lists the whole teams list; a null teams gives no children.
            return null == teams ? 0 : teams.size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Both branches resolve to groups.get(groupPosition).
        return groupPosition == 0 ? groups.get(0) : groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // For group 0 this returns the whole group array, not the single child at childPosition.
        return groupPosition == 0 ? groups.get(0).get_groupArray() : teams.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Returning false tells the list that these position-based ids are not kept stable across
        // data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_list_item_group,
                    parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.contact_list_group_name);
            holder.countView = (TextView) convertView.findViewById(R.id.contact_group_child_num);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.contact_arrow_go);
            holder.iconView = (ImageView) convertView.findViewById(R.id.contact_list_group_icon);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow is set on every bind because a recycled view may still show the other state.
        if (isExpanded) {
            holder.arrowView.setBackgroundResource(R.mipmap.icon_arrow_down);
        } else {
            holder.arrowView.setBackgroundResource(R.mipmap.arrow_goto);
        }
        // Group 0 shows the count from its bean; other groups show the number of teams, for
        // example "(3)" for three teams.
        if (groupPosition == 0) {
            holder.countView.setText("(" + groups.get(groupPosition).get_count() + ")");
            holder.iconView.setImageResource(R.mipmap.icon_group_teacher);
        } else {
            holder.countView.setText("(" + teams.size() + ")");
            holder.iconView.setImageResource(R.mipmap.icon_group_team);
        }
        holder.nameView.setText(groups.get(groupPosition).get_groupName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_list_item_child,
                    parent, false);
            holder.avatar = (HeadImageView) convertView.findViewById(R.id.contact_list_child_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.contact_list_child_name);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        if (groupPosition == 0) {
            List<ContactTeachersBean.DataBean.GroupArrayBean> groupArrayBeanList = groups.get(groupPosition).get_groupArray();
            // With a null or empty array, the recycled row keeps whatever name and avatar it
            // showed before.
            if (null != groupArrayBeanList && !groupArrayBeanList.isEmpty()){
                ContactTeachersBean.DataBean.GroupArrayBean groupArrayBean = groupArrayBeanList.get(childPosition);
                if (null != groupArrayBean){
                    holder.nameView.setText(groupArrayBean.get_name());
                    holder.avatar.loadBuddyAvatar(groupArrayBean.get_accid());
                }
            }
        } else {
            // teams is read without a null check here; getChildrenCount returns 0 for a null
            // teams, so children are only requested when it is set.
            Team team = teams.get(childPosition);
            holder.nameView.setText(team.getName());
            holder.avatar.loadTeamIconByTeam(team);
        }
        return convertView;
    }

    class  GroupViewHolder{
         TextView nameView;
         TextView countView;
         ImageView arrowView;
         ImageView iconView;
    }

    class  ChildViewHolder{
        HeadImageView avatar;
        TextView nameView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
