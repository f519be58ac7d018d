// Stand-in for the video SDK's ChatMsg: one chat message.
package com.gensee.entity;

public class ChatMsg {
    private final String content;
    private final String richText;
    private final int chatMsgType;
    private final String id;
    private String sender;
    private long timeStamp;

    public ChatMsg(String content, String richText, int chatMsgType, String id) {
        this.content = content;
        this.richText = richText;
        this.chatMsgType = chatMsgType;
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * No setter exists, so this is always 0 in this stub; real messages carry their send time.
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String toString() {
        return "ChatMsg{id=" + id + ", type=" + chatMsgType + ", content=" + content + ", richText=" + richText + ", sender=" + sender + "}";
    }
}
