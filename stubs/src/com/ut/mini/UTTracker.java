// Stand-in for the UT analytics SDK's UTTracker: analytics service not rebuilt; properties and events are dropped.
package com.ut.mini;

import java.util.Map;

public class UTTracker {

    UTTracker() {
    }

    public void setGlobalProperty(String key, String value) {
    }

    public void send(Map<String, String> event) {
    }
}
