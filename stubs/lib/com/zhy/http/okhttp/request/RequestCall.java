// Stand-in for okhttputils' RequestCall: sends a built request and drives a Callback.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * onBefore, then onResponse or onError, then onAfter, all on the main thread;
     * parseNetworkResponse runs on OkHttp's thread.
     */
    @SuppressWarnings("unchecked")
    public void execute(Callback callback) {
        // The id is always 0 here; the library passes the id set on its builder, and this stub's
        // builder has no way to set one.
        final int id = 0;
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // onBefore is posted to the main thread here; the library calls it directly on the
                // thread that calls execute.
                callback.onBefore(request, id);
            }
        });
        OkHttpUtils.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, call, e, id);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(callback, call, new IOException("request failed, response code is " + response.code()), id);
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onResponse(result, id);
                            } finally {
                                callback.onAfter(id);
                            }
                        }
                    });
                } catch (Exception e) {
                    sendError(callback, call, e, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(final Callback cb, final Call call, final Exception e, final int id) {
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    cb.onError(call, e, id);
                } finally {
                    cb.onAfter(id);
                }
            }
        });
    }
}
