/*
 * Lists the videos the current user has watched, newest first, from the local database, and opens
 * one for playback when tapped. prepare shows a loading dialog and creates the adapter over the
 * shared videos list. Every onResume re-queries the database and refreshes the list. A tap starts
 * ReplayDownloadActivity when the record has a file path, and ReplayActivity otherwise.
 */
package sx.education.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.j256.ormlite.dao.Dao;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.adapter.VodHistoryAdapter;
import sx.education.activity.ReplayActivity;
import sx.education.activity.ReplayDownloadActivity;
import sx.education.bean.PlayParamsBean;
import sx.education.bean.Vod;
import sx.education.utils.DatabaseHelper;
import sx.education.utils.PrefsUtils;
import sx.education.view.SimpleLoadDialog;

public class VideoHistoryFragment extends BaseFragment implements VodHistoryAdapter.OnVodClickListener {
    @BindView(R.id.rcv)
    RecyclerView mRcv;
    @BindView(R.id.empty_ll)
    LinearLayout mEmptyLl;
    private List<Vod> videos = new ArrayList<>();
    private VodHistoryAdapter adapter;
    private SimpleLoadDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_history;
    }

    @Override
    public void initListeners() {
        // The adapter must already exist, and only setupList creates it, so this depends on
        // prepare having run first.
        adapter.setListener(this);
    }

    @Override
    public void prepare() {
        showLoading();
        setupList();
    }

    private void showLoading() {
        loadingDialog = new SimpleLoadDialog(getActivity());
        loadingDialog.show();
    }

    private void loadHistory() {
        try {
            Dao<Vod, Integer> dao = DatabaseHelper.getInstance(getActivity()).getVodDao();
            String stuphone = (String) PrefsUtils.get(getActivity(), "phone", "");
            // Keeps rows whose watch_duration_live is above 0 for the phone saved in preferences,
            // sorted by watch_date in descending order.
            List<Vod> list = dao.queryBuilder().orderBy("watch_date", false).where().gt("watch_duration_live", 0).
                    and().eq("phone", stuphone).query();
            if (list != null) {
                // The list is replaced rather than appended to, so repeated resumes do not
                // duplicate entries.
                videos.clear();
                // The empty view shows for an empty result; otherwise it is made invisible, which
                // still keeps its space in the layout.
                mEmptyLl.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                if (list != null) {
                    videos.addAll(list);
                }
                adapter.notifyDataSetChanged();
                loadingDialog.dismiss();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void setupList() {
        adapter = new VodHistoryAdapter(getActivity(), R.layout.video_history_item, videos);
        mRcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRcv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
    }


    @Override
    public void onVodClick(Vod vod) {
        if (vod != null) {
            String file_path = vod.getFile_path();
            // A non-empty file_path sends the Vod itself under "vod" to ReplayDownloadActivity;
            // otherwise a PlayParamsBean built from the record's fields goes to ReplayActivity
            // under "replay_param".
            boolean local = file_path != null && !file_path.isEmpty();
            Intent intent = new Intent(getActivity(), local ? ReplayDownloadActivity.class : ReplayActivity.class);
            Serializable bean = new PlayParamsBean(vod.getVid(), vod.getLook_pw(),
                    vod.getNick_name(), vod.getRoom_number(), vod.getSdk_id(),
                    vod.getDomain(), vod.getTeacher(), vod.getSubject(), vod.getLive_date());
            intent.putExtra(local ? "vod" : "replay_param", (local ? vod : bean));

            startActivity(intent);
        }
    }
}
