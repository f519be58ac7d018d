// Stand-in for the IM SDK's MsgService: recent contacts are the sessions whose messages arrived (none at first),
// each counting its text messages as unread.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class MsgService {
    private final List<Contact> recent = new ArrayList<>();

    private static class Contact implements RecentContact {
        final String id;
        final SessionTypeEnum type;
        String content;
        int unread;
        long time;

        Contact(String id, SessionTypeEnum type) {
            this.id = id;
            this.type = type;
        }

        public String getContactId() {
            return id;
        }

        public SessionTypeEnum getSessionType() {
            return type;
        }

        public int getUnreadCount() {
            return unread;
        }

        public long getTime() {
            return time;
        }

        /**
         * Always text here, while the SDK gives the type of the session's latest message.
         */
        public MsgTypeEnum getMsgType() {
            return MsgTypeEnum.text;
        }

        public String getContent() {
            return content;
        }

        public String getRecentMessageId() {
            return id + "-" + time;
        }
    }

    /** The IM server's side: a text message from a session (an account or a team) arrives. */
    public void receive(String sessionId, SessionTypeEnum type, String text) {
        Contact contact = null;
        for (Contact c : recent) {
            if (c.id.equals(sessionId) && c.type == type) contact = c;
        }
        if (contact == null) {
            contact = new Contact(sessionId, type);
            recent.add(contact);
        }
        contact.content = text;
        contact.unread++;
        contact.time = System.currentTimeMillis();
        NIMClient.getService(MsgServiceObserve.class).report(new ArrayList<RecentContact>(recent));
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return new InvocationFuture<List<RecentContact>>(200, new ArrayList<RecentContact>(recent));
    }

    public int getTotalUnreadCount() {
        int total = 0;
        for (Contact c : recent) {
            total += c.unread;
        }
        return total;
    }

    /**
     * Always empty here, while the SDK returns the stored messages with the given uuids.
     */
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        return new ArrayList<>();
    }

    public void deleteRecentContact(RecentContact recent) {
        this.recent.remove(recent);
    }

    /**
     * Does nothing here, while the SDK deletes the session's local messages.
     */
    public void clearChattingHistory(String account, SessionTypeEnum type) {
    }
}
