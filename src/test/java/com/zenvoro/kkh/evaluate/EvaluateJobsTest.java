/*
 * Robolectric tests of the review flow against the stub server, whose data store() reads and
 * edits. Tests sign in through MyhttpUtils with a bare activity in place of the splash screen,
 * then open each screen with the extras that its caller passes. publishScreen, detailButton and
 * send chain the steps that several tests share. await polls until the server's asynchronous
 * answers have reached the views or the store. The asserts then check both the screen and the
 * stored rows.
 */
package com.zenvoro.kkh.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvoro.kkh.R;
import com.zenvoro.kkh.ServerTestBase;
import com.zenvoro.kkh.evaluate.view.AlbumActivityForEvaluateActivity;
import com.zenvoro.kkh.evaluate.view.EvaluateDetailActivity;
import com.zenvoro.kkh.evaluate.view.EvaluateListActivity;
import com.zenvoro.kkh.evaluate.view.EvaluateReportActivity;
import com.zenvoro.kkh.evaluate.view.PublishEvaluateActivity;
import com.zenvoro.kkh.evaluate.view.PublishEvaluateSuccessActivity;
import com.zenvoro.kkh.person.order.buyer.OrderForbuyerActivity;
import com.zenvoro.kkh.utils.MyhttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


import stubserver.Json;

/** Evaluate. User 2 bought product 2 from user 1 (order 1) and rated it (review 1, seed.json), keyed on the order. */
public class EvaluateJobsTest extends ServerTestBase {
    /**
     * Accounts from the seed data; the password values are passed to the login call as they stand.
     */
    private static final String SELLER = "13800000001", SELLER_PASSWORD = "f13910c307cd42fcecb19b99be41ee92";
    private static final String BUYER = "13800000002", BUYER_PASSWORD = "2ac48076317c4059a572e725a6ca2691";

    private static void login(String phone, String password) {
        // splashActivityLogin needs an activity to start the next screen from; once one is
        // started, the login is done.
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        MyhttpUtils.getInstance().splashActivityLogin(phone, password, splash);
        await(() -> shadowOf(splash).getNextStartedActivity() != null);
    }

    /** The evaluate screen as "评价" on the buyer's screen of order 1 opens it: with the order's id. */
    private static PublishEvaluateActivity publishScreen() {
        // Any review of order 1 is removed first, so the order counts as unrated and later asserts
        // find only the review this test writes.
        store().delete("evaluations", e -> Json.num(e, "orderId") == 1);
        login(BUYER, BUYER_PASSWORD);
        // The order screen takes its id as a String extra "product_id".
        OrderForbuyerActivity order = start(OrderForbuyerActivity.class, new Intent().putExtra("product_id", "1"));
        // The button shows its label only after the order has loaded from the server.
        await(() -> text(order.getWindow().getDecorView(), R.id.evaluate_btn).equals("评价"));
        order.getWindow().getDecorView().findViewById(R.id.evaluate_btn).performClick();
        Intent evaluate = next(order, PublishEvaluateActivity.class);
        // The review is keyed on the order, so "bizId" carries order id 1.
        assertEquals(1, evaluate.getIntExtra("bizId", 0));
        PublishEvaluateActivity a = start(PublishEvaluateActivity.class, evaluate);
        // Waits until the product of the order has arrived, so the form is filled before any tap.
        await(() -> text(a.getWindow().getDecorView(), R.id.product_name).equals("Birch"));
        return a;
    }

    // the buyer rates the order with five stars and a tag, gets the coins, and shares the review as a moment
    @Test
    public void buyerPublishesEvaluationAndSharesIt() {
        PublishEvaluateActivity a = publishScreen();
        a.findViewById(R.id.evaluate_star_5).performClick();
        // The tag area is a column of rows; its first row holds two tags.
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) a.findViewById(R.id.evaluate_label)).getChildAt(0);
        assertEquals(2, firstRow.getChildCount());
        firstRow.getChildAt(0).findViewById(R.id.publish_evaluate_tag).performClick();
        ((EditText) a.findViewById(R.id.edit_evaluate)).setText("和描述一致，很满意");
        a.findViewById(R.id.publish_evaluate_confirm).performClick();
        Intent success = next(a, PublishEvaluateSuccessActivity.class);
        JsonObject review = store().find("evaluations", "orderId", 1);
        assertEquals(Json.num(review, "id"), success.getIntExtra("bizId", 0));
        assertEquals(5, Json.num(review, "score"));
        // The tapped tag is stored by its id in a JSON array.
        assertEquals("[51]", review.get("tagIds").toString());
        assertEquals(10, Json.num(store().byId("users", 2), "coins"));

        // "showShare" true makes the confirm button share the review rather than only close.
        PublishEvaluateSuccessActivity done = start(PublishEvaluateSuccessActivity.class, success.putExtra("showShare", true));
        assertEquals("感谢您的评价，5空空币已存入你的余额", text(done.getWindow().getDecorView(), R.id.publish_success_content));
        done.findViewById(R.id.confirm_btn).performClick();
        // Sharing creates a moment (a "dynamics" row) whose content is the review text.
        await(() -> store().find("dynamics", "content", "和描述一致，很满意") != null);
    }

    // wrong input: a low rating needs a reason of some length
    @Test
    public void lowRatingNeedsReason() {
        PublishEvaluateActivity a = publishScreen();
        a.findViewById(R.id.evaluate_star_1).performClick();
        ((EditText) a.findViewById(R.id.edit_evaluate)).setText("差");
        a.findViewById(R.id.publish_evaluate_confirm).performClick();
        assertEquals("评价不能少于 5 个汉字或 10 个字母噢~", ShadowToast.getTextOfLatestToast());
        // The refusal happens on the spot: no review of order 1 reaches the server.
        assertTrue(store().where("evaluations", e -> Json.num(e, "orderId") == 1).isEmpty());
    }

    // a user's received evaluations; a row opens its detail. Someone without any sees the empty state
    @Test
    public void evaluationListOpensDetail() {
        // "userId" 1 is the seller, who has received review 1.
        EvaluateListActivity list = start(EvaluateListActivity.class, new Intent().putExtra("userId", 1));
        RecyclerView rv = list.findViewById(R.id.load_more_evaluate);
        await(() -> rv.getAdapter().getItemCount() == 1);
        View item = row(rv, 0);
        assertEquals("和描述一致", text(item, R.id.evaluate_content));
        item.performClick();
        // A row opens the detail with that review's id.
        assertEquals(1, next(list, EvaluateDetailActivity.class).getIntExtra("id", 0));

        // User 3 has received no reviews, so the list stays empty and shows its placeholder.
        EvaluateListActivity empty = start(EvaluateListActivity.class, new Intent().putExtra("userId", 3));
        await(() -> text(empty.getWindow().getDecorView(), R.id.empty_up_txt).equals("她还没有收到过评价……"));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_up_txt).getVisibility());
    }

    /**
     * The detail of order 1's review (id 1, as "查看评价" of the order screens passes it) as user phone sees it, and the
     * "reply"/"follow up" button of review row 1.
     */
    private static TextView detailButton(String phone, String password) {
        login(phone, password);
        EvaluateDetailActivity a = start(EvaluateDetailActivity.class, new Intent().putExtra("id", 1));
        RecyclerView rv = a.findViewById(R.id.evaluate_recycler);
        // The adapter is set once the detail arrives, so it is checked for null before counting
        // its two rows.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        return row(rv, 1).findViewById(R.id.evaluate_add);
    }

    private static void send(TextView button, String text) {
        // The button's context is the detail activity, where the input bar lives.
        Activity a = (Activity) button.getContext();
        button.performClick();
        // A tap on the button must open the input bar before text can be typed.
        assertEquals(View.VISIBLE, a.findViewById(R.id.evaluate_input_content).getVisibility());
        ((EditText) a.findViewById(R.id.evaluate_input_edit)).setText(text);
        a.findViewById(R.id.evaluate_send).performClick();
    }

    // the seller answers the review once (then the button greys out); the buyer follows it up
    @Test
    public void sellerRepliesAndBuyerFollowsUp() {
        TextView reply = detailButton(SELLER, SELLER_PASSWORD);
        // The seller of the order sees the reply label on row 1.
        assertEquals("回复", reply.getText().toString());
        send(reply, "谢谢支持");
        await(() -> store().find("evaluationReplies", "content", "谢谢支持") != null);
        RecyclerView rv = ((Activity) reply.getContext()).findViewById(R.id.evaluate_recycler);
        // Greyed out means the button's text color turns opaque 0xFFD8D8D8 once the detail
        // reloads.
        await(() -> ((TextView) row(rv, 1).findViewById(R.id.evaluate_add)).getCurrentTextColor() == 0xFFD8D8D8);

        TextView append = detailButton(BUYER, BUYER_PASSWORD);
        // For the buyer the same button reads as a follow-up.
        assertEquals("追加评价", append.getText().toString());
        send(append, "用了一周，依然很好");
        await(() -> store().find("evaluations", "content", "用了一周，依然很好") != null);
        // A follow-up is stored as a new review whose appendTo points to review 1.
        assertEquals(1, Json.num(store().find("evaluations", "content", "用了一周，依然很好"), "appendTo"));
    }

    // the report screen (no screen opens it) picks photos from the album and closes on confirm
    @Test
    public void reportScreenPicksPhotosAndCloses() {
        EvaluateReportActivity a = start(EvaluateReportActivity.class, new Intent());
        a.findViewById(R.id.evaluate_select_pic).performClick();
        // With no photo picked yet, the album opens with "photoNum" 0.
        assertEquals(0, next(a, AlbumActivityForEvaluateActivity.class).getIntExtra("photoNum", -1));
        a.findViewById(R.id.publish_evaluate_confirm).performClick();
        // Confirm closes the screen without anything being filled in.
        assertTrue(a.isFinishing());
    }
}
