// Stand-in for the video SDK's GSOLPlayer: owner of the replay listener.
package com.gensee.media;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;

import java.util.List;

public class GSOLPlayer {
    public interface OnOLPlayListener {
        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);

        void onPlayStop();

        void onPlayPause();

        void onPlayResume();

        void onPosition(int position);

        void onVideoSize(int position, int videoWidth, int videoHeight);

        void onPageSize(int position, int width, int height);

        void onSeek(int position);

        void onAudioLevel(int level);

        void onCaching(boolean isCaching);

        void onVideoStart();

        void onChat(List<ChatMsg> chatMsgs);

        void onDocInfo(List<DocInfo> docInfos);

        void onChatCensor(String type, String id);

        void onError(int errCode);
    }
}
