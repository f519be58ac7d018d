/*
 * Lists unfinished video-on-demand downloads held by DownloadVodService and lets the user pause,
 * resume or delete them. prepare builds the RecyclerView over the shared downloadList, binds the
 * service and registers a receiver for "downloadVod" broadcasts. Once the service connects, the
 * list is filled from the binder, and each broadcast then updates one entry's status and percent
 * in place. Tapping an item switches it between running and stopped. Edit mode marks entries for
 * deletion through their UUID field, with "1" meaning selected and "0" not. onDestroy unregisters
 * the receiver and unbinds the service.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoadStatus;

import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.adapter.VodDownloadAdapter;
import sx.education.bean.DownloadVod;
import sx.education.service.DownloadVodService;

public class DlingActivity extends BaseActivity implements VodDownloadAdapter.OnDownloadItemClickListener{

    @BindView(R.id.dling_rcv)
    RecyclerView mRcv;
    /**
     * True while the delete bar is shown; the adapter gets the same flag, and the select-all
     * button only acts while it is set.
     */
    private boolean editMode;
    @BindView(R.id.dling_delete_iv)
    ImageView mDeleteIv;
    @BindView(R.id.dling_delete_ll)
    LinearLayout mDlDeleteLl;
    /**
     * Backing list handed to the adapter by reference, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<VodDownLoadEntity> downloadList = new ArrayList<>();
    private VodDownloadAdapter adapter;
    /**
     * Set in onServiceConnected; refreshDownloadList does nothing while it is still null.
     */
    private DownloadVodService.VodBinder binder;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadVodService.VodBinder)service;
            // Fills the list now that the binder exists, since the connection arrives
            // asynchronously after bindService.
            refreshDownloadList();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}
    };
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadVod vod = (DownloadVod) intent.getSerializableExtra("downloadVod");
            // Index of the updated entry, or -1 when the broadcast is for a download not in this
            // list.
            int i = updateEntityFromVod(vod);

            if (i != -1) {
                adapter.notifyItemChanged(i,1);
                // An entry whose status became 2 is dropped from the list and its row removed.
                if (downloadList.get(i).getnStatus() == 2) {
                    downloadList.remove(i);
                    adapter.notifyItemRemoved(i);
                    adapter.notifyItemRangeChanged(0, downloadList.size() - 2);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_dling;
    }

    @Override
    public void initListeners() {
        adapter.setListener(this);
    }

    @Override
    public void prepare() {
        // The adapter must exist before the service connects or a broadcast arrives, because both
        // callbacks use it.
        setupRecyclerView();
        bindDownloadService();
        registerDownloadReceiver();
    }

    /**
     * 注册播放下载管理广播
     */
    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("downloadVod");
        this.registerReceiver(downloadReceiver, filter);
    }

    /**
     * 重新获取数据
     */
    private void refreshDownloadList() {
        if (binder != null) {
            downloadList.clear();
            // The binder appends its unfinished downloads to the freshly cleared list.
            binder.collectUnfinished(downloadList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 绑定下载服务
     */
    private void bindDownloadService() {
        bindService(new Intent(this, DownloadVodService.class), serviceConnection,BIND_AUTO_CREATE);
    }

    /**
     * 设置回看下载的RecyclerView
     */
    private void setupRecyclerView() {
        mRcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new VodDownloadAdapter(this, R.layout.dling_rcv_item, downloadList);
        mRcv.setAdapter(adapter);
    }

    @OnClick({R.id.dling_back_iv, R.id.dling_all_tv, R.id.dling_delete_iv,R.id.dling_delete_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dling_back_iv:
                finish();
                break;
            case R.id.dling_all_tv:
                // Select all marks every entry with "1", but only while in edit mode.
                if (editMode) {
                    for (VodDownLoadEntity entity : downloadList) {
                        entity.setUUID("1");
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.dling_delete_iv:
                toggleEditMode();
                break;
            case R.id.dling_delete_tv:
                // Removes each entry marked "1" and steps i back after a removal so the element
                // shifted into slot i is not skipped. Example: with marked entries at 0 and 1,
                // removing index 0 moves the second to 0, i becomes -1 then 0, and it is removed
                // too.
                for (int i = 0; i < downloadList.size(); i++) {
                    VodDownLoadEntity entity = downloadList.get(i);
                    if ("1".equals(entity.getUUID())) {
                        String downLoadId = entity.getDownLoadId();
                        // A running download is stopped before it is deleted through the binder.
                        if (entity.isDownloading()) {
                            binder.stop(entity.getDownLoadId());
                        }
                        binder.delete(entity.getDownLoadId());
                        downloadList.remove(i);
                        adapter.notifyItemRemoved(i);
                        adapter.notifyItemRangeChanged(0,downloadList.size() - 2);
                        i--;
                    }
                }

                // Leaves edit mode after deleting, which also clears the marks on what remains.
                toggleEditMode();
                break;
        }
    }

    /**
     * 切换编辑模式
     */
    private void toggleEditMode() {
        editMode = !editMode;
		mDeleteIv.setImageResource(editMode ? R.mipmap.cancel : R.mipmap.dl_delete);
        mDlDeleteLl.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();

        // Marks are reset only when edit mode ends, so the next edit session starts with nothing
        // selected.
        if (!editMode) {
            clearSelection();
        }
    }

    /**
     * 清除选择状态
     */
    private void clearSelection() {
        for (VodDownLoadEntity entity : downloadList) {
            entity.setUUID("0");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }

        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onItemClicked(VodDownLoadEntity entity) {
        // Row index used for the change notifications below.
        int indexOf = downloadList.indexOf(entity);
        // A running item is stopped; a stopped or waiting one is started; any other status is
        // ignored.
        if (entity.isDownloading()) {
            entity.setnStatus(VodDownLoadStatus.STOP.getStatus());
            binder.stop(entity.getDownLoadId());
            adapter.notifyItemChanged(indexOf,1);
        } else if (entity.getnStatus() == VodDownLoadStatus.STOP.getStatus() || entity.getnStatus() == VodDownLoadStatus.WAIT.getStatus()) {
            // Before starting, the first other running download found is stopped and its row
            // refreshed; the loop breaks after that one.
            for (VodDownLoadEntity en : downloadList) {
                if (en.isDownloading() && !en.getDownLoadId().equals(entity.getDownLoadId())) {
                    binder.stop(en.getDownLoadId());
                    en.setnStatus(VodDownLoadStatus.STOP.getStatus());
                    int i = downloadList.indexOf(en);
                    adapter.notifyItemChanged(i,1);
                    break;
                }
            }
            binder.download(entity.getDownLoadId());
            // Status is set to START locally so the row updates before the next progress broadcast
            // arrives.
            entity.setnStatus(VodDownLoadStatus.START.getStatus());
            adapter.notifyItemChanged(indexOf,1);
        }
    }

    /**
     * 更新对应item的信息
     */
    private int updateEntityFromVod(DownloadVod vod) {
        // Compares the broadcast's sdkId with each entry's download id, copies state and progress
        // onto the first match and returns its index.
        for (int i = 0; i < downloadList.size(); i++) {
            VodDownLoadEntity entity = downloadList.get(i);
            if (entity.getDownLoadId().equals(vod.getSdkId())) {
                entity.setnStatus(vod.getState());
                entity.setnPercent(vod.getProgress());
                return i;
            }
        }
        return -1;
    }

}
