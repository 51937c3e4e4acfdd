/*
 * Drives the settings, account, feedback and clothing-size screens under Robolectric against the
 * stub server, and checks both what the screens show and what the server's store holds afterwards.
 * Before each test, user 1 logs in. Each test then starts a screen and acts on its views through
 * tap or type. It follows each next screen with started, feeding the returned intent to start. It
 * then waits with await until the store, a toast or a dialog shows the result. Taps are spaced
 * more than a second apart, so tests with many taps take several seconds.
 */
package com.zenvoro.kkh.person.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.ServerTestBase;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.init.login.LoginActivity;
import com.zenvoro.kkh.person.changeAlipay.AccountSafetyActivity;
import com.zenvoro.kkh.person.size.activity.JudeSizeSettingActivity;
import com.zenvoro.kkh.person.size.activity.SettingClothSizeActivity;
import com.zenvoro.kkh.person.size.activity.SettingShoesSizeActivity;
import com.zenvoro.kkh.person.size.activity.SettingTrousersSizeActivity;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.CustomSizeDialog;
import com.zenvoro.kkh.view.photodraweeview.CustomDialogForUpgrade;
import com.zenvoro.kkh.view.photodraweeview.UpgradeProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;

/** Settings and size, as user 1 (13800000001), who has blacked user 3 (seed-login.json). */
public class SettingsJobsTest extends ServerTestBase {
    /**
     * Re-targets the given intent at type in place, then runs the activity through setup. It
     * returns the controller rather than the activity, so a test can drive pause, stop and destroy
     * itself later.
     */
    private static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
    }

    /**
     * Waits until from has asked to start some activity, using peek so the request is not consumed
     * early. It then takes that request and checks that it names expected. The returned intent
     * keeps the extras the source screen added, so handing it to start opens the next screen as
     * the app would.
     */
    private static Intent started(Activity from, Class<?> expected) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps a view; RxView drops a second tap on one view within a second, so each tap waits that out. */
    private static void tap(Activity a, int id) {
        // Sleeping 1100 ms rather than exactly 1000 leaves a margin over RxView's one-second
        // window.
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure, so the click is never made inside the window.
            throw new AssertionError(e);
        }
        // The condition already holds, so only await's own handling runs between the sleep and the
        // click.
        await(() -> true);
        a.findViewById(id).performClick();
    }

    @Before
    public void login() {
        // The login screen is passed to the login call as its context. The test takes that screen
        // finishing as the sign that login is complete.
        LoginActivity login = start(LoginActivity.class, new Intent());
        MyhttpUtils.getInstance().loginActivity("13800000001", "f13910c307cd42fcecb19b99be41ee92", login, null);
        await(login::isFinishing);
    }

    // logging out from the settings clears the saved user and goes back to the main screen
    @Test
    public void settingsLogOut() {
        SettingActivity settings = start(SettingActivity.class, new Intent());
        tap(settings, R.id.rl_exit);
        // The exit tap shows a confirmation dialog, so the latest dialog is that one, and clicking
        // its ok view confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        started(settings, MainActivity.class);
        // A cleared saved user reads back with userId 0 and an empty password.
        assertEquals(0, PreferenceUtils.getInstance().readNewUserInfo().userId);
        assertTrue(PreferenceUtils.getInstance().getPassword().isEmpty());
    }

    // a required upgrade whose download fails closed neither its progress dialog nor let the user try again
    @Test
    public void requiredUpgradeDownloadFailureOffersItAgain() {
        // Latest and minimum are both 2.0, which sets up the required upgrade the test is about.
        store().setting("appVersion").addProperty("latest", "2.0");
        store().setting("appVersion").addProperty("minimum", "2.0");
        AboutOurActivity about = start(AboutOurActivity.class, new Intent());
        about.findViewById(R.id.update_app).performClick();
        // The version check answers asynchronously, so the test waits until the upgrade dialog is
        // the latest one.
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialogForUpgrade);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Right after ok, the latest dialog must already be the progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof UpgradeProgressDialog);
        // Once the progress dialog closes, the latest dialog must again be a showing upgrade
        // dialog, so the user can try again.
        await(() -> !progress.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogForUpgrade);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // the black list lets user 3 go, the push switches are saved on leaving, and the recommended apps are listed
    @Test
    public void blackListPushSwitchesAndApps() {
        SettingActivity settings = start(SettingActivity.class, new Intent());
        tap(settings, R.id.black_list);
        // The black-list screen is opened with the intent the settings screen sent, so it gets
        // that screen's extras.
        BlackListActivity blacks = start(BlackListActivity.class, started(settings, BlackListActivity.class));
        ListView list = blacks.findViewById(R.id.list_view);
        // The list is filled only after the server answers, so the test waits for rows.
        await(() -> list.getAdapter().getCount() > 0 && !list.getAdapter().isEmpty());
        // The first row is built straight from the adapter rather than read from a laid-out list.
        // The check box must then clear, and the server's blacks table must end up empty.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("汤姆", ((TextView) row.findViewById(R.id.userNameTV)).getText().toString());
        row.findViewById(R.id.commitCTV).performClick();
        await(() -> !((CheckedTextView) row.findViewById(R.id.commitCTV)).isChecked());
        assertTrue(store().table("blacks").isEmpty());

        tap(settings, R.id.manage_push);
        // The push screen is built through its controller so the test can later take it through
        // pause, stop and destroy, the point at which its switches are saved.
        ActivityController<ManagePushActivity> push = build(ManagePushActivity.class, started(settings, ManagePushActivity.class));
        Switch privateMsg = push.get().findViewById(R.id.switch_private_msg);
        // Waiting for both the stored prefs and the switch being on means the screen has applied
        // the server's settings before the test turns one off.
        await(() -> store().byId("users", 1).has("pushPrefs") && privateMsg.isChecked());
        privateMsg.setChecked(false);
        push.pause().stop().destroy();
        // Turning the private-message switch off must end with key "3" of the stored pushPrefs at
        // 0.
        await(() -> Json.num(store().byId("users", 1).getAsJsonObject("pushPrefs"), "3") == 0);

        tap(settings, R.id.more_recommend_app);
        MoreRecommendAppActivity apps = start(MoreRecommendAppActivity.class, started(settings, MoreRecommendAppActivity.class));
        ListView appList = apps.findViewById(R.id.recommend_app);
        // The server's store holds three recommended apps here, so the list must show all three.
        await(() -> appList.getAdapter() != null && appList.getAdapter().getCount() == 3);
    }

    // leaving the push settings before their answer is applied keeps the saved settings (no "all on" is sent)
    @Test
    public void pushSettingsLeftBeforeLoadAreKept() {
        // Seeds saved prefs with key "3" off and every other key on. An "all on" save would
        // therefore show up as key "3" becoming 1.
        store().byId("users", 1).add("pushPrefs", Json.obj("1", 1, "2", 1, "3", 0, "4", 1, "5", 1, "6", 1, "7", 1, "8", 1, "9", 1));
        synchronized (store()) { // the server holds the screen's request until the screen is gone
            // The whole life cycle runs while the store's lock is held, so the screen is destroyed
            // before its load request can be answered.
            build(ManagePushActivity.class, new Intent()).pause().stop().destroy();
        }
        // A clock-based condition turns await into a fixed wait of about two seconds.
        long end = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > end); // room for a save request to arrive
        assertEquals(0, Json.num(store().byId("users", 1).getAsJsonObject("pushPrefs"), "3"));
    }

    // the settings screen shows its recommended-app grid when the server has only two apps
    @Test
    public void settingsGridWithTwoRecommendedApps() {
        // Deleting app 3 leaves two recommended apps on the server.
        store().delete("recommendApps", a -> Json.num(a, "id") == 3);
        SettingActivity settings = start(SettingActivity.class, new Intent());
        GridView grid = settings.findViewById(R.id.search_product_grid_view);
        await(() -> grid.getAdapter() != null);
        // The grid is measured and laid out by hand at a fixed 1080 by 2000, so it creates its
        // cells. getChildCount then shows how many apps it holds, which must be two.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        assertEquals(2, grid.getChildCount());
    }

    // the password is changed once the old one is given right
    @Test
    public void passwordChangeChecksOldPassword() {
        AccountSafetyActivity safety = start(AccountSafetyActivity.class, new Intent());
        tap(safety, R.id.change_password);
        ChangePasswordActivity change = start(ChangePasswordActivity.class, started(safety, ChangePasswordActivity.class));
        // A wrong old password comes first and must bring the wrong-password toast.
        type(change, R.id.now_password, "pass1112");
        type(change, R.id.new_password, "pass9999");
        type(change, R.id.affirm_password, "pass9999");
        tap(change, R.id.change_password);
        await(() -> "原密码错误".equals(toast()));

        // Only the old password is retyped. The new and confirm fields keep "pass9999" from
        // before.
        type(change, R.id.now_password, "pass1111");
        tap(change, R.id.change_password);
        await(change::isFinishing);
        // The stored password must be the value sent for "pass9999". The trailing-space test
        // checks for the same value.
        assertEquals("570cc69a3f9638c033bc1dc634a8ccac", Json.str(store().byId("users", 1), "password"));
    }

    // a new password typed with a trailing space is set without it
    @Test
    public void newPasswordWithTrailingSpace() {
        ChangePasswordActivity change = start(ChangePasswordActivity.class, new Intent());
        type(change, R.id.now_password, "pass1111");
        // The new field has a trailing space and the confirm field has none. Finishing, and
        // storing the same value as for "pass9999", shows that the space is dropped before
        // comparing and saving.
        type(change, R.id.new_password, "pass9999 ");
        type(change, R.id.affirm_password, "pass9999");
        tap(change, R.id.change_password);
        await(change::isFinishing);
        assertEquals("570cc69a3f9638c033bc1dc634a8ccac", Json.str(store().byId("users", 1), "password"));
    }

    // the phone is changed in three steps, each with its SMS code; a number already in use is refused
    @Test
    public void phoneChangeInThreeSteps() {
        ModifyPhoneSafeActivity safe = start(ModifyPhoneSafeActivity.class, new Intent().putExtra("phone", "13800000001"));
        tap(safe, R.id.getCodeTV);
        // The stub server keeps each SMS code by phone and purpose, so the test reads the code
        // from the store instead of a message.
        await(() -> store().code("13800000001", "modify") != null);
        type(safe, R.id.codeET, store().code("13800000001", "modify"));
        tap(safe, R.id.nextTV);
        ModifyPhoneNewActivity phone = start(ModifyPhoneNewActivity.class, started(safe, ModifyPhoneNewActivity.class));
        // This number already belongs to a user, so the step must be refused with a toast and no
        // next screen.
        type(phone, R.id.phoneET, "13800000002");
        tap(phone, R.id.nextTV);
        await(() -> "该手机号已被使用".equals(toast()));

        type(phone, R.id.phoneET, "13900000009");
        tap(phone, R.id.nextTV);
        ModifyPhoneDoneActivity done = start(ModifyPhoneDoneActivity.class, started(phone, ModifyPhoneDoneActivity.class));
        // The code for the new number is read the same way. The final step must update both the
        // server's user and the locally saved user name.
        type(done, R.id.codeET, store().code("13900000009", "modify"));
        tap(done, R.id.nextTV);
        await(() -> "13900000009".equals(Json.str(store().byId("users", 1), "phone")));
        assertEquals("13900000009", PreferenceUtils.getInstance().getUserName());
    }

    // feedback needs some text and is then kept by the server
    @Test
    public void feedbackIsSent() {
        FeedActivity feed = start(FeedActivity.class, new Intent());
        tap(feed, R.id.save);
        // The empty-content check is read at once, with no await.
        assertEquals("内容不能为空", toast());

        type(feed, R.id.et_content, "希望能按尺码筛选");
        tap(feed, R.id.save);
        await(feed::isFinishing);
        assertEquals("希望能按尺码筛选", Json.str(store().table("feedbacks").get(0), "content"));
    }

    // a user without sizes is led through tops, trousers and shoes; the chosen sizes are saved
    @Test
    public void sizesAreSetUp() {
        start(JudeSizeSettingActivity.class, new Intent().putExtra("push_id", "31"));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null); // from ClothSizeHelper's app context
        // The first size screen is started from the application context, so the application's
        // shadow is watched here, not the activity's.
        Intent cloth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingClothSizeActivity.class.getName(), cloth.getComponent().getClassName());
        SettingClothSizeActivity tops = start(SettingClothSizeActivity.class, cloth);
        GridView grid = tops.findViewById(R.id.gv_cize);
        await(() -> grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 1, 1); // M
        tap(tops, R.id.nextTV);
        SettingTrousersSizeActivity trousers = start(SettingTrousersSizeActivity.class, started(tops, SettingTrousersSizeActivity.class));
        // The trousers step is passed without picking a size.
        tap(trousers, R.id.nextTV);
        SettingShoesSizeActivity shoes = start(SettingShoesSizeActivity.class, started(trousers, SettingShoesSizeActivity.class));
        ((GridView) shoes.findViewById(R.id.gv_cize)).performItemClick(null, 0, 0); // 36
        tap(shoes, R.id.nextTV);
        await(() -> store().byId("users", 1).has("sizeIds"));
        // The saved ids are compared as a JSON array string, so their order counts as well as
        // their values.
        assertEquals("[12,31]", store().byId("users", 1).get("sizeIds").toString());
    }

    // sizes the server refuses to save are reported as not saved, without the completion dialog
    @Test
    public void refusedSizesAreNotShownAsSaved() {
        SettingClothSizeActivity tops = start(SettingClothSizeActivity.class, new Intent());
        // The tops screen is opened first and its three sizes loaded before the shoes screen
        // starts.
        await(() -> ((GridView) tops.findViewById(R.id.gv_cize)).getAdapter().getCount() == 3);
        SettingShoesSizeActivity shoes = start(SettingShoesSizeActivity.class, new Intent());
        ((GridView) shoes.findViewById(R.id.gv_cize)).performItemClick(null, 0, 0); // 36
        store().delete("sizeTemplates", t -> Json.num(t, "id") == 3); // the shoe sizes are gone from the server
        tap(shoes, R.id.nextTV);
        await(() -> "提交失败".equals(toast()));
        // The latest dialog may be another dialog or none, but never the completion dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomSizeDialog);
    }
}
