/*
 * Robolectric tests drive the home tab of MainActivity against a seeded test server, then check
 * both the views and the rows in the server's store. Each test calls home(), which can first log
 * in through the splash login call and reuse the Intent that login started. It then waits until
 * NewHomeFragment is attached and its TabLayout holds both seeded tabs. Tests on the tab page
 * force a measure and layout on its RecyclerView so that view holders exist before they are read.
 * They poll with await until server-driven changes show up in the views or the store.
 */
package com.zenvoro.kkh.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.ServerTestBase;
import com.google.gson.Gson;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.GoodsBean;
import com.zenvoro.kkh.home.adapter.HomeTabsAdapter;
import com.zenvoro.kkh.home.search.view.CategoryProductsActivity;
import com.zenvoro.kkh.home.viewInterface.ClassifyType;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.Json;

/** Home: the home tab, a home tab page. Seed: seed-home.json (tabs 11 "推荐" and 12 "包袋"). */
public class HomeJobsTest extends ServerTestBase {
    /**
     * Both values go unchanged to splashActivityLogin in home(); the store checks below match
     * userId 1, which is this account.
     */
    private static final String PHONE = "13800000001", PASSWORD = "f13910c307cd42fcecb19b99be41ee92"; // user 1, seller of product 1
    private Application app;
    /**
     * Set only by home(); closeMainScreen dereferences it, so every test here must call home()
     * before it ends.
     */
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void freshPreferences() throws Exception {
        // Only captures the application; the tests read activities started from any context
        // through shadowOf(app).
        app = RuntimeEnvironment.getApplication();
    }

    /** Its tab fragments stay in MainFragmentFactory's static until the main screen is destroyed. */
    @After
    public void closeMainScreen() {
        // Destroying the controller runs the activity's full teardown, so the next test builds a
        // new MainActivity.
        mainScreen.destroy();
    }

    /** The main screen (logged in as phone, or not) with its tab 0 once the home tabs have come. */
    private NewHomeFragment home(String phone, String password) {
        Intent intent = new Intent(app, MainActivity.class);
        // With no phone, MainActivity starts from a plain Intent and the user is not logged in.
        if (phone != null) {
            // A blank throwaway Activity hosts the login call, so the screen that login starts can
            // be caught on its shadow.
            Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
            MyhttpUtils.getInstance().splashActivityLogin(phone, password, splash);
            // peek leaves the Intent queued, so getNextStartedActivity on the next line still
            // returns it.
            await(() -> shadowOf(splash).peekNextStartedActivity() != null);
            // MainActivity then starts with the Intent the login produced, including whatever
            // extras login put on it.
            intent = shadowOf(splash).getNextStartedActivity();
        }
        mainScreen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = mainScreen.get();
        // The fragment is added after setup returns, so this polls until a NewHomeFragment is in
        // the manager before it is looked up.
        await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NewHomeFragment));
        NewHomeFragment home = (NewHomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewHomeFragment).findFirst().get();
        TabLayout tabs = home.getView().findViewById(R.id.home_tab_layout);
        // Two tabs matches the two seeded tabs, so this is the point at which the tab answer has
        // been applied.
        await(() -> tabs.getTabCount() == 2);
        return home;
    }

    // tabs, banners and the self-support strip come from the server; a category entry opens its products
    @Test
    public void homeShowsTabsBannersSelfSupportAndOpensCategory() {
        View v = home(null, null).getView();
        TabLayout tabs = v.findViewById(R.id.home_tab_layout);
        assertEquals("推荐", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.home_tab_name)).getText().toString());
        assertEquals(View.VISIBLE, tabs.getTabAt(1).getCustomView().findViewById(R.id.home_tab_img).getVisibility());
        // The saved value joins the tab ids in order with a hyphen; tabs 11 and 12 give "11-12".
        assertEquals("11-12", PreferenceUtils.getInstance().getSortUUID());
        ViewPager events = v.findViewById(R.id.view_pager);
        RecyclerView selfSupport = v.findViewById(R.id.self_support_recycler);
        // Banners and the self-support strip load separately, so the wait covers both: one banner
        // page and one self-support item.
        await(() -> events.getAdapter() != null && selfSupport.getAdapter().getItemCount() == 1);
        assertEquals(1, events.getAdapter().getCount());

        // The category entries open nothing until the size list is cached (see
        // homeEntriesWaitForSizeList), so this waits for it before the click.
        await(() -> !PreferenceUtils.getInstance().getAllSize().isEmpty());
        v.findViewById(R.id.classify_bag).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryProductsActivity.class.getName(), next.getComponent().getClassName());
        // The BAG entry must pass ClassifyType.BAG as the serializable "type" extra.
        assertEquals(ClassifyType.BAG, next.getSerializableExtra("type"));
    }

    // until the size lists are cached, the search and category entries open nothing
    @Test
    public void homeEntriesWaitForSizeList() {
        View v = home(null, null).getView();
        // Emptying the cached size list after home has loaded puts the screen back in the state
        // before that list arrives.
        PreferenceUtils.getInstance().saveAllSize("");
        v.findViewById(R.id.home_search_content).performClick();
        v.findViewById(R.id.classify_clothes).performClick();
        // A null result means neither click started any activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // the first tab's page lists the tab's sections (banner at its seat); liking a product is kept by the server,
    // opening a theme counts a view
    @Test
    public void tabPageLikesProductAndCountsThemeView() {
        NewHomeFragment home = home(PHONE, PASSWORD);
        RecyclerView list = home.getView().findViewById(R.id.home_viewpager).findViewById(R.id.loadMoreRV);
        // Four rows is the section count of the first tab's page once it has loaded.
        await(() -> list.getAdapter().getItemCount() == 4);
        // Without a layout pass there are no bound rows; a 20000 px tall layout binds all four, so
        // findViewHolderForAdapterPosition does not return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        // Row 0 shows two products side by side, with view ids ending in _1 and _2; the like below
        // goes to product 3 through the _2 half.
        View products = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Cedar", ((TextView) products.findViewById(R.id.brand_2)).getText().toString());
        products.findViewById(R.id.prise_content_2).performClick();
        // The like is confirmed in the store as one favorites row for user 1 and product 3 before
        // the shown count is checked.
        await(() -> store().where("favorites", r -> Json.num(r, "userId") == 1 && Json.num(r, "productId") == 3).size() == 1);
        // The count text reads "1" once the like has been applied.
        assertEquals("1", ((TextView) products.findViewById(R.id.prise_txt_2)).getText().toString());

        // Scrolling and laying out again makes sure position 2, the theme section, has a bound
        // view holder.
        list.scrollToPosition(2);
        list.layout(0, 0, 1080, 20000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(ThemeDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Polls until the server's view count for theme 1 has reached 1.
        await(() -> Json.num(store().byId("themes", 1), "viewCount") == 1);
    }

    // a recommended-product row (KKRecommendEntity; the server stand-in serves none) shows its seller and brand
    @Test
    public void tabPageShowsRecommendRow() {
        // This starts logged in as user 1, the same as the page tests above.
        RecyclerView list = home(PHONE, PASSWORD).getView().findViewById(R.id.home_viewpager).findViewById(R.id.loadMoreRV);
        // Waiting for the four loaded rows first means the row added next lands at position 4 and
        // is not replaced by the load.
        await(() -> list.getAdapter().getItemCount() == 4);
        ((HomeTabsAdapter) list.getAdapter()).addData(Collections.singletonList(new Gson().fromJson("{style:{type:'KKRecommendEntity'},"
                + "list:[{data:{user:{userId:2,nickname:'蓝衫',headpic:'http://img.shop.example/user/2.jpg'},productImages:['http://img.shop.example/product/3a.jpg'],"
                + "product:{id:3,brand:'Birch',category:'包袋',productTags:[],tags:[]}}}]}", GoodsBean.DataBean.class)));
        // The layout pass binds the added row so its view holder can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        // Position 4 is the single row appended by addData after the four loaded rows.
        View row = list.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("蓝衫", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Birch", ((TextView) row.findViewById(R.id.brand)).getText().toString());
    }

    // a seller may not like her own product; nothing is sent
    @Test
    public void tabPageRefusesLikingOwnProduct() {
        NewHomeFragment home = home(PHONE, PASSWORD);
        RecyclerView list = home.getView().findViewById(R.id.home_viewpager).findViewById(R.id.loadMoreRV);
        await(() -> list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        // The _1 half of row 0 holds a product that the logged-in user sells; the refusal toast
        // appears during the click, so no await is needed.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.prise_content_1).performClick();
        assertEquals("不可以哦，去喜欢别人的宝贝吧~", ShadowToast.getTextOfLatestToast());
        // No favorites row exists for user 1 at all, so no like was stored for any product.
        assertTrue(store().where("favorites", r -> Json.num(r, "userId") == 1).isEmpty());
    }
}
