/*
 * Overlays a video player with a top bar (back, title, speed, PPT/video, zoom, swap, fullscreen)
 * and a bottom bar (play, seek bar, times, download). Taps are turned into calls on a
 * PlaybackControl listener, and every button does nothing until setOnControllerListener is called.
 * Both bars hide 3 s after construction or after a touch. dispatchTouchEvent cancels the pending
 * hide, shows or toggles the bars, and posts the hide again through a Handler. The player pushes
 * its state in through setInitVideoSuccess, setDurationText, setProgressText, setIsPlay and
 * setFullScreen. Simple mode, read from an XML attribute, hides the play, progress, speed and
 * download controls and leaves them without click listeners.
 */
package sx.education.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import sx.education.R;
import sx.education.callback.PlaybackControl;
import sx.education.utils.TimeUtils;

/**
 * 视频播放控制器
 *
 * @see FrameLayout
 */
public class VideoController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * 顶部左边返回按钮
     *
     * @see ImageView
     */
    private ImageView backIv;
    /**
     * 视频的科目标题
     *
     * @see TextView
     */
    private TextView subjectTv;
    /**
     * PPT按钮，点击后隐藏自身并显示放大和位置按钮。
     *
     * @see ImageView
     */
    private ImageView pptIv;
    /**
     * 视频按钮，点击后隐藏自身并显示放大和位置按钮。
     *
     * @see ImageView
     */
    private ImageView videoIv;
    /**
     * 放大/缩小按钮。<br/>
     * 点击此按钮，在放大和缩小间切换。
     *
     * @see ImageView
     */
    private ImageView zoomIv;
    /**
     * 位置按钮<br/>
     * 点击此按钮，在视频在PPT之上和PPT在视频之上切换。
     *
     * @see ImageView
     */
    private ImageView locationIv;
    /**
     * 全屏按钮<br/>
     * 点击此按钮，在半屏和全屏之间切换。
     *
     * @see ImageView
     */
    private ImageView fullIv;

    /**
     * 播放/暂停按钮<br/>
     * 点击此按钮，在“播放”和“暂停”之间切换。
     *
     * @see ImageView
     */
    private ImageView playIv;

    /**
     * 下载按钮。<br/>
     * 点击后交给监听器处理。
     *
     * @see ImageView
     */
    private ImageView downloadIv;

    /**
     * 播放进度显示
     *
     * @see SeekBar
     */
    private SeekBar progressBar;

    /**
     * 视频当前播放进度时间
     *
     * @see TextView
     */
    private TextView progressTv;

    /**
     * 视频话费总时长
     *
     * @see TextView
     */
    private TextView durationTv;

    /**
     * 顶部布局
     *
     * @see LinearLayout
     */
    private LinearLayout topLayout;

    /**
     * 底部布局
     *
     * @see LinearLayout
     */
    private LinearLayout bottomLayout;

    /**
     * 控件的父容器，点击这个只用来控制控件的显示和隐藏
     *
     * @see View
     */
    private View contentView;

    /**
     * 进度条布局
     *
     * @see RelativeLayout
     */
    private RelativeLayout progressLayout;

    /**
     * 判断视频是否在播放
     */
    private boolean playing;

    /**
     * 播放速度布局
     *
     * @see LinearLayout
     */
    private LinearLayout speedLayout;

    /**
     * 播放速度为1.0时的按钮
     *
     * @see TextView
     */
    private TextView speedNormalTv;

    /**
     * 播放速度为1.25陪时的按钮
     *
     * @see TextView
     */
    private TextView speed45Tv;

    /**
     * 播放速度为1.5倍时的按钮
     *
     * @see TextView
     */
    private TextView speed46Tv;

    /**
     * 播放速度为2倍时的按钮
     *
     * @see TextView
     */
    private TextView speed2Tv;

    /**
     * 播放速度文字显示
     *
     * @see TextView
     */
    private TextView speedTv;

    /**
     * 加载用的转圈圈图标
     *
     * @see ImageView
     */
    private ImageView loadingIv;

    /**
     * 控制器的监听事件交给子布局实现
     *
     * @see PlaybackControl
     */
    private PlaybackControl controlListener;

    /**
     * 普通放大/普通缩小
     */
    private boolean normalZoom = true;

    /**
     * 视频在PPT上为true，PPT在视频上为false
     */
    private boolean videoTop = false;

    /**
     * 半屏全屏模式切换
     */
    private boolean fullScreen = false;

    /**
     * 是否为简易模式，简易模式下隐藏播放、进度、倍速和下载按钮
     */
    private boolean simpleMode;

    /**
     * Set only by the show and hide tasks. A tap in the middle band reads it to decide whether to
     * show or hide the bars.
     */
    private boolean controlsHidden = false;

    /**
     * Set when the speed panel opens and cleared when a speed is chosen. dispatchTouchEvent uses
     * it to close the panel on an outside tap.
     */
    private boolean speedPanelOpen;

    /**
     * 用于控制器显示/隐藏的延时任务
     */
    private Handler handler = new Handler();

    /**
     * Playing and seeking are blocked until the player reports readiness through
     * setInitVideoSuccess.
     */
    private boolean videoReady = false;

    /**
     * The last speed sent to the listener. Exact comparisons with 1.0, 1.25, 1.5 and 2.0 skip a
     * call when the chosen speed is already active.
     */
    private double playbackSpeed = 1.0;

    /**
     * 显示控制器
     */
    private Runnable showControlsTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread through the handler, so visibility changes are never made
            // from another thread.
            topLayout.setVisibility(VISIBLE);
            bottomLayout.setVisibility(VISIBLE);
            controlsHidden = false;
        }
    };

    /**
     * 隐藏控制器
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            topLayout.setVisibility(INVISIBLE);
            bottomLayout.setVisibility(INVISIBLE);
            controlsHidden = true;
        }
    };

    public VideoController(@NonNull Context context) {
        this(context, null);
    }

    public VideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: findViews must run before anything that touches views, and readAttributes
     * must set simpleMode before bindListeners checks it.
     */
    public VideoController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.video_controller, this);
        //控制器中用到了很多控件，这里需要先找到并初始化
        findViews();

        // The loading animation starts at construction and keeps running until hideLoading() is
        // called.
        showLoadingAnimation();

        //读取自定义属性。目前仅有是否为简易模式的属性
        readAttributes(context, attrs);

        //绑定监听器
        bindListeners();
    }

    public void setVideoTop(boolean videoTop) {
        this.videoTop = videoTop;
    }

    /**
     * 播放器初始化就绪时调用，更新控制器中控件的状态
     */
    public void setInitVideoSuccess(boolean ready) {
        // The play icon is set to playing whatever value is passed, and only videoReady takes the
        // argument.
        videoReady = ready;
        setIsPlay(true);
        hideLoading();
    }

    /**
     * 设置播放/暂停状态
     */
    public void setIsPlay(boolean isPlay) {
        playing = isPlay;
        // While playing, the button shows the stop image, so the icon names the action a tap would
        // take.
        playIv.setImageResource(playing ? R.mipmap.player_stop : R.mipmap.player_start);
    }

    public void setOnControllerListener(PlaybackControl listener) {
        this.controlListener = listener;
    }

    private void showLoadingAnimation() {
        Glide.with(getContext())
                .load(R.mipmap.controller_load)
                .fitCenter()
                .into(loadingIv);
    }

    public void hideLoading() {
        // This clears only the loading animation's request, leaving other requests of this
        // context untouched.
        Glide.clear(loadingIv);
        loadingIv.setVisibility(INVISIBLE);
    }

    /**
     * 读取自定义属性，这里只有是否为简易播放器这个属性
     *
     * @param context 控件所在的activity/fragment的上下文对象
     * @param attrs   属性集合
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Index 0 of the controller_type styleable holds the simple-mode flag. With no attributes
        // it stays false.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.controller_type);
        if (array != null) {
            simpleMode = array.getBoolean(0, false);
            array.recycle();
        }
        playIv.setVisibility(simpleMode ? GONE : VISIBLE);
        // INVISIBLE rather than GONE keeps the progress row's space in the layout.
        progressLayout.setVisibility(simpleMode ? INVISIBLE : VISIBLE);
        speedTv.setVisibility(simpleMode ? GONE : VISIBLE);
        downloadIv.setVisibility(simpleMode ? GONE : VISIBLE);
        // Both mode buttons start hidden until showVideoModeButtons() shows one of them.
        pptIv.setVisibility(GONE);
        videoIv.setVisibility(GONE);
    }

    /**
     * 为所有的可交互控件添加监听事件
     */
    private void bindListeners() {
        backIv.setOnClickListener(this);
        pptIv.setOnClickListener(this);
        videoIv.setOnClickListener(this);
        zoomIv.setOnClickListener(this);
        locationIv.setOnClickListener(this);
        fullIv.setOnClickListener(this);

        // In simple mode these controls are hidden and get no listeners, so they never reach
        // onClick.
        if (!simpleMode) {
            playIv.setOnClickListener(this);
            downloadIv.setOnClickListener(this);
            progressBar.setOnSeekBarChangeListener(this);

            speedTv.setOnClickListener(this);
            speedNormalTv.setOnClickListener(this);
            speed45Tv.setOnClickListener(this);
            speed46Tv.setOnClickListener(this);
            speed2Tv.setOnClickListener(this);
        }
    }

    /**
     * 从布局文件中找到所有控件
     */
    private void findViews() {
        // Besides looking up views, this method posts the first auto-hide 3000 ms out, so the bars
        // vanish 3 s after construction unless a touch cancels it.
        topLayout = (LinearLayout) findViewById(R.id.controller_top_ll);
        bottomLayout = (LinearLayout) findViewById(R.id.controller_bottom_ll);

        backIv = (ImageView) findViewById(R.id.controller_back_iv);
        subjectTv = (TextView) findViewById(R.id.controller_subject_tv);
        speedTv = (TextView) findViewById(R.id.controller_speed_tv);

        playIv = (ImageView) findViewById(R.id.controller_play_iv);
        downloadIv = (ImageView) findViewById(R.id.controller_download_iv);

        pptIv = (ImageView) findViewById(R.id.controller_ppt_iv);
        videoIv = (ImageView) findViewById(R.id.controller_video_iv);
        zoomIv = (ImageView) findViewById(R.id.controller_zoom_iv);
        locationIv = (ImageView) findViewById(R.id.controller_location_iv);
        fullIv = (ImageView) findViewById(R.id.controller_full_iv);

        progressBar = (SeekBar) findViewById(R.id.controller_progress);
        progressTv = (TextView) findViewById(R.id.controller_progress_tv);
        durationTv = (TextView) findViewById(R.id.controller_duration_tv);

        contentView = findViewById(R.id.controller_content);
        progressLayout = (RelativeLayout) findViewById(R.id.controller_progress_rl);

        speedLayout = (LinearLayout) findViewById(R.id.controller_speed_ll);
        speedNormalTv = (TextView) findViewById(R.id.controller_speed_normal_tv);
        speed45Tv = (TextView) findViewById(R.id.controller_speed_normal_4_5_tv);
        speed46Tv = (TextView) findViewById(R.id.controller_speed_normal_4_6_tv);
        speed2Tv = (TextView) findViewById(R.id.controller_speed_normal_2_tv);

        loadingIv = (ImageView) findViewById(R.id.controller_load_iv);

        //3秒后自动隐藏控制器
        handler.postDelayed(hideControlsTask, 3000);
    }

    @Override
    public void onClick(View v) {
        // Every button is ignored while no listener is set, including the local state flips below.
        if (controlListener != null) {
            switch (v.getId()) {
                case R.id.controller_back_iv:// 顶部左边放回按钮

                    // In fullscreen, back leaves fullscreen instead of asking the listener to go
                    // back.
                    if (fullScreen) {
                        fullScreen = !fullScreen;
                        controlListener.setFullscreen(fullScreen);
                    } else controlListener.onBackButtonClick();
                    break;
                case R.id.controller_play_iv:// 播放/暂停按钮

                    // A tap before the video is ready does nothing, so the icon and the playback
                    // state cannot drift apart.
                    if (videoReady && !simpleMode) {
                        togglePlay();
                    }
                    break;
                case R.id.controller_download_iv:// 下载按钮

                    controlListener.onDownloadButtonClick();
                    break;
                case R.id.controller_ppt_iv:// PPT按钮，点击后显示放大和位置按钮

                    // The PPT and video buttons each hide themselves and reveal zoom and swap;
                    // showVideoModeButtons reverses this.
                    pptIv.setVisibility(GONE);
                    zoomIv.setVisibility(VISIBLE);
                    locationIv.setVisibility(VISIBLE);
                    controlListener.onPptButtonClick();
                    break;
                case R.id.controller_video_iv:// 视频按钮，点击后显示放大和位置按钮

                    videoIv.setVisibility(GONE);
                    zoomIv.setVisibility(VISIBLE);
                    locationIv.setVisibility(VISIBLE);
                    controlListener.onVideoButtonClick();
                    break;
                case R.id.controller_zoom_iv:// 放大/缩小按钮。点击此按钮，在放大和缩小间切换。

                    // The listener gets the value from before the flip. The first tap sends true,
                    // switches to the shrink icon and leaves normalZoom false.
                    controlListener.onZoomChanged(normalZoom);
                    zoomIv.setImageResource(normalZoom ? R.mipmap.controller_shrink_cut : R.mipmap.controller_magnify_cut);
                    normalZoom = !normalZoom;
                    break;
                case R.id.controller_location_iv:// 位置按钮，点击此按钮，在视频在PPT之上和PPT在视频之上切换。

                    // Unlike zoom, the flag is flipped first and the listener gets the new layout.
                    videoTop = !videoTop;
                    controlListener.onSwapVideoAndDoc(videoTop);
                    break;
                case R.id.controller_full_iv:// 全屏按钮，点击此按钮，在半屏和全屏之间切换。

                    fullScreen = !fullScreen;
                    controlListener.setFullscreen(fullScreen);
                    break;
                case R.id.controller_speed_tv:

                    // Opening the panel does not reschedule the auto-hide; that still follows the
                    // touch events.
                    speedLayout.setVisibility(VISIBLE);
                    speedPanelOpen = true;
                    break;
                case R.id.controller_speed_normal_tv:

                    // Each speed choice closes the panel, and the listener is called only if the
                    // speed actually changes.
                    speedLayout.setVisibility(INVISIBLE);
                    speedPanelOpen = false;

                    if (playbackSpeed != 1.0) {
                        playbackSpeed = 1.0;
                        highlightSpeed(speedNormalTv);
                        controlListener.setSpeed(1.0);
                    }
                    break;
                case R.id.controller_speed_normal_4_5_tv:

                    speedLayout.setVisibility(INVISIBLE);
                    speedPanelOpen = false;

                    if (playbackSpeed != 1.25) {
                        playbackSpeed = 1.25;
                        highlightSpeed(speed45Tv);
                        controlListener.setSpeed(1.25);
                    }
                    break;
                case R.id.controller_speed_normal_4_6_tv:

                    speedLayout.setVisibility(INVISIBLE);
                    speedPanelOpen = false;

                    if (playbackSpeed != 1.5) {
                        playbackSpeed = 1.5;
                        highlightSpeed(speed46Tv);
                        controlListener.setSpeed(1.5);
                    }
                    break;
                case R.id.controller_speed_normal_2_tv:

                    speedLayout.setVisibility(INVISIBLE);
                    speedPanelOpen = false;

                    if (playbackSpeed != 2.0) {
                        playbackSpeed = 2.0;
                        highlightSpeed(speed2Tv);
                        controlListener.setSpeed(2.0);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the chosen speed label is shown in the checked colour. The other three are reset to
     * white, so exactly one stays highlighted.
     */
    private void highlightSpeed(TextView view) {
        int strictColor = getResources().getColor(R.color.white);
        int checkedColor = getResources().getColor(R.color.speed_red);

        speedNormalTv.setTextColor(view == speedNormalTv ? checkedColor : strictColor);
        speed45Tv.setTextColor(view == speed45Tv ? checkedColor : strictColor);
        speed46Tv.setTextColor(view == speed46Tv ? checkedColor : strictColor);
        speed2Tv.setTextColor(view == speed2Tv ? checkedColor : strictColor);
    }

    /**
     * The local flag flips before the listener is told, so the icon updates even if the player
     * reacts later.
     */
    private void togglePlay() {
        playing = !playing;
        playIv.setImageResource(playing ? R.mipmap.player_stop : R.mipmap.player_start);
        if (playing) {
            controlListener.resumePlayback();
        } else {
            controlListener.pausePlayback();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Only the release of a drag is acted on, so the player seeks once per drag and not on every
     * change.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        /**
         * 当{@link #videoReady}为false时，将progress设置为0，即防止用户在视频加载过程中改动进度
         */
        if (!videoReady) {
            seekBar.setProgress(0);
            return;
        }

        // The progress is in whatever unit setDurationText used for the seek bar's max, and it is
        // passed to seekTo unchanged.
        int msec = seekBar.getProgress();
        if (controlListener != null)
            controlListener.seekTo(msec);
    }

    /**
     * 用一个handler和dispatchTouchEvent来控制控制器显示与隐藏
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch event cancels the pending hide, so the bars stay up during a touch and the
        // timer restarts from its end.
        handler.removeCallbacks(hideControlsTask);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                //如果点击位置在中间部分则隐藏/显示控制器，否则保持显示
                int touchY = (int) ev.getY();
                // The middle band runs from the bottom of the top bar to top bar height plus
                // content height. With a 100 px top bar and 400 px content, a tap at y 100 to 500
                // toggles the bars.
                if (touchY >= topLayout.getHeight() && touchY <= (topLayout.getHeight() + contentView.getHeight())) {
                    // After a toggle the hide is posted again for 3 s; if the toggle just hid the
                    // bars, the extra hide changes nothing.
                    handler.post(controlsHidden ? showControlsTask : hideControlsTask);
                    handler.postDelayed(hideControlsTask, 3000);
                } else {
                    // A touch outside the band only shows the bars. The next hide is posted on
                    // ACTION_UP.
                    handler.post(showControlsTask);
                }

                // A tap left of the speed panel's left edge closes the panel; taps on or right of
                // it leave it open.
                if (speedPanelOpen) {
                    if (ev.getX() < speedLayout.getLeft())
                        speedLayout.setVisibility(INVISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:

                // The 3 s hide always counts from when the finger lifts.
                handler.postDelayed(hideControlsTask, 3000);
                break;
        }

        // The event still goes to the child views, so buttons and the seek bar get their clicks
        // after the bars are shown.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置控制器的标题文字。
     *
     * @param text 控制器标题文字
     */
    public void setTitleText(String text) {
        if (subjectTv != null) {
            // A null or empty title is shown as "无".
            subjectTv.setText(text == null || TextUtils.isEmpty(text) ? "无" : text);
        }
    }

    /**
     * 设置视频总时长
     *
     * @param duration 视频播放总时长
     */
    public void setDurationText(int duration) {
        if (durationTv != null && progressBar != null) {
            durationTv.setText("" + TimeUtils.formatDuration(duration));
            // The seek bar's max is the duration, so the positions from setProgressText and seekTo
            // share its unit.
            progressBar.setMax(duration);
        }
    }

    /**
     * 设置当前播放进度
     *
     * @param progress 当前视频进度
     */
    public void setProgressText(int progress) {
        if (progressTv != null && progressBar != null) {
            progressTv.setText("" + TimeUtils.formatDuration(progress));
            progressBar.setProgress(progress);
        }
    }


    /**
     * 显示PPT或视频按钮，同时隐藏放大和位置按钮。
     */
    public void showVideoModeButtons() {
        (videoTop ? pptIv : videoIv).setVisibility(VISIBLE);

        // Shows only the button for the view that is not on top: the PPT button when videoTop is
        // true, the video button otherwise.
        zoomIv.setVisibility(GONE);
        locationIv.setVisibility(GONE);
    }

    /**
     * 设置半屏/全屏状态
     *
     * @param full 如果要设置为全屏，则为true，否则为false
     */
    public void setFullScreen(boolean full) {
        // Only the flag is updated and the listener is not called. This keeps the back button's
        // exit-fullscreen check in step with changes made from outside.
        fullScreen = full;
    }
}
