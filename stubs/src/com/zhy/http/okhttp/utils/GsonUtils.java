// Stand-in for the app's okhttputils fork's GsonUtils: JSON text to a bean.
package com.zhy.http.okhttp.utils;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static <T> T json2Bean(String json, Class<T> clz) {
        return GSON.fromJson(json, clz);
    }
}
