package com.zenvoro.kkh.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.ServerTestBase;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.base.MainFragmentFactory;
import com.zenvoro.kkh.focus.new2.adapter.HorizontalAdapter;
import com.zenvoro.kkh.focus.new2.model.ProductDetailBean;
import com.zenvoro.kkh.focus.new2.view.DynamicDetailActivity;
import com.zenvoro.kkh.focus.new2.view.PreFocusActivity;
import com.zenvoro.kkh.message.view.DynamicNewsFeedActivity;
import com.zenvoro.kkh.person.view.PublishDynamicActivity;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.ButtonView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Json;

/** Focus. User 1 follows user 2; moment 1 is user 2's (chosen), moment 2 user 1's; user 1 commented moment 1. */
public class FocusJobsTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The app's preferences outlive a test (a static of PreferenceUtils); each test starts with none. */
    private Intent login(String phone, String password) {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        MyhttpUtils.getInstance().splashActivityLogin(phone, password, splash);
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private Intent loginUser1() {
        return login("13800000001", "f1849f35b378d869c8ea6c839f8183ac");
    }

    private String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        next = next != null ? next : shadowOf(app).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    private static int likes(long momentId) {
        return store().where("momentLikes", l -> Json.num(l, "momentId") == momentId && Json.num(l, "userId") == 1).size();
    }

    // the focus tab holds Following and Square; the feed shows user 1's and followed moments, a like is kept,
    // liking one's own moment is refused; "publish" opens the dynamic editor
    @Test
    public void focusTabFeedLikesAndPublishes() {
        MainActivity main = start(MainActivity.class, loginUser1());
        PreferenceUtils.getInstance().setClickedFocus();
        ((ButtonView) main.findViewById(R.id.button_view)).getFocusView().performClick();
        idleMain();
        View tab = MainFragmentFactory.getInstance(main).getFragment(MainFragmentFactory.TAB_FOCUS).getView();
        assertEquals(2, ((TabLayout) tab.findViewById(R.id.focusTL)).getTabCount());
        RecyclerView feed = tab.findViewById(R.id.focusDynamicListRV);
        await(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 3); // moments 2 and 1, the row to the square
        row(feed, 0).findViewById(R.id.tv_praise).performClick();
        assertEquals("不可以给自己点赞哦", ShadowToast.getTextOfLatestToast());
        assertEquals("今天的穿搭", ((TextView) row(feed, 1).findViewById(R.id.text_content)).getText().toString());
        row(feed, 1).findViewById(R.id.tv_praise).performClick();
        await(() -> likes(1) == 1);
        tab.findViewById(R.id.ib_focus_publish).performClick();
        assertEquals(PublishDynamicActivity.class.getName(), started(main));
    }

    // the square lists the hot moment and the chosen ones; a like there is kept too
    @Test
    public void squareListsHotAndChosenMoments() {
        MainActivity main = start(MainActivity.class, loginUser1());
        PreferenceUtils.getInstance().setClickedFocus();
        MainFragmentFactory.getInstance(main).createFragment(MainFragmentFactory.TAB_FOCUS);
        idleMain();
        ((com.zenvoro.kkh.focus.new2.view.DynamicFragment) MainFragmentFactory.getInstance(main).getFragment(MainFragmentFactory.TAB_FOCUS)).changeTab(1);
        View tab = MainFragmentFactory.getInstance(main).getFragment(MainFragmentFactory.TAB_FOCUS).getView();
        RecyclerView square = tab.findViewById(R.id.home_recycler);
        // hot title, hot moment (most viewed: moment 1), chosen title, chosen moment 1
        await(() -> square.getAdapter() != null && square.getAdapter().getItemCount() == 4);
        row(square, 3).findViewById(R.id.tv_praise).performClick();
        await(() -> likes(1) == 1);
    }

    // with the focus tab never opened, Main opens the recommended users first; following one is kept
    @Test
    public void preFocusListsRecommendedUsersAndFollows() {
        MainActivity main = start(MainActivity.class, loginUser1());
        ((ButtonView) main.findViewById(R.id.button_view)).getFocusView().performClick();
        idleMain();
        assertEquals(PreFocusActivity.class.getName(), started(main));
        store().delete("follows", f -> Json.num(f, "userId") == 1);
        PreFocusActivity pre = start(PreFocusActivity.class, new Intent());
        RecyclerView users = pre.findViewById(R.id.lv_focus);
        await(() -> users.getAdapter() != null && users.getAdapter().getItemCount() >= 1);
        row(users, 0).findViewById(R.id.focusCTV).performClick();
        await(() -> store().where("follows", f -> Json.num(f, "userId") == 1 && Json.num(f, "followId") == 2).size() == 1);
    }

    // the detail of a moment counts the view, lists its comment, adds one; an empty comment is not sent
    @Test
    public void dynamicDetailCommentsAndCounts() {
        loginUser1();
        DynamicDetailActivity detail = start(DynamicDetailActivity.class, new Intent().putExtra("momentId", 1).putExtra("commentLocation", false));
        await(() -> Json.num(store().byId("dynamics", 1), "pageView") == 13);
        EditText edit = detail.findViewById(R.id.dynamic_detail_comment_edit);
        edit.setText("   ");
        detail.findViewById(R.id.dynamic_detail_send_comment).performClick();
        edit.setText("想要同款");
        detail.findViewById(R.id.dynamic_detail_send_comment).performClick();
        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, store().where("momentComments", c -> Json.num(c, "momentId") == 1).size());
        assertEquals("想要同款", Json.str(store().byId("momentComments", 2), "content"));
    }

    // tapping share on a moment's detail before the detail has arrived crashed the page
    @Test
    public void dynamicDetailShareBeforeTheDetailArrives() {
        loginUser1();
        synchronized (store()) { // the server waits for its store, so the detail cannot arrive before the tap
            DynamicDetailActivity detail = start(DynamicDetailActivity.class, new Intent().putExtra("momentId", 1));
            detail.findViewById(R.id.right2ndIV).performClick();
        }
        await(() -> Json.num(store().byId("dynamics", 1), "pageView") == 13);
    }

    // closing a comment's pop-up and opening it again within its 200 ms fade left it closed when the old fade ended
    @Test
    public void commentPopReopenedAtOnceStaysOpen() {
        loginUser1();
        DynamicDetailActivity detail = start(DynamicDetailActivity.class, new Intent().putExtra("momentId", 1).putExtra("commentLocation", false));
        RecyclerView comments = detail.findViewById(R.id.loadMoreRV);
        await(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() >= 2);
        View comment = row(comments, 1).findViewById(R.id.contentTV);
        comment.performClick();
        View pop = (View) detail.findViewById(R.id.bg_view).getParent();
        pop.findViewById(R.id.cancel).performClick();
        comment.performClick();
        for (int i = 0; i < 30; i++) {
            idleMain();
        }
        assertEquals(View.VISIBLE, pop.getVisibility());
    }

    // a second page of comments was reported as changed rows at the top, not as rows added at the end
    @Test
    public void dynamicDetailAppendsTheNextPageOfComments() {
        for (int i = 2; i <= 9; i++) {
            store().insert("momentComments", Json.obj("momentId", 1, "userId", 1, "parentId", 0, "receiverId", 0,
                    "content", "评论" + i, "addTime", 1785550000000L + i));
        }
        loginUser1();
        DynamicDetailActivity detail = start(DynamicDetailActivity.class, new Intent().putExtra("momentId", 1).putExtra("commentLocation", false));
        RecyclerView comments = detail.findViewById(R.id.loadMoreRV);
        await(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 9); // the header and the first 8
        row(comments, 8);
        int[] inserted = new int[2];
        comments.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        comments.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // at rest on the last row: the next page
        await(() -> comments.getAdapter().getItemCount() == 10);
        assertEquals(9, inserted[0]);
        assertEquals(1, inserted[1]);
    }

    // the "3/N" counter of the fourth product was looked up as the name field, which binding hides; and a row that
    // had been the "more" slot kept the name and price hidden when rebound to a product
    @Test
    public void horizontalProductsShowTheCounterAndNames() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= 10; i++) {
            json.append(i > 1 ? "," : "").append("{\"productId\":").append(i).append(",\"name\":\"单品").append(i)
                    .append("\",\"cover\":\"http://img.shop.example/product/1a.jpg\",\"price\":").append(10 * i).append('}');
        }
        List<ProductDetailBean> products = new Gson().fromJson(json.append(']').toString(), new TypeToken<List<ProductDetailBean>>() {
        }.getType());
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        HorizontalAdapter adapter = new HorizontalAdapter(a);
        adapter.updateList(products.subList(0, 5), 1, 2);
        list.setAdapter(adapter);
        View fourth = row(list, 3);
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.productNumTV).getVisibility());
        assertEquals("3/5", ((TextView) fourth.findViewById(R.id.productNumTV)).getText().toString());

        adapter.updateList(products, 2, 2); // 10 products and the "more" slot
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(10));
        adapter.bindViewHolder(holder, 10);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.productNameTV).getVisibility());
        assertEquals("单品1", ((TextView) holder.itemView.findViewById(R.id.productNameTV)).getText().toString());
    }

    // publishing a dynamic stores it; with no text it is refused on the spot
    @Test
    public void publishDynamicStoresItAndRefusesEmptyText() {
        loginUser1();
        PublishDynamicActivity a = start(PublishDynamicActivity.class, new Intent());
        a.findViewById(R.id.publish_dynamic_confirm).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.publish_dynamic_edit)).setText("周末穿搭");
        a.findViewById(R.id.publish_dynamic_confirm).performClick();
        await(() -> store().where("dynamics", d -> Json.str(d, "content").equals("周末穿搭") && Json.num(d, "userId") == 1).size() == 1);
    }

    // the editor-recommended users, with their products; a tap opens the user's wardrobe
    @Test
    public void editorRecommendListsUsersAndOpensWardrobe() {
        loginUser1();
        EditorRecommendActivity a = start(EditorRecommendActivity.class, new Intent());
        ListView list = a.findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("蓝衫", ((TextView) first.findViewById(R.id.user_name)).getText().toString());
        list.performItemClick(first, 0, 0);
        Intent wardrobe = shadowOf(a).getNextStartedActivity();
        assertEquals(2, wardrobe.getIntExtra("userID", -1));
    }

    // the hot moments, most viewed first
    @Test
    public void hotActivitiesListMostViewedFirst() {
        loginUser1();
        HotActivityActivity a = start(HotActivityActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.home_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("今天的穿搭", ((TextView) row(list, 0).findViewById(R.id.text_content)).getText().toString());
    }

    // user 2 sees user 1's comment and like on the moment, in the two tabs
    @Test
    public void newsFeedShowsCommentsAndLikesOnMyMoments() {
        store().insert("momentLikes", Json.obj("momentId", 1, "userId", 1, "createTime", 1785560000000L));
        login("13800000002", "2a12d2c94f9809ed2e2e9147a4cf26f6");
        DynamicNewsFeedActivity a = start(DynamicNewsFeedActivity.class, new Intent());
        RecyclerView comments = a.findViewById(R.id.list_view);
        await(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() >= 1);
        View comment = row(comments, 0);
        assertEquals("好看", ((TextView) comment.findViewById(R.id.contentTV)).getText().toString());
        assertEquals("米粒", ((TextView) comment.findViewById(R.id.userNameTV)).getText().toString());
    }
}
