// Stand-in for the IM SDK's AuthService: a non-empty account and token log in; logout reports LOGOUT; the IM server's
// side can renew the signed-in account's token (PWD_ERROR) or sign it in on another device (KICKOUT).
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    private String account;

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return new InvocationFuture<>(302, null);
        }
        account = info.getAccount();
        InvocationFuture<LoginInfo> future = new InvocationFuture<>(200, info);
        NIMClient.getService(AuthServiceObserver.class).report(StatusCode.LOGINED);
        return future;
    }

    public void logout() {
        account = null;
        NIMClient.getService(AuthServiceObserver.class).report(StatusCode.LOGOUT);
    }

    public void renewToken(String account) {
        if (account.equals(this.account)) {
            this.account = null;
            NIMClient.getService(AuthServiceObserver.class).report(StatusCode.PWD_ERROR);
        }
    }

    public void loginElsewhere(String account) {
        if (account.equals(this.account)) {
            this.account = null;
            NIMClient.getService(AuthServiceObserver.class).report(StatusCode.KICKOUT);
        }
    }
}
