// Stand-in for the IM SDK's AuthService: a non-empty account and token log in; logout reports LOGOUT.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return new InvocationFuture<>(302, null);
        }
        InvocationFuture<LoginInfo> future = new InvocationFuture<>(200, info);
        NIMClient.getService(AuthServiceObserver.class).report(StatusCode.LOGINED);
        return future;
    }

    public void logout() {
        NIMClient.getService(AuthServiceObserver.class).report(StatusCode.LOGOUT);
    }
}
