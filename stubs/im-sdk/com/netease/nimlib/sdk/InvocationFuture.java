// Stand-in for the IM SDK's InvocationFuture: reports its fixed outcome to the callback on the main looper.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class InvocationFuture<T> {
    private RequestCallback<T> callback;

    public InvocationFuture(final int code, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (code == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }

    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
    }
}
