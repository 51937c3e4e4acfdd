package com.zenvoro.kkh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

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

    /** Starts the screen type with intent, as the app starts it, through onResume. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen a opened, once it has opened one; it must be of the expected class. */
    protected static Intent next(Activity a, Class<?> expected) {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The view of list's row at position, after laying the list out on a tall screen so that every row is bound. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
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
