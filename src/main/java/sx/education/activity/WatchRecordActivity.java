/*
 * Lists the current user's watched recordings from a local ORMLite table, opens a replay on tap,
 * and lets entries be cleared. Each onResume reloads rows for the stored phone that have a
 * positive live watch duration, newest first, and builds a fresh adapter, so changes made
 * elsewhere show on return. The trash icon turns on edit mode, where taps only toggle
 * multiple-choice checks. Delete zeroes the duration of checked rows in the database instead of
 * removing them, which keeps them out of the next query. Cancel leaves edit mode and clears all
 * checks.
 */
package sx.education.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.adapter.VodAdapter;
import sx.education.bean.PlayParamsBean;
import sx.education.bean.Vod;
import sx.education.utils.DatabaseHelper;
import sx.education.utils.PrefsUtils;

/**
 * @classname：WatchRecordActivity
 */
public class WatchRecordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.watch_record_select_all)
    TextView mSelectAll;
    @BindView(R.id.watch_record_delete)
    TextView mDelete;
    @BindView(R.id.watch_record_delete_img)
    ImageView mDeleteBtn;
    @BindView(R.id.watch_record_cancel_tv)
    TextView mCancel;
    @BindView(R.id.watch_record_lv_list)
    ListView mLvList;
    @BindView(R.id.watch_record_bottom)
    LinearLayout mBottom;
    @BindView(R.id.warch_record_no_record)
    RelativeLayout mEmptyView;
    /**
     * Values written to the adapter's deleteMode: -1 while editing, 1 in normal display.
     */
    private final int editMode = -1;
    private final int normalMode = 1;
    /**
     * True from the trash-icon tap until cancel; item taps open a replay only while this is false.
     */
    private boolean editing;
    private List<Vod> vodList = new ArrayList<>();
    private Dao<Vod, Integer> vodDao;
    private VodAdapter adapter;
    /**
     * Created again on each resume and reused for every item tap; a later tap overwrites the
     * "replay_param" extra from an earlier one.
     */
    private Bundle replayBundle;
    private Intent replayIntent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_record;
    }

    @Override
    public void initListeners() {
        mBack.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void prepare() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // If the DAO lookup fails, the exception is only printed and vodDao keeps its previous
            // value, null on the first resume.
            vodDao = DatabaseHelper.getInstance(this).getVodDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        String phone = (String) PrefsUtils.get(this, "phone", "");
        try {
            // Matches rows with watch_duration_live above 0 and phone equal to the saved phone,
            // sorted by watch_date descending; with no saved phone it matches only rows whose
            // phone is "".
            vodList = vodDao.queryBuilder().orderBy("watch_date", false).where().gt("watch_duration_live", 0).and().eq("phone", phone).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // In multiple-choice mode the ListView itself keeps the checked positions, which
        // select-all, delete and cancel read and set.
        mLvList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new VodAdapter(this, vodList, R.layout.watch_record_lv_item);
        mLvList.setAdapter(adapter);
        //列表为空后直接设置空布局
        if ((vodList == null) || (vodList.isEmpty())) {
            if (mEmptyView != null) {
                mLvList.setEmptyView(mEmptyView);
            }
        }
        mDeleteBtn.setVisibility(vodList.isEmpty() ? View.GONE : View.VISIBLE);
        replayBundle = new Bundle();
        replayIntent = new Intent();
        mLvList.setOnItemClickListener(itemClickListener);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!editing) {
                // In multiple-choice mode the tap has just checked this row, so it is unchecked at
                // once when not editing.
                mLvList.setItemChecked(position, false);
                String domain = vodList.get(position).getDomain();
                String room_number = vodList.get(position).getRoom_number();
                String look_pw = vodList.get(position).getLook_pw();
                String nick_name = vodList.get(position).getNick_name();
                String sdk_id = vodList.get(position).getSdk_id();
                String subject = vodList.get(position).getSubject();
                String teacher = vodList.get(position).getTeacher();
                String live_date = vodList.get(position).getLive_date();
                String vid = vodList.get(position).getVid();
                // Copies the stored fields into the bean that ReplayActivity receives under
                // "replay_param"; the room number goes into the play URL field.
                PlayParamsBean playParams = new PlayParamsBean();
                playParams.set_lookpsd(look_pw);
                playParams.set_playurl(room_number);
                playParams.set_nickname(nick_name);
                playParams.set_source(domain);
                playParams.set_sdk_id(sdk_id);
                playParams.setSubject(subject);
                playParams.setTeacher(teacher);
                playParams.setLiveDate(live_date);
                playParams.set_id(vid);
                replayBundle.putSerializable("replay_param", playParams);
                replayIntent.putExtras(replayBundle);
                replayIntent.setClass(WatchRecordActivity.this, ReplayActivity.class);
                startActivity(replayIntent);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.watch_record_select_all:
                for (int i = 0; i < vodList.size(); i++) {
                    mLvList.setItemChecked(i, true);
                }
                break;
            case R.id.watch_record_delete:
                // Walks from high indexes down, so removing one entry does not shift the positions
                // still to be checked.
                for (int i = vodList.size(); i >= 0; i--) {
                    if (mLvList.isItemChecked(i)) {
                        try {
                            // Zeroing watch_duration_live keeps the row in the database but fails
                            // the onResume query, which needs a value above 0.
                            vodList.get(i).setWatch_duration_live(0);
                            vodDao.update(vodList.get(i));
                            vodList.remove(i);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mLvList.setAdapter(adapter);
                // With nothing left to select, the trash icon and the edit bar are hidden.
                if (vodList.isEmpty()) {
                    mDeleteBtn.setVisibility(View.GONE);
                    mCancel.setVisibility(View.GONE);
                    mBottom.setVisibility(View.GONE);
                }
                break;
            case R.id.watch_record_delete_img:
                editing = true;
                mBottom.setVisibility(View.VISIBLE);
                mCancel.setVisibility(View.VISIBLE);
                mDeleteBtn.setVisibility(View.GONE);
                // The adapter reads deleteMode when it draws rows; notifyDataSetChanged makes it
                // redraw them with the new mode.
                adapter.deleteMode = editMode;
                adapter.notifyDataSetChanged();
                break;
            case R.id.watch_record_cancel_tv:
                editing = false;
                mBottom.setVisibility(View.GONE);
                mDeleteBtn.setVisibility(View.VISIBLE);
                mCancel.setVisibility(View.GONE);
                adapter.deleteMode = normalMode;
                adapter.notifyDataSetChanged();
                // Clears the list's own check state so the selection does not carry into normal
                // mode.
                for (int i = 0; i < vodList.size(); i++) {
                    mLvList.setItemChecked(i, false);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
