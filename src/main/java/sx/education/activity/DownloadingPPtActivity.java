/*
 * Lists downloads whose state is below 4 and lets the user pause, resume or cancel them through
 * the bound DownloadPPtService. prepare builds the adapter over taskList, fills the list from the
 * database, binds the service and registers for "downloadPPt" broadcasts. Each broadcast updates
 * the matching task, found by download URL, and removes it once it reaches state 4. Item clicks
 * and the delete bar call the binder, which is set only when onServiceConnected has run.
 */
package sx.education.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.adapter.DownloadingFileAdapter;
import sx.education.bean.FileInfo;
import sx.education.service.DownloadPPtService;
import sx.education.utils.DatabaseHelper;

/**
 * 正在下载界面
 */
public class DownloadingPPtActivity extends BaseActivity implements DownloadingFileAdapter.OnDownloadItemListener {
    @BindView(R.id.ppting_rcv)
    RecyclerView mRcv;
    @BindView(R.id.ppting_all_tv)
    TextView mAllTv;
    @BindView(R.id.ppting_delete_ll)
    LinearLayout mDeleteLl;
    @BindView(R.id.ppting_delete_iv)
    ImageView mDeleteIv;
    @BindView(R.id.ppting_delete_tv)
    TextView mDeleteTv;

    /**
     * Flipped only by toggleEditMode.
     */
    private boolean editMode;//当前是否在进行删除操作
    private DownloadingFileAdapter adapter;
    /**
     * Null until onServiceConnected; onItemClick and the delete handler call it directly.
     */
    private DownloadPPtService.PptBinder binder;//onCreate时，先绑定服务，此时服务为空

    /**
     * Unfinished tasks in display order; the adapter is given this list object, so the notifyItem
     * calls index into it.
     */
    private List<FileInfo> taskList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_downloading_ppt;
    }

    @Override
    public void initListeners() {
        // Precondition: adapter is non-null, which initRecycler in prepare provides.
        adapter.setListener(this);
    }

    @Override
    public void prepare() {
        // The receiver is registered after the adapter exists, because onReceive calls the
        // adapter.
        initRecycler();
        loadUnfinishedTasks();
        bindDownloadService();
        registerProgressReceiver();
    }

    private void loadUnfinishedTasks() {
        try {
            //加载所有未下载完成的任务
            List<FileInfo> list = DatabaseHelper.getInstance(this).getFileInfoDao().queryBuilder()
                    .where().lt("state", 4)
                    .query();
            // Appends without clearing; prepare is the only caller.
            taskList.addAll(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过绑定服务来传递数据过来
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast assumes the service returns a PptBinder from onBind.
            binder = (DownloadPPtService.PptBinder) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    private void bindDownloadService(){
        Intent intent = new Intent(this, DownloadPPtService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; onDestroy unbinds it.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void registerProgressReceiver(){
        IntentFilter filter = new IntentFilter();
        // Same action as the downloaded screen, so a broadcast reaches both when both are
        // registered.
        filter.addAction("downloadPPt");
        registerReceiver(progressReceiver, filter);
    }

    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");

            // A broadcast whose URL is not in taskList is ignored.
            int index = indexOfTask(fileInfo);
            if (index != -1){
                // Progress, state and size are copied into the listed object, which the adapter
                // draws from.
                taskList.get(index).setDownloadProgress(fileInfo.getDownloadProgress());
                taskList.get(index).setState(fileInfo.getState());
                taskList.get(index).setFileSize(fileInfo.getFileSize());
                adapter.notifyItemChanged(index, 1);

                // 4: 下载完成
                if (taskList.get(index).getState() == 4){
                    // Finished tasks leave this list; the downloaded screen's receiver adds them
                    // there.
                    taskList.remove(index);
                    adapter.notifyItemRemoved(index);

                    adapter.notifyItemRangeChanged(0, taskList.size()-2);
                }
            }

        }
    };

    private void initRecycler(){
        mRcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new DownloadingFileAdapter(this, R.layout.ppting_rcv_item, taskList);

        mRcv.setAdapter(adapter);
    }

    @OnClick({R.id.ppting_all_tv, R.id.ppting_back_iv, R.id.ppting_delete_iv, R.id.ppting_delete_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ppting_all_tv:
                // Same toggle as on the downloaded screen: select every unselected row, or clear
                // all if none was unselected.
                boolean canSelectAll = false;
                for (FileInfo info : taskList){
                    if (!info.isSelect()){
                        info.setSelect(true);
                        adapter.notifyItemChanged(taskList.indexOf(info), 1);
                        canSelectAll = true;
                    }
                }
                if (!canSelectAll){
                    for (FileInfo info : taskList){
                        if (info.isSelect()){
                            info.setSelect(false);
                            adapter.notifyItemChanged(taskList.indexOf(info), 1);
                        }
                    }
                }

                mAllTv.setText(canSelectAll ? "取消全选" : "全选");
                mDeleteTv.setText("删除(" + (canSelectAll ? taskList.size() : 0) + ")");
                break;
            case R.id.ppting_back_iv:
                finish();
                break;
            case R.id.ppting_delete_iv:
                toggleEditMode();
                break;
            case R.id.ppting_delete_tv:
                // Each selected task is cancelled through the binder and removed from the list;
                // i-- rechecks the row that moves into index i.
                for (int i=0;i<taskList.size();i++){
                    FileInfo info = taskList.get(i);
                    if (info.isSelect()){
                        binder.cancelDownload(info);

                        taskList.remove(i);
                        adapter.notifyItemRemoved(i);

                        adapter.notifyItemRangeChanged(0, taskList.size()-2);
                        i--;
                    }
                }
                // Resets the count label before toggleEditMode leaves the selection UI.
                mDeleteTv.setText("删除(" + 0 + ")");
                toggleEditMode();
                break;
        }
    }

    /**
     * Flips edit mode, informs the adapter, swaps the icon, rebinds each row with payload 1, and
     * shows the delete bar only while editing.
     */
    private void toggleEditMode(){
        editMode = !editMode;
        adapter.setDeleteMode(editMode);

        mDeleteIv.setImageResource(editMode ? R.mipmap.cancel : R.mipmap.dl_delete);

        for (int i=0;i<taskList.size();i++){
            adapter.notifyItemChanged(i, 1);
        }

        mDeleteLl.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes prepare: stops the progress receiver and releases the service binding.
        if (progressReceiver != null){
            unregisterReceiver(progressReceiver);
        }
        if (serviceConnection != null){
            unbindService(serviceConnection);
        }
    }

    /**
     * Returns the position of the first task whose non-null URL equals the broadcast's URL, or -1
     * when there is none.
     */
    private int indexOfTask(FileInfo fileInfo){
        for (FileInfo info : taskList){
            if (info.getDownloadUrl() != null && info.getDownloadUrl().equals(fileInfo.getDownloadUrl())){
                return taskList.indexOf(info);
            }
        }
        return -1;
    }

    /**
     * Counts selected tasks; when every task is selected, including an empty list, the label reads
     * "取消全选".
     */
    @Override
    public void onSelectionChanged() {
        int selectCount = 0;
        for (FileInfo info : taskList){
            selectCount = info.isSelect() ? selectCount + 1 : selectCount;
        }
        boolean canSelectAll = selectCount == taskList.size();

        mAllTv.setText(canSelectAll ? "取消全选" : "全选");
        mDeleteTv.setText("删除(" + selectCount + ")");
    }

    @Override
    public void onItemClick(FileInfo fileInfo) {
        // State 0 is set to 2 and paused through the binder; states 1, 2 and 3 are set to 0 and
        // resumed. Any other state changes nothing, but the row is still rebound.
        switch (fileInfo.getState()) {
            case 0:
                // 正在下载 -> 暂停
                fileInfo.setState(2);
                binder.pauseDownload(fileInfo);
                break;
            case 1:
            case 2:
            case 3:
                // 其他未完成状态 -> 继续下载
                fileInfo.setState(0);
                binder.resumeDownload(fileInfo);
                break;
        }
        // Position by indexOf, so the clicked object must be the one held in taskList.
        int index = taskList.indexOf(fileInfo);
        adapter.notifyItemChanged(index, 1);
    }
}
