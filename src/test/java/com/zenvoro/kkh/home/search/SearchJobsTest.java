package com.zenvoro.kkh.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.ServerTestBase;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.home.search.view.CategoryProductsActivity;
import com.zenvoro.kkh.home.search.view.SearchActivity;
import com.zenvoro.kkh.home.search.view.UserAttentionActivity;
import com.zenvoro.kkh.home.search.view.UserFansActivity;
import com.zenvoro.kkh.home.viewInterface.ClassifyType;
import com.zenvoro.kkh.utils.MyhttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import stubserver.Json;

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
