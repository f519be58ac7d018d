// Stand-in for the IM UI kit's NimUIKit: logs in through the SDK stand-in and keeps the account; sessions open nothing.
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class NimUIKit {
    private static String account;

    public static void init(Context context) {
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static String getAccount() {
        return account;
    }

    public static void clearCache() {
        account = null;
    }

    public static void doLogin(LoginInfo info, final RequestCallback<LoginInfo> callback) {
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                account = result.getAccount();
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
    }

    public static void registerMsgItemViewHolder(Class<?> attachment, Class<?> viewHolder) {
    }

    public static void registerTipMsgViewHolder(Class<?> viewHolder) {
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
    }

    /**
     * Opens nothing here, and neither does startTeamSession, while the UI kit's versions open the
     * chat screen for the account or team.
     */
    public static void startP2PSession(Context context, String account, IMMessage anchor) {
    }

    public static void startTeamSession(Context context, String teamId, IMMessage anchor) {
    }
}
