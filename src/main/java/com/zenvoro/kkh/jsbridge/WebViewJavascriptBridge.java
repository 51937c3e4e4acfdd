/*
 * Contract for sending string data, optionally with a callback for the response.
 */
package com.zenvoro.kkh.jsbridge;

public interface WebViewJavascriptBridge {

    public void send(String data);

    public void send(String data, CallBackFunction responseCallback);

}
