/*
 * A single receiver instance routes each broadcast to one listener, chosen by the intent's "key"
 * extra. Listeners register under a key through addInterface and leave through removeInterface.
 */
package com.zenvoro.kkh.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 按extra中的"key"分发广播给已注册的监听
 */
public class DynamicBroadCastReceiver extends BroadcastReceiver {

    private static Map<String, BroadCastReceiverListener> listeners;
    private static DynamicBroadCastReceiver receiver;

    public static DynamicBroadCastReceiver getInstance() {
        if (receiver == null) {
            receiver = new DynamicBroadCastReceiver();
            // The map is created together with the instance, so it exists before any listener can
            // be added.
            listeners = new HashMap<>();
        }
        return receiver;
    }

    public interface BroadCastReceiverListener {
        void onReceiveDynamic(Intent intent);
    }

    public void addInterface(String key, BroadCastReceiverListener listener) {
        // Holds one listener per key: adding under an existing key replaces the earlier listener.
        listeners.put(key, listener);
    }

    /**
     * Removes the listener for key, only if it is still the registered one.
     */
    public void removeInterface(String key, BroadCastReceiverListener listener) {
        // The identity check means an old listener unregistering cannot remove a newer one that
        // took over the same key.
        if (listeners.get(key) == listener) listeners.remove(key);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Broadcasts must carry extras; a key with no registered listener is ignored.
        if (listeners.get(bundle.getString("key")) != null) listeners.get(bundle.getString("key")).onReceiveDynamic(intent);
    }
}
