// Stand-in for the DeepShare deep-link SDK: deep-link service not rebuilt, so there is never in-app data; init
// reports onFailed.
package com.singulariti.deepshare;

import android.app.Activity;

import com.singulariti.deepshare.listeners.DSInappDataListener;

public class DeepShare {

    private DeepShare() {
    }

    public static void init(Activity activity, String appId, DSInappDataListener listener) {
        listener.onFailed("no deep-link data");
    }

    public static void onStop() {
    }
}
