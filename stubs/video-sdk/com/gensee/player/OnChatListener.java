// Stand-in for the video SDK's live chat listener.
package com.gensee.player;

import com.gensee.entity.ChatMsg;

public interface OnChatListener {
    void onReconnection();

    void onPublish(boolean enable);

    void onMute(boolean mute);

    void onRoomMute(boolean mute);

    void onChatWithPublic(ChatMsg msg);

    void onChatWithPerson(ChatMsg msg);

    void onChatcensor(String type, String id);
}
