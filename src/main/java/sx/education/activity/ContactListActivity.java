/*
 * Contact screen built on an expandable list, where group 0 holds teachers fetched from the server
 * and the other groups are backed by the teams the IM client already knows. prepare loads the team
 * list, builds the adapter over the shared adapterData and teams lists, shows a loading dialog and
 * posts the teacher request. The response callback refills adapterData in place and refreshes the
 * adapter. A child tap in group 0 opens a one-to-one session with the teacher's account id; in any
 * other group it opens a team session.
 */
package sx.education.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import sx.education.R;
import sx.education.adapter.ContactAdapter;
import sx.education.bean.ContactTeachersBean;
import sx.education.utils.HttpHelper;
import sx.education.utils.PrefsUtils;
import sx.education.view.LoadDialog;

public class ContactListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.contact_list)
    ExpandableListView expandListView;
    @BindView(R.id.back)
    ImageView back;

    private ContactAdapter contactAdapter;
    private LoadDialog loadingDialog;
    /**
     * teachers holds the last parsed response, while adapterData is the list the adapter was built
     * over, so it is cleared and refilled rather than replaced.
     */
    private List<ContactTeachersBean.DataBean> teachers = new ArrayList<>();
    private List<ContactTeachersBean.DataBean> adapterData = new ArrayList<>();
    private List<Team> teams = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_list;
    }

    @Override
    public void initListeners() {
        back.setOnClickListener(this);
    }

    @Override
    public void prepare() {
        // Visitors see a toast and the screen closes after a delay; the loading steps below still
        // run in the meantime.
        boolean isTouristMode = (boolean) PrefsUtils.get(this, "visitor", false);
        if (isTouristMode) {
            showToast("需要登录后才能体验哦~");
            finishAfterDelay();
        }
        // Order matters: loadTeams must run before setupAdapter, which hands the teams list to the
        // adapter, and setupAdapter before requestTeachers, whose callback calls
        // notifyDataSetChanged on that adapter.
        loadTeams();
        setupAdapter();
        showLoadingDialog();
        requestTeachers();
        setupChildClickListener();
    }

    private void showLoadingDialog() {
        loadingDialog = new LoadDialog(this);
        loadingDialog.show();
    }

    private void loadTeams() {
        // queryTeamListBlock is a synchronous query, so the UI thread waits here until the IM
        // client returns its team list.
        teams = NIMClient.getService(TeamService.class).queryTeamListBlock();
    }

    private void setupChildClickListener() {
        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // In group 0, childPosition indexes that teacher group's groupArray; in other
                // groups it indexes the teams list directly. Returning false keeps the default
                // click handling.
                if (groupPosition == 0) {
                    List<ContactTeachersBean.DataBean.GroupArrayBean> teacherList = adapterData.get(groupPosition).get_groupArray();
                    if (teacherList != null && !teacherList.isEmpty()) {
                        String contactId = teacherList.get(childPosition).get_accid();
                        NimUIKit.startP2PSession(ContactListActivity.this, contactId, null);
                    }
                } else {
                    String groupId = teams.get(childPosition).getId();
                    NimUIKit.startTeamSession(ContactListActivity.this, groupId, null);
                }
                return false;
            }
        });
    }

    private void requestTeachers() {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.edu-platform.example/index.php?s=member/getteacher";
        HttpHelper.postWithCommonParams(this, url, params, teacherCallback);
    }

    StringCallback teacherCallback = new StringCallback() {
        @Override
        public void onResponse(String response, int i) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ContactTeachersBean teachersBean = new Gson().fromJson(response, ContactTeachersBean.class);
            // Only code "200" replaces the list; any other code shows the server's message and
            // keeps the current data.
            if ("200".equals(teachersBean.getCode())) {
                adapterData.clear();
                teachers = teachersBean.getData();
                adapterData.addAll(teachers);
                contactAdapter.notifyDataSetChanged();
            } else {
                String msg = teachersBean.getMsg();
                showToast(msg);
            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            showToast("网络连接错误");
        }
    };

    private void setupAdapter() {
        contactAdapter = new ContactAdapter(this, adapterData, teams);
        expandListView.setAdapter(contactAdapter);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /*
     * 延时返回
     * */
    private void finishAfterDelay() {
        // Posting on a view runs the callback on the UI thread; after 3000 ms the screen closes.
        back.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive its window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
