/*
 * Shows the live and replay classes that match a keyword passed in the launching intent, grouped
 * by a month/week calendar, and lets the user play or download each class's recording and
 * documents. Startup fires two server requests in parallel: one marks which days have classes, the
 * other fills the list for the current month; a shared counter closes the loading dialog only
 * after both return. Picking a day or scrolling to a month re-requests the list for that period.
 * Tapping download builds a popup whose first row is always the recording (keyed by its SDK id)
 * and whose later rows are document URLs. Two bound services do the actual downloads and report
 * progress back through broadcasts that update those rows.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.adapter.NewDownloadAdapter;
import sx.education.adapter.NewLiveAdapter2;
import sx.education.callback.DragListener;
import sx.education.bean.CalendarBean;
import sx.education.bean.DownloadVod;
import sx.education.bean.FileInfo;
import sx.education.bean.HaveCourseBean;
import sx.education.bean.NewDownloadBean;
import sx.education.bean.NewLiveBean;
import sx.education.bean.NewLiveRespond;
import sx.education.bean.PlayParamsBean;
import sx.education.bean.Vod;
import sx.education.service.DownloadPPtService;
import sx.education.service.DownloadVodService;
import sx.education.utils.CalendarUtils;
import sx.education.utils.DatabaseHelper;
import sx.education.utils.DownloadManager;
import sx.education.utils.JsonUtils;
import sx.education.utils.LogUtils;
import sx.education.utils.NetworkUtils;
import sx.education.utils.PrefsUtils;
import sx.education.view.LoadDialog;
import sx.education.view.NoticeDialog2;
import sx.education.view.SimpleLoadDialog;
import sx.education.view.month.MonthCalendarView;
import sx.education.view.schedule.ScheduleLayout;
import sx.education.view.schedule.ScheduleRecyclerView;
import sx.education.view.week.WeekCalendarView;

public class SearchCourseListActivity extends BaseActivity implements View.OnClickListener,
        PopupWindow.OnDismissListener, NewDownloadAdapter.OnDownloadActionListener, NewLiveAdapter2.OnLiveItemClickListener, DragListener {

    /**
     * Search keyword read from the "course" intent extra in prepare; sent as "keyword" in both
     * server requests.
     */
    private String courseName;//课程名称
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.live_fragment_title_tv)
    TextView mTitleTv;
    @BindView(R.id.sl_head_date_tv)
    TextView mHeadDateTv;
    @BindView(R.id.slSchedule)
    ScheduleLayout mSl;
    /**
     * The month and week views are owned by mSl and fetched from it in initViews, so they are null
     * until prepare has run.
     */
    private MonthCalendarView monthCalendar;
    /**
     * Popup and its adapter are created once on the first download click and reused afterwards,
     * always over the same downloadBeans list.
     */
    private PopupWindow downloadPopup;
    private NewDownloadAdapter downloadAdapter;
    private RecyclerView popupRecycler;
    private WeekCalendarView weekCalendar;
    ScheduleRecyclerView scheduleRecycler;
    private SimpleLoadDialog progressDialog;
    private NoticeDialog2 toastDialog;
    //数据相关
    private List<NewLiveBean> liveList = new ArrayList<>();
    //适配器
    private NewLiveAdapter2 liveAdapter;
    /**
     * Handles the day-marking request; both branches end in onRequestFinished so the shared load
     * counter advances even when the server returns an error code.
     */
    private StringCallback calendarCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            onRequestFinished();
            showToast("网络错误");
        }

        // Only code "200" carries a data payload; any other code shows the server's "msg" text
        // instead.
        @Override
        public void onResponse(String response, int id) {
            Map<String, String> m = JsonUtils.parseResponseMap(SearchCourseListActivity.this, response);
            if ("200".equals(m.get("code"))) {
                HaveCourseBean haveCourseBean = JsonUtils.fromJson(m.get("data"), HaveCourseBean.class);
                showCalendar(haveCourseBean);
            } else {
                showToast(m.get("msg"));
            }
            onRequestFinished();
        }
    };
    /**
     * Handles the class-list request, which can run many times; every completion, success or
     * failure, counts toward onRequestFinished.
     */
    private StringCallback searchCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            showToast("网络错误");
            onRequestFinished();
        }

        @Override
        public void onResponse(String response, int id) {
            showSearchList(response);
            onRequestFinished();
        }
    };
    private LoadDialog loadingDialog;
    private View emptyLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_course_list;
    }

    /**
     * liveAdapter is created in initViews, so this needs prepare to have run before it or
     * setListener hits a null adapter.
     */
    @Override
    public void initListeners() {
        liveAdapter.setListener(this);
        mSl.setOnCalendarChangeListener(this);
        mBack.setOnClickListener(this);
    }

    /**
     * Views must exist before loadCalendar, because its callbacks write into the calendars, the
     * list and emptyLayout.
     */
    @Override
    public void prepare() {
        courseName = getIntent().getStringExtra("course");
        initViews();
        initDialogs();
        loadCalendar();
        bindServices();
        registerReceivers();

    }

    // 两个请求都返回后才关闭加载框
    public void onRequestFinished() {
        // loadCount is never reset, so after the first two responses every later single request
        // closes the dialogs as soon as it finishes. For example, the first response sets it to 1
        // and nothing closes; the second sets it to 2 and both dialogs close.
        loadCount++;
        if (loadCount > 1) {
            progressDialog.dismiss();
            loadingDialog.dismiss();
        }
    }

    /**
     * Progress broadcasts for documents arrive as "downloadPPt" and for recordings as
     * "downloadVod"; both are unregistered in onDestroy.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("downloadPPt");
        registerReceiver(pptReceiver, intentFilter);

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("downloadVod");
        registerReceiver(vodReceiver, intentFilter2);
    }

    private void initViews() {
        scheduleRecycler = mSl.getSchedulerRecyclerView();
        liveAdapter = new NewLiveAdapter2(this, R.layout.new_live_rcv_item, liveList);
        scheduleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        scheduleRecycler.setAdapter(liveAdapter);
        monthCalendar = mSl.getMonthCalendar();
        weekCalendar = mSl.getWeekCalendar();
        emptyLayout = mSl.getEmptyLayout();
    }

    /**
     * The full-screen loading dialog shows at once for the startup requests; the lighter
     * progressDialog is shown later by date and month changes.
     */
    private void initDialogs() {
        loadingDialog = new LoadDialog(this);
        loadingDialog.show();
        progressDialog = new SimpleLoadDialog(this);
        toastDialog = new NoticeDialog2(this);
    }

    /**
     * Both services are bound asynchronously; pptService and vodService stay null until their
     * onServiceConnected runs.
     */
    private void bindServices() {
        bindService(new Intent(this, DownloadPPtService.class), pptConnection, BIND_AUTO_CREATE); //绑定服务
        bindService(new Intent(this, DownloadVodService.class), vodConnection, BIND_AUTO_CREATE); //绑定服务
    }

    private int loadCount = 0;

    /**
     * 请求直播月份和天数
     */
    private void loadCalendar() {
        // Fires the day-marking request first, then independently requests the list for the
        // current month, so the two responses may arrive in either order.
        OkHttpUtils.post().url("https://api.liveclass.example/index.php?s=/search/calendar")
                .addParams("uid", (String) PrefsUtils.get(this, "userid", ""))
                .addParams("keyword", courseName)
                .addParams("ver_number", "124")
                .addParams("phone", (String) PrefsUtils.get(this, "phone", ""))
                .build()
                .execute(calendarCallback);

        // Formats the current month as "yyyy-MM"; parseInt on the month part drops any leading
        // zero, so "07" is shown as 7 in the header.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        String time = dateFormat.format(Calendar.getInstance().getTime());
        String[] split = time.split("-");
        if (split.length == 2) {
            mHeadDateTv.setText(split[0] + "年" + Integer.parseInt(split[1]) + "月");
        }
        // The list is requested with a month-only string here, while a day click sends
        // "yyyy-MM-dd".
        requestSearchList(time);
    }


    /**
     * 直播月份和天数
     */
    private void showCalendar(HaveCourseBean cLivezb) {
        // For each year the raw month/day data is turned into a 12-slot list, where slot month - 1
        // holds one CalendarBean per day of that month; months without data stay as empty lists.
        for (HaveCourseBean.LivezbBean livezbBean : cLivezb.get_livezb()) {
            List<List<CalendarBean>> monthList = livezbBean.getMonthList();
            monthList.clear();
            int year = Integer.parseInt(livezbBean.get_year());
            for (int i = 0; i < 12; i++) {
                monthList.add(new ArrayList<CalendarBean>());
            }
            for (HaveCourseBean.LivezbBean.MontBean montBean : livezbBean.get_mont()) {
                String _month = montBean.get_month();
                // Months with an empty value are skipped and their slot stays empty.
                if (TextUtils.isEmpty(_month)) {
                    continue;
                }
                int month = Integer.parseInt(_month);
                List<HaveCourseBean.LivezbBean.MontBean.DayBean> daylist = montBean.get_day();
                List<CalendarBean> cBeans = monthList.get(month - 1);
                // CalendarUtils takes a zero-based month here, matching the month - 1 slot index.
                int daysInMonth = CalendarUtils.getDaysInMonth(year, month - 1);
                cBeans.clear();
                for (int i = 0; i < daysInMonth; i++) {
                    cBeans.add(new CalendarBean());
                }
                for (HaveCourseBean.LivezbBean.MontBean.DayBean dayBean : daylist) {
                    String _daye = dayBean.get_daye();
                    if (TextUtils.isEmpty(_daye)) {
                        continue;
                    }
                    int day = Integer.parseInt(_daye);
                    // Days beyond the length of the month are ignored rather than extending the
                    // list.
                    if (day <= cBeans.size()) {
                        cBeans.get(day - 1).setHaveCourse(true);
                    }
                }

                // 背景状态：0 右端，1 中间，2 左端，3 单独
                for (int i = 0; i < cBeans.size(); i++) {
                    final CalendarBean cBean = cBeans.get(i);
                    if (cBean.isHaveCourse()) {
                        // The first and last day only have one neighbour to check; every month has
                        // at least 28 days, so index i + 1 exists at index 0.
                        if (i == 0) {
                            cBean.setBgState((cBeans.get(i + 1).isHaveCourse()) ? 2 : 3);
                        } else if (i == cBeans.size() - 1) {
                            cBean.setBgState(cBeans.get(i - 1).isHaveCourse() ? 0 : 3);
                        } else {
                            boolean hasLast = cBeans.get(i - 1).isHaveCourse();
                            boolean hasNext = cBeans.get(i + 1).isHaveCourse();
                            int state = -1;

                            if (hasLast && hasNext) {
                                state = 1;
                            }
                            if (!hasLast && hasNext) {
                                state = 2;
                            }
                            if (hasLast && !hasNext) {
                                state = 0;
                            }
                            if (!hasLast && !hasNext) {
                                state = 3;
                            }
                            cBean.setBgState(state);
                        }
                    }
                }
            }

            // The raw month data is dropped once converted, so the calendars only see the per-day
            // monthList.
            livezbBean.set_mont(null);
        }
        // Both calendar views get the same bean, so the week and month views show identical
        // markings.
        monthCalendar.setData(cLivezb);
        weekCalendar.setData(cLivezb);
    }


    /**
     * time is either "yyyy-MM" (whole month) or "yyyy-MM-dd" (single day); the response goes to
     * searchCallback.
     */
    public void requestSearchList(String time) {
        OkHttpUtils.post().url("https://api.liveclass.example/index.php?s=/search/searchlist")
                .addParams("ver_num", "124")
                .addParams("uid", (String) PrefsUtils.get(this, "userid", ""))
                .addParams("keyword", courseName)
                .addParams("phone", (String) PrefsUtils.get(this, "phone", ""))
                .addParams("date", time)
                .build()
                .execute(searchCallback);
    }

    /**
     * On success the list is replaced in place so the adapter keeps its reference to liveList; a
     * null list shows the empty view but leaves the old rows in place.
     */
    private void showSearchList(String response) {
        Map<String, String> map = JsonUtils.parseResponseMap(this, response);
        String code = map.get("code");
        if ("200".equals(code)) {
            NewLiveRespond liveRespond = JsonUtils.fromJson(map.get("data"), NewLiveRespond.class);
            if (liveRespond != null) {
                List<NewLiveBean> live = liveRespond.get_livezb();
                emptyLayout.setVisibility(live == null || live.isEmpty() ? View.VISIBLE : View.GONE);
                if (live != null) {
                    liveList.clear();
                    liveList.addAll(live);
                    liveAdapter.notifyDataSetChanged();
                }
            }

        } else {
            showToast(map.get("msg"));
        }
    }

    /**
     * Class beans whose zb_bsid is "1" open the replay screen under key "replay_param"; all others
     * open the live screen under key "live", both with the same PlayParamsBean.
     */
    @Override
    public void onItemClick(NewLiveBean liveBean) {
        LogUtils.logLong(NetworkUtils.getNetworkState(this) + "");
        PlayParamsBean data = new PlayParamsBean(liveBean.get_id(), liveBean.get_lookpsd(), liveBean.get_nickname(),
                liveBean.get_playUrl(), liveBean.get_sdk_id(), liveBean.get_source(), liveBean.get_zhujiang(), liveBean.get_title(),
                liveBean.get_start() + " " + liveBean.get_end());
        Intent intent = new Intent(this, "1".equals(liveBean.get_zb_bsid()) ? ReplayActivity.class : SoliveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(("1".equals(liveBean.get_zb_bsid()) ? "replay_param" : "live"), data);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    private List<NewDownloadBean> downloadBeans = new ArrayList<>();

    @Override
    public void onDownloadClick(NewLiveBean liveBean) {
        downloadBeans.clear();
        downloadBeans.add(new NewDownloadBean(liveBean.get_sdk_id())); //添加vod下载项
        String downUrl = liveBean.get_downUrl();
        if (!downUrl.contains("@")) {
            downloadBeans.add(new NewDownloadBean(downUrl)); //添加ppt下载项
        } else {
            String[] split = downUrl.split("@");
            for (String s : split) {
                downloadBeans.add(new NewDownloadBean(s));
            }
        }
        showDownloadPopup(liveBean);
    }

    /**
     * The calendar reports a zero-based month, hence the +1. With month 0 and day 5 the request
     * date ends in "-01-05".
     */
    @Override
    public void onDateSelected(int year, int month, int day) {
        progressDialog.show();
        month += 1;
        mHeadDateTv.setText(year + "年" + month + "月");
        String time = year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
        requestSearchList(time);
    }

    /**
     * Same zero-based month handling as onDateSelected but the request covers the whole month, as
     * "yyyy-MM".
     */
    @Override
    public void onMonthShown(int year, int month, int day) {
        progressDialog.show();
        month += 1;
        String time = year + "-" + (month < 10 ? "0" : "") + month;
        mHeadDateTv.setText(year + "年" + month + "月");
        requestSearchList(time);
    }

    /**
     * Tapping the header date recentres the month calendar.
     */
    @OnClick(R.id.sl_head_date_tv)
    public void onViewClicked() {
        if (monthCalendar != null) {
            monthCalendar.scrollToCenter();
        }
    }

    /**
     * 显示下载列表
     */
    private void showDownloadPopup(NewLiveBean liveBean) {
        // Row states are refreshed before showing: the recording row from the recording service's
        // task lists, document rows from the database.
        String title = liveBean.get_title();
        syncVodDownloadStates(); //同步点播下载进度
        loadDownloadStates(); //同步文档下载进度
        // First call builds the popup; later calls only rebind the new title and rows and scroll
        // back to the top.
        if (downloadPopup == null && downloadAdapter == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.pop_download, null);
            popupView.findViewById(R.id.pop_download_close_tv).setOnClickListener(this);
            popupRecycler = (RecyclerView) popupView.findViewById(R.id.pop_download_rcv);
            popupRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            downloadAdapter = new NewDownloadAdapter(this, R.layout.pop_download_rcv_item, downloadBeans);
            downloadAdapter.setSubject(title);
            downloadAdapter.setListener(this);
            popupRecycler.setAdapter(downloadAdapter);

            // The popup is focusable and dismisses on outside touch; its dismissal runs onDismiss,
            // which clears the rows and restores the window alpha.
            downloadPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            downloadPopup.setFocusable(true);
            downloadPopup.setOutsideTouchable(true);
            ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
            downloadPopup.setBackgroundDrawable(colorDrawable);
            downloadPopup.setAnimationStyle(R.style.pop_avator_animation);
            downloadPopup.setOnDismissListener(this);
        } else {
            downloadAdapter.setSubject(title);
            downloadAdapter.notifyDataSetChanged();
            popupRecycler.scrollToPosition(0);
        }
        // The activity window is dimmed to 0.7 alpha while the popup is open.
        downloadAdapter.setLiveBean(liveBean);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = (float) 0.7;
        getWindow().setAttributes(params);
        downloadPopup.showAtLocation(scheduleRecycler, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //从数据库中获取已下载项的状态
    private void loadDownloadStates() {
        // Every row, including row 0, is looked up by its URL in the FileInfo table; rows with no
        // stored record keep their default state.
        try {
            Dao<FileInfo, Integer> fileInfoDao = DatabaseHelper.getInstance(this).getFileInfoDao();
            for (NewDownloadBean bean : downloadBeans) {
                List<FileInfo> infos = fileInfoDao.queryBuilder().where().eq("downloadUrl", bean.getDownloadUrl()).query();
                if (infos == null || infos.isEmpty()) {
                    continue;
                }
                int state = infos.get(0).getState(); //下载状态
                int progress = infos.get(0).getDownloadProgress(); //下载进度
                int size = infos.get(0).getFileSize();
                bean.setState(state);
                // Progress is a percentage of bytes; the long multiply keeps large files from
                // overflowing. For example, 512 of 2048 bytes gives 51200 / 2048 = 25, and a zero
                // size gives 0.
                bean.setProgress(size == 0 ? 0 : (int) (progress * 100L / size));
                bean.setLocalPath(infos.get(0).getFilePath());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //从下载服务中获取点播下载项的状态
    private void syncVodDownloadStates() {
        // Only row 0 is synced here; downloadBeans is non-empty because onDownloadClick always
        // adds the recording row before this runs.
        NewDownloadBean downloadBean = downloadBeans.get(0);
        List<VodDownLoadEntity> downLoadEntityList = new ArrayList<>();
        // Unfinished and finished tasks are gathered into one list and matched on download id
        // against the row's SDK id; the first match wins.
        vodService.collectUnfinished(downLoadEntityList); //未下载完成的
        vodService.collectFinished(downLoadEntityList); //下载完成的
        for (VodDownLoadEntity entity : downLoadEntityList) {
            if (entity.getDownLoadId().equals(downloadBean.getDownloadUrl())) {
                downloadBean.setState(entity.getnStatus());
                downloadBean.setProgress(entity.getnPercent());
                break;
            }
        }
    }

    /**
     * Returns the first stored recording whose sdk_id matches, or null when there is none or the
     * query fails.
     */
    private Vod findVod(String sdkId) {
        Vod vod = null;
        try {
            List<Vod> vodList = DatabaseHelper.getInstance(this).getVodDao().queryBuilder().where().eq("sdk_id", sdkId).query();
            if (vodList != null && !vodList.isEmpty()) {
                vod = vodList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return vod;
    }

    /**
     * Any click closes the popup if it exists; only the back button also finishes the activity.
     */
    @Override
    public void onClick(View v) {
        if (downloadPopup != null) {
            downloadPopup.dismiss();
        }
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }
    }


    /**
     * Clearing the rows here means broadcasts received while the popup is closed find no rows to
     * update.
     */
    @Override
    public void onDismiss() {
        downloadBeans.clear();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = (float) 1;
        getWindow().setAttributes(params);
    }

    //开始下载
    @Override
    public void onStartDownload(NewLiveBean liveBean, int pos) {
        // Row 0 starts the recording flow through playVod; other rows remember their URL for the
        // permission callback.
        if (pos == 0) {
            playVod(liveBean);
        } else {
            currentDownloadUrl = downloadBeans.get(pos).getDownloadUrl();
            String storageState = Environment.getExternalStorageState(); // 获取内存卡状态
            // With external storage mounted the download continues only after the write permission
            // is granted (request code 4, handled in onPermissionGranted); otherwise it goes to
            // app-private storage.
            if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                requestPermissionsIfNeeded(4, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}); // 请求写入内存的权限
            } else {
                startFileDownload();
            }
        }
    }

    /**
     * Set by onStartDownload and read by startFileDownload, isDownloaded and onPermissionGranted,
     * so those must run after it is set.
     */
    private String currentDownloadUrl; //当前下载项的路径

    /**
     * 文档下载
     */
    private void startFileDownload() {
        // Unsupported formats are opened by a view intent instead of downloading; a URL already
        // recorded and not in state 3 is not downloaded again.
        LogUtils.logLong(currentDownloadUrl);
        if (!DownloadManager.isSupportedDocument(currentDownloadUrl)) {//如果不是可用于下载的文件格式，直接在线预览
            Uri uri = Uri.parse(currentDownloadUrl);
            startActivity(new Intent("android.intent.action.VIEW", uri));
        } else if (isDownloaded()) {
            showToast("已在下载列表中");
        } else {
            File path = getFilesDir();
            FileInfo fileInfo = new FileInfo();
            fileInfo.setDownloadUrl(currentDownloadUrl); //下载路径
            // The file name is the last "/" segment of the URL; for ".../docs/a.pdf" it is
            // "a.pdf", stored under the private files directory's "pdf" folder.
            int count = fileInfo.getDownloadUrl().split("/").length;
            fileInfo.setFileName(fileInfo.getDownloadUrl().split("/")[count - 1]); //文件名
            fileInfo.setFilePath(path + "/pdf/" + fileInfo.getFileName()); //下载后的本地地址
            fileInfo.setState(1);
            pptService.startDownload(fileInfo);
        }
    }


    /**
     * 获得权限
     */
    @Override
    protected void onPermissionGranted(int requestCode) {
        // Only request code 4 is handled, and only for URLs starting with "http". Unlike
        // startFileDownload, the file goes under external storage and an existing non-finished
        // record is resumed instead of shown as a message.
        switch (requestCode) {
            case 4:
                if (currentDownloadUrl != null && currentDownloadUrl.startsWith("http")) {
                    if (!DownloadManager.isSupportedDocument(currentDownloadUrl)) {//如果不是可用于下载的文件格式，直接在线预览
                        Uri uri = Uri.parse(currentDownloadUrl);
                        startActivity(new Intent("android.intent.action.VIEW", uri));
                    } else {
                        File path = Environment.getExternalStorageDirectory();
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setDownloadUrl(currentDownloadUrl); //下载路径
                        int count = fileInfo.getDownloadUrl().split("/").length;
                        fileInfo.setFileName(fileInfo.getDownloadUrl().split("/")[count - 1]); //文件名
                        fileInfo.setFilePath(path + "/pdf/" + fileInfo.getFileName()); //下载后的本地地址
                        fileInfo.setState(1);
                        if (isDownloaded()) {
                            pptService.resumeDownload(fileInfo);
                        } else {
                            pptService.startDownload(fileInfo);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 判断文档是否已经下载过
     *
     * @return true已经下载过 false没有
     */
    private boolean isDownloaded() {
        // Scans every FileInfo row for one with the current URL whose state is not 3; a query
        // error leaves the result false.
        boolean downloaded = false;
        Dao<FileInfo, Integer> fileInfoDao;
        List<FileInfo> infos;
        try {
            fileInfoDao = DatabaseHelper.getInstance(SearchCourseListActivity.this).getFileInfoDao();
            infos = fileInfoDao.queryForAll();
            if (infos != null) {
                for (FileInfo fileInfo : infos) {
                    String downloadUrl = fileInfo.getDownloadUrl();
                    if (downloadUrl != null && downloadUrl.equals(currentDownloadUrl) && fileInfo.getState() != 3) {
                        downloaded = true;
                        break;
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            return downloaded;
        }
    }


    /**
     * 播放点播
     */
    private void playVod(NewLiveBean liveBean) {
        // Asks the player SDK to resolve the recording; its onVodObject callback then hands the id
        // to the recording service to download.
        if (liveBean != null) {
            InitParam param = new InitParam();
            param.setDomain(liveBean.get_source());
            param.setNumber(liveBean.get_playurl());
            param.setVodPwd(liveBean.get_lookpsd());
            param.setNickName(liveBean.get_nickname());
            param.setK(liveBean.get_sdk_id());
            param.setServiceType(ServiceType.TRAINING);
            VodSite vodSite = new VodSite(this);
            vodSite.setVodListener(vodListener); //点播监听
            vodSite.getVodObject(param); //点播

            // A recording row is saved only when none exists for this SDK id, so repeated
            // downloads do not duplicate it; onOpenDownload later finds it by the same id.
            Vod vod = findVod(liveBean.get_sdk_id());
            try {
                final Dao<Vod, Integer> vodDao = DatabaseHelper.getInstance(this).getVodDao();
                if (vod == null) {
                    vod = new Vod();
                    vod.setNick_name(liveBean.get_nickname());
                    vod.setLook_pw(liveBean.get_lookpsd());
                    vod.setRoom_number(liveBean.get_playurl());
                    vod.setDomain(liveBean.get_source());
                    vod.setLive_date(liveBean.get_start() + liveBean.get_end());
                    vod.setSdk_id(liveBean.get_sdk_id());
                    vod.setVid(liveBean.get_id());
                    vod.setTeacher(liveBean.get_zhujiang());
                    vod.setSubject(liveBean.get_title());
                    vod.setPhone(PrefsUtils.get(this, "phone", "").toString());
                    vodDao.create(vod);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止下载
     */
    @Override
    public void onPauseDownload(int pos) {
        // The recording is stopped by its SDK id through the recording service; a document is
        // paused by passing a FileInfo carrying only its URL.
        if (pos == 0) { //点播
            if (!downloadBeans.isEmpty() && vodService != null) {
                vodService.stop(downloadBeans.get(0).getDownloadUrl());
            }
        } else {//文档
            NewDownloadBean bean = downloadBeans.get(pos);
            FileInfo fileInfo = new FileInfo();
            fileInfo.setDownloadUrl(bean.getDownloadUrl());
            pptService.pauseDownload(fileInfo);

        }
    }

    /**
     * 打开已下载的文件
     */
    @Override
    public void onOpenDownload(int pos) {
        // Row 0's download URL is the SDK id, so findVod uses it to locate the stored recording
        // and its local file path.
        if (pos == 0) {//点播
            if (!downloadBeans.isEmpty()) {
                Vod vod = findVod(downloadBeans.get(pos).getDownloadUrl());
                if (vod != null && vod.getFile_path() != null && !TextUtils.isEmpty(vod.getFile_path())) {
                    Intent intent = new Intent(this, ReplayDownloadActivity.class);
                    intent.putExtra("vod", vod);
                    startActivity(intent);
                } else {
                    showToast("文件路径丢失，请删除后重新下载");
                }
            }
        } else {
            NewDownloadBean bean = downloadBeans.get(pos);
            if (!DownloadManager.isSupportedDocument(bean.getDownloadUrl())) {//如果不是可用于下载的文件格式，直接在线预览
                Uri uri = Uri.parse(bean.getDownloadUrl());
                startActivity(new Intent("android.intent.action.VIEW", uri));
            } else {
                File file = new File(bean.getLocalPath());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From API 24 a file URI must go through FileProvider with read permission
                // granted; older versions pass the plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //安卓7.0
                    Uri data = FileProvider.getUriForFile(this, "com.sxmaps.fileProvider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(data, DownloadManager.getMimeType(file.getName())); //打开指定类型的文件
                } else {
                    intent.setDataAndType(Uri.fromFile(file), DownloadManager.getMimeType(file.getName()));
                }
                // If no app can open the file type, the message text is set on the notice dialog.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    toastDialog.setMessage("程序未检测到可以打开此文件的" + DownloadManager.getDocCategory(file.getName()) + "应用");
                }
            }
        }
    }

    /**
     * Matches the broadcast FileInfo to a row by URL, updates its state and percentage, and
     * redraws only that row with a payload.
     */
    private BroadcastReceiver pptReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
            if (!downloadBeans.isEmpty()) {
                for (int i = 0; i < downloadBeans.size(); i++) {
                    NewDownloadBean bean = downloadBeans.get(i);
                    if (bean.getDownloadUrl().equals(fileInfo.getDownloadUrl())) {
                        bean.setState(fileInfo.getState());
                        int size = fileInfo.getFileSize();
                        bean.setProgress(size != 0 ? (int) (fileInfo.getDownloadProgress() * 100L / size) : 0);
                        // The local path is stored only once DownloadManager reports the file as
                        // stored.
                        if (DownloadManager.isStored(context, fileInfo)) bean.setLocalPath(fileInfo.getFilePath());
                        downloadAdapter.notifyItemChanged(i, 1);
                        break;
                    }
                }
            }
        }
    };
    /**
     * Only onVodObject has work: it passes the resolved id to the recording download service; the
     * other callbacks are left empty.
     */
    VodSite.OnVodListener vodListener = new VodSite.OnVodListener() {
        @Override
        public void onVodObject(String vodId) {
            vodService.download(vodId);
        }

        @Override
        public void onVodErr(int errorCode) {

        }

        @Override
        public void onVodDetail(VodObject vodObject) {

        }

        @Override
        public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {

        }

        @Override
        public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {

        }
    };

    /**
     * 文档下载服务绑定
     */
    private ServiceConnection pptConnection = new ServiceConnection() {

        // Keeps the binder for document downloads; calls made through pptService before this runs
        // would find it null.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            pptService = (DownloadPPtService.PptBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * 文档下载服务
     */
    private DownloadPPtService.PptBinder pptService;
    /**
     * 点播下载服务
     */
    private DownloadVodService.VodBinder vodService;
    /**
     * Keeps the binder used for recording downloads, stop requests and task-list sync.
     */
    private ServiceConnection vodConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            vodService = (DownloadVodService.VodBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * 点播下载广播
     */
    private BroadcastReceiver vodReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes the recording progress to updateDownloadProgress and redraws row 0 only when
            // it matched.
            DownloadVod downloadVod = (DownloadVod) intent.getSerializableExtra("downloadVod");
            int pos = updateDownloadProgress(downloadVod);
            if (pos != -1) {
                downloadAdapter.notifyItemChanged(pos, 1);
            }
        }
    };

    /**
     * 更新点播下载项的进度，返回其位置，没有匹配项时返回-1
     */
    private int updateDownloadProgress(DownloadVod downloadVod) {
        // Only row 0 can hold a recording, so only it is compared, by SDK id; returns 0 on a
        // match, otherwise -1.
        int pos = -1;
        if (downloadBeans != null && !downloadBeans.isEmpty()) {
            NewDownloadBean bean = downloadBeans.get(0);
            if (downloadVod.getSdkId().equals(bean.getDownloadUrl())) {
                pos = 0;
                bean.setProgress(downloadVod.getProgress());
                bean.setState(downloadVod.getState());
                bean.setLocalPath(downloadVod.getPath());
            }

        }
        return pos;
    }

    /**
     * Unregisters both receivers and unbinds both services registered in prepare, and closes the
     * loading dialog if still shown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) loadingDialog.dismiss();
        if (pptReceiver != null) unregisterReceiver(pptReceiver);
        if (vodReceiver != null) unregisterReceiver(vodReceiver);
        if (pptConnection != null) unbindService(pptConnection);
        if (vodConnection != null) unbindService(vodConnection);
    }
}
