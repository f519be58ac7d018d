/*
 * Builds the message tab from three sources: the teacher list from member/getteacher, the newest
 * item of the remind and notice feeds, and the IM recent contacts. All of them are written into
 * final lists that the adapter holds, and then the adapter is told to redraw. Each recent-contact
 * query also sums unread counts for the host's badge through UnreadListener. setUnreadListener can
 * start those queries before prepare has made the adapter, and onDestroy stops the observer. Taps
 * open IM sessions, the notice screen or the contact list.
 */
package sx.education.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import sx.education.R;
import sx.education.activity.ContactListActivity;
import sx.education.activity.SXNoticeActivity;
import sx.education.adapter.MessageListAdapter;
import sx.education.bean.ContactTeachersBean;
import sx.education.bean.MsgDataBean;
import sx.education.bean.NoticeListBean;
import sx.education.utils.JsonUtils;

/**
 * Message tab: teachers (member/getteacher group 0), the course-reminder and notice rows (newest
 * item of each feed) and the IM recent contacts, split into P2P and team sessions.
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener, MessageListAdapter.MessageActionListener {

    /**
     * Receives the unread total of every recent contact after each recent-contact query.
     */
    public interface UnreadListener {
        void onUnreadCountChanged(int count);
    }

    private UnreadListener listener;
    private MessageListAdapter adapter;
    /**
     * contacts holds every recent contact; teacherContacts gets those not of team type and
     * teamContacts gets the team ones. All three are cleared and refilled, never replaced, because
     * the adapter keeps them.
     */
    private final List<RecentContact> contacts = new ArrayList<>();
    private final List<RecentContact> teacherContacts = new ArrayList<>();
    private final List<RecentContact> teamContacts = new ArrayList<>();
    /**
     * teachers backs slot 0 and notices backs slot 1 of the adapter data built in prepare.
     */
    private final List<MsgDataBean.DataBean.MessageArrayBean> teachers = new ArrayList<>();
    private final List<MsgDataBean.DataBean.NoticesArrayBean> notices = new ArrayList<>();

    /**
     * Any change re-queries the whole recent list rather than merging the changed entries.
     */
    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> changed) {
            queryRecentContacts();
        }
    };

    /**
     * Also follows the recent contacts while a listener is set, so the host's unread badge is kept
     * up to date before this tab is first opened; null stops following them.
     */
    public void setUnreadListener(UnreadListener listener) {
        this.listener = listener;
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, listener != null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void prepare() {
        // Slot 0 holds the teachers, slot 1 the two notice rows ("1" course reminder, "2" notice).
        // The adapter keeps these lists, so they are filled in place.
        List<MsgDataBean.DataBean> data = new ArrayList<>();
        MsgDataBean.DataBean teacherData = new MsgDataBean.DataBean();
        teacherData.set_messageArray(teachers);
        MsgDataBean.DataBean noticeData = new MsgDataBean.DataBean();
        noticeData.set_noticesArray(notices);
        data.add(teacherData);
        data.add(noticeData);
        // These placeholder rows let both notice entries show before their feeds answer.
        // requestNotice later overwrites their title, date, content and id.
        notices.add(noticeRow("1", "课程提醒"));
        notices.add(noticeRow("2", "通知公告"));

        RecyclerView rcv = (RecyclerView) rootView.findViewById(R.id.message_rcv);
        rcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MessageListAdapter(getActivity(), contacts, teacherContacts, teamContacts, data);
        rcv.setAdapter(adapter);

        // Each reply updates only its own list or row, so the order in which the replies arrive
        // does not matter.
        requestTeachers();
        requestNotice("https://api.learn.example/notice/remind", notices.get(0));
        requestNotice("https://api.learn.example/notice/notice", notices.get(1));
        queryRecentContacts();
    }

    @Override
    public void initListeners() {
        adapter.setListener(this);
        rootView.findViewById(R.id.message_contact_tv).setOnClickListener(this);
    }

    private static MsgDataBean.DataBean.NoticesArrayBean noticeRow(String type, String title) {
        MsgDataBean.DataBean.NoticesArrayBean row = new MsgDataBean.DataBean.NoticesArrayBean();
        row.set_type(type);
        row.set_title(title);
        return row;
    }

    private void requestTeachers() {
        requestNet("https://api.edu-platform.example/index.php?s=member/getteacher", new HashMap<String, String>(), new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                ContactTeachersBean bean = new Gson().fromJson(response, ContactTeachersBean.class);
                // A failed or non-200 reply keeps the previous teachers.
                if (bean == null || !"200".equals(bean.getCode())) {
                    return;
                }
                teachers.clear();
                // Only the first data group is read; an empty or missing group leaves the list
                // empty.
                if (bean.getData() != null && !bean.getData().isEmpty() && bean.getData().get(0).get_groupArray() != null) {
                    for (ContactTeachersBean.DataBean.GroupArrayBean t : bean.getData().get(0).get_groupArray()) {
                        MsgDataBean.DataBean.MessageArrayBean teacher = new MsgDataBean.DataBean.MessageArrayBean();
                        teacher.set_accid(t.get_accid());
                        teacher.set_name(t.get_name());
                        teacher.set_sign(t.get_sign());
                        teacher.set_phone(t.get_phone());
                        teachers.add(teacher);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The list keeps whatever teachers it had.
                showToast("网络连接错误");
            }
        });
    }

    private void requestNotice(String url, final MsgDataBean.DataBean.NoticesArrayBean row) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        requestNet(url, params, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // parseResponseMap checks the code before the full parse; on non-200 the row keeps
                // its placeholder.
                if (!"200".equals(JsonUtils.parseResponseMap(getActivity(), response).get("code"))) {
                    return;
                }
                NoticeListBean bean = new Gson().fromJson(response, NoticeListBean.class);
                if (bean.getData() == null || bean.getData().isEmpty()) {
                    return;
                }
                // The first item is taken as the newest; the feeds are asked for page 1 only.
                NoticeListBean.DataBean newest = bean.getData().get(0);
                row.set_title(newest.get_title());
                // The row's date comes from _data; _time is used only for the id.
                row.set_date(newest.get_data());
                row.set_content(newest.get_content());
                row.set_id(String.valueOf(noticeId(newest)));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * The feeds carry no id, so the newest item's date and time (digits of _data then _time, read
     * as yyyyMMddHHmm) give a number that grows with newer items and fits an int, as the adapter's
     * unread markers need.
     */
    private static int noticeId(NoticeListBean.DataBean item) {
        // Keeps only the digits, pads with twelve zeros and reads the first twelve. Extra digits
        // are ignored, and a missing time reads as 00:00. A null field becomes the text null,
        // which has no digits.
        String d = (item.get_data() + item.get_time()).replaceAll("\\D", "") + "000000000000";
        int y = Integer.parseInt(d.substring(0, 4));
        int month = Integer.parseInt(d.substring(4, 6));
        int day = Integer.parseInt(d.substring(6, 8));
        int hour = Integer.parseInt(d.substring(8, 10));
        int minute = Integer.parseInt(d.substring(10, 12));
        // A mixed radix of 12 months, 31 days, 24 hours and 60 minutes. Day 31 at 23:59 of one
        // month sits 46079 above that month's base, while day 1 at 00:00 of the next sits 46080
        // above it, so later items get larger numbers.
        return (((y * 12 + month) * 31 + day) * 24 + hour) * 60 + minute;
    }

    private void queryRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> result) {
                // All three lists are rebuilt from scratch on each result; a null result empties
                // them.
                contacts.clear();
                teacherContacts.clear();
                teamContacts.clear();
                if (result != null) {
                    contacts.addAll(result);
                }
                for (RecentContact contact : contacts) {
                    // Any session that is not a team session, P2P or otherwise, counts as a
                    // teacher contact.
                    if (contact.getSessionType() == SessionTypeEnum.Team) {
                        teamContacts.add(contact);
                    } else {
                        teacherContacts.add(contact);
                    }
                }
                onDataChanged();
            }

            // A failure keeps the previous lists and sends no unread update.
            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    @Override
    public void onItemClick(int type, String param1, String param2) {
        // Types 0 and 2 carry the account or team id in param1; for other types param1 names the
        // notice feed.
        if (type == 0) {
            NimUIKit.startP2PSession(getActivity(), param1, null);
        } else if (type == 2) {
            NimUIKit.startTeamSession(getActivity(), param1, null);
        } else if ("Course".equals(param1) || "Notice".equals(param1)) {
            boolean course = "Course".equals(param1);
            Intent intent = new Intent(getActivity(), SXNoticeActivity.class);
            // Course maps to extra CourseRemind with title 课程提醒, and Notice maps to Notice with
            // 通知公告.
            intent.putExtra("Notice", course ? "CourseRemind" : "Notice");
            intent.putExtra("Title", course ? "课程提醒" : "通知公告");
            startActivity(intent);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataChanged() {
        // The list exists only once the tab has been opened; the badge is told either way.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The badge sums the unread counts of both split lists, which together hold every recent
        // contact.
        int total = 0;
        for (RecentContact contact : teacherContacts) {
            total += contact.getUnreadCount();
        }
        for (RecentContact contact : teamContacts) {
            total += contact.getUnreadCount();
        }
        if (listener != null) {
            listener.onUnreadCountChanged(total);
        }
    }

    @Override
    public void onClick(View v) {
        // Only message_contact_tv is registered here for clicks.
        startActivity(new Intent(getActivity(), ContactListActivity.class));
    }

    @Override
    public void onDestroy() {
        // Unregisters the observer whether or not a listener was set; the listener field itself
        // stays set.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        super.onDestroy();
    }
}
