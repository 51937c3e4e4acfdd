// Stand-in for the app's okhttputils fork's NetWorkResponseListener: outcome of InternetBridge's requests.
package com.zhy.http.okhttp.listener;

import com.zhy.http.okhttp.bean.BaseBean;

public interface NetWorkResponseListener<T> {

    void requestCompleted(T t);

    void requestError(BaseBean error);

    void netWorkError();
}
