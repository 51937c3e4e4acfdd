// Stand-in for the app's okhttputils fork's GenericsCallback: the app uses it raw and parses the body String itself.
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class GenericsCallback<T> extends Callback<T> {

    @SuppressWarnings("unchecked")
    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        return (T) response.body().string();
    }
}
