/*
 * Wraps the size-related server requests in static methods, each handing its callback to the
 * shared MyhttpUtils instance. Three are GETs without parameters; only the commit sends a POST
 * body.
 */
package com.zenvoro.kkh.person.size.http;

import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public final class HttpUtils {

    private HttpUtils() {
    }


    /**
     * 检查用户是否已经设置
     *
     * @param myCallBack 回调
     */
    public static void checkIsSetting(MyhttpUtils.MyHttpUtilsCallBack myCallBack) {
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.GET_ISEXIST_USERSIZE, null, myCallBack);
    }


    /**
     * 获取所有size数据
     *
     * @param myCallBack 回调
     */
    public static void getAllSize(MyhttpUtils.MyHttpUtilsCallBack myCallBack) {
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.GET_SHOW_ALL_SIZE, null, myCallBack);
    }

    /**
     * 提交用户设置的信息
     *
     * @param gsonString 用户尺码的json字符串
     * @param myCallBack 回调
     */
    public static void commitUserClothSizeSetting(String gsonString, MyhttpUtils.MyHttpUtilsCallBack myCallBack) {
        RequestParams params = new RequestParams();
        // The whole size selection travels as one JSON string in the userSizes form field, so the
        // caller must serialise it first.
        params.addBodyParameter("userSizes", gsonString);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.POST_MY_SIZE, params, myCallBack);
    }

    /**
     * 查询用户设置信息
     *
     * @param myCallBack 回调
     */
    public static void queryUserSize(MyhttpUtils.MyHttpUtilsCallBack myCallBack) {
        // Unlike the other requests, this address is written inline rather than taken from
        // Constants.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, "https://api.sizes.example/user/queryUserSize", null, myCallBack);
    }

}
