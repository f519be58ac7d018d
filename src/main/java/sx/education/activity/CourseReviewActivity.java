/*
 * Lists the sessions of a course for the class number passed in the Intent, and lets the user play
 * a session or download its video and documents. prepare() reads the extras, builds the list,
 * posts the class number to the subject endpoint, binds the document and video download services
 * and registers their progress broadcasts. Tapping download fills downloadList with the session's
 * sdk id at index 0 and its document URLs after it, syncs their states from the services and the
 * database, and shows a bottom popup whose adapter shares that list. Start, pause and open actions
 * from the popup are routed by position: 0 goes to the video service, any other position to the
 * document service.
 */
package sx.education.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gensee.common.ServiceType;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.adapter.NewDownloadAdapter;
import sx.education.adapter.NewLiveAdapter;
import sx.education.callback.IndexMapper;
import sx.education.bean.CourseReviewBean;
import sx.education.bean.DownloadVod;
import sx.education.bean.FileInfo;
import sx.education.bean.NewDownloadBean;
import sx.education.bean.NewLiveBean;
import sx.education.bean.PlayParamsBean;
import sx.education.bean.Vod;
import sx.education.service.DownloadPPtService;
import sx.education.service.DownloadVodService;
import sx.education.utils.DatabaseHelper;
import sx.education.utils.DownloadManager;
import sx.education.utils.HttpHelper;
import sx.education.utils.JsonUtils;
import sx.education.utils.LogUtils;
import sx.education.utils.PrefsUtils;
import sx.education.view.LoadDialog;
import sx.education.view.NoticeDialog2;

public class CourseReviewActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, NewLiveAdapter.OnLiveItemClickListener, NewDownloadAdapter.OnDownloadActionListener, IndexMapper<Object> {

    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.rcv)
    RecyclerView mRcv;
    /**
     * Document URL of the row whose download was last started; kept in a field because, when
     * permission is needed, the flow resumes later in onPermissionGranted.
     */
    private String currentUrl;
    /**
     * Backing list of the main adapter; the response handler appends the optional header entry
     * first and then the sessions, so index 0 is the header row when a title is present.
     */
    private List<Object> items = new ArrayList<>();
    private LoadDialog loadingDialog;
    /**
     * Adapter of the main session list, despite its name; it is created in initCourseList and must
     * exist before initListeners sets its listener.
     */
    private NewLiveAdapter downloadAdapter;
    private String classNo, courseId;
    /**
     * Rows of the download popup, shared by reference with popupAdapter, so it is only cleared and
     * refilled, never replaced. After each fill, index 0 is the video, keyed by sdk id, and later
     * entries are document URLs.
     */
    private List<NewDownloadBean> downloadList = new ArrayList<>();
    private RecyclerView popupRcv;
    private PopupWindow downloadPopup;
    private NewDownloadAdapter popupAdapter;
    private NoticeDialog2 noAppDialog;

    /*-----------------------------------------------文档下载-------------------------------------------------*/
    private DownloadPPtService.PptBinder pptBinder;
    /**
     * Set when the services connect and null until then; the methods that use the binders assume
     * the binding has already finished.
     */
    private DownloadVodService.VodBinder vodBinder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_review;
    }

    @Override
    public void initListeners() {
        downloadAdapter.setListener(this);
    }

    @Override
    public void prepare() {
        // The dialogs must exist before loadSubjectList, which dismisses the loading dialog on
        // every exit path, and classNo and courseId must be read before the request is built.
        showLoading();
        //读取传过来的数据
        readIntentExtras();
        //初始化标题和列表
        initCourseList();
        //加载接口，展示数据
        loadSubjectList();
        //绑定服务
        bindServices();
        //注册广播接收者
        registerDownloadReceivers();
    }

    /**
     * 注册广播接收者
     */
    private void registerDownloadReceivers() {
        //下载ppt广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("downloadPPt");
        // Each receiver matches only its own custom action string; both are unregistered in
        // onDestroy.
        registerReceiver(pptReceiver, filter);
        //下载视频广播
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("downloadVod");
        registerReceiver(vodReceiver, filter1);
    }


    /**
     * 初始化标题和列表
     */
    private void initCourseList() {
        mTitleTv.setText("课程列表");
        // The activity is passed as the IndexMapper, so layoutIdFor and viewTypeOf below decide
        // each row's layout.
        downloadAdapter = new NewLiveAdapter(this, items, this);
        mRcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRcv.setAdapter(downloadAdapter);
    }

    private void showLoading() {
        loadingDialog = new LoadDialog(this);
        loadingDialog.show();
        noAppDialog = new NoticeDialog2(this);
    }

    /**
     * 根据课程加载数据
     */
    private void loadSubjectList() {
        // Without a class number no request is made; the spinner closes and the list stays empty.
        if (null == classNo) {
            loadingDialog.dismiss();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("banhao", classNo);
        // The course id is optional; when it is absent only the class number is sent.
        if (null != courseId) {
            params.put("id", courseId);
        }
        HttpHelper.postWithCommonParams(this, "https://api.edu.example/appindex/subject", params, subjectCallback);
    }

    /**
     * onError closes the spinner and shows a network toast; every successful response is passed to
     * parseSubjectResponse.
     */
    private StringCallback subjectCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.dismiss();
            showToast("网络错误~");
        }

        @Override
        public void onResponse(String response, int id) {
            parseSubjectResponse(response, id);
        }

        // Expects a map with code, data and msg; only code "200" fills the list, and any other
        // code shows msg. The data string is parsed into CourseReviewBean, and at most the first
        // title entry is placed before the sessions, so it lines up with the header that
        // viewTypeOf gives position 0.
        public void parseSubjectResponse(String response, int id) {
            Map map = JsonUtils.parseResponseMap(CourseReviewActivity.this, response);
            if ("200".equals((String) map.get("code"))) {
                CourseReviewBean subjectList = JsonUtils.fromJson((String) map.get("data"), CourseReviewBean.class);
                if (subjectList == null) {
                    loadingDialog.dismiss();
                    return;
                }
                List _title = subjectList.get_title();
                List<NewLiveBean> titleList = subjectList.get_list();
                if (_title != null && !_title.isEmpty()) {
                    items.add(_title.get(0));
                }
                items.addAll(titleList);
                downloadAdapter.notifyDataSetChanged();
            } else {
                showToast((String) map.get("msg"));
            }
            // Reached for both success and error codes, so the dialog closes once the response has
            // been handled.
            loadingDialog.dismiss();
        }
    };

    private void readIntentExtras() {
        classNo = getIntent().getStringExtra("banhao");
        courseId = getIntent().getStringExtra("id");
    }

    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        finish();
    }

    @Override
    public int layoutIdFor(int viewType) {
        // viewTypeOf returns 0 only for position 0, which gets the header layout; every other row
        // uses the session layout.
        if (viewType == 0) return R.layout.course_review_rcv_head;
        return R.layout.new_live_rcv_item;
    }

    @Override
    public int viewTypeOf(int position, Object item) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onItemClicked(NewLiveBean liveBean) {
        // Start and end are joined with a space into a single display string.
        PlayParamsBean playParams = new PlayParamsBean(
                liveBean.get_id(),
                liveBean.get_lookpsd(),
                liveBean.get_nickname(),
                liveBean.get_playUrl(),
                liveBean.get_sdk_id(),
                liveBean.get_source(),
                liveBean.get_zhujiang(),
                liveBean.get_title(),
                liveBean.get_start() + " " + liveBean.get_end());
        // A _zb_bsid equal to "1" sends the session to ReplayActivity under the key
        // "replay_param"; any other value, including null, opens SoliveActivity under "live". The
        // two ternaries must agree because each target reads its own key.
        Class<?> clazz = "1".equals(liveBean.get_zb_bsid()) ? ReplayActivity.class : SoliveActivity.class;
        Intent intent = new Intent(this, clazz);
        Bundle extras = new Bundle();
        String key = "1".equals(liveBean.get_zb_bsid()) ? "replay_param" : "live";
        extras.putSerializable(key, playParams);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public void onDownloadClicked(NewLiveBean liveBean) {
        // Cleared first because the popup adapter reads this same list; entry 0 is the video,
        // identified by its sdk id.
        downloadList.clear();
        downloadList.add(new NewDownloadBean(liveBean.get_sdk_id()));
        String _downUrl = liveBean.get_downUrl();
        // URLs that begin with the course API host prefix are rewritten to point at the file
        // host's Public folder before use.
        if (_downUrl != null && _downUrl.startsWith("https://api.course.example/")) {
            _downUrl = _downUrl.replaceAll("https://api.course.example/", "https://files.course.example/Public/");
        }
        LogUtils.logLong(_downUrl);
        if (_downUrl.contains("@")) {
            String[] split = _downUrl.split("@");
            for (String s : split) {
                downloadList.add(new NewDownloadBean(s));
            }
        } else {
            downloadList.add(new NewDownloadBean(_downUrl));
        }
        showDownloadPopup(liveBean);
    }

    /**
     * 展示下载弹窗
     */
    private void showDownloadPopup(NewLiveBean liveBean) {
        String _title = liveBean.get_title();
        // States are refreshed before the popup is built or shown again, so rows open with current
        // progress.
        syncVodStates();//同步视频状态
        loadDownloadStates();//同步文档状态
        // The popup and its adapter are built once and reused. Later calls only update the subject
        // and refresh, because the adapter already holds downloadList.
        if (null == downloadPopup && null == popupAdapter) {
            //初始化界面
            View rootView = LayoutInflater.from(this).inflate(R.layout.pop_download, null);
            rootView.findViewById(R.id.pop_download_close_tv).setOnClickListener(this);
            popupRcv = (RecyclerView) rootView.findViewById(R.id.pop_download_rcv);
            popupRcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            popupAdapter = new NewDownloadAdapter(this, R.layout.pop_download_rcv_item, downloadList);
            popupAdapter.setSubject(_title);
            popupAdapter.setListener(this);
            popupRcv.setAdapter(popupAdapter);
            // Focusable and touchable outside, so a tap outside the popup dismisses it, which
            // triggers onDismiss.
            downloadPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            downloadPopup.setFocusable(true);
            downloadPopup.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            downloadPopup.setBackgroundDrawable(dw);
            downloadPopup.setAnimationStyle(R.style.pop_avator_animation);
            downloadPopup.setOnDismissListener(this);
        } else {
            popupAdapter.setSubject(_title);
            popupAdapter.notifyDataSetChanged();
            // Scrolls back to the top so a reused popup does not keep the previous course's
            // position.
            popupRcv.scrollToPosition(0);
        }
        popupAdapter.setLiveBean(liveBean);
        WindowManager.LayoutParams attributes1 = getWindow().getAttributes();
        // The activity window is dimmed to 0.7 alpha while the popup shows; onDismiss restores it
        // to 1.
        attributes1.alpha = 0.7f;
        getWindow().setAttributes(attributes1);
        // mRcv serves only as the anchor that supplies the window token; the popup appears at the
        // bottom, centred horizontally.
        downloadPopup.showAtLocation(mRcv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 同步文档状态
     */
    private void loadDownloadStates() {
        //显示下载状态
        Dao<FileInfo, Integer> fileInfoDao;
        try {
            fileInfoDao = DatabaseHelper.getInstance(this).getFileInfoDao();
            for (NewDownloadBean downloadBean : downloadList) {
                // Each row, including the video's sdk id at index 0, is matched against the stored
                // downloadUrl, and only the first matching record is used.
                List<FileInfo> fileInfoList = fileInfoDao.queryBuilder().where().eq("downloadUrl", downloadBean.getDownloadUrl()).query();
                if (fileInfoList != null && !fileInfoList.isEmpty()) {
                    int state = fileInfoList.get(0).getState();
                    int downloadProgress = fileInfoList.get(0).getDownloadProgress();
                    int fileSize = fileInfoList.get(0).getFileSize();
                    downloadBean.setState(state);
                    // Percent is computed with a long product so large files do not overflow int;
                    // for example, 512000 of 2048000 bytes gives 51200000 / 2048000 = 25. A zero
                    // size yields 0 instead of dividing by zero.
                    downloadBean.setProgress(fileSize == 0 ? 0 : (int) (downloadProgress * 100L / fileSize));
                    downloadBean.setLocalPath(fileInfoList.get(0).getFilePath());
                }
            }
        } catch (SQLException e) {
            // On a database error the remaining rows keep their previous state.
            e.printStackTrace();
        }
    }

    /**
     * 同步视频状态
     */
    private void syncVodStates() {
        // Only index 0 is synced here. Unfinished and finished downloads from the video service
        // are gathered into one list, and the first whose id equals the sdk id supplies the status
        // and percent; this needs vodBinder to be connected.
        NewDownloadBean vodBean = downloadList.get(0);
        List<VodDownLoadEntity> data = new ArrayList<>();
        vodBinder.collectUnfinished(data);
        vodBinder.collectFinished(data);
        for (VodDownLoadEntity down : data) {
            if (down.getDownLoadId().equals(vodBean.getDownloadUrl())) {
                vodBean.setState(down.getnStatus());
                vodBean.setProgress(down.getnPercent());
                break;
            }
        }
    }

    /**
     * 绑定服务
     */
    private void bindServices() {
        //绑定文档服务
        Intent pptIntent = new Intent(this, DownloadPPtService.class);
        // BIND_AUTO_CREATE creates each service if it is not running; the binders arrive
        // asynchronously through the connections below.
        bindService(pptIntent, pptConnection, BIND_AUTO_CREATE);
        //绑定视频服务
        Intent vodIntent = new Intent(this, DownloadVodService.class);
        bindService(vodIntent, vodConnection, BIND_AUTO_CREATE);
    }

    /**
     * 连接文档服务
     */
    private ServiceConnection pptConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            pptBinder = (DownloadPPtService.PptBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * 连接视频服务
     */
    private ServiceConnection vodConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            vodBinder = (DownloadVodService.VodBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * 接收文档服务的广播
     */
    private BroadcastReceiver pptReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
            if (!downloadList.isEmpty()) {
                for (int i = 0; i < downloadList.size(); i++) {
                    NewDownloadBean downloadBean = downloadList.get(i);
                    // Updates the document row with the same URL, using the same percent formula
                    // as loadDownloadStates; the local path is set only once DownloadManager
                    // reports the file as stored.
                    if (downloadBean.getDownloadUrl().equals(fileInfo.getDownloadUrl())) {
                        downloadBean.setState(fileInfo.getState());
                        int fileSize = fileInfo.getFileSize();
                        downloadBean.setProgress(fileSize == 0 ? 0 : (int) (100L * fileInfo.getDownloadProgress() / fileSize));
                        if (DownloadManager.isStored(context, fileInfo)) downloadBean.setLocalPath(fileInfo.getFilePath());
                        // Payload 1 asks the adapter to partially rebind that row, and the loop
                        // stops at the first match.
                        popupAdapter.notifyItemChanged(i, 1);
                        break;
                    }
                }
            }
        }
    };

    /**
     * 接收视频服务的广播
     */
    private BroadcastReceiver vodReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadVod vod = (DownloadVod) intent.getSerializableExtra("downloadVod");
            // Only the video row can match; -1 means there is nothing to refresh.
            int index = updateItemFromVod(vod);
            if (index != -1) {
                popupAdapter.notifyItemChanged(index, 1);
            }
        }
    };

    VodSite.OnVodListener vodListener = new VodSite.OnVodListener() {
        @Override
        public void onChatHistory(String arg0, List<ChatMsg> arg1, int arg2, boolean arg3) {
        }

        @Override
        public void onQaHistory(String nickName, List<QAMsg> msgs, int count, boolean complete) {
        }

        @Override
        public void onVodErr(int errCode) {

        }

        @Override
        public void onVodDetail(VodObject vodObj) {

        }

        @Override
        public void onVodObject(String strVodObject) {
            // When the SDK delivers the VOD object requested in playVod, it is handed to the video
            // service to download.
            vodBinder.download(strVodObject);
        }
    };

    /**
     * Returns 0 and copies progress, state and path when the broadcast's sdk id equals row 0's
     * key, otherwise -1. An empty list, as after onDismiss, always gives -1.
     */
    private int updateItemFromVod(DownloadVod vod) {
        int index = -1;
        if (downloadList != null && !downloadList.isEmpty()) {
            NewDownloadBean downloadBean = downloadList.get(0);
            if (vod.getSdkId().equals(downloadBean.getDownloadUrl())) {
                index = 0;
                downloadBean.setProgress(vod.getProgress());
                downloadBean.setState(vod.getState());
                downloadBean.setLocalPath(vod.getPath());
            }
        }
        return index;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what prepare set up: the loading dialog, both receivers and both service
        // bindings.
        if (null != loadingDialog) loadingDialog.dismiss();
        if (null != pptReceiver) unregisterReceiver(pptReceiver);
        if (null != vodReceiver) unregisterReceiver(vodReceiver);
        if (null != pptConnection) unbindService(pptConnection);
        if (null != vodConnection) unbindService(vodConnection);
    }

    @Override
    public void onClick(View v) {
        // Reached from the popup's close label, the only view in this code given the activity as
        // its click listener.
        if (null != downloadPopup) {
            downloadPopup.dismiss();
        }
    }

    @Override
    public void onStartDownload(NewLiveBean liveBean, int position) {
        // Position 0 is the video row; any other position is a document.
        if (position == 0) {
            //下载视频
            playVod(liveBean);
        } else {
            //下载文档
            currentUrl = downloadList.get(position).getDownloadUrl();
            String sdcardState = Environment.getExternalStorageState();
            // When external storage is mounted, write permission is requested first and the flow
            // continues in onPermissionGranted with request code 4; otherwise the document is
            // saved under internal storage.
            if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                //获取读写存储卡权限
                requestPermissionsIfNeeded(4, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            } else {
                openFileOrDownload();
            }
        }
    }

    /**
     * 打开或下载文档
     */
    private void openFileOrDownload() {
        // Document types DownloadManager does not support, and devices below Lollipop, open the
        // URL in an external viewer instead of downloading.
        if (!DownloadManager.isSupportedDocument(currentUrl)) {
            //这里使用系统浏览器打开
            Uri uri = Uri.parse(currentUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            //这里使用系统浏览器打开
            Uri uri = Uri.parse(currentUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return;
        }
        // An existing unfinished record for this URL prevents a second download.
        if (hasDownloadRecord()) {
            showToast("已在下载列表中");
            return;
        }
        File filesDir = getFilesDir();
        FileInfo fileInfo = new FileInfo();
        fileInfo.setDownloadUrl(currentUrl);
        // The file name is the last path segment; for example, a URL ending in /doc/a.pdf gives
        // a.pdf, saved at pdf/a.pdf under the app's files directory.
        String[] strings = fileInfo.getDownloadUrl().split("/");
        fileInfo.setFileName(fileInfo.getDownloadUrl().split("/")[strings.length - 1]);
        fileInfo.setFilePath(filesDir + "/pdf/" + fileInfo.getFileName());
        fileInfo.setState(1);
        pptBinder.startDownload(fileInfo);
    }

    /**
     * 存储中是否已有未下载完成的记录
     */
    private boolean hasDownloadRecord() {
        // Scans every stored FileInfo for currentUrl, and any state other than 3 counts as
        // unfinished. A database error yields false.
        boolean hasDownload = false;
        try {
            Dao<FileInfo, Integer> fileInfoDao = DatabaseHelper.getInstance(this).getFileInfoDao();
            List<FileInfo> fileInfos = fileInfoDao.queryForAll();
            if (fileInfos != null) {
                Iterator<FileInfo> iterator = fileInfos.iterator();
                while (iterator.hasNext()) {
                    FileInfo fileInfo = iterator.next();
                    String downloadUrl = fileInfo.getDownloadUrl();
                    if (downloadUrl != null && downloadUrl.equals(currentUrl)) {
                        int state = fileInfo.getState();
                        //未下载完成的记录
                        if (state != 3) {
                            hasDownload = true;
                            break;
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            return hasDownload;
        }
    }

    /**
     * 下载视频并保存记录
     */
    private void playVod(NewLiveBean liveBean) {
        if (null == liveBean) {
            return;
        }
        // Session fields map onto the SDK's init parameters; the sdk id is passed as K and the
        // service type is TRAINING.
        InitParam initParam = new InitParam();
        initParam.setDomain(liveBean.get_source());
        initParam.setNumber(liveBean.get_playurl());
        initParam.setVodPwd(liveBean.get_lookpsd());
        initParam.setNickName(liveBean.get_nickname());
        initParam.setK(liveBean.get_sdk_id());
        initParam.setServiceType(ServiceType.TRAINING);
        VodSite vodSite = new VodSite(this);
        vodSite.setVodListener(vodListener);
        // Asynchronous: the result arrives in vodListener.onVodObject.
        vodSite.getVodObject(initParam);
        // A Vod record is inserted only when none exists for this sdk id, so repeated downloads
        // keep one row; onOpenDownload later reads its file path.
        Vod tmpItem = findVodBySdkId(liveBean.get_sdk_id());
        try {
            Dao<Vod, Integer> vodDao = DatabaseHelper.getInstance(this).getVodDao();
            if (tmpItem == null) {
                Vod vod = new Vod();
                vod.setNick_name(liveBean.get_nickname());
                vod.setLook_pw(liveBean.get_lookpsd());
                vod.setRoom_number(liveBean.get_playurl());
                vod.setDomain(liveBean.get_source());
                // Start and end are concatenated here without a separator.
                vod.setLive_date(liveBean.get_start() + liveBean.get_end());
                vod.setSdk_id(liveBean.get_sdk_id());
                vod.setVid(liveBean.get_id());
                vod.setTeacher(liveBean.get_zhujiang());
                vod.setSubject(liveBean.get_title());
                // The phone number is read from preferences and defaults to an empty string.
                vod.setPhone(PrefsUtils.get(this, "phone", "").toString());
                vodDao.create(vod);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first Vod row whose sdk_id matches, or null when none matches or the query
     * fails.
     */
    private Vod findVodBySdkId(String sdkId) {
        List<Vod> list = null;
        try {
            QueryBuilder<Vod, Integer> queryBuilder = DatabaseHelper.getInstance(this).getVodDao().queryBuilder();
            list = queryBuilder.where().eq("sdk_id", sdkId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public void onPauseDownload(int position) {
        if (position == 0) {
            // Stopping the video is skipped if the list has been cleared or the service is not yet
            // bound.
            if (!downloadList.isEmpty() && vodBinder != null) {
                String sdkId = downloadList.get(0).getDownloadUrl();
                vodBinder.stop(sdkId);
            }
        } else {
            NewDownloadBean downloadBean = downloadList.get(position);
            // Only the URL is filled in, so the URL is what the document service receives to
            // identify the download to pause.
            FileInfo fileInfo = new FileInfo();
            fileInfo.setDownloadUrl(downloadBean.getDownloadUrl());
            pptBinder.pauseDownload(fileInfo);
        }
    }

    @Override
    public void onOpenDownload(int position) {
        if (position == 0) {
            //打开录播
            if (!downloadList.isEmpty()) {
                String sdkId = downloadList.get(position).getDownloadUrl();
                Vod vod = findVodBySdkId(sdkId);
                // Playback needs the Vod record's stored file path; without it the user is told to
                // delete the download and fetch it again.
                if (vod != null && vod.getFile_path() != null && !TextUtils.isEmpty(vod.getFile_path())) {
                    Intent intent = new Intent(this, ReplayDownloadActivity.class);
                    intent.putExtra("vod", vod);
                    startActivity(intent);
                } else {
                    showToast("文件路径丢失，请删除后重新下载");
                }
            }
        } else {
            //打开文档
            NewDownloadBean downloadBean = downloadList.get(position);
            if (!DownloadManager.isSupportedDocument(downloadBean.getDownloadUrl())) {
                Uri uri = Uri.parse(downloadBean.getDownloadUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return;
            }
            File file = new File(downloadBean.getLocalPath());
            // Names ending in pdf open in the in-app PdfActivity; other types go to an external
            // app.
            if (file.getName() != null && file.getName().endsWith("pdf")) {
                //跳转到PDF
                Intent intent = new Intent(this, PdfActivity.class);
                FileInfo fileInfo = new FileInfo();
                fileInfo.setFileName(file.getName());
                fileInfo.setFilePath(downloadBean.getLocalPath());
                intent.putExtra("fileInfo", fileInfo);
                startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, "com.sxmaps.fileProvider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, DownloadManager.getMimeType(file.getName()));
                } else {
                    uri = Uri.fromFile(file);
                    intent.setDataAndType(uri, DownloadManager.getMimeType(file.getName()));
                }
                // startActivity throws when no app handles the type; the dialog text then names
                // the document category.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    noAppDialog.setMessage("程序未检测到可以打开此文件的" + DownloadManager.getDocCategory(file.getName()) + "应用");
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        // Clearing the shared list means late progress broadcasts find no rows and change nothing
        // until the next download tap refills it.
        downloadList.clear();
        //透明度调整
        WindowManager.LayoutParams attributes1 = getWindow().getAttributes();
        attributes1.alpha = 1f;
        getWindow().setAttributes(attributes1);
    }


    @Override
    protected void onPermissionGranted(int request) {
        if (request == 4) {
            // Continues only for URLs starting with http; it repeats openFileOrDownload's checks
            // but saves to the pdf folder on external storage.
            if (currentUrl != null && currentUrl.startsWith("http")) {
                if (!DownloadManager.isSupportedDocument(currentUrl)) {
                    //这里使用系统浏览器打开
                    Uri uri = Uri.parse(currentUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return;
                }
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    //这里使用系统浏览器打开
                    Uri uri = Uri.parse(currentUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return;
                }
                File filesDir = Environment.getExternalStorageDirectory();
                FileInfo fileInfo = new FileInfo();
                fileInfo.setDownloadUrl(currentUrl);
                String[] strings = fileInfo.getDownloadUrl().split("/");
                fileInfo.setFileName(fileInfo.getDownloadUrl().split("/")[strings.length - 1]);
                fileInfo.setFilePath(filesDir + "/pdf/" + fileInfo.getFileName());
                fileInfo.setState(1);
                // Unlike openFileOrDownload, an unfinished record here resumes the download
                // instead of refusing it.
                if (hasDownloadRecord()) {
                    pptBinder.resumeDownload(fileInfo);
                } else {
                    pptBinder.startDownload(fileInfo);
                }
            }
        }
    }
}
