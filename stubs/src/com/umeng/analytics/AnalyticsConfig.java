// Stand-in for the Umeng analytics SDK's AnalyticsConfig: analytics service not rebuilt; settings are dropped.
package com.umeng.analytics;

public class AnalyticsConfig {

    private AnalyticsConfig() {
    }

    public static void enableEncrypt(boolean enable) {
    }

    public static void setChannel(String channel) {
    }
}
