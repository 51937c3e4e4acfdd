/*
 * Single-method callback that receives one string of response data.
 */
package com.zenvoro.kkh.jsbridge;

public interface CallBackFunction {
    public void onCallBack(String data);
}
