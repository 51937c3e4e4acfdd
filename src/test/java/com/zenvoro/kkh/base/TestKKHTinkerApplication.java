package com.zenvoro.kkh.base;

import com.facebook.soloader.SoLoader;

/**
 * Host-side fix for Robolectric, which uses a class named "Test" + the application's name by itself:
 * Fresco's SoLoader can't find native libraries on the JVM, so it is put in test mode before the app starts.
 */
public class TestKKHTinkerApplication extends KKHTinkerApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
