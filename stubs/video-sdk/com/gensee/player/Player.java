// Stand-in for the video SDK's live Player: joining succeeds with a first document page; questions come back from the "server" as posted.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

public class Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPlayListener playListener;
    private OnQaListener qaListener;
    private String nickName;

    public void setGSVideoView(GSVideoView view) {
    }

    public void setGSDocViewGx(GSDocViewGx view) {
    }

    /**
     * Unlike the SDK's join, which connects to a live room, this only posts onJoin(6) and one 1024
     * by 768 page size to the main thread, with no connection made.
     */
    public void join(Context context, InitParam param, OnPlayListener listener) {
        playListener = listener;
        nickName = param.getNickName();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null) {
                    playListener.onJoin(6);
                    playListener.onPageSize(1, 1024, 768);
                }
            }
        });
    }

    public void setOnChatListener(OnChatListener listener) {
    }

    public void setOnQaListener(OnQaListener listener) {
        qaListener = listener;
    }

    // The room relays a public message to everyone but its sender, who shows it himself.
    public void chatToPublic(ChatMsg msg, Object callback) {
    }

    public void question(final String qaId, final String content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (qaListener != null) {
                    qaListener.onQa(qaId, "", nickName, "", "", content, 0, 0, System.currentTimeMillis() / 1000, true);
                }
            }
        });
    }

    public void videoSet(boolean close) {
    }

    public void leave() {
        playListener = null;
    }

    public void release(Context context) {
        playListener = null;
        qaListener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
