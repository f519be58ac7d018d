/*
 * Shows the downloaded courseware files stored in the local ORMLite table, with a header counting
 * the downloads still below state 4. prepare loads the finished rows into fileList and the
 * unfinished count, builds the RecyclerView over that same list, registers for the "downloadPPt"
 * broadcast and creates the dialog; onResume recounts the unfinished rows. The receiver moves each
 * newly finished file to the top of the list and lowers fileCount. The delete icon toggles edit
 * mode, in which select-all and delete act on fileList and the adapter reports picks through
 * onSelectionChanged. Tapping an item first asks for read storage permission; once it is granted,
 * PDFs open in PdfActivity and other files go to another app through ACTION_VIEW.
 */
package sx.education.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.adapter.DownloadedFileAdapter;
import sx.education.bean.FileInfo;
import sx.education.utils.DatabaseHelper;
import sx.education.utils.DownloadManager;
import sx.education.view.NoticeDialog2;

/**
 * 下载完成界面
 */
public class DownloadedPPtActivity extends BaseActivity implements DownloadedFileAdapter.OnFileItemListener{

    @BindView(R.id.dl_head_pb)
    ProgressBar mHeadPb;//进度条
    @BindView(R.id.dl_head_sum_tv)
    TextView mHeadSumTv;//课件数量
    @BindView(R.id.dl_head_ll)
    LinearLayout mHeadLl;//有正在下载的课件时，顶部显示
    @BindView(R.id.ppted_rcv)
    RecyclerView mRcv;
    @BindView(R.id.ppted_all_tv)
    TextView mAllTv;
    @BindView(R.id.ppted_delete_tv)
    TextView mDeleteTv;
    @BindView(R.id.ppted_delete_ll)
    LinearLayout mDeleteLl;

    @BindView(R.id.ppted_empty_ll)
    LinearLayout mEmptyLl;//无下载内容时，显示

    @BindView(R.id.ppted_delete_iv)
    ImageView mDeleteIv;

    /**
     * Built in initRecycler over fileList; initListeners dereferences it, so initRecycler must
     * already have run.
     */
    private DownloadedFileAdapter adapter;
    /**
     * Finished rows (state 4) in display order; the adapter is given this list object, so every
     * notifyItem call indexes into it.
     */
    private List<FileInfo> fileList = new ArrayList<>();

    /**
     * Flipped only by toggleEditMode, which also tells the adapter and shows or hides the delete
     * bar.
     */
    private boolean editMode;//当前是否在进行删除操作

    @Override
    public int getLayoutId() {
        return R.layout.activity_downloaded_ppt;
    }

    @Override
    public void initListeners() {
        // Precondition: adapter is non-null, which initRecycler in prepare provides.
        adapter.setListener(this);
    }

    @Override
    public void prepare() {
        // loadFiles fills fileList before initRecycler hands it to the adapter, and the receiver
        // is registered only after the adapter exists, because onReceive calls the adapter.
        loadFiles();//获取文件数据
        initRecycler();//初始化recyclerView
        registerDownloadReceiver();//创建广播接收器
        initNoAppDialog();
    }

    /**
     * Receives the "no app can open this file" message when startActivity fails in
     * onPermissionGranted.
     */
    private NoticeDialog2 noAppDialog;//提示转到其他应用打开的弹窗
    private void initNoAppDialog() {
        noAppDialog = new NoticeDialog2(this);
    }

    /**
     * 创建广播接收器
     * 因为下载完成后此时要处于下载完成的界面，所以要创建一个下载接收器进行实时加载
     */
    private void registerDownloadReceiver(){
        IntentFilter filter =  new IntentFilter();
        // The action string must match the one the download broadcasts use; DownloadingPPtActivity
        // listens for the same action, so both screens receive each broadcast while both are
        // registered.
        filter.addAction("downloadPPt");
        registerReceiver(downloadReceiver, filter);
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast updates the header bar, e.g. a file size of 2000 with progress 500
            // draws the bar a quarter full.
            FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
            //显示当前的下载进度
            mHeadPb.setMax(fileInfo.getFileSize());
            mHeadPb.setProgress(fileInfo.getDownloadProgress());
            // 4: 下载完成
            if (fileInfo.getState() == 4){
                // A completed download that DownloadManager.isStored rejects is ignored, and the
                // list and count stay as they are.
                if (!DownloadManager.isStored(context, fileInfo)){
                    return;
                }
                // The newest finished file goes first; notifyItemInserted(0) shifts the existing
                // rows down one place.
                fileList.add(0, fileInfo);
                adapter.notifyItemInserted(0);
                // Hides the empty view, which loadFiles may have shown when both queries returned
                // nothing.
                mEmptyLl.setVisibility(View.GONE);

                adapter.notifyItemRangeChanged(0, fileList.size()-2);

                // fileCount was set by the last state < 4 query, so each completion lowers it by
                // one, e.g. 3 pending becomes "2个课件", and at 0 the header is hidden.
                fileCount = fileCount - 1;
                mHeadSumTv.setText(fileCount + "个课件");
                if (fileCount == 0){
                    mHeadLl.setVisibility(View.GONE);
                }
            }
        }
    };

    private void initRecycler(){
        mRcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new DownloadedFileAdapter(this, R.layout.ppted_rcv_item, fileList);

        mRcv.setAdapter(adapter);
    }

    /**
     * 当该界面onResume时，最新的材料信息否是都已经下载完，因此需要重新显示头部的正在下载的界面
     */
    @Override
    protected void onResume() {
        // Runs after prepare on first start and again on every return, e.g. coming back from the
        // downloading screen, so the header follows the database.
        super.onResume();
        refreshFileCount();
    }

    /**
     * 当从下载界面转到此界面时，onResume刷新此界面
     */
    private void refreshFileCount(){
        try {
            List<FileInfo> list = DatabaseHelper.getInstance(this).getFileInfoDao().queryBuilder()
                    .where().lt("state", 4)
                    .query();
            // When no unfinished rows remain, the header is hidden but fileCount keeps its
            // previous value.
            if (list != null && !list.isEmpty()){
                mHeadLl.setVisibility(View.VISIBLE);
                fileCount = list.size();
                mHeadSumTv.setText(fileCount + "个课件");
            } else {
                mHeadLl.setVisibility(View.GONE);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Number of unfinished rows; set by loadFiles and refreshFileCount, decremented by the
     * receiver.
     */
    private int fileCount;

    private void loadFiles(){
        try {
            // Two queries on the same DAO: state < 4 drives the header, state == 4 fills the list.
            Dao<FileInfo, Integer> dao = DatabaseHelper.getInstance(this).getFileInfoDao();

            //首先判断是否正在下载，若正在下载，需要显示当前的下载进度
            List<FileInfo> list = dao.queryBuilder()
                    .where().lt("state", 4)
                    .query();
            if (list != null && !list.isEmpty()){
                mHeadLl.setVisibility(View.VISIBLE);

                fileCount = list.size();
                mHeadSumTv.setText(fileCount + "个课件");
            } else {
                mHeadLl.setVisibility(View.GONE);
            }

            List<FileInfo> fileInfoList = dao.queryBuilder().where().eq("state", 4).query();

            // Clearing before addAll keeps a repeated call from duplicating rows.
            fileList.clear();
            fileList.addAll(fileInfoList);
            // The empty view is shown only when there are neither unfinished nor finished rows; it
            // is hidden elsewhere, by the receiver or the delete handler.
            if (list.isEmpty() && fileInfoList.isEmpty()){
                mEmptyLl.setVisibility(View.VISIBLE);
            }

        } catch (SQLException e) {
            // On SQLException the trace is printed and the list keeps whatever was loaded before
            // the failure.
            e.printStackTrace();
        }
    }

    @OnClick({R.id.dl_head_ll, R.id.ppted_all_tv, R.id.ppted_back_iv, R.id.ppted_delete_iv, R.id.ppted_delete_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dl_head_ll:
                // Tapping the header opens the screen listing the unfinished downloads.
                startActivity(new Intent(this, DownloadingPPtActivity.class));
                break;
            case R.id.ppted_all_tv:
                // Select-all toggles: the first loop selects every unselected row; only if none
                // was unselected (all already selected, or the list empty) does the second loop
                // clear them. E.g. 2 of 3 selected gives 3 selected, "取消全选" and "删除(3)"; 3 of 3
                // clears all, showing "全选" and "删除(0)".
                boolean canSelectAll = false;
                for (FileInfo info : fileList){
                    if (!info.isSelect()){
                        info.setSelect(true);
                        // Payload 1 asks the adapter for a partial rebind of just that row.
                        adapter.notifyItemChanged(fileList.indexOf(info), 1);
                        canSelectAll = true;
                    }
                }
                if (!canSelectAll){
                    for (FileInfo info : fileList){
                        if (info.isSelect()){
                            info.setSelect(false);
                            adapter.notifyItemChanged(fileList.indexOf(info), 1);
                        }
                    }
                }

                mAllTv.setText(canSelectAll ? "取消全选" : "全选");
                mDeleteTv.setText("删除(" + (canSelectAll ? fileList.size() : 0) + ")");

                break;
            case R.id.ppted_back_iv:
                finish();
                break;
            case R.id.ppted_delete_iv:
                toggleEditMode();
                break;
            case R.id.ppted_delete_tv:
                // Each selected row loses its database entry and file, then leaves the list; i--
                // makes the next pass look at the row that slid into index i. E.g. [A*, B*, C]:
                // i=0 removes A, B moves to 0, i returns to 0 and B is removed too.
                for (int i=0;i<fileList.size();i++){
                    FileInfo info = fileList.get(i);
                    if (info.isSelect()){
                        deleteFile(info);

                        fileList.remove(i);
                        adapter.notifyItemRemoved(i);

                        adapter.notifyItemRangeChanged(0, fileList.size()-2);
                        i--;
                    }
                }
                mDeleteTv.setText("删除(" + 0 + ")");

                // Shows the empty view once every row is gone, otherwise INVISIBLE, which keeps
                // its layout space.
                mEmptyLl.setVisibility(fileList == null || fileList.isEmpty() ? View.VISIBLE : View.INVISIBLE);

                // Flips editMode after the delete, leaving the selection UI.
                toggleEditMode();
                break;
        }
    }

    /**
     * Flips edit mode, tells the adapter, swaps the icon between cancel and delete, rebinds every
     * row with payload 1 so the checkboxes appear or disappear, and shows the delete bar only
     * while editing.
     */
    private void toggleEditMode(){
        editMode = !editMode;
        adapter.setDeleteMode(editMode);

        mDeleteIv.setImageResource(editMode ? R.mipmap.cancel : R.mipmap.dl_delete);

        for (int i=0;i<fileList.size();i++){
            adapter.notifyItemChanged(i, 1);
        }

        mDeleteLl.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Deletes the database row first and then the file if it exists; if the DAO throws, the trace
     * is printed and the file stays on disk, while the caller still drops the row from fileList.
     */
    private void deleteFile(FileInfo info) {
        try {
            Dao<FileInfo, Integer> dao = DatabaseHelper.getInstance(this).getFileInfoDao();
            dao.delete(info);
            File file = new File(info.getFilePath());
            if (file.exists()){
                file.delete();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadReceiver != null){
            // Unregisters the receiver registered in prepare so it no longer fires after the
            // activity is destroyed.
            unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public void onSelectionChanged() {
        int selectCount = 0;
        for (FileInfo info : fileList){
            selectCount = info.isSelect() ? selectCount + 1 : selectCount;
        }
        boolean canSelectAll = selectCount == fileList.size();

        mAllTv.setText(canSelectAll ? "取消全选" : "全选");
        mDeleteTv.setText("删除(" + selectCount + ")");
    }

    /**
     * Remembers the tapped file across the asynchronous permission request; onPermissionGranted
     * reads it.
     */
    private FileInfo pendingFile;

    @Override
    public void onItemClick(FileInfo fileInfo) {
        pendingFile = fileInfo;

        // 3: 读取存储权限的请求码
        requestPermissionsIfNeeded(3, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        // Acts only for the read-storage request and only when a file was tapped.
        if (requestCode==3 && pendingFile !=null){
            File pendingFile1 = new File(pendingFile.getFilePath());
            // Names ending in "pdf" open in the in-app PdfActivity, which receives the FileInfo as
            // the "fileInfo" extra.
            if (pendingFile1.getName() != null && pendingFile1.getName().endsWith("pdf")){
                Intent intent = new Intent(this, PdfActivity.class);
                intent.putExtra("fileInfo", pendingFile);
                startActivity(intent);
            } else {
                //setType与设置data是有区别的，
                //当想要在intent中同时携带type和data就应该使用setDataAndType，但是在setType时，
                // 内部会自动将data赋值为null，否则会被覆盖，导致type不可用，同样setData时内部会
                // 将type赋值为null，因此我们在使用这两个方法的时候应该注意，如果想要同时指定，就用setDataAndType。

                //采用隐式意图，调用其他app打开文件
                Intent intent = new Intent();
                //设置intent的Action属性
                intent.setAction(Intent.ACTION_VIEW);
                // NEW_TASK lets the external viewer start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 需要定义，对应着在manifest中注册provider
                    Uri contentUri = FileProvider.getUriForFile(
                            this,
                            "com.sxmaps.fileProvider",
                            pendingFile1
                    );
                    //临时开启读取权限
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(contentUri, DownloadManager.getMimeType(pendingFile1.getName()));
                } else {
                    intent.setDataAndType(Uri.fromFile(pendingFile1), DownloadManager.getMimeType(pendingFile1.getName()));
                }
                try {
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // this type; any exception lands in the catch.
                    startActivity(intent);
                } catch (Exception e) {
                    // The message names the document category that DownloadManager.getDocCategory
                    // derives from the file name.
                    noAppDialog.setMessage("程序未检测到可以打开此文件的" + DownloadManager.getDocCategory(pendingFile1.getName()) + "应用");
                }
            }
        }
    }

}
