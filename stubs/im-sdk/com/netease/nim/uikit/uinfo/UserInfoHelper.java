// Stand-in for the IM UI kit's user info helper: the stand-in knows no nicknames, so the title is the id.
package com.netease.nim.uikit.uinfo;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class UserInfoHelper {
    public static String getUserTitleName(String id, SessionTypeEnum type) {
        return id;
    }
}
