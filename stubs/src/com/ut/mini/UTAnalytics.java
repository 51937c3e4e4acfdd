// Stand-in for the UT analytics SDK's UTAnalytics: analytics service not rebuilt; calls are accepted and dropped.
package com.ut.mini;

import android.app.Application;
import android.content.Context;

import com.ut.mini.core.sign.IUTRequestAuthentication;

/**
 * getInstance and getDefaultTracker always return the same two objects, and no setter or account
 * method keeps its argument.
 */
public class UTAnalytics {

    private static final UTAnalytics INSTANCE = new UTAnalytics();
    private final UTTracker defaultTracker = new UTTracker();

    private UTAnalytics() {
    }

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }

    public void setContext(Context context) {
    }

    public void setAppApplicationInstance(Application application) {
    }

    public void setRequestAuthentication(IUTRequestAuthentication authentication) {
    }

    public void setChannel(String channel) {
    }

    public void turnOffCrashHandler() {
    }

    public void updateUserAccount(String nick, String userId) {
    }

    public void userRegister(String nick) {
    }
}
