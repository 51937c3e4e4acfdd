package com.zenvoro.kkh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.base.MainFragmentFactory;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.ButtonView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (not a test: its name does not end in "Test", so the normal run skips it):
 * {@code mvn -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 * With the server replacement running, the manifest's Application starts the app; the launcher's Intent opens
 * GuideActivity; from there each screen the app itself starts is opened in turn (Splash, then Main), the main
 * screen's four tabs and its publish menu are opened, and each screen reached is printed with the texts it shows.
 */
public class StartApp extends ServerTestBase {
    private static final String ACCOUNT = "13800000001";
    private static final String PASSWORD = "f1849f35b378d869c8ea6c839f8183ac"; // "pass1111" as the app saves it

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        System.out.println("== Application " + app.getClass().getSuperclass().getName() + " started");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        System.out.println("-- first start");
        Activity guide = open(launch);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        System.out.println("   guide pages: " + pager.getAdapter().getCount());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        fling(pager);
        System.out.println("   a left fling on the last page starts " + next(guide).getComponent().getShortClassName());
        guide.finish();

        System.out.println("-- next start, with the account " + ACCOUNT + " saved by an earlier login");
        PreferenceUtils.getInstance().setUserName(ACCOUNT);
        PreferenceUtils.getInstance().setPassword(PASSWORD);
        guide = open(launch);
        Activity splash = open(next(guide));
        await(() -> splash.findViewById(R.id.timeLL).getVisibility() == View.VISIBLE); // the launch ad counts down
        splash.findViewById(R.id.timeLL).performClick(); // skips the launch ad: the splash logs in
        MainActivity main = (MainActivity) open(next(splash));
        dismissPopups();

        ButtonView bar = main.findViewById(R.id.button_view);
        View[] tabs = {bar.getFocusView(), bar.getMessageView(), bar.getPersonView()};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].performClick();
            settle(1500);
            Intent pre = shadowOf(main).getNextStartedActivity();
            if (pre != null) { // the focus tab first shows its recommendations page; closing it comes back to the tab
                Activity before = open(pre);
                before.findViewById(R.id.ib_close_commend).performClick();
                settle(1000);
                shadowOf(main).receiveResult(pre, shadowOf(before).getResultCode(), shadowOf(before).getResultIntent());
                settle(1500);
            }
            print(main, null);
            dismissPopups();
        }
        bar.getPublishView().performClick();
        print(main, "publish menu");
    }

    /** Opens the activity an Intent names, as the system would, waits for its server answers and prints it. */
    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        settle(1500);
        print(a, a.isFinishing() ? "finishes at once" : null);
        return a;
    }

    private Intent next(Activity from) {
        settle(500);
        Intent i = shadowOf(from).getNextStartedActivity();
        return i != null ? i : shadowOf(app).getNextStartedActivity();
    }

    /** Runs the main looper for ms of app time, letting answers from the server arrive meanwhile. */
    private static void settle(long ms) {
        for (long t = 0; t < ms; t += 16) {
            idleMain();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void print(Activity a, String note) {
        for (int i = 0; a instanceof MainActivity && note == null && i < 4; i++) {
            Fragment tab = MainFragmentFactory.getInstance((MainActivity) a).getFragment(i);
            note = tab != null && tab.isVisible() ? "tab " + i + ": " + tab.getClass().getName() : null;
        }
        List<String> texts = texts(a.getWindow().getDecorView());
        System.out.println("== " + a.getClass().getName() + (note == null ? "" : " (" + note + ")"));
        System.out.println("   " + (texts.isEmpty() ? "(no texts)" : String.join(" | ", texts)));
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        if (pop != null && pop.isShowing()) {
            System.out.println("   popup " + pop.getClass().getSimpleName() + ": " + String.join(" | ", texts(pop.getContentView())));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView())));
        }
    }

    private void dismissPopups() {
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            if (s.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
                s = "[" + ((EditText) v).getHint() + "]";
            }
            if (s.length() > 0) {
                out.add(s.toString().replace('\n', ' '));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void fling(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 175, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 200, 0));
    }
}
