/*
 * Contract for handling an incoming string message, answering through a supplied CallBackFunction.
 */
package com.zenvoro.kkh.jsbridge;

/**
 * BridegHandler 用于接收处理消息
 */
public interface BridgeHandler {

    public void handler(String data, CallBackFunction function);

}
