// Stand-in for the IM SDK's recent contact model.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * Covers only some of the SDK's RecentContact methods.
 */
public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();

    int getUnreadCount();

    long getTime();

    MsgTypeEnum getMsgType();

    String getContent();

    String getRecentMessageId();
}
