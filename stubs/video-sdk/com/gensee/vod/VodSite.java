// Stand-in for the video SDK's VodSite: every replay is found, under the id given as k (else the number); its Q&A history is one page holding one question (QUESTION).
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.ArrayList;
import java.util.List;

public class VodSite {
    public interface OnVodListener {
        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more);

        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more);

        void onVodErr(int errCode);

        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);
    }

    public static final String QUESTION = "这一节的重点是什么？";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public VodSite(Context context) {
    }

    public static void init(Context context, Object callback) {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    /**
     * No server lookup happens here: when both k and number are empty the listener gets
     * onVodErr(-201), otherwise onVodObject with that id, posted to the main thread.
     */
    public void getVodObject(InitParam param) {
        final String id = TextUtils.isEmpty(param.getK()) ? param.getNumber() : param.getK();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(id)) {
                    listener.onVodErr(-201);
                } else {
                    listener.onVodObject(id);
                }
            }
        });
    }

    public void getQaHistory(final String vodId, final int page) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    List<QAMsg> list = new ArrayList<>();
                    if (page == 1) {
                        list.add(new QAMsg("1", "", "学员", "", "", QUESTION, 1, 0, 1796000000L, false));
                    }
                    listener.onQaHistory(vodId, list, page, false);
                }
            }
        });
    }
}
