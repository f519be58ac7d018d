// Stand-in for the video SDK's live Q&A listener.
package com.gensee.player;

public interface OnQaListener {
    void onQa(String qaId, String fromId, String fromName, String recvId, String recvName, String content, int isPublish, int state, long date, boolean isNew);

    void onQaMute(boolean isMuted);

    void onRoomMute(boolean isMuted);
}
