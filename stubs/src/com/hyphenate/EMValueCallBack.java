// Stand-in for the Hyphenate chat SDK's EMValueCallBack: an outcome with a value.
package com.hyphenate;

public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
