// Stand-in for the app's okhttputils fork's HeaderUtils: the headers every request carries (os, version, channel_name,
// as the xUtils path sends them).
package com.zhy.http.okhttp.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class HeaderUtils {

    private static String version;
    private static String umengChannelName;

    private HeaderUtils() {
    }

    public static void setVersion(String v) {
        version = v;
    }

    public static String getVersion() {
        return version;
    }

    public static void setUmengChannelName(String channelName) {
        umengChannelName = channelName;
    }

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("os", "Android");
        if (version != null) {
            headers.put("version", version);
        }
        if (umengChannelName != null) {
            headers.put("channel_name", umengChannelName);
        }
        return headers;
    }
}
