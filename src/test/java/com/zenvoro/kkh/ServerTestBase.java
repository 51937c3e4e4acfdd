package com.zenvoro.kkh;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.function.BooleanSupplier;

import stubserver.Server;
import stubserver.Store;

/** Base of the app's tests: the stand-in server (stubs/server) runs once per JVM; its store is reset from the seed before each test. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowPtrScrollChecker.class)
public abstract class ServerTestBase {
    @Before
    public void resetServer() throws Exception {
        Server.store().reset();
        // the app keeps its preferences and screen flags in statics, which outlive a test in the reused sandbox
        Field prefs = PreferenceUtils.class.getDeclaredField("mSharedPreferences");
        prefs.setAccessible(true);
        if (prefs.get(null) != null) {
            ((SharedPreferences) prefs.get(null)).edit().clear().commit();
        }
        Constants.resetGoIntent();
    }

    protected static Store store() {
        return Server.store();
    }

    /**
     * Runs the main looper's due tasks, at most 500 (ultra-ptr's scroller re-posts itself at the same time until the
     * clock moves), then moves the clock on by one frame. Use it instead of idle().
     */
    protected static void idleMain() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
    }

    /** Runs the main looper, through which HTTP answers arrive from other threads, until done holds; fails after 10 s. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idleMain();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the server in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
