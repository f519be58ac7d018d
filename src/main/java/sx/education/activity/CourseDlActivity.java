/*
 * Shows the finished video downloads in a list and sums up the downloads still running in a
 * header, both kept in step with a bound DownloadVodService. prepare builds the RecyclerView over
 * downloadedList, binds the service and registers a broadcast receiver. Once the binder arrives,
 * refreshDownloadLists fills both lists from it, and onResume repeats that fill. Broadcasts with
 * action "downloadVod" move the header progress bar and, at 100, move an entry from the running
 * list to the top of the finished list. An edit mode lets the user mark finished items and delete
 * them through the binder.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gensee.download.VodDownLoadEntity;

import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.adapter.DownloadAdapter;
import sx.education.bean.DownloadVod;
import sx.education.bean.Vod;
import sx.education.service.DownloadVodService;
import sx.education.view.ToastUtil;

public class CourseDlActivity extends BaseActivity implements DownloadAdapter.OnVodSelectListener {

    @BindView(R.id.dl_rcv)
    RecyclerView mRcv;
    @BindView(R.id.course_dl_delete_iv)
    ImageView mDeleteIv;
    @BindView(R.id.dl_head_sum_tv)
    TextView mHeadSumTv;
    @BindView(R.id.dl_head_delete_iv)
    ImageView mHeadDeleteIv;
    @BindView(R.id.dl_head_pb)
    ProgressBar mHeadPb;
    @BindView(R.id.dl_head_ll)
    LinearLayout mHeadLl;
    @BindView(R.id.course_dl_delete_ll)
    LinearLayout mDlDeleteLl;
    @BindView(R.id.course_dl_empty_ll)
    LinearLayout mEmptyLL;
    /**
     * Select-all acts only while this is true, and leaving the mode resets every mark to "0".
     */
    private boolean editMode = false;
    /**
     * The adapter is built on this same list instance, so it is cleared and refilled in place and
     * never reassigned.
     */
    private List<VodDownLoadEntity> downloadedList = new ArrayList<>();//下载完成列表
    private List<VodDownLoadEntity> downloadingList = new ArrayList<>();//下载中列表

    private DownloadAdapter adapter;

    /**
     * Stays null until onServiceConnected runs, and refreshDownloadLists does nothing until then.
     */
    private DownloadVodService.VodBinder downloadBinder;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadBinder = (DownloadVodService.VodBinder) service;
            // onResume may run before binding completes, so the lists are also filled here once
            // the binder exists.
            refreshDownloadLists();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_dl;
    }

    @Override
    public void initListeners() {
        // The adapter is created in setupRecyclerView, so this needs prepare to have run first.
        adapter.setListener(this);
    }

    @Override
    public void prepare() {
        // Broadcast progress is read as a percentage, and 100 counts as finished.
        mHeadPb.setMax(100);
        // The adapter must exist before the service binds, because the connection callback
        // notifies it.
        setupRecyclerView();
        bindDownloadService();
        registerDownloadReceiver();
    }

    private void registerDownloadReceiver() {
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("downloadVod");
        registerReceiver(downloadReceiver,intentFilter);
    }

    // reloads the finished and unfinished downloads from the service
    private void refreshDownloadLists() {
        if (downloadBinder != null) {
            downloadedList.clear();
            downloadBinder.collectFinished(downloadedList);
            downloadingList.clear();
            downloadBinder.collectUnfinished(downloadingList);
            // The header is hidden when nothing is running, and the empty placeholder depends only
            // on the finished list.
            mHeadLl.setVisibility(downloadingList.isEmpty()? View.GONE:View.VISIBLE);
            // For three unfinished downloads this shows "3个视频".
            mHeadSumTv.setText(downloadingList.size() + "个视频");
            mEmptyLL.setVisibility(downloadedList.isEmpty()? View.VISIBLE:View.INVISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshDownloadLists();
    }

    private void bindDownloadService() {
        Intent bindIntent=new Intent(this, DownloadVodService.class);
        // BIND_AUTO_CREATE starts the service if needed and keeps it alive while this binding
        // lasts; onDestroy unbinds it.
        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void setupRecyclerView() {
        mRcv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Only finished downloads are rows; unfinished ones appear only as the header count.
        adapter=new DownloadAdapter(this, R.layout.course_dl_rcv_item, downloadedList);
        mRcv.setAdapter(adapter);

    }

    /**
     * One handler serves all five click targets, wired up by CourseDlActivity_ViewBinding.
     */
    @OnClick({R.id.course_dl_all_tv, R.id.course_dl_delete_tv, R.id.course_dl_back_iv,R.id.course_dl_delete_iv,R.id.dl_head_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.course_dl_back_iv:
                finish();
                break;
            case R.id.course_dl_all_tv:
                // the UUID field serves as the selection flag: "1" selected, "0" not
                if(editMode){
                    for (VodDownLoadEntity vod : downloadedList) {
                        vod.setUUID("1");
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.course_dl_delete_tv:
                // After each removal i steps back, so the item that shifted into slot i is checked
                // next. With marks [1,1,0], both leading items are removed and one item is left.
                for (int i = 0; i < downloadedList.size(); i++) {
                    VodDownLoadEntity vod = downloadedList.get(i);
                    if("1".equals(vod.getUUID())){
                        // The download is deleted in the service by its id before it is dropped
                        // from the on-screen list.
                        downloadBinder.delete(vod.getDownLoadId());
                        downloadedList.remove(i);
                        adapter.notifyItemRemoved(i);
                        adapter.notifyItemRangeChanged(0,downloadedList.size()-2);
                        i--;
                    }

                }
                mEmptyLL.setVisibility(downloadedList.isEmpty() && downloadedList.isEmpty()?View.VISIBLE:View.INVISIBLE);
                // Deleting always ends edit mode, which also resets the remaining marks to "0".
                toggleEditMode();
                break;
            case R.id.course_dl_delete_iv:
                // The icon shows a cancel image while edit mode is on.
                toggleEditMode();
                break;
            case R.id.dl_head_ll:
                // In-progress downloads are shown on their own screen.
                Intent intent=new Intent(this,DlingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Flips edit mode, swaps the icon, shows or hides the delete bar and redraws the rows in the
     * new mode. Marks are cleared only when leaving the mode.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        mDeleteIv.setImageResource(editMode?R.mipmap.cancel:R.mipmap.dl_delete);
        mDlDeleteLl.setVisibility(editMode?View.VISIBLE:View.GONE);
        adapter.setSelectMode(editMode);
        adapter.notifyDataSetChanged();
        if(!editMode){
            clearSelection();
        }
    }

    private void clearSelection() {
        for (VodDownLoadEntity vod:downloadedList){
            vod.setUUID("0");
        }
    }

    @Override
    public void onVodSelected(Vod vod) {
        // Playback opens only for a non-empty file path; otherwise the user is asked to delete and
        // download again.
        if(vod != null && vod.getFile_path() != null && !TextUtils.isEmpty(vod.getFile_path())){
            Intent intent=new Intent(this,ReplayDownloadActivity.class);
            intent.putExtra("vod",vod);
            startActivity(intent);
        }else {
            ToastUtil.showToast(this,"文件路径丢失，请删除后重新下载");
        }
    }

    private BroadcastReceiver downloadReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast carries one DownloadVod, and its progress goes to the single header
            // bar whichever item it belongs to.
            DownloadVod vod= (DownloadVod) intent.getSerializableExtra("downloadVod");
            mHeadPb.setProgress(vod.getProgress());
            // At 100 the matching entity moves to position 0 of the finished list, the header
            // count drops by one and the empty placeholder is hidden.
            if(vod.getProgress() == 100){
                // The broadcast's SDK id is matched against each entity's download id. -1 means
                // the entity is not in the running list, so nothing moves.
                int position= findDownloadingIndex(vod.getSdkId());
                if(position != -1){
                    VodDownLoadEntity vodDownLoadEntity=downloadingList.get(position);
                    downloadingList.remove(position);
                    mHeadLl.setVisibility(downloadingList.isEmpty()? View.GONE:View.VISIBLE);
                    mHeadSumTv.setText(downloadingList.size() + "个视频");
                    downloadedList.add(0,vodDownLoadEntity);
                    adapter.notifyItemInserted(0);
                    mEmptyLL.setVisibility(View.INVISIBLE);
                    adapter.notifyItemRangeChanged(0,downloadedList.size()-2);
                }
            }
        }
    };

    /**
     * Linear search that returns the first index whose download id equals sdkId, or -1 for a null
     * id or no match.
     */
    private int findDownloadingIndex(String sdkId){
        if(sdkId != null){
            for (int i = 0; i < downloadingList.size(); i++) {
                if(sdkId.equals(downloadingList.get(i).getDownLoadId())){
                    return  i;
                }
            }
            return -1;
        }else return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver and the binding set up in prepare.
        if(downloadReceiver != null){
            unregisterReceiver(downloadReceiver);
        }
        if(serviceConnection != null){
            unbindService(serviceConnection);
        }
    }
}
