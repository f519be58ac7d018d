/*
 * A fragment that shows a calendar of live classes, lists the classes for the selected month or
 * day, and handles downloading their recordings and documents. On start it sends two requests: one
 * fills the month and week calendars with which days have classes, and one fills the list.
 * Calendar callbacks re-request the list for the chosen date. Tapping download builds a shared
 * list in which entry 0 is the recording's sdk id and later entries are document URLs. Two bound
 * services do the downloads, and their broadcasts update the popup list in place, using that same
 * list.
 */
package sx.education.fragment;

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
import android.widget.ImageView;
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import sx.education.R;
import sx.education.adapter.NewDownloadAdapter;
import sx.education.adapter.NewLiveAdapter2;
import sx.education.activity.MainActivity;
import sx.education.activity.PdfActivity;
import sx.education.activity.ReplayActivity;
import sx.education.activity.ReplayDownloadActivity;
import sx.education.activity.SoliveActivity;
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
import sx.education.utils.HttpHelper;
import sx.education.utils.JsonUtils;
import sx.education.utils.LogUtils;
import sx.education.utils.PrefsUtils;
import sx.education.view.LoadDialog;
import sx.education.view.NoticeDialog2;
import sx.education.view.SimpleLoadDialog;
import sx.education.view.month.MonthCalendarView;
import sx.education.view.month.MonthView;
import sx.education.view.schedule.ScheduleLayout;
import sx.education.view.schedule.ScheduleRecyclerView;
import sx.education.view.week.WeekCalendarView;

/**
 * Acts as its own listener for the list items, the calendar, the download popup rows, the popup
 * close button and the popup dismissal, so all of that flow passes through the methods below.
 */
public class NewLiveFragment extends BaseFragment implements View.OnClickListener,
        PopupWindow.OnDismissListener,
        NewDownloadAdapter.OnDownloadActionListener,
        NewLiveAdapter2.OnLiveItemClickListener,
        DragListener {

    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.live_fragment_title_tv)
    TextView mTitleTv;
    @BindView(R.id.sl_head_date_tv)
    TextView mHeadDateTv;
    @BindView(R.id.slSchedule)
    ScheduleLayout mSl;

    /**
     * Shared request map for loadLiveList; it is cleared and refilled on every call instead of
     * being rebuilt.
     */
    private HashMap<String, String> params = new HashMap<>();
    private NewLiveAdapter2 liveAdapter;
    ScheduleRecyclerView scheduleRecycler;
    private MonthCalendarView monthCalendar;
    private WeekCalendarView weekCalendar;
    private View emptyLayout;
    private boolean isVisitor;
    private List<NewLiveBean> liveList = new ArrayList<>();
    /**
     * Counts finished request callbacks for hideLoading; it is never reset, so only the first
     * callback ever goes uncounted.
     */
    private int requestCount = 0;
    private NoticeDialog2 waitingDialog;
    private PopupWindow downloadPopup;
    private RecyclerView downloadRecycler;
    private NewDownloadAdapter downloadAdapter;
    /**
     * Set by onStartDownload and read later by downloadPdf, onPermissionGranted and isDownloaded,
     * because the permission result arrives without the row that asked for it.
     */
    private String currentDownloadUrl;
    private DownloadPPtService.PptBinder downloadPptBinder;
    private DownloadVodService.VodBinder downloadVodBinder;
    /**
     * The same list instance backs the popup adapter. Index 0 always holds the recording's sdk id,
     * and indexes from 1 hold document URLs; every download handler branches on position 0 for
     * this reason.
     */
    private List<NewDownloadBean> downloadList = new ArrayList<>();
    private SimpleLoadDialog calendarLoadingDialog;
    private LoadDialog loadingDialog;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_live;
    }

    @Override
    public void initListeners() {
        liveAdapter.setListener(this);
        mSl.setOnCalendarChangeListener(this);
    }

    @Override
    public void prepare() {
        // Views and the adapter must exist before loadData, and the dialogs must exist before any
        // request callback reaches hideLoading, which dismisses them.
        initViews();
        initTitle();
        initDialogs();
        loadData();
        bindServices();
        registerReceivers();
    }

    private void registerReceivers() {
        // 监听下载进度
        IntentFilter pptFilter = new IntentFilter();
        // The receiver only hears broadcasts sent with exactly this action string, so it must
        // match the action that the document download service sends.
        pptFilter.addAction("downloadPPt");
        getActivity().registerReceiver(pptReceiver, pptFilter);

        IntentFilter vodFilter = new IntentFilter();
        vodFilter.addAction("downloadVod");
        getActivity().registerReceiver(vodReceiver, vodFilter);
    }

    private void bindServices() {
        // BIND_AUTO_CREATE starts each service if needed; the binder fields stay null until the
        // matching ServiceConnection reports, so early download actions can find them unset.
        Intent pptIntent = new Intent(getActivity(), DownloadPPtService.class);
        getActivity().bindService(pptIntent, pptConnection, Context.BIND_AUTO_CREATE);
        Intent vodIntent = new Intent(getActivity(), DownloadVodService.class);
        getActivity().bindService(vodIntent, vodConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * loadData starts two requests, and each callback calls this exactly once, on success or on
     * error. The first call only counts. The dialogs close on the second call, whichever request
     * finishes last. After that, every call from a later calendar change closes them at once.
     */
    public void hideLoading() {
        requestCount++;
        if (requestCount > 1) {
            calendarLoadingDialog.dismiss();
            loadingDialog.dismiss();
        }
    }

    private void initViews() {
        // The back arrow is hidden when hosted by the main screen, since finishing that activity
        // would close the app rather than go back.
        mBackIv.setVisibility(getActivity() instanceof MainActivity ? View.INVISIBLE : View.VISIBLE);

        // The list, both calendars and the empty-state view all come from the ScheduleLayout, so
        // they must be fetched after view binding has filled mSl.
        scheduleRecycler = mSl.getSchedulerRecyclerView();
        liveAdapter = new NewLiveAdapter2(getActivity(), R.layout.new_live_rcv_item, liveList);
        scheduleRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        scheduleRecycler.setAdapter(liveAdapter);
        monthCalendar = mSl.getMonthCalendar();
        weekCalendar = mSl.getWeekCalendar();
        emptyLayout = mSl.getEmptyLayout();
    }

    private void initDialogs() {
        loadingDialog = new LoadDialog(getActivity());
        // Shown at once and closed by hideLoading only after both start-up requests report back.
        loadingDialog.show();
        calendarLoadingDialog = new SimpleLoadDialog(getActivity());
        waitingDialog = new NoticeDialog2(getActivity());
    }

    private void initTitle() {
        // The stored flag picks the title here and also the psid value sent in every list request.
        isVisitor = (boolean) PrefsUtils.get(getActivity(), "visitor", false);
        mTitleTv.setText(isVisitor ? "免费体验课堂" : "我的课堂");
    }


    /**
     * The calendar request sends no extra parameters; only the list request depends on the date.
     */
    private void loadData() {
        /**
         * 直播日历查询
         */
        HttpHelper.postWithCommonParams(getActivity(),
                "https://api.liveschool.example/index.php?s=/Live/live_ymd",
                new HashMap<String, String>(),
                courseCallback);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String currentMonth = sdf.format(Calendar.getInstance().getTime());
        // Parsing the month part as an int drops its leading zero, so "03" is shown as 3 in the
        // header.
        String[] temp = currentMonth.split("-");
        if (temp.length == 2) {
            mHeadDateTv.setText(temp[0] + "年" + Integer.parseInt(temp[1]) + "月");
        }

        // Starts with a month-wide query (yyyy-MM), so the list first shows all classes of the
        // current month.
        loadLiveList(currentMonth);
    }

    /**
     * 1. 构造四个季度月列表、加入数据源
     * 2. 某年的某个月是否有课程问题
     * 3. 某年的某月，天数问题
     * 4. 天数是否有课问题
     * 5. 从 HaveCourseBean 中剔除适配器中不会使用的数据
     */
    private void applyCourseData(HaveCourseBean result) {
        // For each year, this rebuilds getMonthList in place as 12 month slots, index 0 for
        // January; a month missing from _mont stays an empty list.
        for (HaveCourseBean.LivezbBean livezbBean : result.get_livezb()) {
            List<List<CalendarBean>> mMonthList = livezbBean.getMonthList();
            mMonthList.clear();
            int year = Integer.parseInt(livezbBean.get_year());
            // 填充12个空月份数据
            for (int i = 0; i < 12; i++) {
                ArrayList<CalendarBean> monthBean = new ArrayList<>();
                mMonthList.add(monthBean);
            }

            // 填充天数据
            for (HaveCourseBean.LivezbBean.MontBean montBean : livezbBean.get_mont()) {
                String _month = montBean.get_month();
                if (TextUtils.isEmpty(_month)) continue;
                // The server month is 1..12; the slot index below is month - 1, and the day count
                // helper is called with month - 1 as well.
                int month = Integer.parseInt(_month);
                List<HaveCourseBean.LivezbBean.MontBean.DayBean> days = montBean.get_day();
                // 将该月中的空元素填满
                List<CalendarBean> monthCalendarList = mMonthList.get(month - 1);
                int daysInMonth = CalendarUtils.getDaysInMonth(year, month - 1);
                // The placeholder list is replaced by one empty CalendarBean per day, so the day
                // number d maps to index d - 1.
                monthCalendarList.clear();
                for (int i = 0; i < daysInMonth; i++) {
                    monthCalendarList.add(new CalendarBean());
                }
                // 添加 haveCourse=true
                for (HaveCourseBean.LivezbBean.MontBean.DayBean day : days) {
                    String _day = day.get_daye();
                    if (TextUtils.isEmpty(_day)) continue;
                    int d = Integer.parseInt(_day);
                    // Day numbers past the end of the month are skipped; for example, day 31 in a
                    // 30-day month leaves the list unchanged.
                    if (d <= monthCalendarList.size()) {
                        monthCalendarList.get(d - 1).setHaveCourse(true);
                    }
                }
                // 计算 bgState
                for (int i = 0; i < monthCalendarList.size(); i++) {
                    CalendarBean current = monthCalendarList.get(i);
                    if (!current.isHaveCourse()) continue;
                    // Edge days have only one neighbour. Day 1 can only start a run or stand
                    // alone, and the last day can only end one or stand alone.
                    if (i == 0) {
                        CalendarBean next = monthCalendarList.get(i + 1);
                        current.setBgState(next.isHaveCourse() ? 2 : 3);
                    } else if (i == monthCalendarList.size() - 1) {
                        CalendarBean pre = monthCalendarList.get(i - 1);
                        current.setBgState(pre.isHaveCourse() ? 0 : 3);
                    } else {
                        CalendarBean pre = monthCalendarList.get(i - 1);
                        CalendarBean next = monthCalendarList.get(i + 1);
                        boolean hasPreCourse = pre.isHaveCourse();
                        boolean hasNextCourse = next.isHaveCourse();
                        int radusType = -1;
                        // Exactly one of the four conditions holds, so the starting value of -1 is
                        // always overwritten.
                        radusType = (hasNextCourse && hasPreCourse ? 1 : radusType);
                        radusType = (!hasPreCourse && hasNextCourse ? 2 : radusType);
                        radusType = (!hasNextCourse && hasPreCourse ? 0 : radusType);
                        radusType = (!hasNextCourse && !hasPreCourse ? 3 : radusType);
                        current.setBgState(radusType);
                    }
                }
            }
            livezbBean.set_mont(null);
        }

        // 将数据装配给 MonthCalendar
        monthCalendar.setData(result);
        // 将数据装配给 WeekCalendar
        weekCalendar.setData(result);

        // Outside the main screen, today's date is selected after a 200 ms delay, which gives the
        // month pager time to create its current MonthView; a null view simply skips the
        // selection.
        if (!(getActivity() instanceof MainActivity)) {
            final Calendar calendar = Calendar.getInstance();
            final int y = calendar.get(Calendar.YEAR);
            final int m = calendar.get(Calendar.MONTH);
            final int d = calendar.get(Calendar.DAY_OF_MONTH);
            scheduleRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MonthView currentView = monthCalendar.getCurrentMonthView();
                    if (currentView != null) {
                        currentView.selectDate(y, m, d);
                    }
                }
            }, 200);
        }
    }

    public void loadLiveList(String date) {
        params.clear();
        // psid is "0" for visitors and "1" otherwise; dtid is "0" for a single day (three parts,
        // yyyy-MM-dd) and "1" for a whole month (yyyy-MM).
        params.put("psid", isVisitor ? "0" : "1");
        String[] d = date.split("-");
        params.put("dtid", d.length == 3 ? "0" : "1");
        params.put("ndate", date);
        HttpHelper.postWithCommonParams(getActivity(),
                "https://api.liveschool.example/index.php?s=/Live/live_cx",
                params,
                liveCallback);
    }

    private StringCallback courseCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Both callbacks call hideLoading once, on both success and error, so the start-up
            // count in hideLoading reaches two.
            hideLoading();
            showToast("网络错误");
        }

        @Override
        public void onResponse(String response, int id) {
            Map<String, String> map = JsonUtils.parseResponseMap(getActivity(), response);
            // Only a "200" code leads to parsing; any other code shows the server's msg, and the
            // calendars keep their old data.
            if ("200".equals(map.get("code"))) {
                HaveCourseBean result2 = JsonUtils.fromJson(map.get("data"), HaveCourseBean.class);
                applyCourseData(result2);
            } else {
                showToast(map.get("msg"));
            }
            hideLoading();
        }
    };

    private StringCallback liveCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            showToast("网络错误~");
            hideLoading();
        }

        @Override
        public void onResponse(String response, int id) {
            // hideLoading runs after parsing, so the dialog closes only when the list is already
            // updated.
            parseLiveList(response);
            hideLoading();
        }
    };

    private void parseLiveList(String response) {
        Map<String, String> map = JsonUtils.parseResponseMap(getActivity(), response);
        if ("200".equals(map.get("code"))) {
            NewLiveRespond live = JsonUtils.fromJson(map.get("data"), NewLiveRespond.class);
            if (live != null) {
                List<NewLiveBean> liveList2 = live.get_livezb();
                // The empty view shows when the list is null or empty. A null list still leaves
                // the old rows in place, while an empty list clears them.
                emptyLayout.setVisibility(liveList2 != null && !liveList2.isEmpty() ? View.GONE : View.VISIBLE);
                if (liveList2 != null) {
                    // The list is cleared and refilled in place because the adapter holds this
                    // same list instance.
                    liveList.clear();
                    liveList.addAll(liveList2);
                    liveAdapter.notifyDataSetChanged();
                }
            }
        } else {
            showToast(map.get("msg"));
        }
    }

    @Override
    public void onItemClick(NewLiveBean bean) {
        // The time text joins start and end with a space.
        PlayParamsBean liveParams = new PlayParamsBean(bean.get_id(), bean.get_lookpsd(),
                bean.get_nickname(), bean.get_playUrl(), bean.get_sdk_id(), bean.get_source(),
                bean.get_zhujiang(), bean.get_title(), bean.get_start() + " " + bean.get_end());
        // A zb_bsid of "1" opens the replay screen under the key "replay_param"; any other value
        // opens the live screen under "live", and each screen reads its own key.
        Intent intent2 = new Intent(getActivity(),
                "1".equals(bean.get_zb_bsid()) ? ReplayActivity.class : SoliveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("1".equals(bean.get_zb_bsid()) ? "replay_param" : "live",
                liveParams);
        intent2.putExtras(bundle);
        startActivity(intent2);
    }

    @Override
    public void onDownloadClick(NewLiveBean bean) {
        // Rebuilt on every tap; entry 0 is the sdk id, which the VOD service uses as the download
        // id.
        downloadList.clear();
        downloadList.add(new NewDownloadBean(bean.get_sdk_id()));
        String downUrl = bean.get_downUrl();
        // URLs with the old API prefix are rewritten to the public file path on another host
        // before use.
        if (downUrl != null && downUrl.startsWith("https://api.oldsite.example/")) {
            downUrl = downUrl.replaceAll("https://api.oldsite.example/", "http://yy.oldsite.example/Public/");
        }
        LogUtils.logLong(downUrl);
        if (!downUrl.contains("@")) {
            downloadList.add(new NewDownloadBean(downUrl));
        } else {
            String[] split = downUrl.split("@");
            for (String aSplit : split) {
                downloadList.add(new NewDownloadBean(aSplit));
            }
        }
        showDownloadPopup(bean);
    }

    @Override
    public void onDateSelected(int year, int month, int dayOfMonth) {
        // The calendar reports a zero-based month, so it is shifted to 1..12 before display.
        calendarLoadingDialog.show();
        month += 1;
        mHeadDateTv.setText(year + "年" + month + "月");
        // Month and day are zero-padded. For example, month index 2 and day 5 give "-03-05", which
        // makes three parts, so loadLiveList sends a day query.
        String date = year + "-" + (month < 10 ? "0" : "") + month + "-" + (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
        loadLiveList(date);
    }

    @Override
    public void onMonthShown(int year, int month, int dayOfMonth) {
        calendarLoadingDialog.show();
        month += 1;
        // Only year and month are sent, so the same request returns the whole month's list.
        String date = year + "-" + (month < 10 ? "0" : "") + month;
        mHeadDateTv.setText(year + "年" + month + "月");
        loadLiveList(date);
    }

    /**
     * 显示课程下载列表
     */
    private void showDownloadPopup(NewLiveBean bean) {
        String subject = bean.get_title();
        // 加载直播点播文件的下载进度
        loadVodDownloadStates();
        // 加载 PPT 文件的下载进度
        loadDownloadStates();
        // The popup and adapter are built once and reused; later calls only update the subject and
        // refresh, because the adapter already shares downloadList.
        if (downloadPopup == null && downloadAdapter == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_download, null);
            contentView.findViewById(R.id.pop_download_close_tv).setOnClickListener(this);
            downloadRecycler = (RecyclerView) contentView.findViewById(R.id.pop_download_rcv);
            downloadRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            downloadAdapter = new NewDownloadAdapter(getActivity(), R.layout.pop_download_rcv_item, downloadList);
            downloadAdapter.setSubject(subject);
            downloadAdapter.setListener(this);
            downloadRecycler.setAdapter(downloadAdapter);
            downloadPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            downloadPopup.setFocusable(true);
            downloadPopup.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xB0000000);
            downloadPopup.setBackgroundDrawable(dw);
            downloadPopup.setAnimationStyle(R.style.pop_avator_animation);
            downloadPopup.setOnDismissListener(this);
        } else {
            downloadAdapter.setSubject(subject);
            downloadAdapter.notifyDataSetChanged();
            // Scrolls back to the top so a reused popup does not keep the scroll position from the
            // previous class.
            downloadRecycler.scrollToPosition(0);
        }
        downloadAdapter.setLiveBean(bean);
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Dims the host window while the popup is open; onDismiss sets alpha back to 1.0.
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        downloadPopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 加载PPT下载记录
     */
    private void loadDownloadStates() {
        try {
            Dao<FileInfo, Integer> fileInfoDao = DatabaseHelper.getInstance(getActivity()).getFileInfoDao();
            for (NewDownloadBean newDownloadBean : downloadList) {
                // Each row, including entry 0 with its sdk id, is looked up by URL, and only the
                // first saved match is used.
                List<FileInfo> fileInfos = fileInfoDao.queryBuilder().where().eq("downloadUrl", newDownloadBean.getDownloadUrl()).query();
                if (fileInfos != null && !fileInfos.isEmpty()) {
                    int state = fileInfos.get(0).getState();
                    int downloadProgress = fileInfos.get(0).getDownloadProgress();
                    int fileSize = fileInfos.get(0).getFileSize();
                    newDownloadBean.setState(state);
                    // Multiplying as a long avoids int overflow: a 50,000,000-byte file at
                    // 25,000,000 bytes gives 2,500,000,000L / 50,000,000 = 50 percent. A size of 0
                    // gives 0 instead of dividing by zero.
                    newDownloadBean.setProgress(fileSize == 0 ? 0 : (int) (downloadProgress * 100L / fileSize));
                    newDownloadBean.setLocalPath(fileInfos.get(0).getFilePath());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载点播文件下载记录..
     */
    private void loadVodDownloadStates() {
        // Until the VOD service connects, this does nothing, and entry 0 keeps its default state.
        if (downloadVodBinder == null) {
            return;
        }
        NewDownloadBean newDownloadBean = downloadList.get(0);
        List<VodDownLoadEntity> downloadEntities = new ArrayList<>();
        // Unfinished entries are collected before finished ones, so if both match, the unfinished
        // one is used.
        downloadVodBinder.collectUnfinished(downloadEntities);
        downloadVodBinder.collectFinished(downloadEntities);
        for (VodDownLoadEntity entity : downloadEntities) {
            if (entity.getDownLoadId().equals(newDownloadBean.getDownloadUrl())) {
                newDownloadBean.setState(entity.getnStatus());
                newDownloadBean.setProgress(entity.getnPercent());
                break;
            }
        }
    }

    private Vod queryVod(String sdk_id) {
        try {
            Dao<Vod, Integer> dao = DatabaseHelper.getInstance(getActivity()).getVodDao();
            // Returns the first Vod row with this sdk id, or null on no match or on a database
            // error.
            List<Vod> vodList = dao.queryBuilder().where().eq("sdk_id", sdk_id).query();
            if (vodList != null && !vodList.isEmpty()) {
                return vodList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // Only the popup's close text uses this listener, so any click just closes the popup;
        // onDismiss then does the cleanup.
        if (downloadPopup != null) {
            downloadPopup.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Clearing the shared list makes both broadcast receivers ignore updates while the popup
        // is closed.
        downloadList.clear();
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 1.0f;
        getActivity().getWindow().setAttributes(params);
    }

    @OnClick({R.id.back_iv, R.id.live_fragment_today_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                getActivity().finish();
                break;
            case R.id.live_fragment_today_tv:
                if (monthCalendar != null) {
                    // The "today" button recentres the month pager; the null check covers a tap
                    // that comes before initViews.
                    monthCalendar.scrollToCenter();
                }
                break;
        }
    }

    @Override
    public void onStartDownload(NewLiveBean bean, int position) {
        // Position 0 is the recording, which goes through the VOD flow; other positions are
        // documents.
        if (position == 0) {
            recordVod(bean);
        } else {
            currentDownloadUrl = downloadList.get(position).getDownloadUrl();
            // With storage mounted, the download waits for request code 4, which comes back
            // through onPermissionGranted; without it, downloadPdf runs at once.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                requestPermissionsIfNeeded(4, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            } else {
                downloadPdf();
            }
        }

    }

    private void downloadPdf() {
        // Files the app does not handle as documents are given to an outside viewer by URL instead
        // of being downloaded.
        if (!DownloadManager.isSupportedDocument(currentDownloadUrl)) {
            Uri uri = Uri.parse(currentDownloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Uri uri = Uri.parse(currentDownloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            // An existing record that is not in state 3 blocks a second download and only shows a
            // toast.
            if (isDownloaded()) {
                showToast("已在下载列表中");
            } else {
                File externalFile = getActivity().getFilesDir();
                FileInfo fileInfo = new FileInfo();
                fileInfo.setDownloadUrl(currentDownloadUrl);
                // The file name is the last path segment; for example, ".../files/a.pdf" gives
                // "a.pdf", stored under the app's files directory in /pdf/.
                int length = fileInfo.getDownloadUrl().split("/").length;
                fileInfo.setFileName(fileInfo.getDownloadUrl().split("/")[length - 1]);
                fileInfo.setFilePath(externalFile + "/pdf/" + fileInfo.getFileName());
                fileInfo.setState(1);
                downloadPptBinder.startDownload(fileInfo);
            }
        }
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        if (requestCode == 4) {
            // Only URLs starting with "http" go on; others are dropped silently.
            if (currentDownloadUrl != null && currentDownloadUrl.startsWith("http")) {
                if (!DownloadManager.isSupportedDocument(currentDownloadUrl)) {
                    Uri uri = Uri.parse(currentDownloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Uri uri = Uri.parse(currentDownloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    // This path saves under the external storage root's /pdf/ folder, not under
                    // the app files directory used by downloadPdf.
                    File externalFile = Environment.getExternalStorageDirectory();
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.setDownloadUrl(currentDownloadUrl);
                    int length = fileInfo.getDownloadUrl().split("/").length;
                    fileInfo.setFileName(fileInfo.getDownloadUrl().split("/")[length - 1]);
                    fileInfo.setFilePath(externalFile + "/pdf/" + fileInfo.getFileName());
                    fileInfo.setState(1);
                    // Resumes when a record exists that is not in state 3; otherwise it starts
                    // fresh.
                    if (isDownloaded()) {
                        downloadPptBinder.resumeDownload(fileInfo);
                    } else {
                        downloadPptBinder.startDownload(fileInfo);
                    }
                }
            }

        }
    }

    private boolean isDownloaded() {
        try {
            Dao<FileInfo, Integer> fileInfoDao = DatabaseHelper.getInstance(getActivity()).getFileInfoDao();
            // Loads every FileInfo row and compares URLs in memory; it returns true on the first
            // row for the current URL whose state is not 3.
            List<FileInfo> fileInfos = fileInfoDao.queryForAll();
            if (fileInfos != null) {
                for (FileInfo info : fileInfos) {
                    String downloadUrl = info.getDownloadUrl();
                    if (downloadUrl != null && downloadUrl.equals(currentDownloadUrl)) {
                        if (info.getState() != 3) {
                            return true;
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * 记录点播
     */
    private void recordVod(NewLiveBean model) {
        if (model == null) {
            return;
        }
        // The InitParam fields come from the clicked class; VodSite reports back through
        // vodListener, whose onVodObject passes the result to the VOD service to download.
        InitParam initParam = new InitParam();
        initParam.setDomain(model.get_source());
        initParam.setNumber(model.get_playurl());
        initParam.setVodPwd(model.get_lookpsd());
        initParam.setNickName(model.get_nickname());
        initParam.setK(model.get_sdk_id());
        initParam.setServiceType(ServiceType.TRAINING);
        VodSite vodSite = new VodSite(getActivity());
        vodSite.setVodListener(vodListener);
        vodSite.getVodObject(initParam);
        // A Vod row is created only the first time for a given sdk id, so onOpenDownload can later
        // find it by that id.
        Vod temp = queryVod(model.get_sdk_id());
        try {
            Dao<Vod, Integer> dao = DatabaseHelper.getInstance(getActivity()).getVodDao();
            if (temp == null) {
                temp = new Vod();
                temp.setNick_name(model.get_nickname());
                temp.setLook_pw(model.get_lookpsd());
                temp.setRoom_number(model.get_playurl());
                temp.setDomain(model.get_source());
                // start and end are joined with no separator here, unlike the space used in
                // onItemClick.
                temp.setLive_date(model.get_start() + model.get_end());
                temp.setSdk_id(model.get_sdk_id());
                temp.setVid(model.get_id());
                temp.setTeacher(model.get_zhujiang());
                temp.setSubject(model.get_title());
                // The stored phone value is saved with the row, and an empty string is used when
                // none is stored.
                String phone = PrefsUtils.get(getActivity(), "phone", "").toString();
                temp.setPhone(phone);
                dao.create(temp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停下载
     */
    @Override
    public void onPauseDownload(int position) {
        if (position == 0) {
            // Stops by sdk id and does nothing if the VOD service has not connected yet.
            if (!downloadList.isEmpty()) {
                if (downloadVodBinder != null) {
                    NewDownloadBean newDownloadBean = downloadList.get(0);
                    downloadVodBinder.stop(newDownloadBean.getDownloadUrl());
                }
            }
        } else {
            NewDownloadBean newDownloadBean = downloadList.get(position);
            // The document service pauses by URL, so the FileInfo carries only that field.
            FileInfo fileInfo = new FileInfo();
            fileInfo.setDownloadUrl(newDownloadBean.getDownloadUrl());
            downloadPptBinder.pauseDownload(fileInfo);
        }
    }

    /**
     * 打开下载文件
     */
    @Override
    public void onOpenDownload(int position) {
        if (position == 0) {
            if (!downloadList.isEmpty()) {
                // Entry 0 holds the sdk id, so it is the lookup key for the saved Vod row, which
                // must have a non-empty file path to play offline.
                Vod vod = queryVod(downloadList.get(position).getDownloadUrl());
                if (vod != null && vod.getFile_path() != null && !TextUtils.isEmpty(vod.getFile_path())) {
                    Intent intent = new Intent(getActivity(), ReplayDownloadActivity.class);
                    intent.putExtra("vod", vod);
                    startActivity(intent);
                } else {
                    showToast("文件路径丢失，请删除后重新下载");
                }
            }
        } else {
            NewDownloadBean newDownloadBean = downloadList.get(position);
            if (!DownloadManager.isSupportedDocument(newDownloadBean.getDownloadUrl())) {
                Uri uri = Uri.parse(newDownloadBean.getDownloadUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return;
            }

            // getLocalPath is filled by loadDownloadStates or the broadcast receiver once a file
            // is stored.
            File file = new File(newDownloadBean.getLocalPath());
            // Files ending in "pdf" open in the in-app reader; any other supported type goes to an
            // outside app chosen by MIME type.
            if (file.getName() != null && file.getName().endsWith("pdf")) {
                Intent intent = new Intent(getActivity(), PdfActivity.class);
                FileInfo fileInfo = new FileInfo();
                fileInfo.setFileName(file.getName());
                fileInfo.setFilePath(newDownloadBean.getLocalPath());
                intent.putExtra("fileInfo", fileInfo);
                startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From Android 7.0, a file Uri passed to another app throws, so a content Uri from
                // FileProvider is used with a temporary read grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 判读版本是否在7.0以上
                    Uri apkUri = FileProvider.getUriForFile(getActivity(), "com.sxmaps.fileProvider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.setDataAndType(apkUri, DownloadManager.getMimeType(file.getName()));
                } else {
                    intent.setDataAndType(Uri.fromFile(file), DownloadManager.getMimeType(file.getName()));
                }
                try {
                    // 查看
                    startActivity(intent);
                } catch (Exception e) {
                    // Reached when no installed app handles the type; the message names the
                    // document category taken from the file name.
                    waitingDialog.setMessage("程序未检测到可以打开此文件的" + DownloadManager.getDocCategory(file.getName()) + "应用");
                }
            }
        }
    }

    /**
     * 更新某个子项的下载进度
     */
    private int updateDownloadProgress(DownloadVod downloadVod) {
        // Returns the adapter position to refresh, which is 0 when the broadcast matches entry 0,
        // or -1 when there is nothing to refresh.
        if (downloadList == null || downloadList.isEmpty()) {
            return -1;
        }
        NewDownloadBean newDownloadBean = downloadList.get(0);
        // VOD broadcasts are matched by sdk id, which entry 0 stores as its download URL.
        if (downloadVod.getSdkId().equals(newDownloadBean.getDownloadUrl())) {
            newDownloadBean.setProgress(downloadVod.getProgress());
            newDownloadBean.setState(downloadVod.getState());
            newDownloadBean.setLocalPath(downloadVod.getPath());
            return 0;
        }
        return -1;
    }


    private ServiceConnection vodConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Once set, loadVodDownloadStates and the pause action can reach the VOD service.
            downloadVodBinder = (DownloadVodService.VodBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    VodSite.OnVodListener vodListener = new VodSite.OnVodListener() {
        @Override
        public void onVodObject(String obj) {
            // Runs after getVodObject in recordVod, and hands the returned id to the bound VOD
            // service to start downloading.
            downloadVodBinder.download(obj);
        }

        @Override
        public void onVodDetail(VodObject obj) {

        }

        @Override
        public void onVodErr(int i) {

        }

        @Override
        public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {

        }

        @Override
        public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {

        }
    };

    /**
     * 监听PPT下载
     */
    private ServiceConnection pptConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadPptBinder = (DownloadPPtService.PptBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    private BroadcastReceiver pptReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
            // An empty list means the popup is closed, so the update is dropped.
            if (downloadList.isEmpty()) {
                return;
            }
            for (int i = 0; i < downloadList.size(); i++) {
                NewDownloadBean newDownloadBean = downloadList.get(i);
                // Rows are matched by URL, and only the first match is updated and redrawn.
                if (newDownloadBean.getDownloadUrl().equals(fileInfo.getDownloadUrl())) {
                    newDownloadBean.setState(fileInfo.getState());
                    int progress = 0;
                    int fileSize = fileInfo.getFileSize();
                    if (fileSize != 0) {
                        progress = (int) (fileInfo.getDownloadProgress() * 100L / fileSize);
                    }
                    newDownloadBean.setProgress(progress);
                    // The local path is set only once DownloadManager reports the file as stored,
                    // so onOpenDownload does not get a partial path.
                    if (DownloadManager.isStored(context, fileInfo)) {
                        newDownloadBean.setLocalPath(fileInfo.getFilePath());
                    }
                    // The payload 1 asks the adapter for a partial rebind of that one row instead
                    // of a full redraw.
                    downloadAdapter.notifyItemChanged(i, 1);
                    break;
                }
            }
        }
    };

    /**
     * 监听直播、点播文件下载
     */
    private BroadcastReceiver vodReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadVod downloadVod = (DownloadVod) intent.getSerializableExtra("downloadVod");
            int position = updateDownloadProgress(downloadVod);
            if (position != -1) {
                // Entry 0 is redrawn only on a match; -1 means the broadcast belongs to another
                // recording or the popup is closed.
                downloadAdapter.notifyItemChanged(position, 1);
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Closes every dialog when the fragment stops, so none stays on screen after the user
        // leaves.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        if (calendarLoadingDialog != null) {
            calendarLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These fields are set when the fragment is created and never reassigned here, so both
        // receivers registered in prepare are unregistered and both services are unbound.
        if (pptReceiver != null) {
            getActivity().unregisterReceiver(pptReceiver);
        }
        if (vodReceiver != null) {
            getActivity().unregisterReceiver(vodReceiver);
        }
        if (pptConnection != null) {
            getActivity().unbindService(pptConnection);
        }
        if (vodConnection != null) {
            getActivity().unbindService(vodConnection);
        }
    }
}
