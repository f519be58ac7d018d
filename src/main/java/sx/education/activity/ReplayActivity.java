/*
 * Plays a recorded lesson through the VOD SDK, with a video view, a document view, and chat, Q&A
 * and evaluation pages. prepare reads the play parameters from the intent, loads or creates a Vod
 * row keyed by sdk id and phone, and asks VodSite for the VOD object. onVodObject then builds a
 * VODPlayer bound to both views and starts it. Every SDK callback posts a numbered message to the
 * handler, and dispatchMessage applies it on the main thread. Controller callbacks drive the
 * player and move the two views between the top area, a draggable small window and a centre strip.
 * The flags needReplay, seeking, playing, dragging, videoOnTop and inCenterLayout carry state
 * between these paths, and the watch position is kept in vod and saved on every pause.
 */
package sx.education.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gensee.common.GenseeConfig;
import com.gensee.common.ServiceType;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.callback.PlaybackControl;
import sx.education.callback.VodProvider;
import sx.education.bean.PlayParamsBean;
import sx.education.bean.Vod;
import sx.education.fragment.EvaluteFragment;
import sx.education.fragment.ReplayChatFragment;
import sx.education.fragment.ReplayQaFragment;
import sx.education.service.DownloadVodService;
import sx.education.utils.DatabaseHelper;
import sx.education.utils.ErrorMessages;
import sx.education.utils.LogUtils;
import sx.education.utils.NetworkUtils;
import sx.education.utils.PrefsUtils;
import sx.education.utils.ScreenUtils;
import sx.education.view.BlockEvenLayout;
import sx.education.view.SXViewPagerIndicator;
import sx.education.view.SxDocView;
import sx.education.view.VideoController;

/**
 * Acts as the touch listener that drags the small window, and as a VodProvider that hands out the
 * current Vod through getVod.
 */
public class ReplayActivity extends BaseActivity implements View.OnTouchListener, VodProvider {
    /**
     * Set by the controller and cleared by the back button; toggleFullScreen does not read it and
     * decides from the requested orientation instead.
     */
    private boolean isFullScreen;
    /**
     * Raw screen coordinates of the previous touch event, so onTouch can move the window by the
     * distance since the last event.
     */
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Filled in prepare before any layout math. The top area is always screenWidth * 3 / 4 high,
     * e.g. 1080 gives 810.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Subtracted from the lower drag bound so the small window cannot slide under the navigation
     * bar.
     */
    private int navigationBarHeight;
    /**
     * Small floating window holding the secondary view (document or video), the close button and
     * the loading bar.
     */
    @BindView(R.id.replay_block)
    BlockEvenLayout mBlockLayout;
    @BindView(R.id.replay_center_rl)
    RelativeLayout mCenterRl;
    @BindView(R.id.replay_close_iv)
    ImageView mCloseIv;
    @BindView(R.id.replay_func_ll)
    LinearLayout mFuncLl;
    /**
     * Video and document containers; both are handed to the player in onVodObject and moved
     * between mTopRl, mBlockLayout and mCenterRl.
     */
    @BindView(R.id.replay_gsvv)
    GSVideoView mGsvv;
    @BindView(R.id.replay_ic)
    SXViewPagerIndicator mIc;
    @BindView(R.id.replay_video_loading_pb)
    ProgressBar mLoadingPb;
    @BindView(R.id.replay_root_rl)
    RelativeLayout mRootRl;
    @BindView(R.id.replay_sxdv)
    SxDocView mSxdv;
    @BindView(R.id.replay_top_rl)
    RelativeLayout mTopRl;
    @BindView(R.id.replay_controller)
    VideoController mVideoController;
    @BindView(R.id.relplay_vp)
    ViewPager mVp;

    private ReplayChatFragment chatFragment;
    private ReplayQaFragment qaFragment;
    private EvaluteFragment evaluateFragment;
    private VodSite vodSite;
    private Vod vod;
    private VODPlayer player;

    //网络变化标记
    private int networkType;
    /**
     * Set when playback ends (message 13). It makes resume call play again from the start. On the
     * next init it skips the Q&A reload and the position restore, and it clears the chat.
     */
    private boolean needReplay = false;
    /**
     * True from a seek request until the seek-complete message (8) arrives; position messages (7)
     * are dropped meanwhile so the progress text does not jump back to the old position.
     */
    private boolean seeking = false;
    /**
     * Whether playback should be paused and resumed with the activity lifecycle; false after a
     * user pause or after the end.
     */
    private boolean playing = false;
    /**
     * True while the small window is held by a finger; progress text updates are skipped during
     * that time.
     */
    private boolean dragging = false;
    /**
     * True when the video fills the top area and the document sits in the small window; false is
     * the reverse.
     */
    private boolean videoOnTop = false;
    /**
     * Whether the small window's content lives in the centre strip (true) or in the floating block
     * (false).
     */
    private boolean inCenterLayout = false;
    /**
     * Null until the download service connects; downloadVod does nothing before then.
     */
    private DownloadVodService.VodBinder downloadBinder;
    /**
     * Created as a field, so it runs on the main thread; SDK callbacks post here so all view work
     * happens there. It is nulled in onDestroy, and each callback checks for null, so late events
     * are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReplayActivity.this.dispatchMessage(msg);
        }
    };
    /**
     * Page order is chat, Q&A, evaluation; the adapter indexes straight into this list.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the connectivity action gets through this check. A broadcast that reports the
            // same type as before shows nothing, so repeated broadcasts stay quiet.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int tmpType = NetworkUtils.getNetworkType(context);
                if (networkType != tmpType) {
                    networkType = tmpType;
                    switch (networkType) {
                        // Types -1, 0 and 1 each show their own toast; any other value is stored
                        // without a toast.
                        case -1:
                            showToast("网络链接断开");
                            return;
                        case 0:
                            showToast("已切换至移动网络数据");
                            return;
                        case 1:
                            showToast("已切换至WIFI网络");
                            return;
                        default:
                            return;

                    }
                }
            }
        }
    };
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's own binder type; bindService in prepare targets
            // DownloadVodService.
            downloadBinder = (DownloadVodService.VodBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * Reads the list filled by initViewPager, which runs before setAdapter.
     */
    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    };
    /**
     * Besides pausing and resuming, the play button restarts the video once it has ended. The PPT
     * and video buttons bring back the closed small window, and the video button also turns the
     * video back on.
     */
    private PlaybackControl controllerListener = new PlaybackControl() {
        @Override
        public void onBackButtonClick() {
            finish();
        }

        @Override
        public void setSpeed(double speed) {
            setPlaybackSpeed(speed);
        }

        @Override
        public void resumePlayback() {
            if (player != null) {
                // After the end, play is called again instead of resume. playing becomes true
                // later, when the init message (5) reports success.
                if (needReplay) {
                    player.play(vod.getSdk_id(), playListener, "", false);
                } else {
                    player.resume();
                    playing = true;
                }
            }
        }

        @Override
        public void pausePlayback() {
            if (player != null) {
                player.pause();
                playing = false;
            }
        }

        @Override
        public void onPptButtonClick() {
            restoreVideoLayout();
        }

        @Override
        public void onVideoButtonClick() {
            showVideoLayout();
        }

        @Override
        public void onDownloadButtonClick() {
            downloadVod();
        }

        @Override
        public void onZoomChanged(boolean inCenter) {
            // Stored before the move because switchMainView, restoreVideoLayout and the close
            // button read it to find the current container.
            ReplayActivity.this.inCenterLayout = inCenter;
            switchCenterLayout(inCenter);
        }

        @Override
        public void onSwapVideoAndDoc(boolean videoOnTop) {
            switchMainView(videoOnTop);
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            isFullScreen = fullscreen;
            toggleFullScreen();
        }

        @Override
        public void seekTo(int time) {
            if (player != null) {
                // Set before the request so that position callbacks arriving during the seek are
                // ignored until onSeek reports completion.
                seeking = true;
                player.seekTo(time);
            }
        }
    };
    private VodSite.OnVodListener vodListener = new VodSite.OnVodListener() {
        // 聊天消息回调
        @Override
        public void onChatHistory(String sdkId, List<ChatMsg> list, int msgCount, boolean hasNext) {

        }

        // 问答消息回调
        @Override
        public void onQaHistory(String sdkId, List<QAMsg> list, int msgCount, boolean hasNext) {
            if (handler != null) {
                // Encodes hasNext into arg1 as 0 for more pages and 1 for none; dispatchMessage
                // decodes with arg1 == 0. For example, hasNext true gives arg1 0, which gives
                // hasMore true.
                int hasMore = hasNext ? 0 : 1;
                handler.sendMessage(handler.obtainMessage(2, hasMore, 0, list));
            }
        }

        // 错误回调
        @Override
        public void onVodErr(int errCode) {
            if (handler != null) {
                // The text is resolved on the callback thread and shown through message 3.
                String errMsg = ErrorMessages.getErrorMessage(errCode);
                handler.sendMessage(handler.obtainMessage(3, errMsg));
            }
        }

        @Override
        public void onVodObject(String sdkId) {
            if (handler != null) {
                LogUtils.logLong("onVodObject sdkId=" + sdkId);
                // Turns on the SDK's chat-message flag before the player is created.
                GenseeConfig.isNeedChatMsg = true;
                // A new player is bound to both views and started with the fetched id; its result
                // arrives in onInit on playListener.
                player = new VODPlayer();
                player.setGSDocViewGx(mSxdv);//设置文档容器
                player.setGSVideoView(mGsvv);//设置视频容器
                player.play(sdkId, playListener, "", false);
            }
        }

        @Override
        public void onVodDetail(VodObject vodObject) {

        }

    };
    private GSOLPlayer.OnOLPlayListener playListener = new GSOLPlayer.OnOLPlayListener() {
        @Override
        public void onInit(int resultCode, boolean hasVideo, int duration, List<DocInfo> list) {
            if (handler != null) {
                // Duration travels in arg1 and the result code in arg2; the document list is not
                // forwarded.
                handler.sendMessage(handler.obtainMessage(5, duration, resultCode));
            }
        }

        @Override
        public void onPlayStop() {
            if (handler != null) {
                // End of playback becomes message 13, which sets needReplay.
                handler.sendEmptyMessage(13);
            }
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public void onPlayResume() {

        }

        @Override
        public void onPosition(int position) {
            if (handler != null) {
                // Regular progress is message 7, which is ignored while seeking; seek completion
                // below is message 8, which clears seeking.
                handler.sendMessage(handler.obtainMessage(7, position));
            }
        }

        @Override
        public void onVideoSize(int position, int width, int height) {

        }

        @Override
        public void onPageSize(int position, int width, int height) {

        }

        @Override
        public void onSeek(int position) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(8, position));
            }
        }

        @Override
        public void onAudioLevel(int level) {
        }

        @Override
        public void onCaching(boolean caching) {
            if (handler != null) {
                // Drives the loading bar's visibility through message 6.
                handler.sendMessage(handler.obtainMessage(6, caching));
            }
        }

        @Override
        public void onVideoStart() {

        }

        @Override
        public void onChat(List<ChatMsg> list) {
            if (handler != null) {
                // New chat messages are appended to the chat page via message 1.
                handler.sendMessage(handler.obtainMessage(1, list));
            }
        }

        @Override
        public void onDocInfo(List<DocInfo> list) {

        }

        @Override
        public void onChatCensor(String type, String id) {

        }

        @Override
        public void onError(int errCode) {
            if (handler != null) {
                // Player errors travel as an Integer code in obj and are turned into text in
                // dispatchMessage.
                handler.sendMessage(handler.obtainMessage(9, errCode));
            }
        }
    };

    //    --------------------------------------------Activity---------------------------------------------------------
    @Override
    public int getLayoutId() {
        return R.layout.activity_replay;
    }

    @Override
    protected void initBeforeLayout() {
        // Keeps the display awake for the whole activity while a lesson plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                , WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initListeners() {
        // The touch listener goes on the block itself, so onTouch's view argument is always the
        // small window.
        mBlockLayout.setOnTouchListener(this);
        mVideoController.setOnControllerListener(controllerListener);
    }

    @Override
    public void prepare() {
        // Order matters: screen size must be known before initTopLayout sizes views, the views
        // must be bound before loadPlayParams sets the title, and vod must exist before
        // initVodSite triggers callbacks that read it.
        setPracticeCardStatusColor();
        loadNavigationBarHeight();
        loadScreenSize();
        initTopLayout();
        initViewPager();
        loadPlayParams();
        bindDownloadService();
        registerNetworkReceiver();
    }


    @Override
    protected void onPause() {
        // Saves the record on every pause, so the latest watch position kept in vod survives
        // leaving the screen.
        super.onPause();
        saveWatchRecord();
        // The player is only paused when playing, so a user pause or a finished lesson is not
        // turned into a resume in onResume.
        if (player != null && playing) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null && playing) {
            player.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The player and site are released before the handler is cleared. Nulling the handler
        // makes the callbacks' null checks drop any later events. The unbind and unregister pair
        // with prepare.
        super.onDestroy();
        releasePlayer();
        releaseVodSite();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back first leaves fullscreen and syncs the controller's button state
        // instead of closing the activity.
        if (isFullScreen) {
            isFullScreen = false;
            toggleFullScreen();
            mVideoController.setFullScreen(isFullScreen);
        } else {
            super.onBackPressed();
        }
    }
//------------------------------------------private----------------------------------------------------------

    private void registerNetworkReceiver() {
        // Seeds the current type so the first broadcast only toasts when the type really changed.
        networkType = NetworkUtils.getNetworkType(this);
        IntentFilter networkIntent = new IntentFilter();
        networkIntent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkIntent.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        networkIntent.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(networkReceiver, networkIntent);
    }

    private void bindDownloadService() {
        Intent downIntent = new Intent(this, DownloadVodService.class);
        bindService(downIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void loadPlayParams() {
        // The intent must carry a PlayParamsBean under "replay_param"; without extras this line
        // throws.
        PlayParamsBean playParams = (PlayParamsBean) getIntent().getExtras().get("replay_param");
        mVideoController.setTitleText(playParams.getSubject());
        // The row is keyed by sdk id plus the phone stored in preferences, which defaults to an
        // empty string.
        vod = findOrCreateVod(playParams.get_sdk_id(), PrefsUtils.get(this, "phone", "").toString());
        // Overwrites the descriptive fields each time but not the stored watch position, which the
        // init message later uses to resume.
        saveParamsToVod(playParams);
        initVodSite(playParams);
    }

    private void initVodSite(PlayParamsBean playParams) {
        LogUtils.logLong("" + playParams);
        // Builds the connection parameters from the play params. The answer comes back
        // asynchronously in vodListener.onVodObject or onVodErr.
        InitParam initParam = new InitParam();
        initParam.setDomain(playParams.get_source());
        initParam.setNumber(playParams.get_playurl());
        initParam.setVodPwd(playParams.get_lookpsd());
        initParam.setNickName(playParams.get_nickname());
        initParam.setK(playParams.get_sdk_id());
        initParam.setServiceType(ServiceType.TRAINING);
        vodSite = new VodSite(this);
        vodSite.setVodListener(vodListener);
        vodSite.getVodObject(initParam);
    }

    private void saveParamsToVod(PlayParamsBean playParams) {
        vod.setNick_name(playParams.get_nickname());
        vod.setLook_pw(playParams.get_lookpsd());
        vod.setRoom_number(playParams.get_playurl());
        vod.setDomain(playParams.get_source());
        vod.setLive_date(playParams.getLiveDate());
        vod.setSdk_id(playParams.get_sdk_id());
        vod.setVid(playParams.get_id());
        vod.setTeacher(playParams.getTeacher());
        vod.setSubject(playParams.getSubject());
        String phone = PrefsUtils.get(this, "phone", "").toString();
        vod.setPhone(phone);
    }

    private Vod findOrCreateVod(String sdk_id, String phone) {
        // Returns the first row matching both sdk_id and phone. When no row exists it inserts a
        // new one, and on an SQLException it returns an unsaved Vod holding only those two fields.
        Vod vod;
        try {
            Dao<Vod, Integer> dao = DatabaseHelper.getInstance(this).getVodDao();
            List<Vod> vods = dao.queryBuilder().where().
                    eq("sdk_id", sdk_id)
                    .and().eq("phone", phone)
                    .query();
            if (vods != null && !vods.isEmpty()) {
                vod = vods.get(0);
            } else {
                //创建记录
                vod = new Vod();
                vod.setSdk_id(sdk_id);
                vod.setPhone(phone);
                dao.create(vod);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // This unsaved object has no stored row; saveWatchRecord finds no match for it and
            // creates one then.
            vod = new Vod();
            vod.setSdk_id(sdk_id);
            vod.setPhone(phone);
        }
        return vod;
    }

    private void initViewPager() {
        chatFragment = new ReplayChatFragment();
        qaFragment = new ReplayQaFragment();
        evaluateFragment = new EvaluteFragment();
        fragments.add(chatFragment);
        fragments.add(qaFragment);
        fragments.add(evaluateFragment);
        // A limit of 3 with three pages keeps every fragment alive, so chat and Q&A messages can
        // be added to a page that is not shown.
        mVp.setOffscreenPageLimit(3);
        mVp.setAdapter(pagerAdapter);
        mIc.setVp(mVp);
        mIc.setWeight(3);
    }

    private void initTopLayout() {
        ViewGroup.LayoutParams lp = mTopRl.getLayoutParams();
        lp.width = screenWidth;
        // 4:3 area from the screen width; for example, width 1080 gives height 810.
        lp.height = (screenWidth * 3) / 4;
        mTopRl.setLayoutParams(lp);
        //mainView的容器背景
        mSxdv.setBackgroundColor(Color.WHITE);
        mGsvv.setBackgroundColor(Color.BLACK);
        //获取blockView布局参数
        final RelativeLayout.LayoutParams blockParams = (RelativeLayout.LayoutParams) mBlockLayout.getLayoutParams();
        // Posted so the views are measured first. The block then gets a left margin of screenWidth
        // minus its own width (right edge) and a top margin equal to the indicator height.
        mIc.post(new Runnable() {
            @Override
            public void run() {
                blockParams.setMargins(screenWidth - mBlockLayout.getWidth(), mIc.getHeight(), 0, 0);
                mBlockLayout.setLayoutParams(blockParams);
            }
        });
    }

    private void loadScreenSize() {
        int[] screenSize = ScreenUtils.getScreenSize(this);
        screenWidth = screenSize[0];
        screenHeight = screenSize[1];
    }

    private void loadNavigationBarHeight() {
        navigationBarHeight = ScreenUtils.getNavigationBarHeight(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always returns true, so the block consumes every touch and events do not reach views
        // behind it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int touchX = (int) event.getRawX();
                int touchY = (int) event.getRawY();
                // Movement since the previous event in raw screen pixels; the view's current edges
                // shift by this amount.
                int offsetX = touchX - lastTouchX;
                int offsetY = touchY - lastTouchY;
                int left = v.getLeft() + offsetX;
                int top = v.getTop() + offsetY;
                int right = offsetX + v.getRight();
                int down = offsetY + v.getBottom();

                // Horizontal clamp keeps the window within 0..screenWidth while keeping its width:
                // pushing a 300-wide view to left -20 yields left 0, right 300.
                if (left < 0) {
                    left = 0;
                    right = v.getWidth() + left;
                }

                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - v.getWidth();
                }

                // The vertical bounds run from the bottom of the 4:3 area (e.g. 810 for width
                // 1080) down to screenHeight minus the navigation bar; both edges are moved so the
                // height stays the same.
                if (top < (screenWidth * 3) / 4) {
                    top = (screenWidth * 3) / 4;
                    down = top + v.getHeight();
                }

                if (down > (screenHeight - navigationBarHeight)) {
                    down = screenHeight - navigationBarHeight;
                    top = down - v.getHeight();
                }
                // layout moves the view immediately without a layout pass; the position only
                // sticks once ACTION_UP writes it into the margins.
                v.layout(left, top, right, down);
                lastTouchX = touchX;
                lastTouchY = touchY;
                break;
            case MotionEvent.ACTION_UP:
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // Stores the final spot as margins so a later layout pass keeps it. The top margin
                // subtracts the 4:3 height, e.g. top 1000 with width 1080 gives margin 190.
                lp.setMargins(v.getLeft(), v.getTop() - (screenWidth * 3) / 4, 0, 0);
                v.setLayoutParams(lp);
                dragging = false;
                break;
        }
        return true;
    }

    @OnClick({R.id.replay_close_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.replay_close_iv:
                // If the small window was showing the video (the document is on top), the video is
                // switched off with videoSet(true), and the video button switches it back on.
                mVideoController.showVideoModeButtons();
                if (!videoOnTop && player != null) {
                    player.videoSet(true, null);
                }

                // The centre strip is collapsed to zero height rather than hidden; the floating
                // block is made invisible and keeps its place.
                if (inCenterLayout) {
                    ViewGroup.LayoutParams lp = mCenterRl.getLayoutParams();
                    lp.height = 0;
                    mCenterRl.setLayoutParams(lp);
                } else {
                    mBlockLayout.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    private void setPlaybackSpeed(double speed) {
        if (player != null) {
            // Only 1.0, 1.25, 1.5 and 2.0 map to a speed and any other value is ignored; these
            // exact double comparisons hold because all four are exactly representable.
            if (speed == 1.0) {
                player.setSpeed(PlaySpeed.SPEED_NORMAL, null);
            } else if (speed == 1.25) {
                player.setSpeed(PlaySpeed.SPEED_125, null);
            } else if (speed == 1.5) {
                player.setSpeed(PlaySpeed.SPEED_150, null);
            } else if (speed == 2.00) {
                player.setSpeed(PlaySpeed.SPEED_200, null);
            }
        }
    }

    private void downloadVod() {
        // Both checks guard against a Vod without an id and show the same toast.
        if (vod == null) {
            showToast("错误,请退出后重新下载");
            return;
        }
        String sdkId = vod.getSdk_id();
        if (sdkId == null) {
            showToast("错误,请退出后重新下载");
            return;
        }
        if (downloadBinder != null) {
            // Gathers unfinished and finished tasks into one list so an id already queued or
            // already downloaded is refused.
            List<VodDownLoadEntity> datas = new ArrayList<VodDownLoadEntity>();
            downloadBinder.collectUnfinished(datas);
            downloadBinder.collectFinished(datas);
            for (VodDownLoadEntity vodDownLoadEntity : datas) {
                if (sdkId.equals(vodDownLoadEntity.getDownLoadId())) {
                    showToast("请勿重复添加下载任务");
                    return;
                }
            }
            // Reached only when the binder is connected; with no binder, nothing happens and no
            // toast is shown.
            downloadBinder.download(sdkId);
            showToast("下载中");
        }
    }

    /**
     * The choice follows the requested orientation, not isFullScreen. Portrait, which the manifest
     * starts with, becomes sensor landscape filling the screen; anything else becomes portrait
     * with the 4:3 area.
     */
    private void toggleFullScreen() {
        ViewGroup.LayoutParams lp = mTopRl.getLayoutParams();
        int orientation;
        int tmpOrientation = getRequestedOrientation();
        // Both portrait values take the landscape branch, which fills the screen.
        if (tmpOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || tmpOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            // Returning to portrait restores the 4:3 size from the width measured at startup.
            lp.height = screenWidth * 3 / 4;
            lp.width = screenWidth;
        }
        mTopRl.setLayoutParams(lp);
        setRequestedOrientation(orientation);
    }

    private void showVideoLayout() {
        restoreVideoLayout();
        // Besides reopening the container, the video is switched back on with videoSet(false).
        if (player != null) {
            player.videoSet(false, null);
        }
    }

    private void restoreVideoLayout() {
        // Reopens whichever container currently holds the small view: the strip regains its 4:3
        // height, or the block becomes visible.
        if (inCenterLayout) {
            ViewGroup.LayoutParams lp = mCenterRl.getLayoutParams();
            lp.height = (screenWidth * 3) / 4;
            mCenterRl.setLayoutParams(lp);
        } else {
            mBlockLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the view held by the small window (the doc when videoOnTop is true, otherwise the
     * video) between the draggable block and the centre strip. The content view is added first,
     * then the close button and loading bar, so both stay on top of it.
     */
    private void switchCenterLayout(boolean inCenter) {
        ViewGroup.LayoutParams lp = mCenterRl.getLayoutParams();
        // For example, width 1080 gives a strip height of 810 when centred and 0 when floating.
        lp.height = inCenter ? (screenWidth * 3) / 4 : 0;
        mCenterRl.setLayoutParams(lp);
        if (inCenter) {
            mBlockLayout.removeView(mCloseIv);
            mBlockLayout.removeView(mLoadingPb);
            // Each view is removed from its old parent before being added to the new one, because
            // a View with a parent cannot be added again. Adding the close button and bar last
            // keeps them drawn above the content.
            mBlockLayout.removeView(videoOnTop ? mSxdv : mGsvv);
            mCenterRl.addView(videoOnTop ? mSxdv : mGsvv);
            mCenterRl.addView(mCloseIv);
            mCenterRl.addView(mLoadingPb);
        } else {
            mCenterRl.removeView(mCloseIv);
            mCenterRl.removeView(mLoadingPb);
            mCenterRl.removeView(videoOnTop ? mSxdv : mGsvv);
            mBlockLayout.addView(videoOnTop ? mSxdv : mGsvv);
            mBlockLayout.addView(mCloseIv);
            mBlockLayout.addView(mLoadingPb);
        }
        mBlockLayout.setVisibility(inCenter ? View.INVISIBLE : View.VISIBLE);
    }

    private void switchMainView(boolean videoOnTop) {
        // The chosen main view goes into the top area and the controller is re-added after it, so
        // the controller stays drawn on top. The other view goes into whichever small container
        // inCenterLayout selects.
        this.videoOnTop = videoOnTop;
        mTopRl.removeView(videoOnTop ? mSxdv : mGsvv);
        mTopRl.removeView(mVideoController);
        ViewGroup viewGroup = inCenterLayout ? mCenterRl : mBlockLayout;
        viewGroup.removeView(mCloseIv);
        viewGroup.removeView(videoOnTop ? mGsvv : mSxdv);
        viewGroup.removeView(mLoadingPb);
        mTopRl.addView(videoOnTop ? mGsvv : mSxdv);
        mTopRl.addView(mVideoController);
        viewGroup.addView(videoOnTop ? mSxdv : mGsvv);
        viewGroup.addView(mCloseIv);
        viewGroup.addView(mLoadingPb);
    }

    private void resumePlayAt(final int position) {
        // Marks the seek so stale position callbacks are ignored, and shows the target position
        // right away instead of waiting for onSeek.
        seeking = true;
        player.seekTo(position);
        mVideoController.setProgressText(position);
        showToast("继续播放");
    }

    private void dispatchMessage(Message msg) {
        // Codes: 1 chat, 2 Q&A page, 3 site error text, 5 init result, 6 caching, 7 position, 8
        // seek done, 9 player error code, 13 playback ended.
        switch (msg.what) {
            case 1:
                List<ChatMsg> chatMsgs = (List<ChatMsg>) msg.obj;
                if (chatFragment != null) {
                    chatFragment.addMessages(chatMsgs);
                }
                break;
            case 2:
                boolean hasMore = msg.arg1 == 0;
                List<QAMsg> qaMsgs = (List<QAMsg>) msg.obj;
                if (qaFragment != null) {
                    qaFragment.showMessages(qaMsgs, hasMore);
                }
                break;
            case 5:
                int duration = msg.arg1;
                int resultCode = msg.arg2;
                LogUtils.logLong("OnInit ResultCode =" + resultCode);
                // A failed init only shows the error; playing stays false and the loading bar
                // stays visible.
                if (resultCode != 0) {
                    String errMsg = ErrorMessages.getErrorMessage(resultCode);
                    showToast(errMsg);
                    return;
                }

                playing = true;
                mVideoController.setInitVideoSuccess(playing);
                mLoadingPb.setVisibility(View.INVISIBLE);
                vod.setDuration(duration);
                mVideoController.setDurationText(duration);
                // The first Q&A page is requested only on the first init, not after a replay.
                if (vodSite != null && !needReplay) {
                    vodSite.getQaHistory(vod.getSdk_id(), 1);
                }
                // A saved position above zero resumes there on the first init; after a replay
                // playback starts from the beginning.
                int recordPosition = vod.getWatch_duration_live();
                if (!needReplay && recordPosition > 0) {
                    resumePlayAt(recordPosition);
                }
                // On a replay init the earlier chat is cleared and needReplay is reset, so the
                // next init behaves like a first one.
                if (chatFragment != null && needReplay) {
                    chatFragment.clearMessages();
                    needReplay = false;
                }
                break;
            case 13:
                mVideoController.setIsPlay(false);
                showToast("播放结束");
                // From here, resumePlayback calls play again instead of resume.
                needReplay = true;
                playing = false;
                break;
            case 3:
                String errMsg = msg.obj.toString();
                showToast(errMsg);
                break;
            case 6:
                boolean caching = (boolean) msg.obj;
                mLoadingPb.setVisibility(caching ? View.VISIBLE : View.INVISIBLE);
                break;
            case 9:
                showToast(ErrorMessages.getErrorMessage((Integer) msg.obj));
                break;
            case 7:
                // 跳转未完成时忽略进度回调
                if (seeking) {
                    return;
                }
            case 8:
                seeking = false;
                int position = (int) msg.obj;
                // The position is kept in vod for saveWatchRecord and for resuming on the next
                // open.
                vod.setWatch_duration_live(position);

                if (!dragging) {
                    mVideoController.setProgressText(position);
                }
                break;
        }
    }

    private void saveWatchRecord() {
        try {
            // If a row exists, its file_path is copied onto vod before the update, so the update
            // keeps the path already in the database rather than the one vod holds. Otherwise a
            // new row is created.
            vod.setWatch_date(System.currentTimeMillis());
            Dao<Vod, Integer> dao = DatabaseHelper.getInstance(this).getVodDao();
            List<Vod> donwloadRecords = dao.queryBuilder().where().
                    eq("sdk_id", vod.getSdk_id())
                    .and().eq("phone", vod.getPhone())
                    .query();
            if (donwloadRecords != null && !donwloadRecords.isEmpty()) {
                Vod result = donwloadRecords.get(0);
                vod.setFile_path(result.getFile_path());
                dao.update(vod);
            } else {
                dao.create(vod);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void releaseVodSite() {
        if (vodSite != null) {
            // Detaches the listener so the site stops delivering callbacks to this activity.
            vodSite.setVodListener(null);
            vodSite = null;
        }
    }

    private void stopPlayer() {
        if (player != null) {
            player.stop();
        }
    }

    private void releasePlayer() {
        // Stops, then releases, then clears player; the null checks make calling this again
        // harmless.
        stopPlayer();
        if (player != null) {
            player.release();
            vodListener = null;
            player = null;
        }
    }


    //-----------------------------------------------------public------------------------------------------------#

    /**
     * 加载问答历史
     *
     * @param page 加载页数
     */
    public void loadQaHistory(int page) {
        // vod comes from prepare; page is passed straight to getQaHistory, and nothing happens
        // once vodSite is released or the id is missing.
        String sdkId = vod.getSdk_id();
        if (vodSite != null && sdkId != null) {
            vodSite.getQaHistory(vod.getSdk_id(), page);
        }
    }

    @Override
    public Vod getVod() {
        // The same instance this activity updates, so callers see the live watch position and
        // duration.
        return vod;
    }
}
