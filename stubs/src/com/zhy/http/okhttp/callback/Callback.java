// Stand-in for the app's okhttputils fork's Callback: turns a response into T on the request's thread, then
// reports onResponse / onError / inProgress on the main thread.
package com.zhy.http.okhttp.callback;

import org.json.JSONException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Runs on the request's thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response) throws JSONException;

    public void inProgress(float progress, long total) {
    }
}
