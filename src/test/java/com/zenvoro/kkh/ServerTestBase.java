package com.zenvoro.kkh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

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
    public void resetServer() {
        Server.store().reset();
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
