// Working replacement of okhttputils' StringCallback: the body as a String, to either onResponse form a subclass overrides.
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback extends Callback<Object> {

    @Override
    public Object parseNetworkResponse(Call call, Response response, int id) throws IOException {
        return response.body().string();
    }

    @Override
    public void onResponse(Object response, int id) {
        onResponse((String) response, id);
    }

    public void onResponse(String response, int id) {
    }
}
