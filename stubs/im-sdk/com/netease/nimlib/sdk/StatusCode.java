// Stand-in for the IM SDK's online status codes.
package com.netease.nimlib.sdk;

public enum StatusCode {
    LOGINED, LOGOUT, KICKOUT, PWD_ERROR;

    public boolean wontAutoLogin() {
        return this == KICKOUT || this == PWD_ERROR;
    }
}
