/*
 * Checks the Me tab, wardrobes, profile editing, location picking, follow and like lists, sold
 * products and the event page's share reward against the test server's store. Each test first logs
 * a user in through the splash login path, then starts a screen, taps its views and waits with
 * await until the views or the store rows show the result. Store rows are inserted, changed or
 * deleted before a screen starts to set up the case under test, such as a missing user or a liked
 * product. The helpers find the next started intent whether the activity or the application
 * started it, and read text from an activity's whole window.
 */
package com.zenvoro.kkh.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.zenvoro.kkh.R;
import com.zenvoro.kkh.ServerTestBase;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.base.MainFragmentFactory;
import com.zenvoro.kkh.bean.PersonMessageBean;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.person.view.AttentionActivity;
import com.zenvoro.kkh.person.view.EditMessageActivity;
import com.zenvoro.kkh.person.view.FansActivity;
import com.zenvoro.kkh.person.view.IlikeActivity;
import com.zenvoro.kkh.person.view.LocationActivity;
import com.zenvoro.kkh.person.view.LocationCityActivity;
import com.zenvoro.kkh.person.view.NoticeActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.person.view.SoldProductActivity;
import com.zenvoro.kkh.service.LoadDataService;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.ButtonView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stubserver.Json;

/** Me and wardrobe. User 1 (米粒) sells product 1 and has sold 2, 101-103; users 1 and 2 follow each other. */
public class MeJobsTest extends ServerTestBase {
    /**
     * The application is where screens started from a plain Context and the latest popup window
     * are recorded.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the splash's login with a bare activity; the login ends by starting the next screen, so
     * the wait on a queued intent marks completion and that intent is returned for tests that open
     * Main.
     */
    private Intent login(String phone, String password) {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        MyhttpUtils.getInstance().splashActivityLogin(phone, password, splash);
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private Intent loginUser1() {
        return login("13800000001", "f13910c307cd42fcecb19b99be41ee92");
    }

    /**
     * Takes the activity's own next intent first and falls back to the application's, for screens
     * started from a plain Context.
     */
    private Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    /**
     * Reads from the decor view so views anywhere in the window are found, then uses the base
     * class's lookup by view.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    // the me tab shows the user's name and product count, and opens the wardrobe and the liked products
    @Test
    public void meTabShowsProfileAndOpensEntries() {
        MainActivity main = start(MainActivity.class, loginUser1());
        ((ButtonView) main.findViewById(R.id.button_view)).getPersonView().performClick();
        idleMain();
        View tab = MainFragmentFactory.getInstance(main).getFragment(MainFragmentFactory.TAB_PERSON).getView();
        // The profile loads by request after the tab opens, so the name is awaited before the
        // other fields are read.
        await(() -> text(tab, R.id.user_name).equals("米粒"));
        assertEquals("宝贝 1 个，", text(tab, R.id.product_num));
        assertEquals("共赚取 300 元", text(tab, R.id.money_content)); // order 1, completed
        tab.findViewById(R.id.into_myself_chest).performClick();
        Intent wardrobe = started(main);
        assertEquals(PersonalWardrobeActivity.class.getName(), wardrobe.getComponent().getClassName());
        // The wardrobe opened from the Me tab is the user's own, so it carries user 1's id.
        assertEquals(1, wardrobe.getIntExtra("userID", -1));
        tab.findViewById(R.id.mine_like).performClick();
        assertEquals(IlikeActivity.class.getName(), started(main).getComponent().getClassName());
    }

    // another user's wardrobe: header, products, unfollow and follow again; blacklisting is stored
    @Test
    public void wardrobeShowsUserFollowsAndBlacklists() {
        loginUser1();
        // Inserted before the wardrobe starts so product 3 loads already liked.
        store().insert("favorites", Json.obj("userId", 1, "productId", 3, "createTime", 1L)); // user 1 likes product 3
        PersonalWardrobeActivity a = start(PersonalWardrobeActivity.class, new Intent().putExtra("userID", 2));
        await(() -> text(a, R.id.personal_wardrobe_head_nick_name).equals("蓝衫"));
        // One fan because user 1 follows user 2.
        assertEquals("1", text(a, R.id.personal_wardrobe_head_fans_num));
        RecyclerView products = a.findViewById(R.id.productRV);
        await(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2); // head and product 3
        CheckedTextView like = row(products, 1).findViewById(R.id.priseCTV);
        assertTrue(like.isChecked());
        // The count drops to "0" and the store loses the row, which shows the like was removed on
        // the server and not only in the view.
        like.performClick(); // a tap on a liked product unlikes it
        await(() -> !like.isChecked() && like.getText().toString().equals("0"));
        assertTrue(store().where("favorites", f -> Json.num(f, "userId") == 1 && Json.num(f, "productId") == 3).isEmpty());
        // The head button toggles following: the first tap unfollows and the fan count falls to
        // "0", the second follows again and it returns to "1".
        a.findViewById(R.id.personal_wardrobe_head_operate_btn).performClick();
        await(() -> text(a, R.id.personal_wardrobe_head_fans_num).equals("0"));
        assertTrue(store().where("follows", f -> Json.num(f, "userId") == 1 && Json.num(f, "followId") == 2).isEmpty());
        a.findViewById(R.id.personal_wardrobe_head_operate_btn).performClick();
        await(() -> text(a, R.id.personal_wardrobe_head_fans_num).equals("1"));

        a.findViewById(R.id.personal_wardrobe_head_more).performClick();
        // The pop is reached through the activity's field and its black-list entry is tapped; the
        // dialog that follows must be confirmed before anything is stored.
        a.mFeedBlackPop.getContentView().findViewById(R.id.blackLL).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        await(() -> store().where("blacks", b -> Json.num(b, "userId") == 1 && Json.num(b, "blackerId") == 2).size() == 1);
    }

    // a pull on a wardrobe whose profile failed to load reloads the profile instead of crashing
    @Test
    public void wardrobePullAfterFailedLoadReloadsProfile() {
        loginUser1();
        // The row is kept so the same user can be put back after the failed load.
        JsonObject user2 = store().byId("users", 2);
        store().delete("users", u -> Json.num(u, "id") == 2);
        PersonalWardrobeActivity a = start(PersonalWardrobeActivity.class, new Intent().putExtra("userID", 2));
        await(() -> "用户不存在".equals(toast()));
        // The user exists again before the pull, so the reload can succeed and fill the header.
        store().insert("users", user2);
        ((PtrFrameLayout) a.findViewById(R.id.personal_wardrobe_fresh_view)).autoRefresh(true);
        await(() -> text(a, R.id.personal_wardrobe_head_nick_name).equals("蓝衫"));
    }

    // on one's own wardrobe the product can be lit once in 24 h; the second time the server refuses
    @Test
    public void ownWardrobeLightsProductOnceADay() {
        loginUser1();
        PersonalWardrobeActivity a = start(PersonalWardrobeActivity.class, new Intent().putExtra("userID", 1));
        RecyclerView products = a.findViewById(R.id.productRV);
        await(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2);
        row(products, 1).findViewById(R.id.lightCTV).performClick();
        // Lighting asks for confirmation first; ok sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        await(() -> Json.num(store().byId("products", 1), "hitTime") > 0);
        long lit = Json.num(store().byId("products", 1), "hitTime");
        // The dialog is kept so the wait can tell when a new one appears for the second tap.
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        row(products, 1).findViewById(R.id.lightCTV).performClick();
        await(() -> ShadowDialog.getLatestDialog() != asked);
        // The second light must leave hitTime as the first one set it.
        assertEquals(lit, Json.num(store().byId("products", 1), "hitTime"));
    }

    // the wardrobe's week sign-in card shows the seven days; a tap on today signs in
    @Test
    public void wardrobeWeekCardSignsInToday() {
        loginUser1();
        PersonalWardrobeActivity a = start(PersonalWardrobeActivity.class, new Intent().putExtra("userID", 1));
        // Called directly so the week card loads and becomes visible.
        a.getSignatureData();
        View card = a.findViewById(R.id.signature_gridview);
        await(card::isShown);
        assertEquals("周日", text(card.findViewById(R.id.Sunday), R.id.tv_week));
        // Ordered Monday first to match getDayOfWeek, which runs 1 for Monday to 7 for Sunday; on
        // a Wednesday, 3 - 1 = 2 picks R.id.Wednesday.
        int[] days = {R.id.Monday, R.id.Tuesday, R.id.Wednesday, R.id.Thursday, R.id.Friday, R.id.Saturday, R.id.Sunday};
        card.findViewById(days[java.time.LocalDate.now().getDayOfWeek().getValue() - 1]).performClick();
        await(() -> store().where("weekSignins", w -> Json.num(w, "userId") == 1).size() == 1);
    }

    // two quick taps on today's cell sign in once and add today's award to the week's coins once
    @Test
    public void wardrobeWeekCardCountsDoubleTapOnce() throws Exception {
        loginUser1();
        PersonalWardrobeActivity a = start(PersonalWardrobeActivity.class, new Intent().putExtra("userID", 1));
        a.getSignatureData();
        View card = a.findViewById(R.id.signature_gridview);
        await(card::isShown);
        int[] days = {R.id.Monday, R.id.Tuesday, R.id.Wednesday, R.id.Thursday, R.id.Friday, R.id.Saturday, R.id.Sunday};
        int today = java.time.LocalDate.now().getDayOfWeek().getValue();
        // Two taps with no wait between them, so both requests go out before either answer
        // returns.
        card.findViewById(days[today - 1]).performClick();
        card.findViewById(days[today - 1]).performClick();
        // A non-zero coin text shows that the first answer was handled.
        await(() -> !text(a.getWindow().getDecorView(), R.id.tv_kk_coin).equals("0"));
        // the second answer ("already signed in") comes from the same local server a moment later
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(10)) {
            // Real time is let pass while the main looper runs, so the later answer to the second
            // tap is handled before the check.
            idleMain();
        }
        // Today's award is taken from the store's weekSignin setting at the same index used for
        // the cell; the shown coins must equal exactly one award.
        int award = store().setting("weekSignin").getAsJsonArray("awards").get(today - 1).getAsInt();
        assertEquals(String.valueOf(award), text(a.getWindow().getDecorView(), R.id.tv_kk_coin));
    }

    // a tap on another user's level label shows the buyer level tip
    @Test
    public void levelLabelShowsLevelTip() {
        loginUser1();
        // A level on user 2 makes the level label appear; the wait checks it is shown.
        store().byId("users", 2).addProperty("level", 3);
        PersonalWardrobeActivity a = start(PersonalWardrobeActivity.class, new Intent().putExtra("userID", 2));
        await(() -> a.findViewById(R.id.iv_level).isShown() && text(a, R.id.personal_wardrobe_head_nick_name).equals("蓝衫"));
        a.findViewById(R.id.labelClickLL).performClick();
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        // The tip's text is read only after its content is laid out.
        await(() -> tip.getContentView().isLaidOut());
        assertEquals("买家等级", text(tip.getContentView(), R.id.levelTV));
    }

    // the edit screen opened without a profile (as a push opens it) survives notice and address taps when the profile load fails
    @Test
    public void editProfileWithoutLoadedProfileSurvivesTaps() {
        loginUser1();
        // With user 1 gone, the profile request fails and the screen never gets a profile.
        store().delete("users", u -> Json.num(u, "id") == 1);
        EditMessageActivity edit = start(EditMessageActivity.class, new Intent());
        await(() -> "用户不存在".equals(toast()));
        edit.findViewById(R.id.rl_notice).performClick();
        edit.findViewById(R.id.user_address).performClick();
        // The taps must not crash, and the address tap still opens the location picker.
        assertEquals(LocationActivity.class.getName(), started(edit).getComponent().getClassName());
    }

    // editing the profile saves the signature; the notice screen saves the notice
    @Test
    public void editProfileSavesSignatureAndNotice() {
        loginUser1();
        // An empty profile is passed; the signature shown afterwards comes from the server's load,
        // as the wait shows.
        PersonMessageBean profile = new PersonMessageBean();
        EditMessageActivity edit = start(EditMessageActivity.class, new Intent().putExtra("personMessage", profile));
        EditText sign = edit.findViewById(R.id.sign_edit_text);
        await(() -> sign.getText().toString().equals("只卖自己穿过的"));
        sign.setText("换季清衣柜");
        edit.findViewById(R.id.save).performClick();
        await(edit::isFinishing);
        assertEquals("换季清衣柜", Json.str(store().byId("users", 1), "signature"));
        // Saving finishes with this result code for the screen that opened it.
        assertEquals(Constants.edit_message_activity, shadowOf(edit).getResultCode());

        // Started with an empty notice; tv_right saves the typed text.
        NoticeActivity notice = start(NoticeActivity.class, new Intent().putExtra("notice", ""));
        ((EditText) notice.findViewById(R.id.noticeET)).setText("周末发货");
        notice.findViewById(R.id.tv_right).performClick();
        await(notice::isFinishing);
        assertEquals("周末发货", Json.str(store().byId("users", 1), "notice"));
        // The result intent carries the saved notice back to its caller.
        assertEquals("周末发货", shadowOf(notice).getResultIntent().getStringExtra("notice"));
    }

    // the location picker lists China's provinces from the areas the app loaded; a city is saved and goes back
    @Test
    public void locationPickerSavesCity() {
        loginUser1();
        // The service loads the area data; the area version turning "1" shows it was stored.
        Robolectric.buildService(LoadDataService.class).create().startCommand(0, 1);
        await(() -> "1".equals(PreferenceUtils.getInstance().getAreaVersion()));
        LocationActivity location = start(LocationActivity.class, new Intent().putExtra("cityID", "0").putExtra("cityName", ""));
        RecyclerView provinces = location.findViewById(R.id.loadMoreRV);
        assertEquals(5 + 2, provinces.getAdapter().getItemCount()); // titles, current place, abroad, 上海 and 浙江
        // Position 6 is the last row, the province 浙江, as the result's provinceName shows.
        row(provinces, 6).performClick();
        LocationCityActivity city = start(LocationCityActivity.class, started(location));
        RecyclerView cities = city.findViewById(R.id.loadMoreRV);
        assertEquals(2, cities.getAdapter().getItemCount());
        row(cities, 1).performClick();
        await(city::isFinishing);
        // The chosen city is saved on the server into user 1's address.
        assertEquals("宁波市", Json.str(store().byId("users", 1).getAsJsonObject("address"), "cityName"));
        assertEquals("浙江", shadowOf(city).getResultIntent().getStringExtra("provinceName"));
    }

    // my following and my fans list user 2, a tap opens the wardrobe
    @Test
    public void followingAndFansListUsers() {
        loginUser1();
        AttentionActivity following = start(AttentionActivity.class, new Intent());
        ListView list = following.findViewById(R.id.list_view);
        // At least one row is enough; the first is user 2, as the opened wardrobe's id shows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        list.performItemClick(null, 0, 0);
        assertEquals(2, started(following).getIntExtra("userID", -1));
        FansActivity fans = start(FansActivity.class, new Intent());
        ListView fansList = fans.findViewById(R.id.list_view);
        await(() -> fansList.getAdapter() != null && fansList.getAdapter().getCount() >= 1);
        assertEquals("蓝衫", text(fansList.getAdapter().getView(0, null, fansList), R.id.user_name));
    }

    // user 2's liked product; the like area takes it off the list and the server
    @Test
    public void likedProductsListAndUnlike() {
        // User 2 logs in here, since this user has the liked product.
        login("13800000002", "2ac48076317c4059a572e725a6ca2691");
        IlikeActivity a = start(IlikeActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The like area removes the product from the list and its favorite from the store.
        row(list, 0).findViewById(R.id.rl_like).performClick();
        await(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(store().where("favorites", f -> Json.num(f, "userId") == 2).isEmpty());
    }

    // a user's sold products, newest first; a user with none sees the empty page
    @Test
    public void soldProductsListed() {
        loginUser1();
        SoldProductActivity a = start(SoldProductActivity.class, new Intent().putExtra("userID", 1));
        RecyclerView list = a.findViewById(R.id.productRV);
        // User 1 has sold at least four products, so at least four rows are awaited.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 4);
        // User 3 has sold nothing, so the empty page shows.
        SoldProductActivity none = start(SoldProductActivity.class, new Intent().putExtra("userID", 3));
        await(() -> none.findViewById(R.id.emptyRL).getVisibility() == View.VISIBLE);
    }

    // the event page's wish share: the day's first share earns the coins the server holds, a second one is only shared
    @Test
    public void wishShareRewardsOnceADay() {
        loginUser1();
        EventWebViewActivity page = start(EventWebViewActivity.class, new Intent().putExtra("link", "http://events.shop.example/event/2"));
        // The broadcast makes the page handle a wish share as if the web page had reported one.
        page.sendBroadcast(new Intent("wish_share_kkbi"));
        await(() -> ShadowDialog.getLatestDialog() != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.desc_msg).equals("分享成功，2空空币已存入你的账户"));
        // The award is stored in user 1's coins.
        assertEquals(22, Json.num(store().byId("users", 1), "coins"));
        page.sendBroadcast(new Intent("wish_share_kkbi"));
        // The second share of the day only shows a toast, and the table keeps a single share row.
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, store().table("wishShares").size());
    }
}
