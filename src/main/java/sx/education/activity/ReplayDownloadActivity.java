/*
 * Plays a downloaded replay from a local file with VODPlayer and lays out its video, document
 * view, a movable small window and a chat/evaluation pager. prepare measures the screen, sizes the
 * layout, creates the fragments and starts playback. Player callbacks become Handler messages, so
 * handlePlayerMessage updates the controller, loading bar, chat and the Vod's saved position on
 * the main thread. Controller buttons come back through controllerListener, which pauses, seeks,
 * changes speed, toggles orientation and moves mGsvv and mSxdv between mTopRl and the small-window
 * containers. The watch position is written to the database on each pause, and the player is
 * released on destroy.
 */
package sx.education.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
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
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSVideoView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.callback.PlaybackControl;
import sx.education.callback.VodProvider;
import sx.education.bean.Vod;
import sx.education.fragment.EvaluteFragment;
import sx.education.fragment.LocalChatFragment;
import sx.education.utils.DatabaseHelper;
import sx.education.utils.ErrorMessages;
import sx.education.utils.PrefsUtils;
import sx.education.utils.ScreenUtils;
import sx.education.view.BlockEvenLayout;
import sx.education.view.SXViewPagerIndicator;
import sx.education.view.SxDocView;
import sx.education.view.VideoController;

/**
 * 本地视频播放界面
 */
public class ReplayDownloadActivity extends BaseActivity implements View.OnTouchListener,VodProvider {
    @BindView(R.id.replay_gsvv)
    GSVideoView mGsvv;                        //视频播放界面
    @BindView(R.id.replay_controller)
    VideoController mVideoController;        //视频播放控制器
    @BindView(R.id.replay_ic)
    SXViewPagerIndicator mIc;                //聊天界面和评价界面选择
    @BindView(R.id.relplay_vp)
    ViewPager mVp;                            //聊天、评价容器
    @BindView(R.id.replay_func_ll)
    LinearLayout mFuncLl;                    //选择聊天和评价的选择界面
    @BindView(R.id.replay_sxdv)
    SxDocView mSxdv;                        //讲义
    @BindView(R.id.replay_root_rl)
    RelativeLayout mRootRl;                    //根布局
    @BindView(R.id.replay_block)
    BlockEvenLayout mBlockLayout;            //屏蔽事件的RelativeLayout
    @BindView(R.id.replay_close_iv)
    ImageView mCloseIv;                        //关闭图标
    @BindView(R.id.replay_top_rl)
    RelativeLayout mTopRl;                    //顶部的布局
    @BindView(R.id.replay_center_rl)
    RelativeLayout mCenterRl;                //代替BlockEvenLayout的布局
    @BindView(R.id.replay_video_loading_pb)
    ProgressBar mLoadingPb;                    //视频加载进度条
    /**
     * Set by the controller's setFullscreen; onBackPressed reads it so that it leaves fullscreen
     * before finishing.
     */
    private  boolean isFullscreen; // 视屏全屏
    private EvaluteFragment evaluateFragment;
    private LocalChatFragment chatFragment;

    // 播放器
    private VODPlayer player;

    // 是否已播放结束
    private boolean playFinished = false;

    // 正在跳转
    private boolean seeking = false;
    //播放状态
    private boolean playing = false;
    /**
     * True from ACTION_DOWN to ACTION_UP in onTouch. While it is true, position messages still
     * update the Vod but leave the controller's progress text alone.
     */
    private boolean dragging = false;
    //屏幕宽高
    private int screenWidth;
    private int screenHeight;
    //导航栏高度
    private int navBarHeight;
    //手指当前的位置
    private int downX;
    private int downY;
    //文档和视频画面是否交换位置
    private boolean videoOnTop = false;
    //是否为中央模式
    private boolean centerMode = false;
    /**
     * Created with no Looper argument while the activity is constructed on the main thread, so
     * messages from playListener are handled on the UI thread. onDestroy clears and nulls it, and
     * every listener callback checks for null before posting.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handlePlayerMessage(msg);
        }
    };
    @Override
    protected void initBeforeLayout() {
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    /**
     *    处理音视频播放信息
     * @param msg
     */
    private void handlePlayerMessage(Message msg) {
        switch (msg.what) {
            // arg1 carries the duration and arg2 the init result, as packed in
            // playListener.onInit. A non-zero result only shows an error toast and leaves playing
            // false.
            case WHAT_MSG_INIT_OK:// 播放信息初始化
                int duration = msg.arg1;//时长
                int initResult = msg.arg2;//状态
                if (initResult != 0) {
                    showToast(ErrorMessages.getErrorMessage(initResult));
                    return;
                }
                playing = true;//播放中
                mVideoController.setInitVideoSuccess(playing);
                mLoadingPb.setVisibility(View.INVISIBLE);
                //这里在VOD的时长
                vod.setDuration(duration);
                mVideoController.setDurationText(duration);

                // Resumes from the position saved in the Vod, but not when a finished run is
                // restarted. For example, a saved value of 120000 with playFinished false seeks
                // there, while a saved 0 leaves playback at the start.
                int start = vod.getWatch_duration_live();
                if (!playFinished && start > 0) {
                    seekToPosition(start);
                }

                // Reached when resumePlayback restarted a finished file: the chat list is emptied
                // so the new run's messages start fresh, and the flag is reset for the next run.
                if (chatFragment != null && playFinished) {
                    // 先清空一下聊天数据
                    chatFragment.clearMessages();
                    playFinished = false;
                }
                break;
            // Position updates fall through to the seek case unless a seek is pending. While
            // seeking they are dropped, so the progress does not jump back before the player
            // reports the new position.
            case WHAT_POSITION://播放进度
                if (seeking)
                    return;
            case WHAT_SEEK:
                // An onSeek reply ends the pending seek. Both cases store the position in the Vod,
                // which is what saveVodProgress persists.
                seeking = false;
                int watchDuration = (Integer) msg.obj;//视频当前播放时长
                vod.setWatch_duration_live(watchDuration);
                if (!dragging)
                    mVideoController.setProgressText(watchDuration);//设置播放进度
                break;
            case WHAT_MSG_CACHE://视频载入界面显示
                boolean isLoading = (Boolean) msg.obj;
                mLoadingPb.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
                break;
            case WHAT_MSG_CHAT://聊天
                // Unchecked cast; playListener.onChat is the only sender of this code, and it
                // posts a List<ChatMsg>.
                List<ChatMsg> chatMsgs = (List<ChatMsg>) msg.obj;
                if (chatFragment != null)
                    chatFragment.addMessages(chatMsgs);
                break;
            case WHAT_MSG_ERROR:
                int error = (Integer) msg.obj;
                showToast(ErrorMessages.getErrorMessage(error));
                break;
            // playFinished makes the next resumePlayback call play the file again instead of
            // resuming it.
            case WHAT_MSG_STOP://回放结束
                mVideoController.setIsPlay(false);
                showToast("播放结束");
                playFinished = true;
                playing = false;
                break;
        }
    }

    /**
     * Sets seeking so that position messages are ignored until the player's onSeek reply. The
     * progress text moves at once instead of waiting for that reply.
     */
    private void seekToPosition(int position) {
        seeking = true;
        player.seekTo(position);
        mVideoController.setProgressText(position);
        showToast("继续播放");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replay_download;
    }

    @Override
    public void initListeners() {
        mBlockLayout.setOnTouchListener(this);
        mVideoController.setOnControllerListener(controllerListener);
    }

    @Override
    public void prepare() {
        // The order of these steps matters: screen and navigation bar sizes must be known before
        // initVideoLayout and onTouch use them, and the fragments must exist before playback can
        // deliver chat messages.
        setPracticeCardStatusColor();
        //获取导航栏的高度
        initNavBarHeight();
        //获取屏幕的宽高
        initScreenSize();
        //处理视频界面
        initVideoLayout();
        //初始化碎片
        initFragments();
        //获取Vod并开始播放
        playDownloadedVod();
    }

    /**
     * Set in playDownloadedVod from the intent extra "vod". The handler, the controller and
     * saveVodProgress all read it.
     */
    private Vod vod;

    /**
     * Requires the intent to carry a Vod under "vod", which is dereferenced at once. The phone
     * number from preferences (default empty) is stored on the Vod, and the document and video
     * views are attached to the player before play is called with the file path.
     */
    private void playDownloadedVod() {
        vod = (Vod) getIntent().getSerializableExtra("vod");
        mVideoController.setTitleText(vod.getSubject());
        String phone = PrefsUtils.get(this, "phone", "").toString();
        vod.setPhone(phone);
        GenseeConfig.isNeedChatMsg = true;
        player = new VODPlayer();
        player.setGSDocViewGx(mSxdv);
        player.setGSVideoView(mGsvv);
        player.play(vod.getFile_path(), playListener, "", false);
    }

    private void initFragments() {
        chatFragment = new LocalChatFragment();
        evaluateFragment = new EvaluteFragment();
        fragments.add(chatFragment);
        fragments.add(evaluateFragment);
        // A limit of 2 keeps both pages' fragments alive while either page is shown.
        mVp.setOffscreenPageLimit(2);
        mVp.setAdapter(pagerAdapter);
        mIc.setVp(mVp);
        mIc.setWeight(3);
    }

    //FragmentPagerAdapter
    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // fragments is read at call time, so even though the list is declared after this
            // adapter, it has been filled by initFragments before the pager asks for pages.
            return fragments == null ? 0 : fragments.size();
        }
    };
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * The top area is a 4:3 box as wide as the screen; for example, a width of 1080 gives 1080 * 3
     * / 4 = 810 high. The same 810 is the upper bound for the small window in onTouch and the
     * height of mCenterRl.
     */
    private void initVideoLayout() {
        ViewGroup.LayoutParams params = mTopRl.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth * 3 / 4;
        mTopRl.setLayoutParams(params);

        mSxdv.setBackgroundColor(Color.WHITE);
        mGsvv.setBackgroundColor(Color.BLACK);

        final RelativeLayout.LayoutParams blockParams = (RelativeLayout.LayoutParams) mBlockLayout.getLayoutParams();
        // Posted so that mBlockLayout and mIc have been measured. The small window is placed flush
        // with the right edge (for example, 1080 - 360 = 720 from the left for a block 360 wide)
        // and as far down as mIc is tall.
        mIc.post(new Runnable() {
            @Override
            public void run() {
                blockParams.setMargins(screenWidth - mBlockLayout.getWidth(), mIc.getHeight(), 0, 0);
                mBlockLayout.setLayoutParams(blockParams);
            }
        });
    }

    private void initScreenSize() {
        int[] wh = ScreenUtils.getScreenSize(this);
        screenWidth = wh[0];
        screenHeight = wh[1];
    }

    private void initNavBarHeight() {
        navBarHeight = ScreenUtils.getNavigationBarHeight(this);
    }

    /**
     * Each callback that is forwarded posts a message to handler rather than touching views, and
     * is skipped once onDestroy has nulled the handler.
     */
    private GSOLPlayer.OnOLPlayListener playListener = new GSOLPlayer.OnOLPlayListener() {
        @Override
        public void onInit(int what, boolean audioOnly, int during,
                           List<DocInfo> arg3) {
            // Packs the duration into arg1 and the player's init result into arg2, the layout that
            // handlePlayerMessage reads back.
            if (handler != null)
                handler.sendMessage(handler.obtainMessage(WHAT_MSG_INIT_OK,
                        during, what));
        }

        @Override
        public void onVideoSize(int width, int height, int what) {
        }

        @Override
        public void onPageSize(int docId, int width, int height) {
        }

        @Override
        public void onSeek(int position) {
            if (handler != null)
                handler.sendMessage(handler.obtainMessage(WHAT_SEEK, position));
        }

        @Override
        public void onPosition(int position) {
            if (handler != null)
                handler.sendMessage(handler
                        .obtainMessage(WHAT_POSITION, position));
        }

        @Override
        public void onError(int error) {
            if (handler != null)
                handler.sendMessage(handler.obtainMessage(WHAT_MSG_ERROR,
                        error));
        }

        @Override
        public void onCaching(boolean cache) {
            if (handler != null)
                handler.sendMessage(handler.obtainMessage(WHAT_MSG_CACHE,
                        cache));
        }

        @Override
        public void onPlayStop() {
            if (handler != null)
                handler.sendEmptyMessage(WHAT_MSG_STOP);
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public void onPlayResume() {
        }

        @Override
        public void onChatCensor(String contents, String nickName) {

        }

        @Override
        public void onAudioLevel(int level) {

        }

        @Override
        public void onChat(List<ChatMsg> chat) {
            if (handler != null)
                handler.sendMessage(handler.obtainMessage(WHAT_MSG_CHAT, chat));
        }

        @Override
        public void onDocInfo(List<DocInfo> docList) {

        }

        @Override
        public void onVideoStart() {

        }
    };
    /**
     * Message codes shared by playListener and handlePlayerMessage; only the fact that they differ
     * from each other matters to the switch.
     */
    private static final int WHAT_MSG_INIT_OK = 5;
    private static final int WHAT_MSG_CACHE = 6;
    private static final int WHAT_POSITION = 7;
    private static final int WHAT_SEEK = 8;
    private static final int WHAT_MSG_ERROR = 9;
    private static final int WHAT_MSG_STOP = 13;
    private static final int WHAT_MSG_CHAT = 1;

    //小窗画面拖动的触摸监听
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Drags the small window by moving it with layout() on every MOVE, then commits the final
        // spot as margins on UP. Returning true keeps the rest of the gesture coming to this
        // listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // These locals shadow the fields. The difference from the previous event is the
                // step to move, and the fields are updated only after the clamping below.
                int downX = (int) event.getRawX();
                int downY = (int) event.getRawY();
                int padX = downX - this.downX;
                int padY = downY - this.downY;
                int l = v.getLeft() + padX;
                int t = v.getTop() + padY;
                int r = v.getRight() + padX;
                int b = v.getBottom() + padY;
                // Keeps the window on screen horizontally, and vertically between the bottom of
                // the 4:3 top area and the navigation bar. For example, with width 1080 a top of
                // 700 is raised to 810, and with height 1920 and a 120 bar the bottom is capped at
                // 1800.
                if (l < 0) {
                    l = 0;
                    r = v.getWidth();
                }
                if (r > screenWidth) {
                    r = screenWidth;
                    l = r - v.getWidth();
                }
                if (t < screenWidth * 3 / 4){
                    t = screenWidth * 3 / 4;
                    b = t + v.getHeight();
                }
                if (b > screenHeight - navBarHeight) {
                    b = screenHeight - navBarHeight;
                    t = b - v.getHeight();
                }
                // A layout() call alone would be undone by the next layout pass, which is why the
                // margins are written on ACTION_UP.
                v.layout(l, t, r, b);
                this.downX = downX;
                this.downY = downY;
                break;
            case MotionEvent.ACTION_UP:
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // The top margin is measured from the bottom of the top area; for example, with
                // width 1080 a top of 900 becomes a margin of 900 - 810 = 90.
                params.setMargins(v.getLeft(), v.getTop() - screenWidth * 3 / 4, 0, 0);
                v.setLayoutParams(params);
                dragging = false;
                break;
        }
        return true;
    }

    @OnClick(R.id.replay_close_iv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.replay_close_iv:
                //关闭画中画，恢复到视频的正常模式
                mVideoController.showVideoModeButtons();
                // videoSet(true, null) is called only when the video is the small picture;
                // showVideo makes the opposite call with false.
                if (!videoOnTop && player != null)
                    player.videoSet(true, null);
                // In center mode the small window is hidden by collapsing mCenterRl to height 0;
                // otherwise mBlockLayout is made invisible.
                if (centerMode) {
                    ViewGroup.LayoutParams params = mCenterRl.getLayoutParams();
                    params.height = 0;
                    mCenterRl.setLayoutParams(params);
                } else {
                    mBlockLayout.setVisibility(View.INVISIBLE);//屏蔽界面消失
                }
                break;
        }
    }

    /**
     * Exact equality works for these four values because doubles hold them exactly. Any other
     * speed is ignored and playback keeps its current rate.
     */
    private void setSpeed(double speed) {
        if (player != null) {
            if (speed == 1.0)
                player.setSpeed(PlaySpeed.SPEED_NORMAL, null);
            else if (speed == 1.25)
                player.setSpeed(PlaySpeed.SPEED_125, null);
            else if (speed == 1.5)
                player.setSpeed(PlaySpeed.SPEED_150, null);
            else if (speed == 2.0)
                player.setSpeed(PlaySpeed.SPEED_200, null);
        }
    }

    //播放画面的按键监听
    private PlaybackControl controllerListener = new PlaybackControl() {

        @Override
        public void pausePlayback() {
            // Clearing playing keeps onResume from restarting playback that the user paused.
            if (player != null) {
                player.pause();
                playing = false;
            }
        }

        @Override
        public void setSpeed(double speed) {
            ReplayDownloadActivity.this.setSpeed(speed);
        }

        @Override
        public void onZoomChanged(boolean inCenter) {
            // centerMode is stored before setCenterMode runs, so later swaps and close clicks pick
            // the container that now holds the small picture.
            centerMode = inCenter;
            setCenterMode(inCenter);
        }

        @Override
        public void onSwapVideoAndDoc(boolean videoOnTop) {

            swapVideoViews(videoOnTop);
        }


        @Override
        public void onVideoButtonClick() {
            showVideo();
        }

        @Override
        public void onPptButtonClick() {
            showBlockLayout();
        }

        // seeking makes handlePlayerMessage drop position updates until onSeek arrives.
        @Override
        public void seekTo(int progress) {
            if (player != null) {
                seeking = true;
                player.seekTo(progress);
            }
        }

        // The argument is stored, but toggleOrientation flips from the current requested
        // orientation whatever its value.
        @Override
        public void setFullscreen(boolean fullscreen) {
            isFullscreen = fullscreen;
            toggleOrientation();
        }

        @Override
        public void onDownloadButtonClick() {
            onDownloadClick();
        }

        @Override
        public void onBackButtonClick() {
            finish();
        }

        @Override
        public void resumePlayback() {
            if (player != null) {
                // A finished file is played again from the start; its new init message sets
                // playing and clears the chat. Otherwise playback resumes in place.
                if (playFinished) {
                    player.play(vod.getFile_path(), playListener, "", false);
                } else {
                    player.resume();
                    playing = true;
                }
            }
        }

    };

    /**
     * Does nothing: the video played here is already downloaded.
     */
    private void onDownloadClick() {

    }

    /**
     * Portrait (sensor or fixed) switches to sensor landscape with mTopRl filling the screen. Any
     * other requested orientation, the unspecified default included, switches to sensor portrait
     * and restores the 4:3 top area.
     */
    private void toggleOrientation() {
        ViewGroup.LayoutParams params = mTopRl.getLayoutParams();
        int curOrientation = getRequestedOrientation();
        int orientation;
        if (curOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || curOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            orientation =ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            params.height = screenWidth * 3 / 4;
            params.width = screenWidth;
        }
        mTopRl.setLayoutParams(params);
        setRequestedOrientation(orientation);
    }

    /**
     * Shows the small window and calls videoSet with false, the counterpart of the close icon's
     * videoSet(true, null).
     */
    private void showVideo() {
        showBlockLayout();
        if (player != null)
            player.videoSet(false, null);
    }

    /**
     * The small window lives in mCenterRl in center mode, where it is shown by giving mCenterRl
     * the 4:3 height, and in mBlockLayout otherwise.
     */
    private void showBlockLayout() {
        if (centerMode) {
            ViewGroup.LayoutParams params = mCenterRl.getLayoutParams();
            params.height = screenWidth * 3 / 4;
            mCenterRl.setLayoutParams(params);
        } else {
            mBlockLayout.setVisibility(View.VISIBLE);
        }
    }

    //为true时，小窗画面移到mCenterRl中；为false时，移回mBlockLayout中
    private void setCenterMode(boolean isCenter) {
        //设置mCenterRl的高度
        ViewGroup.LayoutParams params = mCenterRl.getLayoutParams();
        params.height = isCenter ? screenWidth * 3 / 4 : 0;
        mCenterRl.setLayoutParams(params);

        //小窗画面移动到mCenterRl中
        if (isCenter) {
            // A view can have only one parent, so each view is removed from its old container
            // before it is added to the new one. The close icon and loading bar are added after
            // the picture so they draw above it. The picture moved is mSxdv when the video is on
            // top, and mGsvv otherwise.
            mBlockLayout.removeView(mCloseIv);
            mBlockLayout.removeView(mLoadingPb);
            mBlockLayout.removeView(videoOnTop ? mSxdv : mGsvv);
            mCenterRl.addView(videoOnTop ? mSxdv : mGsvv);
            mCenterRl.addView(mCloseIv);
            mCenterRl.addView(mLoadingPb);
        } else {//小窗画面移动到mBlockLayout中
            mCenterRl.removeView(mCloseIv);
            mCenterRl.removeView(mLoadingPb);
            mCenterRl.removeView(videoOnTop ? mSxdv : mGsvv);
            mBlockLayout.addView(videoOnTop ? mSxdv : mGsvv);
            mBlockLayout.addView(mCloseIv);
            mBlockLayout.addView(mLoadingPb);
        }

        //中央模式下隐藏mBlockLayout
        mBlockLayout.setVisibility(isCenter ? View.INVISIBLE : View.VISIBLE);
    }

    //文档和视频画面的切换
    private void swapVideoViews(boolean videoOnTop) {
        // Expects videoOnTop to be the opposite of the current state. The view removed from mTopRl
        // is the one that goes into the small window, and the controller is removed and re-added
        // last so that it stays above the main picture.
        this.videoOnTop = videoOnTop;
        //从mTopRl移除当前主画面和控制器
        mTopRl.removeView(videoOnTop ? mSxdv : mGsvv);
        mTopRl.removeView(mVideoController);

        //小窗画面所在的容器
        ViewGroup base;
        // This must match where setCenterMode placed the small picture, so centerMode has to be
        // current before a swap.
        if (centerMode)
            base = mCenterRl;
        else
            base = mBlockLayout;

        //从base移除关闭按钮、小窗画面和进度条
        base.removeView(mCloseIv);
        base.removeView(videoOnTop ? mGsvv : mSxdv);
        base.removeView(mLoadingPb);

        //交换后重新添加到mTopRl和base中
        mTopRl.addView(videoOnTop ? mGsvv : mSxdv);
        mTopRl.addView(mVideoController);
        base.addView(videoOnTop ? mSxdv : mGsvv);
        base.addView(mCloseIv);
        base.addView(mLoadingPb);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves on every pause, so the watch position survives even if the activity never resumes.
        // The player is paused without clearing playing, so onResume resumes it.
        saveVodProgress();
        if (player != null && playing) {
            player.pause();
        }
    }

    /**
     * Writes the whole Vod, including the watch position kept current by position messages. A
     * database failure is only printed, and the pause continues.
     */
    private void saveVodProgress() {
        try {
            //保存视频播放进度
            DatabaseHelper.getInstance(this).getVodDao().update(vod);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(player != null && playing)
            player.resume();
    }

    /**
     * Releases the player, then drops pending messages and nulls handler so that callbacks
     * arriving later are ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void stopPlayer() {
        if (player != null)
            player.stop();
    }

    /**
     * Stops before releasing. Nulling player makes every later player != null check skip.
     */
    private void releasePlayer() {
        stopPlayer();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen the first back press only leaves fullscreen and informs the controller; a
        // later press finishes the activity.
        if (isFullscreen) {
            toggleOrientation();
            isFullscreen = false;
            mVideoController.setFullScreen(isFullscreen);
        } else
            super.onBackPressed();
    }

    /**
     * Serves VodProvider; it returns null until prepare has run playDownloadedVod.
     */
    @Override
    public Vod getVod() {
        return vod;
    }
}
