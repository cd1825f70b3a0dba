// Stand-in for okhttputils' Callback<T>: the hooks a RequestCall drives.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Main thread, before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** Main thread, after onResponse or onError, every time. */
    public void onAfter(int id) {
    }

    /** OkHttp's thread; a thrown exception goes to onError. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Main thread: network failure, non-2xx status or parse exception. */
    public abstract void onError(Call call, Exception e, int id);

    /** Main thread, with the parsed result. */
    public abstract void onResponse(T response, int id);
}
