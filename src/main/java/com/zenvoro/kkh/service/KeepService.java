package com.zenvoro.kkh.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * Keep-alive service: started by MainActivity, KeepBroadcastReceiver and ReCallServiceReceiver;
 * asks the system to start it again when it is killed.
 */
public class KeepService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
