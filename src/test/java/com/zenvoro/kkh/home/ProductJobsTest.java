/*
 * Robolectric tests for the product detail screens check their views against a seeded test server
 * store. The screens covered are HeartDetailActivity, MoreOfferActivity, TagsDetailActivity and
 * KKHExplainActivity. A test can first change the store, then log in as buyer or seller through
 * LoginActivity, and start the screen with a product or tag id extra. It acts on views and polls
 * with await until the store rows or the views show the result. Which account logs in decides what
 * the page shows: offer rows and owner controls for the seller, the chat button for the buyer.
 */
package com.zenvoro.kkh.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.ServerTestBase;
import com.zenvoro.kkh.init.login.LoginActivity;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.UIUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;

/** Product detail: user 2 looks at user 1's product 1 (seed.json, seed-product.json). */
public class ProductJobsTest extends ServerTestBase {
    /**
     * Passed unchanged to loginActivity; in the store checks below the buyer is userId 2 and the
     * seller userId 1.
     */
    private static final String BUYER = "13800000002", BUYER_PASSWORD = "2ac48076317c4059a572e725a6ca2691";
    private static final String SELLER = "13800000001", SELLER_PASSWORD = "f13910c307cd42fcecb19b99be41ee92";

    /**
     * Logs in through a real LoginActivity and waits until it finishes, which marks the login as
     * complete; call it before starting a page that depends on the user.
     */
    private static void login(String phone, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        MyhttpUtils.getInstance().loginActivity(phone, password, login, null);
        await(login::isFinishing);
    }

    /**
     * Counts every row of the table whose numeric productId field equals productId, whichever user
     * it belongs to.
     */
    private static int count(String table, long productId) {
        return store().where(table, r -> Json.num(r, "productId") == productId).size();
    }

    @Test
    public void productDetailPostsACommentWithAnOffer() {
        // Removes any favorite that user 2 already has on product 1, so the check later in this
        // test proves the offer itself added one.
        store().delete("favorites", f -> Json.num(f, "userId") == 2 && Json.num(f, "productId") == 1);
        login(BUYER, BUYER_PASSWORD);
        HeartDetailActivity a = start(HeartDetailActivity.class, new Intent().putExtra("id", 1));
        // Tapping the comment count opens the input panel; the await waits until it is shown
        // before any text is typed.
        a.findViewById(R.id.comment_number_content).performClick();
        await(() -> a.findViewById(R.id.edit_comments_content).isShown());
        ((EditText) a.findViewById(R.id.edit_comments)).setText("能包邮吗");
        ((EditText) a.findViewById(R.id.et_offer)).setText("105");
        a.findViewById(R.id.send_comments).performClick();
        // Three comments and two offers for product 1 are the totals once the comment and its
        // offer have been posted.
        await(() -> count("comments", 1) == 3);
        assertEquals(2, count("offers", 1));
        assertEquals(1, store().where("favorites", f -> Json.num(f, "userId") == 2 && Json.num(f, "productId") == 1).size()); // an offer likes it
        // The success toast comes with the server's answer, so it is polled for rather than
        // checked at once.
        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void likeButtonTogglesTheFavourite() {
        login(BUYER, BUYER_PASSWORD);
        HeartDetailActivity a = start(HeartDetailActivity.class, new Intent().putExtra("id", 1));
        // Waits until the rl_open_light overlay is gone and the like button is shown, so the tap
        // lands on a loaded page.
        await(() -> !a.findViewById(R.id.rl_open_light).isShown() && a.findViewById(R.id.like_number_content).isShown());
        a.findViewById(R.id.like_number_content).performClick();
        // The buyer already likes product 1, so the tap removes that favorite and the matching
        // rows drop to none.
        await(() -> store().where("favorites", f -> Json.num(f, "userId") == 2 && Json.num(f, "productId") == 1).isEmpty());
    }

    @Test
    public void sellerCannotLikeOwnProduct() {
        login(SELLER, SELLER_PASSWORD);
        HeartDetailActivity a = start(HeartDetailActivity.class, new Intent().putExtra("id", 1));
        // The owner's self_more_content controls appearing shows the page has loaded and knows the
        // viewer is the seller.
        await(() -> a.findViewById(R.id.self_more_content).isShown());
        a.findViewById(R.id.like_number_content).performClick();
        assertEquals(a.getString(R.string.can_not_like_self_product), ShadowToast.getTextOfLatestToast());
        // The single existing favorite on product 1 stays, so the refused tap changed nothing.
        assertEquals(1, count("favorites", 1));
    }

    @Test
    public void removedProductClosesThePage() {
        // Setting status to "deleted" in the stored product makes the page toast and finish
        // instead of showing it; no login is needed.
        store().byId("products", 1).addProperty("status", "deleted");
        HeartDetailActivity a = start(HeartDetailActivity.class, new Intent().putExtra("id", 1));
        await(a::isFinishing);
        assertEquals("该宝贝已下架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreOffersListsEveryOffer() {
        login(SELLER, SELLER_PASSWORD);
        // Adds an offer from user 3 so the list holds at least two bidders.
        store().insert("offers", Json.obj("productId", 1, "userId", 3, "price", 90, "createTime", 1785300000000L));
        MoreOfferActivity a = start(MoreOfferActivity.class, new Intent().putExtra("productId", 1));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // Exact measure specs of 1080 by 2000 px give the list real bounds, so rows are attached
        // and getChildAt(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        View row = list.getChildAt(0); // a bidder's row, without the product page's head
        assertTrue(((TextView) row.findViewById(R.id.tv_user_offer)).getText().toString().startsWith("出价：￥"));
        // No currentPrice view in the row shows that the product head layout is not part of it.
        assertNull(row.findViewById(R.id.currentPrice));
    }

    @Test
    public void sellerPageReloadsItsOffers() {
        login(SELLER, SELLER_PASSWORD);
        HeartDetailActivity a = start(HeartDetailActivity.class, new Intent().putExtra("id", 1));
        ViewGroup rows = a.findViewById(R.id.offer_user_list_chat);
        // One seeded offer row shows first; the inserted offer appears only after getDataFromNet
        // is called again, raising the count to two.
        await(() -> rows.getChildCount() == 1);
        store().insert("offers", Json.obj("productId", 1, "userId", 3, "price", 90, "createTime", 1785300000000L));
        a.getDataFromNet();
        await(() -> rows.getChildCount() == 2);
    }

    @Test
    public void buyersChatButtonFoldsAndOpensTheChat() {
        login(BUYER, BUYER_PASSWORD);
        // A chat channel from user 1 to user 2 for business 1 is stored before the page loads, so
        // the buyer's chat button can open it.
        store().insert("imChannels", Json.obj("sender", 1, "receiver", 2, "type", 1, "businessId", 1, "createTime", 1L));
        HeartDetailActivity a = start(HeartDetailActivity.class, new Intent().putExtra("id", 1));
        View chat = a.findViewById(R.id.iv_message_channel);
        await(chat::isShown);
        chat.performClick();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), next.getComponent().getClassName());
        // The chat opens with the seller's id as a String "1", not as an int.
        assertEquals("1", next.getStringExtra("userId"));
        View list = a.findViewById(R.id.list_view);
        // A down, a 200 px upward move and an up on the comment list act as a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200, 0)); // a drag folds the button away
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 200, 0));
        // Folded means a right margin of -45 dp converted to pixels with dip2px.
        await(() -> ((RelativeLayout.LayoutParams) chat.getLayoutParams()).rightMargin == UIUtils.dip2px(a, -45));
        chat.performClick(); // a folded button's tap only brings it back
        await(() -> ((RelativeLayout.LayoutParams) chat.getLayoutParams()).rightMargin == 0);
        // The first chat Intent was already consumed by getNextStartedActivity, so a null here
        // means the second tap started nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // a reply of one word, a colon and a space ("包邮吗: 谢谢") crashed its row in the comment list
    @Test
    public void replyWithAColonAfterOneWordShowsAsWritten() {
        // parentId 1 makes this a reply under comment 1, so group 0 has two children and this
        // reply is child 1.
        store().insert("comments", Json.obj("productId", 1, "userId", 2, "parentId", 1, "content", "包邮吗: 谢谢", "createTime", 1785160000000L));
        HeartDetailActivity a = start(HeartDetailActivity.class, new Intent().putExtra("id", 1));
        ExpandableListView list = a.findViewById(R.id.list_view);
        ExpandableListAdapter comments = list.getExpandableListAdapter();
        await(() -> comments.getGroupCount() == 1 && comments.getChildrenCount(0) == 2);
        // Child 1 is built directly through the adapter, and its text must match the stored
        // content exactly.
        assertEquals("包邮吗: 谢谢", text(comments.getChildView(0, 1, false, null, list), R.id.child_comment_txt));
    }

    @Test
    public void tagPageListsTheTagsProducts() {
        TagsDetailActivity a = start(TagsDetailActivity.class, new Intent().putExtra("tagsId", 3).putExtra("tagsName", "全新"));
        // Tag 3 has two products in the store, so the count label reads "宝贝数：2".
        await(() -> ((TextView) a.findViewById(R.id.tag_number)).getText().toString().equals("宝贝数：2"));
    }

    @Test
    public void explainPageShowsTheReturnPolicy() {
        // Type 1 picks the return policy text; the main title only has to be non-empty.
        KKHExplainActivity a = start(KKHExplainActivity.class, new Intent().putExtra("type", 1));
        assertEquals(a.getString(R.string.explain_return_content), ((TextView) a.findViewById(R.id.explain_content)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.explain_txt_main)).getText().length() > 0);
    }
}
