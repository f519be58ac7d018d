// Stand-in for the IM SDK's online status codes.
package com.netease.nimlib.sdk;

public enum StatusCode {
    LOGINED, LOGOUT, PWD_ERROR;

    public boolean wontAutoLogin() {
        return this == PWD_ERROR;
    }
}
