package com.zenvoro.kkh.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.ServerTestBase;
import com.zenvoro.kkh.bean.CategoryBean;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.home.search.adapter.SearchUserAdapter;
import com.zenvoro.kkh.home.search.view.CategoryProductsActivity;
import com.zenvoro.kkh.home.search.view.HotWordActivity;
import com.zenvoro.kkh.home.search.view.SearchActivity;
import com.zenvoro.kkh.home.search.view.UserAttentionActivity;
import com.zenvoro.kkh.home.search.view.UserFansActivity;
import com.zenvoro.kkh.home.viewInterface.ClassifyType;
import com.zenvoro.kkh.utils.CacheUtils;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.Json;
import stubserver.Server;

/** Search: search, category browsing, a user's following / followers. User 1 logs in. */
public class SearchJobsTest extends ServerTestBase {
    private Application app;
    private Activity from; // the screen the starters are called from

    @Before
    public void loginUser1() throws Exception {
        app = RuntimeEnvironment.getApplication();
        from = Robolectric.buildActivity(Activity.class).setup().get();
        MyhttpUtils.getInstance().splashActivityLogin("13800000001", "f1849f35b378d869c8ea6c839f8183ac", from);
        await(() -> shadowOf(from).getNextStartedActivity() != null);
    }

    /** Starts the screen with the Intent its own starter just sent. */
    private <T extends Activity> T started(Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Has the server answer the next request for path with body instead (an error body the store can't cause); true once sent. */
    private static AtomicBoolean answerOnce(String path, String body) throws Exception {
        Field http = Server.class.getDeclaredField("http");
        http.setAccessible(true);
        AtomicBoolean sent = new AtomicBoolean();
        ((HttpServer) http.get(null)).createContext(path, x -> {
            x.getHttpContext().getServer().removeContext(x.getHttpContext());
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
            sent.set(true);
        });
        return sent;
    }

    /** Opens a category screen's filter panel, laid out so that both of its pages are attached. */
    private static void openPanel(CategoryProductsActivity c) {
        ((View) c.findViewById(R.id.tv_screen).getParent()).performClick();
        ViewPager pager = c.findViewById(R.id.view_pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
    }

    // a word finds products and is kept in the history; in user mode a found user can be followed
    @Test
    public void searchFindsProductsAndFollowsFoundUser() {
        SearchActivity.newActivity(from);
        SearchActivity s = started(SearchActivity.class);
        EditText word = s.findViewById(R.id.et_search);
        word.setText("裙");
        s.findViewById(R.id.tv_search).performClick();
        AdapterView<?> grid = s.findViewById(R.id.search_product_grid_view);
        await(() -> grid.getCount() == 1);
        assertEquals(1, ((HotProduct.HotProductsDetail) grid.getItemAtPosition(0)).id);
        assertEquals("裙", s.getSharedPreferences("1_search_history_word_info", 0).getString("words_1", ""));

        word.setText("汤");
        s.findViewById(R.id.tv_chose_product_or_user).performClick();
        ViewGroup actions = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        actions.getChildAt(1).performClick();
        ListView users = s.findViewById(R.id.search_user_listview);
        await(() -> users.getCount() == 1);
        assertEquals(3, ((PersonBean) users.getItemAtPosition(0)).userId);
        users.getAdapter().getView(0, null, users).findViewById(R.id.iv_attention).performClick();
        await(() -> store().where("follows", r -> Json.num(r, "userId") == 1 && Json.num(r, "followId") == 3).size() == 1);
    }

    // a user search that finds nobody shows the empty page, offering the editors' picks
    @Test
    public void userSearchFindingNobodyShowsEmptyPage() {
        SearchActivity.newActivity(from);
        SearchActivity s = started(SearchActivity.class);
        ((EditText) s.findViewById(R.id.et_search)).setText("无此人");
        s.findViewById(R.id.tv_chose_product_or_user).performClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        await(() -> s.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals(s.getString(R.string.editor_recommend), ((TextView) s.findViewById(R.id.tv_btn)).getText().toString());
    }

    // searching the same word with a trailing space twice kept it twice in the history
    @Test
    public void wordWithTrailingSpaceSearchedTwiceIsKeptOnce() {
        SearchActivity.newActivity(from);
        SearchActivity s = started(SearchActivity.class);
        ((EditText) s.findViewById(R.id.et_search)).setText("裙 ");
        s.findViewById(R.id.tv_search).performClick();
        s.findViewById(R.id.tv_chose_product_or_user).performClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0).performClick(); // 宝贝: the same search again
        assertEquals("裙 ", s.getSharedPreferences("1_search_history_word_info", 0).getString("words_1", ""));
        assertEquals("", s.getSharedPreferences("1_search_history_word_info", 0).getString("words_2", ""));
    }

    // a category lists its products; liking one is kept by the server
    @Test
    public void categoryListsProductsAndLikes() {
        CategoryProductsActivity.newActivity(from, ClassifyType.BAG, "包包");
        CategoryProductsActivity c = started(CategoryProductsActivity.class);
        int bags = store().where("products", p -> Json.num(p, "categoryId") == 3).size();
        RecyclerView list = c.findViewById(R.id.search_product_grid_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == bags);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_like).performClick();
        await(() -> store().where("favorites", r -> Json.num(r, "userId") == 1).size() == 1);
    }

    // a brand list that failed to load at the first opening is fetched again at the next
    @Test
    public void brandListFailedOnceLoadsOnReopen() throws Exception {
        CategoryProductsActivity.newActivity(from, ClassifyType.BAG, "包包");
        CategoryProductsActivity c = started(CategoryProductsActivity.class);
        openPanel(c);
        View brand = (View) c.findViewById(R.id.tv_brand).getParent();
        AtomicBoolean failed = answerOnce("/brand/index", "{\"code\":\"fail\",\"msg\":\"服务器忙\"}");
        brand.performClick();
        await(failed::get);
        c.onBackPressed(); // back to the filter types
        brand.performClick();
        ListView brands = c.findViewById(R.id.brand_list_view);
        await(() -> brands.getCount() == 1 + store().table("brands").size()); // 全部 and each brand
    }

    // picking another kind and then dismissing the panel brings the size row back to the applied category
    @Test
    public void dismissedKindLeavesSizeRowOfAppliedCategory() {
        CacheUtils.updateInfo();
        await(() -> !PreferenceUtils.getInstance().getAllSize().isEmpty() && !PreferenceUtils.getInstance().getAllKind().isEmpty());
        CategoryProductsActivity.newActivity(from, ClassifyType.CLOTH, "衣服");
        CategoryProductsActivity c = started(CategoryProductsActivity.class);
        openPanel(c);
        View sizeRow = (View) c.findViewById(R.id.tv_size).getParent();
        assertEquals(View.VISIBLE, sizeRow.getVisibility());
        ((View) c.findViewById(R.id.tv_kind).getParent()).performClick();
        ListView kinds = c.findViewById(R.id.list_view);
        int knitwear = 0;
        while (!"针织衫".equals(((CategoryBean.SubListListBean) kinds.getItemAtPosition(knitwear)).name)) {
            knitwear++;
        }
        kinds.performItemClick(null, knitwear, knitwear); // a kind without sizes
        assertEquals(View.GONE, sizeRow.getVisibility());
        c.findViewById(R.id.view_pager_bg).performClick();
        assertEquals(View.VISIBLE, sizeRow.getVisibility());
    }

    // a hot word whose product answer is an error body (no list) still ends the loading overlay
    @Test
    public void hotWordErrorAnswerEndsLoading() throws Exception {
        answerOnce("/products", "{\"code\":\"fail\",\"msg\":\"服务器忙\"}");
        HotWordActivity h = start(HotWordActivity.class, new Intent().putExtra("hotword", "裙"));
        await(() -> h.findViewById(R.id.wait_content).getVisibility() == View.GONE);
    }

    // a follow answer that arrives after new results replaced the list marks the tapped user, not the one now in her row
    @Test
    public void followAnswerAfterNewResultsMarksTappedUser() {
        PersonBean tapped = new PersonBean();
        tapped.userId = 3;
        PersonBean next = new PersonBean();
        next.userId = 2;
        SearchUserAdapter users = new SearchUserAdapter(from, new ArrayList<>(Arrays.asList(tapped)));
        RecyclerView list = new RecyclerView(from);
        list.setLayoutManager(new LinearLayoutManager(from));
        list.setAdapter(users);
        row(list, 0).findViewById(R.id.iv_attention).performClick();
        users.setData(new ArrayList<>(Arrays.asList(next)));
        await(() -> tapped.follow || next.follow);
        assertTrue(tapped.follow);
        assertFalse(next.follow);
    }

    // a category without products shows the empty page
    @Test
    public void emptyCategoryShowsEmptyPage() {
        CategoryProductsActivity.newActivity(from, ClassifyType.GROCERIES, "杂货");
        CategoryProductsActivity c = started(CategoryProductsActivity.class);
        await(() -> c.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
    }

    // whom a user follows, and her (missing) fans
    @Test
    public void followingAndFansLists() {
        UserAttentionActivity.newActivity(from, "2");
        UserAttentionActivity following = started(UserAttentionActivity.class);
        ListView list = following.findViewById(R.id.list_view);
        await(() -> list.getCount() == 1);
        assertEquals("米粒", ((PersonBean) list.getItemAtPosition(0)).nickname);

        UserFansActivity.newActivity(from, "3");
        UserFansActivity fans = started(UserFansActivity.class);
        await(() -> fans.findViewById(R.id.empty_content).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) fans.findViewById(R.id.empty_up_txt)).getText().length() > 0);
    }
}
