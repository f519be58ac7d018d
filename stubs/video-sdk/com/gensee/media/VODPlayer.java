// Stand-in for the video SDK's VODPlayer: decodes nothing; a replay (a vod id, or the path of a downloaded file) lasts DURATION ms, brings its one recorded chat message (CHAT) and reports its position every STEP ms.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VODPlayer extends GSOLPlayer {
    public static final int DURATION = 60000;
    public static final int STEP = 1000;
    public static final String CHAT = "欢迎收看本节回放";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnOLPlayListener listener;
    private PlaySpeed speed = PlaySpeed.SPEED_NORMAL;
    private int position;
    private boolean ready;
    private boolean playing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listener == null) {
                return;
            }
            // Time is simulated rather than decoded: at SPEED_150 each 1000 ms tick adds 1500 ms,
            // so the 60000 ms replay ends after 40 ticks.
            position = Math.min(DURATION, position + STEP * speed.percent / 100);
            listener.onPosition(position);
            if (position < DURATION) {
                handler.postDelayed(this, STEP);
            } else {
                playing = false;
                listener.onPlayStop();
            }
        }
    };

    public void setGSDocViewGx(GSDocViewGx view) {
    }

    public void setGSVideoView(GSVideoView view) {
    }

    public void play(String vodIdOrPath, OnOLPlayListener listener, String password, boolean isLive) {
        stop();
        this.listener = listener;
        position = 0;
        // Any string without a slash counts as an existing replay and a path only needs to be a
        // file; nothing is fetched or decoded, unlike the real player.
        final boolean found = vodIdOrPath != null && (!vodIdOrPath.contains("/") || new File(vodIdOrPath).isFile());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (VODPlayer.this.listener == null) {
                    return;
                }
                if (!found) {
                    VODPlayer.this.listener.onInit(15, false, 0, new ArrayList<DocInfo>());
                    return;
                }
                ready = true;
                playing = true;
                VODPlayer.this.listener.onInit(0, true, DURATION, new ArrayList<DocInfo>());
                ChatMsg chat = new ChatMsg(CHAT, CHAT, 0, "1");
                chat.setSender("老师");
                VODPlayer.this.listener.onChat(Collections.singletonList(chat));
                handler.postDelayed(tick, STEP);
            }
        });
    }

    public void pause() {
        if (playing) {
            playing = false;
            handler.removeCallbacks(tick);
            report(false);
        }
    }

    public void resume() {
        if (ready && !playing && position < DURATION) {
            playing = true;
            report(true);
            handler.postDelayed(tick, STEP);
        }
    }

    private void report(final boolean resumed) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (resumed) {
                    listener.onPlayResume();
                } else {
                    listener.onPlayPause();
                }
            }
        });
    }

    public void seekTo(int ms) {
        position = Math.max(0, Math.min(DURATION, ms));
        final int at = position;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSeek(at);
                }
            }
        });
    }

    /**
     * The callback is ignored here, so it never hears whether the speed change took effect.
     */
    public void setSpeed(PlaySpeed speed, Object callback) {
        this.speed = speed;
    }

    public void videoSet(boolean close, Object callback) {
    }

    public void stop() {
        ready = false;
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        stop();
        listener = null;
    }
}
