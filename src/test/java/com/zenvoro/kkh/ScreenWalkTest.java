package com.zenvoro.kkh;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.focus.new2.view.PreFocusActivity;
import com.zenvoro.kkh.home.search.view.SearchActivity;
import com.zenvoro.kkh.init.guide.GuideActivity;
import com.zenvoro.kkh.init.login.LoginActivity;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The walk from the start on a phone of 360 by 740 dp, by touch alone: on each screen it reaches, every control that
 * shows (a view with a click listener, or a text box) has a size, lies on the screen and is the first to get a touch at
 * its centre.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends ServerTestBase {
    @Test
    public void screensReachedByTouchShowTheirControls() {
        GuideActivity guide = start(GuideActivity.class, new Intent());
        check(guide, android.R.id.content);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        View root = guide.getWindow().getDecorView();
        touch(root, root.getWidth() / 2f, root.getHeight() * 0.78f); // the open area of the last page
        MainActivity main = open(guide, MainActivity.class);

        touch(main, R.id.rl_mine); // signed out, "mine" asks to sign in
        PhoneVerificationActivity verify = open(main, PhoneVerificationActivity.class);
        touch(verify, R.id.exist_user);
        LoginActivity login = open(verify, LoginActivity.class);
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "pass1111");
        touch(login, R.id.btn_get_code);
        await(login::isFinishing);

        touch(main, R.id.home_search_content);
        open(main, SearchActivity.class).finish();
        touch(main, R.id.ll_focus);
        PreFocusActivity recommended = open(main, PreFocusActivity.class);
        touch(recommended, R.id.ib_close_commend);
        await(recommended::isFinishing);
        for (int tab : new int[] {R.id.ll_focus, R.id.rl_message, R.id.rl_mine}) {
            touch(main, tab);
            check(main, android.R.id.content);
        }
        touch(main, R.id.rl_publish);
        check(main, R.id.publish_content); // the publish menu lies over the tabs
    }

    /** The screen of the expected class that a touch on from opened, started as the system would and checked. */
    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent = next(from, expected);
        T a = Robolectric.buildActivity(expected, intent).setup().get();
        await(() -> true);
        check(a, android.R.id.content);
        return a;
    }

    /** Touches the centre of the view, which must be the first to get the touch; waits past RxView's repeat guard. */
    private static void touch(Activity a, int id) {
        View v = a.findViewById(id);
        Rect r = place(v);
        View root = a.getWindow().getDecorView();
        assertTrue(name(v) + " is not reached by a touch", reaches(root, v, r.centerX(), r.centerY()));
        touch(root, r.centerX(), r.centerY());
    }

    private static void touch(View root, float x, float y) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        await(() -> true);
    }

    /** Checks the controls inside the view within of a's window. */
    private static void check(Activity a, int within) {
        await(() -> a.findViewById(R.id.pop_content) == null || !a.findViewById(R.id.pop_content).isShown()); // loading
        View root = a.getWindow().getDecorView();
        List<String> faults = new ArrayList<>();
        check(a.findViewById(within), root, new Rect(0, 0, root.getWidth(), root.getHeight()), false, faults);
        assertTrue(a.getClass().getSimpleName() + ": " + faults, faults.isEmpty());
    }

    private static void check(View v, View root, Rect screen, boolean scrolled, List<String> faults) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect r = place(v);
        boolean control = v.hasOnClickListeners() || v instanceof EditText;
        if (control && r.isEmpty()) {
            faults.add(name(v) + " is 0 px");
        } else if (control && !scrolled && !screen.contains(r)) {
            faults.add(name(v) + " is off the screen at " + r.toShortString());
        } else if (control && !scrolled && !reaches(root, v, r.centerX(), r.centerY())) {
            View over = hit(root, r.centerX(), r.centerY());
            faults.add(name(v) + " at " + r.toShortString() + " is covered by " + (over == null ? "a view" : name(over) + " at " + place(over).toShortString()));
        }
        if (v instanceof ViewGroup) {
            boolean scroller = v instanceof AbsListView || v instanceof ScrollView || v instanceof HorizontalScrollView
                    || v instanceof ViewPager || v.getClass().getName().endsWith("RecyclerView");
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(((ViewGroup) v).getChildAt(i), root, screen, scrolled || scroller, faults);
            }
        }
    }

    private static Rect place(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** Whether a touch at x, y reaches v first: the topmost clickable view there is v or lies inside it. */
    private static boolean reaches(View root, View v, int x, int y) {
        for (View h = hit(root, x, y); h != null; h = h.getParent() instanceof View ? (View) h.getParent() : null) {
            if (h == v) {
                return true;
            }
        }
        return false;
    }

    private static View hit(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE || !place(v).contains(x, y)) {
            return null;
        }
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View c = hit(((ViewGroup) v).getChildAt(i), x, y);
            if (c != null) {
                return c;
            }
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static String name(View v) {
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() + " in " + name((View) v.getParent()) : v.getResources().getResourceEntryName(v.getId());
    }
}
