// Stand-in for the video SDK's QAMsg: a question as the server relays it (answers are not modelled).
package com.gensee.entity;

public class QAMsg {
    private final String fromName;
    private final String content;
    private final long date;

    public QAMsg(String qaId, String fromId, String fromName, String recvId, String recvName, String content, int isPublish, int state, long date, boolean isNew) {
        this.fromName = fromName;
        this.content = content;
        this.date = date;
    }

    public String getQuestOwnerName() {
        return fromName;
    }

    public long getQuestTimgstamp() {
        return date;
    }

    public String getQuestion() {
        return content;
    }

    public String getAnswer() {
        return null;
    }

    public String getAnswerOwner() {
        return null;
    }

    public long getAnswerTimestamp() {
        return 0;
    }
}
