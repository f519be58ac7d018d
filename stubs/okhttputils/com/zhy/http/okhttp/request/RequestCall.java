// Working replacement of okhttputils' RequestCall: one okhttp3 call on OkHttpUtils' client.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;

public class RequestCall {

    private final Call call;

    public RequestCall(Request request) {
        // The Call is made at build time here; okhttputils makes it only at execution.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
    }

    public Call getCall() {
        return call;
    }

    public void execute(Callback callback) {
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public void cancel() {
        call.cancel();
    }
}
