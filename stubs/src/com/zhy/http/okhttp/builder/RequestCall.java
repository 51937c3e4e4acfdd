// Stand-in for the app's okhttputils fork's RequestCall: runs the built request asynchronously and reports to the
// callback on the main thread.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.utils.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * execute hands the callback to a progress-reporting body, then enqueues the call. A non-2xx
 * response reaches onError as an IOException, and so does any exception from parsing. A
 * JSONException thrown by onResponse is only printed. The response is closed in every case.
 */
public class RequestCall {

    private final Request request;

    RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        if (request.body() instanceof ProgressRequestBody) {
            ((ProgressRequestBody) request.body()).callback = callback;
        }
        OkHttpUtils.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                OkHttpUtils.runOnMain(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        final IOException e = new IOException("request failed, response code: " + response.code());
                        OkHttpUtils.runOnMain(() -> callback.onError(call, e));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response);
                    OkHttpUtils.runOnMain(() -> {
                        try {
                            callback.onResponse(result);
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    });
                } catch (final Exception e) {
                    OkHttpUtils.runOnMain(() -> callback.onError(call, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
