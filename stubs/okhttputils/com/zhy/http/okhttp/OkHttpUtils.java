// Working replacement of okhttputils' OkHttpUtils over okhttp3: one shared client, results delivered on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpUtils {

    private static volatile OkHttpUtils instance;

    private final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Call> calls = new HashSet<>();

    private OkHttpUtils(OkHttpClient client) {
        this.client = client == null ? new OkHttpClient() : client;
    }

    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            instance = new OkHttpUtils(client);
        }
        return instance;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) instance = new OkHttpUtils(null);
            }
        }
        return instance;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public void cancelTag(Object tag) {
        for (Call call : snapshot()) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
    }

    /**
     * Unlike okhttputils, this stub makes no onBefore or onAfter call around the request.
     */
    public void execute(final RequestCall requestCall, final Callback callback) {
        final Call call = requestCall.getCall();
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(call, callback, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (callback == null) {
                        forget(call);
                        return;
                    }
                    // Success is judged by isSuccessful alone here, while okhttputils asks the
                    // callback's validateReponse, so an override of that method has no effect in
                    // this stub.
                    if (!response.isSuccessful()) {
                        deliverError(call, callback, new IOException("request failed, response's code is: " + response.code()));
                        return;
                    }
                    // The request id is always 0 here, while okhttputils passes the id set on the
                    // request builder to parseNetworkResponse, onResponse and onError.
                    final Object result = callback.parseNetworkResponse(call, response, 0);
                    runOnMain(call, new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (final Exception e) {
                    deliverError(call, callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(final Call call, final Callback callback, final Exception e) {
        if (callback == null) {
            forget(call);
            return;
        }
        runOnMain(call, new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }

    private void runOnMain(final Call call, final Runnable delivery) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                forget(call);
                // A canceled call gets no callback here, while okhttputils reports the cancelation
                // to onError.
                if (!call.isCanceled()) delivery.run();
            }
        });
    }

    public void postProgress(final Call call, final Runnable progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) progress.run();
            }
        });
    }

    private void forget(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

    private ArrayList<Call> snapshot() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }
}
