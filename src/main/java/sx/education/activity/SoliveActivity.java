/*
 * Runs a live-session screen that plays a Player stream into a video view and a document view,
 * with a paged area below for the chat, Q&A and evaluation fragments. prepare sizes the layout
 * from the screen metrics and builds the pages; joinLive then creates the player and hands it to
 * the chat and Q&A fragments. Player callbacks post numbered messages to handler, and
 * dispatchMessage applies them on the thread that created the handler, not inside the callbacks.
 * The two views move between the top area and a secondary slot, which is either the draggable
 * floating block or the center area; videoOnTop and docFullscreen track where each one is.
 * onDestroy leaves and releases the player and drops any pending handler work.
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

import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.QAMsg;
import com.gensee.entity.RewardResult;
import com.gensee.entity.UserInfo;
import com.gensee.player.OnChatListener;
import com.gensee.player.OnPlayListener;
import com.gensee.player.OnQaListener;
import com.gensee.player.Player;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;
import java.util.List;

import sx.education.R;
import sx.education.callback.PlaybackControl;
import sx.education.callback.VodProvider;
import sx.education.bean.PlayParamsBean;
import sx.education.bean.Vod;
import sx.education.fragment.BaseFragment;
import sx.education.fragment.EvaluteFragment;
import sx.education.fragment.SoliveChatFragment;
import sx.education.fragment.SoliveQaFragment;
import sx.education.utils.ErrorMessages;
import sx.education.utils.LogUtils;
import sx.education.utils.ScreenUtils;
import sx.education.view.BlockEvenLayout;
import sx.education.view.SXViewPagerIndicator;
import sx.education.view.SxDocView;
import sx.education.view.VideoController;

/**
 * SX直播界面
 *
 */
public class SoliveActivity extends BaseActivity implements View.OnTouchListener, VodProvider {
    @BindView(R.id.solive_sxdv)
    SxDocView mSxdv;
    @BindView(R.id.solive_controller)
    VideoController mVideoController;
    @BindView(R.id.solive_top_rl)
    RelativeLayout mTopRl;
    @BindView(R.id.solive_center_rl)
    RelativeLayout mCenterRl;
    @BindView(R.id.solive_ic)
    SXViewPagerIndicator mIc;
    @BindView(R.id.solive_close_iv)
    ImageView mCloseIv;
    @BindView(R.id.solive_vp)
    ViewPager mVp;
    @BindView(R.id.solive_func_ll)
    LinearLayout mFuncLl;
    @BindView(R.id.solive_gsvv)
    GSVideoView mGsvv;
    @BindView(R.id.solive_video_loading_pb)
    ProgressBar mLoadingPb;
    @BindView(R.id.solive_block)
    BlockEvenLayout mBlockLayout;
    /**
     * The order matters: chat, Q&A and evaluation become pager positions 0, 1 and 2.
     */
    private List<BaseFragment> pages = new ArrayList<>();// 底部聊天，问答等
    // 直播播放器
    private Player player;
    // 聊天
    private SoliveChatFragment chatFragment;
    //问答
    private SoliveQaFragment qaFragment;
    // 评价
    private EvaluteFragment evaluteFragment;

    /**
     * When true, mGsvv is in the top area and mSxdv is in the secondary slot; switchRunnable and
     * switchVideoAndDoc change it.
     */
    private boolean videoOnTop = true;
    /**
     * Lets the automatic swap triggered by page-size events run once; switchRunnable clears it
     * after its first run.
     */
    private boolean layoutSwitchAllowed = true;
    /**
     * Set by loadScreenSize; screenWidth * 3 / 4 is the height of the 4:3 top and center areas,
     * e.g. 810 for a width of 1080.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Subtracted from screenHeight to get the lowest edge the floating block may be dragged to.
     */
    private int statusBarHeight;
    /**
     * The last raw finger position in a drag; onTouch updates it after each move, so each move is
     * measured from the previous one.
     */
    private int touchDownX;
    private int touchDownY;
    /**
     * True when the secondary view sits in mCenterRl rather than the floating block; onZoomChanged
     * sets it, and switchVideoAndDoc, restoreLayout and onViewClicked use it to pick the
     * container.
     */
    private boolean docFullscreen;
    /**
     * Mirrors the controller's fullscreen request so that onBackPressed can leave landscape before
     * it finishes the activity.
     */
    private boolean landscape;

    /**
     * handler处理消息
     */
    private void dispatchMessage(Message message) {
        // Each what value comes from one of the player listeners below; obj holds a boxed status
        // int, a text or a Boolean, depending on the case.
        switch (message.what) {
            case 1://加入房间
                // After joining, both views stay hidden until switchRunnable, run after the first
                // page-size event, makes them visible again.
                mGsvv.setVisibility(View.INVISIBLE);
                mSxdv.setVisibility(View.INVISIBLE);
                // obj is the Integer posted by onJoin; its text is shown through ErrorMessages and
                // its number is tested below.
                int status = (int) message.obj;
                showToast(ErrorMessages.getStatusMessage(status));
                // 状态为6时隐藏加载框
                if (status == 6) {
                    mLoadingPb.setVisibility(View.INVISIBLE);
                    mVideoController.hideLoading();
                }
                break;
            case 2://直播错误
                showToast(message.obj.toString());
                break;
            case 3://正在缓存
                // obj is the Boolean posted by onCaching, so the bar is shown while caching and
                // hidden when caching stops.
                boolean isCaching = (boolean) message.obj;
                mLoadingPb.setVisibility(isCaching ? View.VISIBLE : View.INVISIBLE);
                break;
            case 4://正在重连
                showToast("正在尝试重新连接~");
                mLoadingPb.setVisibility(View.VISIBLE);
                break;
            case 5://离开房间
                showToast(message.obj.toString());
                break;
            case 6://视频播放结束时，恢复默认画面
                if (mGsvv != null) {
                    mGsvv.renderDefault();
                }
                break;
            case 7://文档大小变化时，100毫秒后切换视频和文档
                if (layoutSwitchAllowed) {
                    // Removing the pending task first means a burst of page-size events less than
                    // 100 ms apart gives a single swap, 100 ms after the last event.
                    handler.removeCallbacks(switchRunnable);
                    handler.postDelayed(switchRunnable, 100);
                }
                break;
            default:
                break;
        }
    }

    /**
     * handler
     */
    private Handler handler = new Handler() {
        // The no-argument Handler uses the Looper of the thread that builds the activity, so
        // messages are handled there; onDestroy later nulls this field, which is why the listeners
        // check it before posting.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            SoliveActivity.this.dispatchMessage(msg);
        }
    };

    /**
     * 切换视频和文档界面的任务
     */
    private Runnable switchRunnable = new Runnable() {
        public void run() {
            // videoOnTop starts as true, so the first run moves the document into the top area and
            // the video into the secondary slot.
            videoOnTop = !videoOnTop;
            mVideoController.setVideoTop(videoOnTop);
            switchVideoAndDoc(videoOnTop);
            mGsvv.setVisibility(View.VISIBLE);
            mSxdv.setVisibility(View.VISIBLE);
            // Cleared so that later page-size events no longer swap the views back and forth.
            layoutSwitchAllowed = false;
        }
    };

    /***
     * 聊天监听
     */
    private OnChatListener chatListener = new OnChatListener() {

        @Override
        public void onReconnection() {
        }

        @Override
        public void onPublish(boolean enable) {
        }

        @Override
        public void onMute(boolean mute) {
            // The fragments exist once setupPages has run, and prepare calls it before joinLive
            // creates the player that fires these events.
            if (chatFragment != null) {
                chatFragment.setMuted(mute);
            }
        }

        @Override
        public void onRoomMute(boolean mute) {
            if (chatFragment != null) {
                chatFragment.setChatClosed(mute);
            }
        }

        @Override
        public void onChatWithPublic(ChatMsg chatMsg) {
            // Public and private messages both go to the same list in the chat fragment.
            if (chatFragment != null) {
                chatFragment.addMessage(chatMsg);
            }
        }

        @Override
        public void onChatWithPerson(ChatMsg chatMsg) {
            if (chatFragment != null) {
                chatFragment.addMessage(chatMsg);
            }
        }

        @Override
        public void onChatcensor(String s, String s1) {

        }
    };

    /**
     * 问答监听
     */
    private OnQaListener qaListener = new OnQaListener() {

        @Override
        public void onQa(String qaId, String fromId, String fromName, String recvId, String recvName, String content, int isPublish, int state, long date, boolean isNew) {
            // The callback's arguments are packed into a QAMsg in the same order before it goes to
            // the Q&A fragment.
            QAMsg msg = new QAMsg(qaId, fromId, fromName, recvId, recvName, content, isPublish, state, date, isNew);
            if (qaFragment != null) {
                qaFragment.addMessage(msg);
            }
        }

        @Override
        public void onQaMute(boolean isMuted) {
            if (qaFragment != null) {
                qaFragment.setMuted(isMuted);
            }
        }

        @Override
        public void onRoomMute(boolean isMuted) {
            // Room-wide mute goes to setChatClosed, separate from onQaMute, which goes to
            // setMuted.
            if (qaFragment != null) {
                qaFragment.setChatClosed(isMuted);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_solive;
    }

    /***
     * 设置监听
     */
    @Override
    public void initListeners() {
        // player is created in joinLive, so this needs prepare to have run first.
        mBlockLayout.setOnTouchListener(this);
        mVideoController.setOnControllerListener(controllerListener);
        player.setOnChatListener(chatListener);
        player.setOnQaListener(qaListener);
    }

    /***
     * 导入必要布局和数据
     */
    @Override
    public void prepare() {
        // Screen size and status bar height must be loaded before layoutVideoArea and the drag
        // code use them. setupPages must run before joinLive so the chat and QA fragments
        // exist to receive the player.
        setPracticeCardStatusColor();
        loadStatusBarHeight();
        loadScreenSize();
        layoutVideoArea();
        setupPages();
        joinLive();
    }



    /***
     * 主动加入直播
     */
    private void joinLive() {
        //接收传过来的livebean
        PlayParamsBean liveBean = (PlayParamsBean)getIntent().getExtras().get("live");
        // The intent must carry a PlayParamsBean in its extras under "live"; with no extras, or no
        // bean, the calls here throw a NullPointerException.
        LogUtils.logLong(""+liveBean);
        // vod is what getVod returns to VodProvider callers, holding the id, subject and teacher
        // taken from the bean.
        vod = new Vod();
        vod.setVid(liveBean.get_id());
        vod.setSubject(liveBean.getSubject());
        vod.setTeacher(liveBean.getTeacher());
        // Appending "" turns a null field into the text "null", so null is never passed on.
        mVideoController.setTitleText(liveBean.getSubject()+"");
        InitParam param = new InitParam();
        // Every InitParam value is built the same way, so a null bean field becomes the text
        // "null" in the join request.
        param.setDomain(liveBean.get_source()+"");// 站点
        param.setNumber(liveBean.get_playurl()+""); // 直播编号,点播为文档编号
        param.setNickName(liveBean.get_nickname()+""); // 昵称
        param.setJoinPwd(liveBean.get_lookpsd()+""); // 观看密码
        param.setServiceType(ServiceType.TRAINING);

        // player is created only here; showVideo, onViewClicked and releasePlayer check it for
        // null, but initListeners does not.
        player = new Player();
        player.setGSVideoView(mGsvv);
        player.setGSDocViewGx(mSxdv);
        player.join(SoliveActivity.this, param, playListener);
        // The fragments get the player right after join; setupPages has already created them when
        // prepare's order is kept.
        if (chatFragment != null) {
            chatFragment.setPlayer(player);
        }
        if (qaFragment != null) {
            qaFragment.setPlayer(player);
        }
    }

    private void setupPages() {
        chatFragment = new SoliveChatFragment();
        qaFragment = new SoliveQaFragment();
        evaluteFragment = new EvaluteFragment();

        pages.add(chatFragment);// 聊天
        pages.add(qaFragment);//问答
        pages.add(evaluteFragment);

        // A limit of 3 with three pages keeps every fragment's view alive while another page is
        // shown.
        mVp.setOffscreenPageLimit(3);
        mVp.setAdapter(pagerAdapter);
        mIc.setVp(mVp);
        mIc.setWeight(3);
    }

    /**
     * 初始化视频显示区域
     */
    private void layoutVideoArea() {
        ViewGroup.LayoutParams layoutParams = mTopRl.getLayoutParams();
        layoutParams.width = screenWidth;
        // The top area gets full width at a 4:3 ratio, e.g. a width of 1080 gives a height of 810.
        layoutParams.height = screenWidth * 3 / 4;
        mTopRl.setLayoutParams(layoutParams);
        mSxdv.setBackgroundColor(Color.WHITE);
        mGsvv.setBackgroundColor(Color.BLACK);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBlockLayout.getLayoutParams();
        // Posted so it runs after layout, when mBlockLayout and mIc have measured sizes; read
        // earlier, those sizes would be 0.
        mVideoController.post(new Runnable() {
            @Override
            public void run() {
                // Puts the floating block flush against the right edge and one indicator height
                // down, e.g. a 1080 screen and a 300-wide block give a left margin of 780.
                params.setMargins(screenWidth - mBlockLayout.getWidth(), mIc.getHeight(), 0, 0);
                mBlockLayout.setLayoutParams(params);
            }
        });
        mVideoController.setVideoTop(videoOnTop);
    }

    private void loadScreenSize() {
        int[] screenSize = ScreenUtils.getScreenSize(this);
        screenWidth = screenSize[0];
        screenHeight = screenSize[1];
    }

    private void loadStatusBarHeight() {
        statusBarHeight = ScreenUtils.getStatusBarHeight(this);
    }

    /**
     * Drags the floating block. Each move shifts the block by the finger's raw delta, clamped
     * between the screen edges horizontally and between the bottom of the 4:3 top area and
     * screenHeight minus the status bar vertically. On release, the position is saved as margins
     * so later layout passes keep it.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) motionEvent.getRawX();
                touchDownY = (int) motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) motionEvent.getRawX();
                int y = (int) motionEvent.getRawY();
                int left = view.getLeft() + (x - touchDownX);
                int top = view.getTop() + (y - touchDownY);
                int right = view.getRight() + (x - touchDownX);
                int bottom = view.getBottom() + (y - touchDownY);
                // Each clamp moves the opposite edge too, which keeps the block's size. The
                // vertical clamps run top first, so the bottom limit wins if the block cannot fit.
                if (left < 0) {
                    left = 0;
                    right = left + view.getWidth();
                }
                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - view.getWidth();
                }
                // For example, a screenWidth of 1080 gives a top limit of 810, so the block cannot
                // be dragged over the top area.
                if (top < screenWidth * 3 / 4) {
                    top = screenWidth * 3 / 4;
                    bottom = top + view.getHeight();
                }
                if (bottom > screenHeight - statusBarHeight) {
                    bottom = screenHeight - statusBarHeight;
                    top = bottom - view.getHeight();
                }
                view.layout(left, top, right, bottom);
                // Storing the current point makes the next move relative to this one rather than
                // to the first touch.
                touchDownX = x;
                touchDownY = y;
                break;
            case MotionEvent.ACTION_UP:
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // The top margin subtracts screenWidth * 3 / 4 so it counts from the bottom of the
                // top area, e.g. top 1000 on a 1080 screen gives a margin of 190.
                params.setMargins(view.getLeft(), view.getTop() - screenWidth * 3 / 4, 0, 0);
                view.setLayoutParams(params);
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the block keeps getting the move and up events
        // after down.
        return true;
    }


    /**
     * pages适配器
     */
    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return (Fragment) pages.get(position);
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }
    };

    /**
     * Vod识别码
     */
    private Vod vod;

    /**
     * Returns null until joinLive has built vod.
     */
    @Override
    public Vod getVod() {
        return vod;
    }

    //切换横竖屏，并调整视频区域大小
    private void toggleOrientation() {
        // The choice follows the currently requested orientation, not the landscape field.
        // Anything other than portrait or sensor portrait switches to sensor portrait with the 4:3
        // top area; otherwise the top area fills its parent and sensor landscape is requested.
        ViewGroup.LayoutParams embedVideoParams = mTopRl.getLayoutParams();
        int format;
        int orientation = getRequestedOrientation();
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            format = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            embedVideoParams.height = screenWidth * 3 / 4;
            embedVideoParams.width = screenWidth;
        } else {
            format = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            embedVideoParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            embedVideoParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        mTopRl.setLayoutParams(embedVideoParams);
        setRequestedOrientation(format);
    }

    /**
     * Puts the view chosen by videoOnTop in the top area and the other view in the secondary
     * container, which is mCenterRl when docFullscreen is set and the floating block otherwise.
     */
    private void switchVideoAndDoc(boolean videoOnTop) {
        this.videoOnTop = videoOnTop;
        // Each view is removed from where it would be before it is added back, because adding a
        // view that still has a parent throws.
        mTopRl.removeView(videoOnTop ? mSxdv : mGsvv);
        mTopRl.removeView(mVideoController);
        ViewGroup centerRl = docFullscreen ? mCenterRl : mBlockLayout;
        centerRl.removeView(mCloseIv);
        centerRl.removeView(videoOnTop ? mGsvv : mSxdv);
        centerRl.removeView(mLoadingPb);
        mTopRl.addView(videoOnTop ? mGsvv : mSxdv);
        // The controller, close icon and loading bar are added after the main views so they are
        // drawn above them.
        mTopRl.addView(mVideoController);
        centerRl.addView(videoOnTop ? mSxdv : mGsvv);
        centerRl.addView(mCloseIv);
        centerRl.addView(mLoadingPb);
    }

    /**
     * 副画面在中间区域与悬浮小窗之间切换
     *
     * @param flag 显示在中间区域时为true，否则为false
     */
    private void setBlockMode(boolean flag) {
        ViewGroup.LayoutParams centerLayoutParams = mCenterRl.getLayoutParams();
        // The center area is 4:3 of the screen width when used and 0 otherwise, e.g. 810 or 0 on a
        // 1080-wide screen.
        centerLayoutParams.height = flag ? screenWidth * 3 / 4 : 0;
        mCenterRl.setLayoutParams(centerLayoutParams);
        if (flag) {
            mBlockLayout.removeView(mCloseIv);
            mBlockLayout.removeView(mLoadingPb);
            // The secondary view is the one not on top: mSxdv when videoOnTop is true, mGsvv
            // otherwise. The close icon and loading bar move with it.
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
        // The block is made invisible rather than gone, so it keeps its place in the layout while
        // the center area is used.
        mBlockLayout.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 视频控制器回调
     */
    private PlaybackControl controllerListener = new PlaybackControl() {
        @Override
        public void onBackButtonClick() {
           finish();
        }

        @Override
        public void resumePlayback() {
        }

        @Override
        public void pausePlayback() {
        }

        @Override
        public void onPptButtonClick() {
            // The PPT button only brings back the secondary area; the video button also turns the
            // video back on.
            restoreLayout();
        }

        @Override
        public void onVideoButtonClick() {
            showVideo();
        }

        @Override
        public void onDownloadButtonClick() {
        }

        @Override
        public void onZoomChanged(boolean inCenter) {
            // Recorded so that later calls to switchVideoAndDoc, restoreLayout and onViewClicked
            // use the container chosen here.
            docFullscreen = inCenter;
            setBlockMode(inCenter);
        }

        @Override
        public void setSpeed(double multiplier) {
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            // landscape only records the request; toggleOrientation decides the direction from the
            // orientation currently requested.
            landscape = fullscreen;
            toggleOrientation();
        }

        @Override
        public void onSwapVideoAndDoc(boolean videoOnTop) {
            // The controller passes the new order itself, unlike switchRunnable, which flips the
            // flag.
            switchVideoAndDoc(videoOnTop);
        }

        @Override
        public void seekTo(int msec) {
        }
    };

    /***
     * 直播事件监听
     */
    private OnPlayListener playListener = new OnPlayListener() {

        @Override
        public void onVideoBegin() {
        }

        @Override
        public void onVideoEnd() {
            if (handler != null) {
                // Callbacks that affect views post to handler instead of touching views; the null
                // check drops callbacks that arrive after onDestroy.
                handler.sendEmptyMessage(6);
            }
        }

        @Override
        public void onVideoSize(int i, int i1, boolean b) {

        }

        @Override
        public void onPublish(boolean enable) {
        }

        @Override
        public void onDocSwitch(int i, String s) {
        }

        @Override
        public void onPageSize(int i, int i1, int i2) {
            if (handler != null) {
                // Page-size events drive the one-time automatic swap in dispatchMessage case 7.
                handler.sendEmptyMessage(7);
            }
        }

        @Override
        public void onRosterTotal(int i) {
        }

        @Override
        public void onJoin(int i) {
            if (handler != null) {
                LogUtils.logLong("OnJoin"+ i);
                // The join code is sent as a boxed Integer, because case 1 both shows its text and
                // compares its number.
                handler.sendMessage(handler.obtainMessage(1, i));
            }
        }

        @Override
        public void onLeave(int i) {
            if (handler != null) {
                // The leave code is turned into text here, since case 5 only shows it.
                handler.sendMessage(handler.obtainMessage(5, ErrorMessages.getStatusMessage(i)));
            }
        }

        @Override
        public void onUserJoin(UserInfo userInfo) {
        }

        @Override
        public void onUserLeave(UserInfo userInfo) {
        }

        @Override
        public void onUserUpdate(UserInfo userInfo) {
        }

        @Override
        public void onReconnecting() {
            if (handler != null) {
                handler.sendEmptyMessage(4);
            }
        }

        @Override
        public void onLiveText(String s, String s1) {
        }

        @Override
        public void onPublicMsg(long l, String s) {
        }

        @Override
        public void onAudioLevel(int i) {
        }

        @Override
        public void onMicNotify(int i) {
        }

        @Override
        public void onCameraNotify(int i) {
        }

        @Override
        public void onCaching(boolean cache) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(3, cache));
            }
        }

        @Override
        public void onErr(int errorCode) {
            if (handler != null) {
                // Error codes go through getLiveStatusMessage, a different lookup from the one
                // used for the join and leave codes.
                handler.sendMessage(handler.obtainMessage(2, ErrorMessages.getLiveStatusMessage(errorCode)));
                LogUtils.logLong("OnErr"+errorCode);
            }
        }

        @Override
        public void onSubject(String s) {
        }

        @Override
        public void onRollcall(int i) {
        }

        @Override
        public void onLottery(int i, String s) {
        }

        @Override
        public void onInvite(int i, boolean b) {
        }

        @Override
        public void onFileShare(int i, String s, String s1) {
        }

        @Override
        public void onFileShareDl(int i, String s, String s1) {
        }

        @Override
        public void onScreenStatus(boolean b) {
        }

        @Override
        public void onModuleFocus(int i) {
        }

        @Override
        public void onIdcList(List<PingEntity> list) {

        }

        @Override
        public void onRedBagTip(RewardResult rewardResult) {

        }

        @Override
        public void onRewordEnable(boolean b, boolean b1) {

        }

        @Override
        public void onThirdVote(String s) {

        }

        @Override
        public void onGotoPay(PayInfo payInfo) {

        }
    };

    /**
     * 显示视频：恢复副画面区域，并重新打开视频（videoSet的参数为true时关闭视频）
     */
    private void showVideo() {
        restoreLayout();
        if (player != null) {
            player.videoSet(false);
        }
    }

    /**
     * 恢复副画面区域
     */
    private void restoreLayout() {
        // Undoes onViewClicked: center mode gets back its full width and 4:3 height, and floating
        // mode makes the block visible again.
        if (docFullscreen) {
            ViewGroup.LayoutParams centerLayoutParams = mCenterRl.getLayoutParams();
            centerLayoutParams.width = screenWidth;
            centerLayoutParams.height = screenWidth * 3 / 4;
            mCenterRl.setLayoutParams(centerLayoutParams);
        } else {
            mBlockLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击返回键
     */
    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait and tells the controller it is no longer
        // fullscreen; only a later back leaves the activity.
        if (landscape) {
            landscape = false;
            toggleOrientation();
            mVideoController.setFullScreen(landscape);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 点击关闭按钮时，隐藏副画面区域
     */
    @OnClick(R.id.solive_close_iv)
    public void onViewClicked() {
        mVideoController.showVideoModeButtons();
        // The video is switched off only when it sits in the secondary slot, that is, when the
        // document is on top.
        if (!videoOnTop && player != null) {
            player.videoSet(true);
        }
        // Hides the secondary view in the same way restoreLayout shows it: by center height in
        // center mode, or by block visibility otherwise.
        if (docFullscreen) {
            ViewGroup.LayoutParams centerLayoutParams = mCenterRl.getLayoutParams();
            centerLayoutParams.height = 0;
            mCenterRl.setLayoutParams(centerLayoutParams);
        } else {
            mBlockLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // Leaves the session and detaches the chat and Q&A listeners before the player is
            // released with this activity as its context.
            player.leave();
            playListener = null;
            player.setOnChatListener(null);
            player.setOnQaListener(null);
            chatListener = null;
            qaListener = null;
            player.release(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released first. Then pending messages and switchRunnable are removed and
        // handler is nulled, so later player callbacks post nothing.
        releasePlayer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void initBeforeLayout() {
        //保持屏幕高亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
