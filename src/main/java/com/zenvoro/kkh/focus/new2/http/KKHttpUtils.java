/*
 * Requests one page of the home dynamic feed. It builds a map of string form parameters and hands
 * it, with the target class and the caller's listener, to the shared InternetBridge to post to
 * Constants.DYNAMIC_HOME.
 */
package com.zenvoro.kkh.focus.new2.http;

import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import java.util.HashMap;
import java.util.Map;

public class KKHttpUtils {
    public static <T> void getDyNamic(Class<T> clazz, NetWorkResponseListener<T> netWorkResponseListener, String lastTime, int page){
        Map<String,String> params = new HashMap<>();
        params.put("lastTime","");
        // Every map value must be a String, so the page number is sent as its decimal text, for
        // example 3 becomes "3".
        params.put("pageNum",String.valueOf(page));

        InternetBridge.getInstance().sendPost(Constants.DYNAMIC_HOME, clazz, params,netWorkResponseListener);
    }
}
