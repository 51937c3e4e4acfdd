// Stand-in for the app's okhttputils fork's NetWorkPostFileListener: a NetWorkResponseListener that is also told the
// upload progress (callers pass it where a NetWorkResponseListener is taken).
package com.zhy.http.okhttp.listener;

public interface NetWorkPostFileListener<T> extends NetWorkResponseListener<T> {

    void inProgress(float progress, long total);
}
