package com.zenvoro.kkh;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Method;

/**
 * Test-host fix: ultra-ptr's pull-to-refresh scroller re-posts itself until the clock moves, which Robolectric's paused
 * looper never does while it idles, so every idle would spin forever. Here each scroll ends at once (the header stays
 * where it is); the refresh state machine (refresh begins, completes, resets) runs as on a device.
 */
@Implements(className = "in.srain.cube.views.ptr.PtrFrameLayout$ScrollChecker", isInAndroidSdk = false)
public class ShadowPtrScrollChecker {
    @RealObject
    private Object realChecker;

    @Implementation
    protected void run() throws Exception {
        Method finish = realChecker.getClass().getDeclaredMethod("finish");
        finish.setAccessible(true);
        finish.invoke(realChecker);
    }
}
