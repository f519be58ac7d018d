package sx.education.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.bean.MsgDataBean;
import sx.education.utils.SpUtils;
import sx.education.view.SwipeLayout;

/**
 * 消息列表adapter
 *
 */
public class MessageListAdapter extends RecyclerView.Adapter implements View.OnClickListener, SwipeLayout.SwipeLayoutListener {

    private Context context;
    /**
     * View type ids. onCreateViewHolder checks TYPE_TEACHER and TYPE_NOTICE explicitly, and any
     * other value inflates the team layout.
     */
    private static int TYPE_NOTICE = 1;
    private static int TYPE_TEACHER = 0;
    private static int TYPE_TEAM = 2;

    List<RecentContact> recentContacts = new ArrayList<RecentContact>();
    private List<RecentContact> teacherContacts = new ArrayList<>();
    private List<RecentContact> teamContacts = new ArrayList<>();
    private List<MsgDataBean.DataBean.MessageArrayBean> teacherMessages = new ArrayList<>();
    private List<MsgDataBean.DataBean.NoticesArrayBean> noticeMessages = new ArrayList<>();
    private MessageActionListener listener;
    private SwipeLayout currentSwipe;

    /**
     * Slot 0 of data supplies the teacher rows and slot 1 the notice rows. If data is null or too
     * short, the empty default lists stay in place. The contact lists are stored by reference, so
     * removing a team row also changes the caller's list.
     */
    public MessageListAdapter(Context context, List<RecentContact> contacts, List<RecentContact> teacherContacts
            , List<RecentContact> teamContacts, List<MsgDataBean.DataBean> data) {
        this.context = context;
        recentContacts = contacts;
        this.teacherContacts = teacherContacts;
        this.teamContacts = teamContacts;
        if (data != null && !data.isEmpty()) {
            teacherMessages = data.get(0).get_messageArray();
        }
        if (data != null && data.size() > 1) {
            noticeMessages = data.get(1).get_noticesArray();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_TEACHER) {
            View root = LayoutInflater.from(context).inflate(R.layout.recycle_item_msg_teacher, parent, false);
            holder = new TeacherViewHolder(root);

        } else if (viewType == TYPE_NOTICE) {
            View root = LayoutInflater.from(context).inflate(R.layout.recycle_item_msg_notice, parent, false);
            holder = new NoticeViewHolder(root);
        } else {
            View root = LayoutInflater.from(context).inflate(R.layout.recycle_item_msg_team, parent, false);
            holder = new TeamViewHolder(root);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are laid out in three blocks: [0, T) teacher, [T, T+N) notice, and the rest team,
        // where T and N are the two message list sizes. This split must match getItemViewType, or
        // the holder casts below fail.
        if (position < teacherMessages.size()) {
            TeacherViewHolder vh = (TeacherViewHolder) holder;
            String nameStr = teacherMessages.get(position).get_name();
            // Names over 15 characters are cut to their first 14 plus "...". For example, a
            // 16-character name shows as 14 characters followed by "...".
            if ((nameStr != null) && (nameStr.length() > 15)) {
                vh.name.setText(nameStr.substring(0, 14) + "...");
            } else {
                vh.name.setText(nameStr);
            }
            vh.root.setOnClickListener(this);
            // onClick tells row kinds apart by view id. The tag under the same id carries the
            // teacher index.
            vh.root.setId(R.id.msg_list_teachers_rl);
            vh.root.setTag(R.id.msg_list_teachers_rl, position);

            // Contacts are matched to the teacher by account id. Every matching contact rewrites
            // the summary, badge, time and avatar.
            if (!teacherContacts.isEmpty()) {
                for (int i = 0; i < teacherContacts.size(); i++) {
                    if (teacherMessages.get(position).get_accid().equals(teacherContacts.get(i).getContactId())) {
                        MoonUtil.identifyRecentVHFaceExpressionAndTags(context, vh.recentMessage,
                                getSummary(teacherContacts.get(i)), -1, 0.45f);
                        ViewGroup.LayoutParams lp = vh.unreadCount.getLayoutParams();
                        // Unread badge rule: 0 hides it, 1 to 8 uses a fixed 15dp circle, and 9 or
                        // more uses a wrap-content oval so wider numbers fit.
                        if (teacherContacts.get(i).getUnreadCount() == 0) {
                            vh.unreadCount.setVisibility(View.GONE);
                        } else if (teacherContacts.get(i).getUnreadCount() < 9) {
                            vh.unreadCount.setVisibility(View.VISIBLE);
                            lp.width = dp2px(context, 15);
                            lp.height = dp2px(context, 15);
                            vh.unreadCount.setLayoutParams(lp);
                            vh.unreadCount.setBackgroundResource(R.drawable.shape_msg_unread_bg_circle);
                            vh.unreadCount.setText(String.valueOf(teacherContacts.get(i).getUnreadCount()));
                        } else {
                            vh.unreadCount.setVisibility(View.VISIBLE);
                            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            vh.unreadCount.setLayoutParams(lp);
                            vh.unreadCount.setBackgroundResource(R.drawable.shape_msg_unread_bg_oval);
                            vh.unreadCount.setText(String.valueOf(teacherContacts.get(i).getUnreadCount()));
                        }
                        String time = TimeUtil.getTimeShowString(teacherContacts.get(i).getTime(), true);
                        vh.messageTime.setText(time);
                        vh.avatar.loadBuddyAvatar(teacherContacts.get(i).getContactId());
                    }
                }
            }
            // The spacer is shown only under the last teacher row, before the notice block starts.
            vh.distanceView.setVisibility(((position != teacherMessages.size() - 1)) ? View.GONE : View.VISIBLE);
        } else if (position >= teacherMessages.size() && position < teacherMessages.size() + noticeMessages.size()) {
            NoticeViewHolder vh1 = (NoticeViewHolder) holder;
            // The notice index is position - T.
            String topic = noticeMessages.get(position - teacherMessages.size()).get_title();
            if ((topic != null) && topic.length() > 15) {
                String topicSub = topic.substring(0, 14);
                vh1.title.setText(topicSub + "...");
            } else {
                vh1.title.setText(topic);
            }
            vh1.messageTime.setText(noticeMessages.get(position - teacherMessages.size()).get_date());
            String recentMessage = noticeMessages.get(position - teacherMessages.size()).get_content();
            // Notice content over 20 characters is cut to its first 19 plus "...".
            if ((recentMessage != null) && (recentMessage.length() > 20)) {
                String subMessage = recentMessage.substring(0, 19);
                vh1.recentMessage.setText(subMessage + "...");
            } else {
                vh1.recentMessage.setText(recentMessage);
            }
            vh1.root.setOnClickListener(this);
            vh1.root.setId(R.id.msg_list_notice_rl);
            // These are the ids of the last opened course reminder and notice, defaulting to 0.
            // The unread dot shows while the server id is greater than the stored one.
            int courseRemindId = (Integer) SpUtils.get(context, "course_remind", 0);
            int noticeId = (Integer) SpUtils.get(context, "notice", 0);
            // The first notice row counts as the course reminder only when its type is "1". The
            // "Course" tag is what onClick reads.
            if (position == teacherMessages.size()) {
                if (!noticeMessages.isEmpty() && "1".equals(noticeMessages.get(0).get_type())) {
                    vh1.headIcon.setImageResource(R.drawable.icon_course);
                    String courseId = noticeMessages.get(0).get_id();
                    if (courseId != null && !courseId.isEmpty()) {
                        // Integer.parseInt throws NumberFormatException if the id is not numeric.
                        vh1.unreadDot.setVisibility(courseRemindId < Integer.parseInt(courseId) ? View.VISIBLE : View.INVISIBLE);
                    }
                    vh1.root.setTag(R.id.msg_list_notice_rl, "Course");
                }
            }
            // The second notice row is the general notice only when its type is "2". It is tagged
            // "Notice" for onClick.
            if (position == teacherMessages.size() + 1 && noticeMessages.size() > 1) {
                vh1.headIcon.setImageResource(R.drawable.icon_notice);
                if ("2".equals(noticeMessages.get(1).get_type())) {
                    String noticeIdino = noticeMessages.get(1).get_id();
                    if (noticeIdino != null && !noticeIdino.isEmpty()) {
                        vh1.unreadDot.setVisibility(noticeId < Integer.parseInt(noticeIdino) ? View.VISIBLE : View.INVISIBLE);
                    }
                    vh1.root.setTag(R.id.msg_list_notice_rl, "Notice");
                }
            }

        } else if (position >= teacherMessages.size() + noticeMessages.size()) {
            TeamViewHolder vh2 = (TeamViewHolder) holder;
            // The team index is position - T - N. For example, with T=3 and N=2, position 5 maps
            // to team index 0.
            teamContacts.get(position - teacherMessages.size() - noticeMessages.size()).getMsgType();
            MoonUtil.identifyRecentVHFaceExpressionAndTags(context, vh2.recentMessage,
                    getSummary(teamContacts.get(position - teacherMessages.size() - noticeMessages.size())), -1, 0.45f);
            ViewGroup.LayoutParams lp = vh2.unreadCount.getLayoutParams();
            if (teamContacts.get(position - teacherMessages.size() - noticeMessages.size()).getUnreadCount() == 0) {
                vh2.unreadCount.setVisibility(View.GONE);
            } else if (teamContacts.get(position - teacherMessages.size() - noticeMessages.size()).getUnreadCount() < 9) {
                vh2.unreadCount.setVisibility(View.VISIBLE);
                lp.width = dp2px(context, 15);
                lp.height = dp2px(context, 15);
                vh2.unreadCount.setLayoutParams(lp);
                vh2.unreadCount.setBackgroundResource(R.drawable.shape_msg_unread_bg_circle);
                vh2.unreadCount.setText(String.valueOf(teamContacts.get(position - teacherMessages.size() - noticeMessages.size()).getUnreadCount()));
            } else {
                vh2.unreadCount.setVisibility(View.VISIBLE);
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                vh2.unreadCount.setLayoutParams(lp);
                vh2.unreadCount.setBackgroundResource(R.drawable.shape_msg_unread_bg_oval);
                vh2.unreadCount.setText(String.valueOf(teamContacts.get(position - teacherMessages.size() - noticeMessages.size()).getUnreadCount()));
            }
            String title = UserInfoHelper.getUserTitleName(teamContacts.get(position - teacherMessages.size() - noticeMessages.size()).getContactId(),
                    teamContacts.get(position - teacherMessages.size() - noticeMessages.size()).getSessionType());
            if ((title != null) && title.length() > 15) {
                vh2.name.setText(title.substring(0, 14) + "...");
            } else {
                vh2.name.setText(title);
            }
            String time = TimeUtil.getTimeShowString(teamContacts.get(position - teacherMessages.size() - noticeMessages.size()).getTime(), true);
            vh2.messageTime.setText(time);
            Team team = TeamDataCache.getInstance().getTeamById(teamContacts.get(position - teacherMessages.size() - noticeMessages.size()).getContactId());
            vh2.icon.loadTeamIconByTeam(team);
            // The team index goes on the clickable row. The holder is stored as the root's plain
            // tag so onClick can reach its SwipeLayout.
            vh2.root.findViewById(R.id.msg_list_team_rl).setOnClickListener(this);
            vh2.root.findViewById(R.id.msg_list_team_rl).setId(R.id.msg_list_team_rl);
            vh2.root.findViewById(R.id.msg_list_team_rl).setTag(R.id.msg_list_team_rl, position - teacherMessages.size() - noticeMessages.size());

            vh2.root.setTag(vh2);

            vh2.deleteButton.setOnClickListener(this);
            vh2.deleteButton.setId(R.id.swip_delete);
            // The delete button carries both the list index and the RecentContact, and onClick
            // needs both.
            vh2.deleteButton.setTag(R.id.swip_delete, position - teacherMessages.size() - noticeMessages.size());
            vh2.deleteButton.setTag(teamContacts.get(position - teacherMessages.size() - noticeMessages.size()));
        }
    }

    protected String getSummary(final RecentContact recent) {
        return buildSummary(recent);
    }

    /**
     * Text over 20 characters becomes its first 19 plus "...". A tip uses the content of the
     * message looked up by the recent message id, or "" if none is found. Types not listed here
     * give "".
     */
    protected String buildSummary(final RecentContact recent) {
        String summary = "";
        if (recent.getMsgType() == MsgTypeEnum.text) {
            String content = recent.getContent();
            if (content != null && content.length() > 20) {
                String substring = content.substring(0, 19) + "...";
                summary = substring;
            } else {
                summary = recent.getContent();
            }
        } else if (recent.getMsgType() == MsgTypeEnum.image) {
            summary = "[图片]";
        } else if (recent.getMsgType() == MsgTypeEnum.file) {
            summary = "[文件]";
        } else if (recent.getMsgType() == MsgTypeEnum.robot) {
            summary = "[机器人消息]";
        } else if (recent.getMsgType() == MsgTypeEnum.tip) {
            List<String> uuidList = new ArrayList<>();
            uuidList.add(recent.getRecentMessageId());
            List<IMMessage> uuidMsgList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuidList);
            if (uuidMsgList != null && uuidMsgList.size() > 0) {
                summary = uuidMsgList.get(0).getContent();
            }
        } else if (recent.getMsgType() == MsgTypeEnum.notification) {
            summary = "[公告]";
        }
        return summary;
    }

    @Override
    public int getItemCount() {
        // The row count is the sum of the three blocks, in the same order that onBindViewHolder
        // uses.
        return (teamContacts.size() + teacherMessages.size() + noticeMessages.size());
    }

    /**
     * This must split positions exactly as onBindViewHolder does, because the holder types are
     * cast from it.
     */
    public int getItemViewType(int position) {
        if (teacherMessages != null && position < teacherMessages.size()) {
            return TYPE_TEACHER;
        } else if (noticeMessages != null && (position >= teacherMessages.size() && position < teacherMessages.size() + noticeMessages.size())) {
            return TYPE_NOTICE;
        } else {
            return TYPE_TEAM;
        }
    }

    private static class TeacherViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;
        TextView name;
        TextView recentMessage;
        TextView messageTime;
        TextView unreadCount;
        View distanceView;
        HeadImageView avatar;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.msg_list_teachers_rl);
            avatar = (HeadImageView) itemView.findViewById(R.id.icon_head_teacher);
            unreadCount = (TextView) itemView.findViewById(R.id.msg_list_teacher_unread);
            name = (TextView) itemView.findViewById(R.id.msg_list_teacher_name);
            messageTime = (TextView) itemView.findViewById(R.id.msg_list_teacher_msg_time);
            recentMessage = (TextView) itemView.findViewById(R.id.msg_list_teacher_recent_msg);
            distanceView = itemView.findViewById(R.id.msg_list_teacher_distance);
        }
    }

    private static class NoticeViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;
        TextView title;
        TextView recentMessage;
        TextView messageTime;
        ImageView unreadDot;
        ImageView headIcon;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.msg_list_notice_rl);
            recentMessage = (TextView) itemView.findViewById(R.id.msg_list_notice_recent_msg);
            messageTime = (TextView) itemView.findViewById(R.id.msg_list_notice_msg_time);
            title = (TextView) itemView.findViewById(R.id.msg_list_notice_title);
            unreadDot = (ImageView) itemView.findViewById(R.id.msg_list_notice_unread);
            headIcon = (ImageView) itemView.findViewById(R.id.icon_head_notice);
        }
    }

    /**
     * This holder is not static because it registers the enclosing adapter as its swipe listener.
     */
    private class TeamViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;
        TextView recentMessage;
        TextView messageTime;
        TextView unreadCount;
        HeadImageView icon;
        TextView name;
        LinearLayout deleteButton;
        SwipeLayout swipeLayout;

        public TeamViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.msg_list_team_rl);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.msg_list_team_swip);
            swipeLayout.setOnSwipeLayoutChangeListener(MessageListAdapter.this);
            recentMessage = (TextView) itemView.findViewById(R.id.msg_list_team_recent_msg);
            messageTime = (TextView) itemView.findViewById(R.id.msg_list_team_msg_time);
            name = (TextView) itemView.findViewById(R.id.msg_list_team_name);
            unreadCount = (TextView) itemView.findViewById(R.id.msg_list_team_msg_num);
            icon = (HeadImageView) itemView.findViewById(R.id.icon_team);
            deleteButton = (LinearLayout) itemView.findViewById(R.id.swip_delete);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.msg_list_teachers_rl) {
            if (listener != null) {
                int position = (Integer) v.getTag(R.id.msg_list_teachers_rl);
                String userID = teacherMessages.get(position).get_accid();
                String userName = teacherMessages.get(position).get_name();
                listener.onItemClick(TYPE_TEACHER, userID, userName);
            }

        } else if (v.getId() == R.id.msg_list_team_rl) {
            if (listener != null) {
                int pos = (Integer) v.getTag(R.id.msg_list_team_rl);
                TeamViewHolder holder = (TeamViewHolder) v.getTag();
                // A tap while another row is swiped open only closes that row. Tapping an open row
                // closes it. Only a closed row opens the team chat.
                if (currentSwipe != null && currentSwipe != holder.swipeLayout) {
                    currentSwipe.close(true);
                    currentSwipe = null;
                } else {
                    if (holder.swipeLayout.getCurrentState() == SwipeLayout.DragState.OPEN) {
                        holder.swipeLayout.close(true);
                    } else {
                        String groupId = teamContacts.get(pos).getContactId();
                        listener.onItemClick(TYPE_TEAM, groupId, null);
                    }
                }
            }

        } else if (v.getId() == R.id.swip_delete) {
            // Deleting removes the recent contact and its chat history, then drops the row from
            // teamContacts. Refreshing the list is left to onDataChanged, so with no listener set
            // the view is not told.
            int pos = (Integer) v.getTag(R.id.swip_delete);
            RecentContact recentContact = (RecentContact) v.getTag();
            NIMClient.getService(MsgService.class).deleteRecentContact(recentContact);
            NIMClient.getService(MsgService.class).clearChattingHistory(recentContact.getContactId(), recentContact.getSessionType());

            teamContacts.remove(pos);
            if (listener != null) {
                listener.onDataChanged();
            }
        } else if (v.getId() == R.id.msg_list_notice_rl) {
            if (listener != null) {
                String type = (String) v.getTag(R.id.msg_list_notice_rl);
                // Saving the opened id hides the unread dot on the next bind.
                if ("Course".equals(type)) {
                    if (noticeMessages.get(0).get_id() != null && !noticeMessages.get(0).get_id().isEmpty())
                        SpUtils.put(context, "course_remind", Integer.parseInt(noticeMessages.get(0).get_id()));
                } else {
                    if (noticeMessages.get(1).get_id() != null && !noticeMessages.get(1).get_id().isEmpty())
                        SpUtils.put(context, "notice", Integer.parseInt(noticeMessages.get(1).get_id()));
                }
                listener.onItemClick(TYPE_NOTICE, type, null);
            }
        }
    }

    @Override
    public void onOpen(SwipeLayout team) {
        // 只保留一个展开的条目
        if (currentSwipe != null && currentSwipe != team) {
            currentSwipe.close(true);
        }
        currentSwipe = team;
    }

    @Override
    public void onClose(SwipeLayout team) {

    }

    public interface MessageActionListener {
        /**
         * For teacher rows, param1 is the account id and param2 is the name. For team rows, param1
         * is the group id and param2 is null. For notice rows, param1 is the "Course" or "Notice"
         * tag.
         */
        void onItemClick(int type, String param1, String param2);

        void onDataChanged();
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel. For example, 15dp at density 1.5 gives 22.5 +
        // 0.5 = 23px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
