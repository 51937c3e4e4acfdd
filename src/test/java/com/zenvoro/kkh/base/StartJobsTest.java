/*
 * Robolectric tests for the app's start path, run against the stub server that ServerTestBase
 * resets before every test. They cover application set-up and the patch check, the launcher guide,
 * splash login, the main screen's tabs and menus, and deep links. The tests only reach the app
 * through preferences, views and the activity and service Intents that the shadows queue.
 * saveAccount writes the login that the splash and main screen read, and loginThroughSplash chains
 * splash login to produce main's Intent. idleFor and await advance the paused main looper while
 * real time passes, so HTTP answers from other threads can land.
 */
package com.zenvoro.kkh.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvoro.kkh.R;
import com.zenvoro.kkh.ServerTestBase;
import com.zenvoro.kkh.focus.new2.view.DynamicDetailActivity;
import com.zenvoro.kkh.focus.new2.view.DynamicFragment;
import com.zenvoro.kkh.home.NewHomeFragment;
import com.zenvoro.kkh.init.guide.GuideActivity;
import com.zenvoro.kkh.init.guide.SplashActivity;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.message.MainMessageFragment;
import com.zenvoro.kkh.person.view.PersonFragment;
import com.zenvoro.kkh.service.KeepAliveJobService;
import com.zenvoro.kkh.tinkerutils.TinkerUpdateUtils;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DataPreferenceUtils;
import com.zenvoro.kkh.utils.KKHApplicationContext;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.ButtonView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.Json;

/** Start and shell: app start, launcher guide, splash auto-login, main shell. */
public class StartJobsTest extends ServerTestBase {
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "f13910c307cd42fcecb19b99be41ee92"; // as the app sends and saves it ("pass1111")

    /**
     * Set before each test because Robolectric builds a new Application for every test.
     */
    private Application app;

    /**
     * Only fetches the application. JUnit 4 runs ServerTestBase.resetServer first, and that is
     * what clears preferences and the go-intent flags.
     */
    @Before
    public void freshPreferences() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    // the manifest's Application builds KKHApplicationLike, which sets up the app and asks the server for its tips
    @Test
    public void appStartInitialisesAndCachesPullRefreshTips() {
        assertTrue(app instanceof KKHTinkerApplication);
        assertEquals(app, KKHApplicationContext.context);
        // getNextStartedService takes the earliest queued started service, so the keep-alive
        // service must be the first one the start launched.
        assertEquals(KeepAliveJobService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        SharedPreferences tips = app.getSharedPreferences("pull_refresh_tips_file", Context.MODE_PRIVATE);
        // The tips arrive by HTTP, so the test polls until the server's timestamp has been saved
        // and only then reads the tips text.
        await(() -> tips.getLong("last_modify_time", 0) == 1786100000000L);
        assertTrue(tips.getString("pull_refresh_tips", "").contains("好物不等人"));
    }

    // patch check: a newer patch on the server is downloaded, handed to Tinker and its version recorded
    @Test
    public void patchCheckDownloadsNewerPatchOnly() {
        String version = PhoneUtils.getVersionName(app);
        // saveFile returns the URL the stub server serves the bytes from; the four bytes are just
        // a zip header so that the download has content.
        String url = store().saveFile("patch_signed.apk", new byte[]{'P', 'K', 3, 4});
        store().insert("patches", Json.obj("client_version", version, "platform", "android", "patch_version", "2", "path", url));
        // The recorded version already equals the server's 2, so the check must start nothing.
        // Clearing first drops the keep-alive service from app start, so the null check below sees
        // only what the check started.
        DataPreferenceUtils.getInstance().setTinkerVersion(version, 2f); // wrong input: the same patch again
        shadowOf(app).clearStartedServices();
        new TinkerUpdateUtils(app).getTinkerVersion();
        // There is no state to wait for here, so a fixed 1000 ms gives any answer time to arrive
        // and be acted on.
        idleFor(1000);
        assertNull(shadowOf(app).getNextStartedService());
        // With 1 recorded, below the server's 2, the download runs; the recorded version turns 2
        // once the patch is handed on.
        DataPreferenceUtils.getInstance().setTinkerVersion(version, 1f);
        new TinkerUpdateUtils(app).getTinkerVersion();
        await(() -> DataPreferenceUtils.getInstance().getTinkerVersion(version) == 2f);
        assertEquals("com.tencent.tinker.lib.service.TinkerPatchService", shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    // the first start shows the four guide pages; a left fling on the last one opens the main screen
    @Test
    public void guideFirstRunShowsPagesThenMain() {
        // The base cleared preferences, so this counts as a first start.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launcher()).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // The guide records this start; 2 is also the value the later-run test sets to skip the
        // guide.
        assertEquals(2, PreferenceUtils.getInstance().getVersionLaunchCount());
        // Page 3 is the last of the four.
        pager.setCurrentItem(3, false);
        // A leftward drag from x 300 to 50 on the last page.
        swipe(pager, 300, 50);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing()); // fault: the guide stayed open under the main screen
    }

    // rule: on the last page only a tap inside the open area opens the main screen
    @Test
    public void guideTapOutsideOpenAreaStays() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launcher()).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        pager.setCurrentItem(3, false);
        // The display size places both taps as fractions of the screen: 30% of the height lies
        // outside the open area and 78% lies inside it.
        int h = guide.getWindowManager().getDefaultDisplay().getHeight();
        int w = guide.getWindowManager().getDefaultDisplay().getWidth();
        tap(pager, w / 2f, h * 0.3f);
        assertNull(shadowOf(guide).getNextStartedActivity());
        tap(pager, w / 2f, h * 0.78f);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    // later starts skip the guide: online to the splash, offline straight to the main screen
    @Test
    public void guideLaterRunRoutesBySplashOrMain() {
        // A count of 2 marks the guide as already seen.
        PreferenceUtils.getInstance().setVersionLaunchCount(2);
        Activity guide = Robolectric.buildActivity(GuideActivity.class, launcher()).setup().get();
        assertTrue(guide.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // A null active network makes the app see no connection, so the second guide goes straight
        // to main.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        guide = Robolectric.buildActivity(GuideActivity.class, launcher()).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    // the splash registers the push id, shows the launch ad; skipping it logs in with the saved account and opens main
    @Test
    public void splashRegistersShowsAdAndLogsIn() {
        // The push client id the splash sends on; the server's devices table is checked for it
        // below.
        PreferenceUtils.getInstance().setCid("cid-of-this-phone");
        saveAccount(PASSWORD);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup().get();
        // The countdown only shows once the ad answer has arrived.
        await(() -> splash.findViewById(R.id.timeLL).getVisibility() == View.VISIBLE); // the launch ad counts down from 3
        // One of 3, 2 or 1 may be showing, depending on how much time has passed while waiting.
        assertTrue(((TextView) splash.findViewById(R.id.timeTV)).getText().toString().matches("[123] 秒"));
        splash.findViewById(R.id.timeLL).performClick();
        await(() -> started(splash, MainActivity.class));
        await(() -> !store().where("devices", d -> Json.str(d, "clientId").equals("cid-of-this-phone")).isEmpty());
        // The nickname and user id 1 come from the stub server's seeded user for PHONE.
        assertEquals("米粒", PreferenceUtils.getInstance().readNewUserInfo().nickname);
        assertEquals(1, PreferenceUtils.getInstance().getUserId());
    }

    // error path: a saved password the server refuses shows its message, forgets the account and stays
    @Test
    public void splashWithWrongSavedPasswordForgetsAccount() {
        // 32 hex digits, the same shape as the saved hash but not this account's, so the server
        // refuses the login.
        saveAccount("0123456789abcdef0123456789abcdef");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup().get();
        await(() -> splash.findViewById(R.id.timeLL).getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.timeLL).performClick();
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // An empty user name shows that the account was forgotten.
        assertEquals("", PreferenceUtils.getInstance().getUserName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    // branch: without a saved account the 2 s fallback opens the main screen when no ad comes
    @Test
    public void splashWithoutAccountOpensMainAfterFallback() {
        // The predicate matches every row, so no banner is left and the splash gets no ad.
        store().delete("banners", b -> true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup().get();
        // After 500 ms nothing has started; after 2500 ms in total the 2 s fallback has fired.
        idleFor(500);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(2000);
        assertTrue(started(splash, MainActivity.class));
    }

    // logged in, the main screen signs in for the day, switches its four tabs and opens the publish menu
    @Test
    public void mainSignsInSwitchesTabsAndOpensPublishMenu() {
        // Main starts with the very Intent the splash built, extras included.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, loginThroughSplash()).setup().get();
        // The sign-in popup appears once the daily sign-in answer has come back.
        await(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        JsonObject user = store().byId("users", 1);
        assertEquals(LocalDate.now().toString(), Json.str(user, "lastSignin"));
        // Matched against every TextView of the popup joined by newlines, so this line must appear
        // as one view's text.
        assertTrue(texts(shadowOf(app).getLatestPopupWindow()).contains("已经连续签到 1 天，还需连续签到2天"));
        shadowOf(app).getLatestPopupWindow().dismiss();

        ButtonView bar = main.findViewById(R.id.button_view);
        // Marks the focus tab as already visited, so a click switches straight to that tab.
        PreferenceUtils.getInstance().setClickedFocus();
        Class<?>[] tabs = {NewHomeFragment.class, DynamicFragment.class, MainMessageFragment.class, PersonFragment.class};
        // Home is the tab shown at start, so index 0 needs no click.
        View[] views = {null, bar.getFocusView(), bar.getMessageView(), bar.getPersonView()};
        for (int i = 0; i < 4; i++) {
            if (views[i] != null) {
                views[i].performClick();
            }
            // Gives the fragment switch frames to complete before visibility is checked.
            idleFor(100);
            assertTrue(tabs[i].isInstance(MainFragmentFactory.getInstance(main).getFragment(i)));
            assertTrue(MainFragmentFactory.getInstance(main).getFragment(i).isVisible());
        }
        bar.getHomeView().performClick();
        idleFor(100);
        assertTrue(MainFragmentFactory.getInstance(main).getFragment(0).isVisible());
        // Returning home hides the person tab again.
        assertFalse(MainFragmentFactory.getInstance(main).getFragment(3).isVisible());
        bar.getPublishView().performClick();
        // The publish panel opens and closes at once on click, with no idling.
        assertEquals(View.VISIBLE, main.findViewById(R.id.publish_content).getVisibility());
        main.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.publish_content).getVisibility());
    }

    // logged out: a tab asks for login first, and the new-user red packet refuses a phone number too short
    @Test
    public void mainLoggedOutAsksLoginAndChecksRedPacketPhone() {
        // No account is saved, so main runs logged out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        ButtonView bar = main.findViewById(R.id.button_view);
        bar.getFocusView().performClick();
        // The static flag remembers that login was asked for from the focus tab; resetGoIntent in
        // the base clears it between tests.
        assertTrue(Constants.goFocusFragment);
        assertEquals(PhoneVerificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // By 2 s the new-user red packet popup is showing.
        idleFor(2000);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ((EditText) pop.getContentView().findViewById(R.id.phoneET)).setText("1380");
        pop.getContentView().findViewById(R.id.commitTV).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // a deep link that lacks its value (an event without "#!", a theme or home tab without "?d=N") leaves the main
    // screen open on the home tab
    @Test
    public void mainOpenedByDeepLinkWithoutValueStaysHome() {
        // Each link builds a fresh main screen; the app clears the Intent's data, so a reused link
        // would not be handled again.
        for (String link : new String[]{"kkh://event", "kkh://theme", "kkh://toHomeTab?d="}) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).setData(Uri.parse(link))).setup().get();
            assertNull(main.getIntent().getData());
            assertTrue(MainFragmentFactory.getInstance(main).getFragment(0).isVisible());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    // logged out, a dynamic-detail link asks for login first; after login the main screen opens that dynamic
    @Test
    public void mainOpenedByDynamicDetailLinkLoggedOutOpensItAfterLogin() {
        // The controller is kept so the lifecycle can be driven again after login.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setData(Uri.parse("kkh://dynamicDetail?d=4711"))).setup();
        MainActivity main = controller.get();
        assertEquals(PhoneVerificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        saveAccount(PASSWORD);
        // Pause then resume stands in for coming back from the login screen; onResume now sees the
        // saved account and opens the pending dynamic.
        controller.pause().resume();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), next.getComponent().getClassName());
        // 4711 is the d parameter of the link.
        assertEquals(4711, next.getIntExtra("momentId", 0));
    }

    private Intent launcher() {
        // Action MAIN and category LAUNCHER as the home screen sends them, aimed at the guide.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, GuideActivity.class);
    }

    private static void saveAccount(String password) {
        // The same preference fields a successful login saves; the splash logs in with them.
        PreferenceUtils.getInstance().setUserName(PHONE);
        PreferenceUtils.getInstance().setPassword(password);
    }

    /** Logs in through the splash with the saved account; returns the Intent it starts the main screen with. */
    private Intent loginThroughSplash() {
        saveAccount(PASSWORD);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup().get();
        // The same skip-ad steps as splashRegistersShowsAdAndLogsIn.
        await(() -> splash.findViewById(R.id.timeLL).getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.timeLL).performClick();
        await(() -> started(splash, MainActivity.class));
        // started() only peeked, so the Intent is still queued and this call takes it.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static boolean started(Activity from, Class<?> target) {
        // A peek leaves the Intent queued for later callers. It falls back to the application's
        // queue, where starts made through the app context land.
        Intent next = shadowOf(from).peekNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        }
        return next != null && next.getComponent().getClassName().equals(target.getName());
    }

    /** Lets ms of app time pass, a frame at a time, giving server answers real time to arrive. */
    private static void idleFor(long ms) {
        // Each pass advances one 16 ms frame through idleMain and sleeps 8 ms of real time for
        // HTTP threads. For example, 1000 ms gives 63 passes, t = 0 to 992.
        for (long t = 0; t < ms; t += 16) {
            idleMain();
            try {
                Thread.sleep(8);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Every TextView's text, each followed by a newline.
     */
    private static String texts(PopupWindow pop) {
        StringBuilder sb = new StringBuilder();
        collect(pop.getContentView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Visibility is not checked, so hidden texts are included as well.
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /**
     * Down, a move halfway and up within 20 ms, at a fixed y of 200; the short span gives the drag
     * a high velocity.
     */
    private static void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    /**
     * Down and up 50 ms apart at one point with no move, so the pager sees a tap rather than a
     * drag.
     */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
