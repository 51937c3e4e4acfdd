/*
 * Exercises the ways the app is entered from outside: push broadcasts from Getui and MiPush,
 * alarms for offline reminders, LinkedME deep links, and boot and time-tick broadcasts. It also
 * covers H5 pages that call native handlers through the JavaScript bridge. Each test sends a
 * broadcast or builds a screen directly and lets the main looper run. It then checks the latest
 * notification's intent, the next started activity or service, or the URL a WebView last loaded.
 * Whether the app counts as running in the background is faked by setting the running tasks
 * through tasks. The @Before method resets the shared singletons and static flag that earlier
 * tests may have changed.
 */
package com.zenvoro.kkh.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.ServerTestBase;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.base.MiddleActivity;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.jsbridge.BridgeWebView;
import com.zenvoro.kkh.person.EventWebViewActivityHelp;
import com.zenvoro.kkh.person.EventWebViewActivityRule;
import com.zenvoro.kkh.person.order.returned.ReturnDetailActivity;
import com.zenvoro.kkh.person.view.AccountActivity;
import com.zenvoro.kkh.person.view.BindingWithdrawalsAccountActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.service.KeepBroadcastReceiver;
import com.zenvoro.kkh.service.KeepService;
import com.zenvoro.kkh.service.LoadDataService;
import com.zenvoro.kkh.utils.ActivityController;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.JavaBeanSPUtils;
import com.zenvoro.kkh.utils.MD5andKL;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.WBWebView;
import com.microquation.linkedme.android.util.LinkProperties;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/** External entries: Getui push, MiPush routing, offline reminders, deep links, background
 *  services, event page JS bridge, help/rules pages, Weibo page. */
public class EntriesJobsTest extends ServerTestBase {
    /**
     * The application under test, set before each test and used as the context for broadcasts and
     * system services.
     */
    private Application app;

    @Before
    public void freshState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The JavaBeanSPUtils singleton is held in a private static field. Nulling it through
        // reflection keeps an earlier test's instance from carrying over.
        Field f = JavaBeanSPUtils.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // The app's own ActivityController, not Robolectric's, tracks open screens. Clearing it
        // stops screens from earlier tests from counting as open.
        ActivityController.getInstance().getActivities().clear();
        Constants.pushLogin = false;
    }

    // a Getui message for the orders page, with the main screen open, notifies with the live AccountActivity
    @Test
    public void getuiOrdersMessageNotifiesWithAccountScreen() {
        // Registers a MainActivity with the app's tracker without running its life cycle, which is
        // how this test marks the main screen as open.
        ActivityController.getInstance().addActivity(Robolectric.buildActivity(MainActivity.class).get());
        app.sendBroadcast(getui("{\"type\":7,\"content\":\"你有新订单\",\"page\":3,\"bizId\":5}"));
        idleMain();
        assertEquals(AccountActivity.class.getName(), notified().getComponent().getClassName());

        // Clearing first makes the empty check below apply only to the second message.
        notifications().cancelAll();
        app.sendBroadcast(getui("{\"type\":7,\"content\":\"看看这件\",\"page\":4}")); // a product page without its id
        idleMain();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    // a MiPush coupon message, app in the background, notifies; opening it loads the user's cards page
    @Test
    public void miPushCouponOpensCardsPage() {
        // Saved credentials are the difference from the guest test, where the same push asks for
        // login instead of loading the page.
        PreferenceUtils.getInstance().setUserName("13800000001");
        PreferenceUtils.getInstance().setPassword(MD5andKL.MD5("pass1111"));
        // The app's task is listed behind another app's, so the app is running but not on top.
        tasks(true);
        Intent open = miPushAndOpen();
        assertEquals(EventWebViewActivity.class.getName(), open.getComponent().getClassName());
        EventWebViewActivity page = Robolectric.buildActivity(EventWebViewActivity.class, open).setup().get();
        assertEquals("http://store.example/coin/MyCards", shadowOf(web(page)).getLastLoadedUrl());
    }

    // a refund push notifies in the background with its return's screen; with the app not running it opens
    // through the main screen, which hands on to the same screen
    @Test
    public void refundPushOpensReturnDetail() {
        // The bizId of 7 must come out as the orderReturnId extra "7" in both routes.
        String refund = "{\"forwardType\":12,\"forwardSubType\":6,\"bizId\":7,\"content\":\"退款有新进展\"}";
        tasks(true);
        Intent open = miPushAndOpen(refund);
        assertEquals(ReturnDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("orderReturnId"));
        notifications().cancelAll();
        // With no task of the app listed, the notification's intent opens the main screen, which
        // is then built with that intent.
        tasks(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, miPushAndOpen(refund)).setup().get();
        // The main screen shows timeLL once it has handled the push. Clicking it must open the
        // same return detail.
        await(() -> main.findViewById(R.id.timeLL).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.timeLL).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReturnDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("orderReturnId"));
    }

    @Test
    public void miPushCouponAsksGuestToLogIn() {
        tasks(true);
        EventWebViewActivity page = Robolectric.buildActivity(EventWebViewActivity.class, miPushAndOpen()).setup().get();
        assertEquals(PhoneVerificationActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Without a saved user, the page asks for phone verification and loads no URL.
        assertNull(shadowOf(web(page)).getLastLoadedUrl());
    }

    // the server's reminders for a guest become alarms; a due alarm notifies; the daily sign notice stays off
    @Test
    public void offlineRemindersBecomeAlarmsThatNotify() {
        tasks(false);
        // The reminders come back asynchronously, so the test waits for at least two alarms.
        new OfflinePushData().setOfflinePush(app);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        await(() -> alarms.getScheduledAlarms().size() >= 2);
        Intent reminder = null, sign = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // Each alarm's PendingIntent keeps the intent it was made from. The test tells the two
            // alarms apart by their PushBean: type 1000 is taken as the sign notice, and the
            // content text marks the reminder.
            Intent i = shadowOf(a.operation).getSavedIntent();
            PushBean bean = (PushBean) i.getSerializableExtra("PushBean");
            if (bean.type == 1000) {
                sign = i;
            } else if ("新人礼包等你来拿".equals(bean.content)) {
                reminder = i;
            }
        }
        // Firing the sign alarm must post no notification.
        app.sendBroadcast(sign);
        idleMain();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        // Firing the reminder must post a notification that opens the main screen.
        app.sendBroadcast(reminder);
        idleMain();
        assertEquals(MainActivity.class.getName(), notified().getComponent().getClassName());
    }

    // a LinkedME event link opens the event page with the decoded link; a bad type opens nothing
    @Test
    public void deepLinkOpensEventPage() {
        // The link arrives URL-encoded and must reach the event page decoded, with the id "12"
        // passed on as the int extra 12.
        Activity middle = link("9", "12", "http%3A%2F%2Fevents.shop.example%2Fevent%2F12");
        Intent next = shadowOf(middle).getNextStartedActivity();
        assertEquals(EventWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://events.shop.example/event/12", next.getStringExtra("link"));
        assertEquals(12, next.getIntExtra("id", -1));
        assertTrue(middle.isFinishing());

        // A non-numeric type starts no screen.
        assertNull(shadowOf(link("event", "12", "x")).getNextStartedActivity());
    }

    // the minute tick restarts the keep-alive service; LoadDataService uploads crash logs and loads the areas
    @Test
    public void backgroundServicesKeepAliveAndLoadData() throws Exception {
        // Clearing earlier started services means the next started service can only come from the
        // tick.
        shadowOf(app).clearStartedServices();
        // The time tick is sent as an ordinary broadcast, and it must be answered by starting
        // KeepService.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idleMain();
        assertEquals(KeepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        tasks(false); // the app has no task: the keep receiver starts it too
        new KeepBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(KeepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A crash log is placed in the crash directory for LoadDataService to upload.
        File dir = new File(FileUtils.CRASH_DIR);
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "20240101_crash.log"))) {
            w.write("NullPointerException at Foo");
        }
        // startCommand runs the service with no flags and start id 1.
        Robolectric.buildService(LoadDataService.class).create().startCommand(0, 1);
        // Both jobs run asynchronously, so the test waits for an uploaded error log and an area
        // version of "1" together.
        await(() -> !store().table("errorLogs").isEmpty() && "1".equals(PreferenceUtils.getInstance().getAreaVersion()));
        assertTrue(store().table("errorLogs").get(0).get("text").getAsString().contains("NullPointerException"));
    }

    // a boot broadcast while the system lists no running task starts the keep-alive service instead of crashing
    @Test
    public void keepReceiverWithNoTaskStartsKeepService() {
        // An empty task list is the case where the receiver finds no task at all.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Arrays.asList());
        shadowOf(app).clearStartedServices();
        new KeepBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(KeepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    // the page's JS calls reach the event page's handlers: answers go back to the page, jumps open screens
    @Test
    public void eventPageBridgeAnswersAndJumps() throws Exception {
        // The bridge login saves the user locally, so getUserId has an id to answer with.
        login();
        EventWebViewActivity page = Robolectric.buildActivity(EventWebViewActivity.class,
                new Intent(app, EventWebViewActivity.class).putExtra("link", "http://events.shop.example/event/12")).setup().get();
        WebView web = web(page);
        assertEquals("http://events.shop.example/event/12", shadowOf(web).getLastLoadedUrl());

        callFromPage(web, "getUserId", "", "cb_1");
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        // The answer is evaluated JavaScript that carries the caller's callback id and the user id
        // as the string "1".
        assertTrue(answer, answer.contains("\"responseId\":\"cb_1\"") && answer.contains("\"responseData\":\"1\""));

        callFromPage(web, "toAlipayBinding", "", "");
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(BindingWithdrawalsAccountActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        callFromPage(web, "ToAddProduct", "", "");
        // ToAddProduct shows the publish panel instead of starting a screen.
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.publish_content).getVisibility());
        callFromPage(web, "ToSubProduct", "not-a-number", ""); // a product id the page got wrong opens nothing
        callFromPage(web, "SetNavTitle", "春季活动", "");
        // Neither the bad product id nor the title call starts a screen, and the title call sets
        // the page's title text.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("春季活动", ((android.widget.TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    // help and rules pages load their H5 pages; the help page's bridge opens a user's wardrobe
    @Test
    public void helpAndRulePagesLoadAndJump() throws Exception {
        Activity help = Robolectric.buildActivity(EventWebViewActivityHelp.class, new Intent(app, EventWebViewActivityHelp.class)).setup().get();
        assertEquals("https://events.app.example/main/activePages/tpl/helpHome.html", shadowOf(web(help)).getLastLoadedUrl());
        // ToUser with id "2" must open that user's wardrobe.
        callFromPage(web(help), "ToUser", "2", "");
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(PersonalWardrobeActivity.class.getName(), next.getComponent().getClassName());

        Activity rule = Robolectric.buildActivity(EventWebViewActivityRule.class, new Intent(app, EventWebViewActivityRule.class)).setup().get();
        assertEquals("https://events.example/main/activePages/tpl/platformHome.html", shadowOf(web(rule)).getLastLoadedUrl());
    }

    // the Weibo page shows its reminder and loads the shop's Weibo page
    @Test
    public void weiboPageLoads() {
        Activity wb = Robolectric.buildActivity(WBWebView.class, new Intent(app, WBWebView.class)).setup().get();
        assertEquals("https://m.weibo.cn/d/example_shop?jumpfrom=weibocom", shadowOf(web(wb)).getLastLoadedUrl());
        // The reminder is the latest dialog and must be showing once the page has been set up.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // a key other than Back (here volume up) leaves the Weibo page open; Back still closes it
    @Test
    public void weiboPageStaysOpenOnVolumeKey() {
        Activity wb = Robolectric.buildActivity(WBWebView.class, new Intent(app, WBWebView.class)).setup().get();
        wb.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(wb.isFinishing());
        wb.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(wb.isFinishing());
    }

    private static WebView web(Activity a) {
        // Every web-page screen tested here keeps its WebView under the same id.
        return a.findViewById(R.id.web_view);
    }

    /** Calls a bridge handler the way the page's JavaScript does (through the JS interface object). */
    private static void callFromPage(WebView web, String handler, String data, String callbackId) throws Exception {
        // The bridge registers an interface object under BridgeWebView.JS_INTERFACE. Its
        // callHandler takes the handler name, the data and the callback id.
        Object js = shadowOf(web).getJavascriptInterface(BridgeWebView.JS_INTERFACE);
        Method m = js.getClass().getDeclaredMethod("callHandler", String.class, String.class, String.class);
        // setAccessible lets the reflective call through even when callHandler is not public.
        m.setAccessible(true);
        m.invoke(js, handler, data, callbackId);
        // Running the main looper lets the handler's posted work finish before the test checks its
        // effects.
        idleMain();
    }

    private void login() {
        String[] answer = {null};
        // Logs in with the MD5 of the plain password and keeps the raw server answer. A login
        // error fails the test with the server's message.
        InteractionUtil.getInstance().login("13800000001", MD5andKL.MD5("pass1111"), null, MyhttpUtils.getInstance(),
                r -> answer[0] = r, (e, msg) -> fail(msg));
        await(() -> answer[0] != null);
        // The answer is saved as a login would save it. The phone and hashed password are stored
        // too, so screens see a logged-in user.
        MyhttpUtils.getInstance().saveUserInfo(Constants.NEW_KKH_LOGIN, answer[0]);
        PreferenceUtils.getInstance().setUserName("13800000001");
        PreferenceUtils.getInstance().setPassword(MD5andKL.MD5("pass1111"));
    }

    /** Running tasks as the system lists them: another app on top, and (when kkhInBackground) the app's task below. */
    private void tasks(boolean kkhInBackground) {
        // Another app's task always comes first, so the app is never on top. Adding the app's own
        // task with MainActivity on top marks it as running in the background, and leaving it out
        // means it is not running.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.other.app", "com.other.app.Home");
        ActivityManager.RunningTaskInfo mine = new ActivityManager.RunningTaskInfo();
        mine.topActivity = new ComponentName(app.getPackageName(), MainActivity.class.getName());
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(kkhInBackground ? Arrays.asList(other, mine) : Arrays.asList(other));
    }

    private Intent getui(String payload) {
        // The broadcast carries the app's Getui action with the payload as bytes, and it is
        // limited to the app's package so only its receiver gets it.
        return new Intent("com.igexin.sdk.action.kkh").setPackage(app.getPackageName())
                .putExtra("action", 10001).putExtra("payload", payload.getBytes());
    }

    private Intent miPushAndOpen() {
        // The default message is the coupon push, with forwardType 13 and sub-type 2.
        return miPushAndOpen("{\"forwardType\":13,\"forwardSubType\":2,\"content\":\"你有新的优惠券\"}");
    }

    private Intent miPushAndOpen(String content) {
        // Wraps the content in a MiPushMessage and broadcasts it under the MiPush receive action.
        // After the looper runs, it returns the intent of the notification that resulted.
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        idleMain();
        return notified();
    }

    private Activity link(String type, String id, String link) {
        // The type, id and link go in as control parameters and reach MiddleActivity as the
        // lmLinkProperties extra. The screen is returned already set up.
        LinkProperties p = new LinkProperties();
        p.getControlParams().put("type", type);
        p.getControlParams().put("id", id);
        p.getControlParams().put("link", link);
        return Robolectric.buildActivity(MiddleActivity.class,
                new Intent(app, MiddleActivity.class).putExtra("lmLinkProperties", p)).setup().get();
    }

    private NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    /** The Intent the latest notification opens. */
    private Intent notified() {
        // Waits for at least one notification, then takes the last in the shadow's list as the
        // latest. It returns the intent saved in that notification's content PendingIntent.
        await(() -> !shadowOf(notifications()).getAllNotifications().isEmpty());
        List<Notification> all = shadowOf(notifications()).getAllNotifications();
        return shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
    }
}
