// Stand-in for the IM SDK's MsgService: no messages, no recent contacts, zero unread.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class MsgService {
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return new InvocationFuture<List<RecentContact>>(200, new ArrayList<RecentContact>());
    }

    public int getTotalUnreadCount() {
        return 0;
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        return new ArrayList<>();
    }

    public void deleteRecentContact(RecentContact recent) {
    }

    public void clearChattingHistory(String account, SessionTypeEnum type) {
    }
}
