/*
 * Exercises the buy, pay, order and return screens under Robolectric, checking both what the
 * screens show and the rows left in the JSON store that store() exposes. Each test logs in as the
 * buyer or the seller, starts an activity with the extras a real caller would pass, taps views,
 * and uses await to wait for asynchronous answers. It then follows the Intent the screen started
 * by starting that class with it explicitly. Some tests change store rows first to set up an edge
 * case. The tests rely on fixed row ids and counts already present in the store.
 */
package com.zenvoro.kkh.person.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvoro.kkh.R;
import com.zenvoro.kkh.ServerTestBase;
import com.zenvoro.kkh.bean.AddressesDetailBean;
import com.zenvoro.kkh.init.login.LoginActivity;
import com.zenvoro.kkh.base.CallSellerMessageActivity;
import com.zenvoro.kkh.engine.EventListenerBus;
import com.zenvoro.kkh.home.bought.AddAddressesActivity;
import com.zenvoro.kkh.home.bought.BoughtActivityForReceiving;
import com.zenvoro.kkh.home.bought.CreateOrderActivity;
import com.zenvoro.kkh.home.bought.PayAwayActivity;
import com.zenvoro.kkh.person.order.buyer.OrderForbuyerActivity;
import com.zenvoro.kkh.person.order.returned.AffirmActivity;
import com.zenvoro.kkh.person.order.returned.ChangeReturnActivity;
import com.zenvoro.kkh.person.order.returned.ChoseReturnExpress;
import com.zenvoro.kkh.person.order.returned.EditReturnAddresses;
import com.zenvoro.kkh.person.order.returned.KkhHelpForBuyerActivity;
import com.zenvoro.kkh.person.order.returned.KkhHelpActivity;
import com.zenvoro.kkh.person.order.returned.ReturnDetailActivity;
import com.zenvoro.kkh.person.order.returned.ReturnType1Activity;
import com.zenvoro.kkh.person.order.seller.CancelOrderActivity;
import com.zenvoro.kkh.person.order.seller.OrderForSellerActivity;
import com.zenvoro.kkh.person.view.AccountActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.MyhttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.Json;

/** Checkout, orders and returns. User 2 buys from user 1 (seed-orders.json). */
public class OrderJobsTest extends ServerTestBase {
    /**
     * The password strings go to loginActivity exactly as written; no test derives or checks them.
     */
    private static final String BUYER = "13800000002", BUYER_PASSWORD = "2ac48076317c4059a572e725a6ca2691";
    private static final String SELLER = "13800000001", SELLER_PASSWORD = "f13910c307cd42fcecb19b99be41ee92";

    /**
     * LoginActivity is started only to give the login call the activity it needs. The activity
     * finishing is taken as the sign that the login answer arrived. Calling this a second time in
     * one test switches the logged-in user on the same store.
     */
    private static void login(String phone, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        MyhttpUtils.getInstance().loginActivity(phone, password, login, null);
        await(login::isFinishing);
    }

    /**
     * Checks the activity's own shadow first, then the application's, because a screen may start
     * the next one through either context. Each call consumes one pending Intent. A second call
     * returns the next one, or null once both queues are empty.
     */
    private static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * performClick runs synchronously. The trailing await has a condition that is already true, so
     * it waits on no state; callers still await the exact result they need.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        await(() -> true);
    }

    /** Taps the positive button of the dialog on top. */
    private static void confirm() {
        // getLatestDialog returns null when no dialog has been shown, so calling this before any
        // dialog, or on one without an R.id.ok view, throws a NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    /**
     * Tests call this inside await conditions, so each check looks the row up again rather than
     * reusing an earlier object.
     */
    private static JsonObject row(String table, long id) {
        return store().byId(table, id);
    }

    /**
     * The cast requires the id to name a TextView or a subclass. Callers compare the text exactly,
     * currency sign included.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // the address list of "buy": add an address (it becomes the default), choose another one, go on to confirm
    @Test
    public void addressListAddsChoosesAndGoesOnToConfirm() {
        login(BUYER, BUYER_PASSWORD);
        // Both extras are strings; the price is passed on to later screens as text.
        BoughtActivityForReceiving list = start(BoughtActivityForReceiving.class, new Intent().putExtra("productId", "1").putExtra("prices", "120"));
        ListView listView = list.findViewById(R.id.list_view);
        await(() -> listView.getAdapter().getCount() == 2); // address 1 and the footer
        // Position 1 is the footer row. Building it with getView and clicking it is what opens the
        // add-address form.
        listView.getAdapter().getView(1, null, listView).performClick();
        Intent add = started(list);
        assertEquals(AddAddressesActivity.class.getName(), add.getComponent().getClassName());

        // Starting the form with the captured Intent gives it exactly the extras the list sent.
        AddAddressesActivity form = start(AddAddressesActivity.class, add);
        ((EditText) form.findViewById(R.id.add_user_name)).setText("蓝衫");
        ((EditText) form.findViewById(R.id.add_user_phone)).setText("13800000002");
        ((EditText) form.findViewById(R.id.add_user_area)).setText("浙江 杭州市 西湖区");
        ((EditText) form.findViewById(R.id.add_user_detail)).setText("示例街9号");
        click(form, R.id.btn_save_address);
        await(form::isFinishing);
        // The list checks this result code to know an address was added.
        assertEquals(Constants.add_addresses_activity, shadowOf(form).getResultCode());
        // Finds the new row by its detail text; get(0) throws if the save never reached the store.
        JsonObject added = store().where("addresses", a -> Json.str(a, "detail").equals("示例街9号")).get(0);

        // Robolectric does not deliver activity results by itself, so the result is fed back by
        // hand, with null data. The list must then reload to reach three rows.
        shadowOf(list).receiveResult(add, Constants.add_addresses_activity, null);
        // Three rows means two addresses plus the footer, and the new address must also be flagged
        // as default in the store.
        await(() -> Json.bool(added, "isDefault") && listView.getAdapter().getCount() == 3);
        listView.performItemClick(null, 1, 1); // the older address becomes the default again
        // After the tap, address 1 is default again and the adapter puts it first, at position 0.
        await(() -> Json.bool(row("addresses", 1), "isDefault") && ((AddressesDetailBean) listView.getAdapter().getItem(0)).id == 1);
        click(list, R.id.btn_config);
        Intent confirm = started(list);
        assertEquals(CreateOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // The chosen address id travels to the confirm screen as the string "1".
        assertEquals("1", confirm.getStringExtra("addressId"));
    }

    // wrong input: with no address, "confirm" only asks for one
    @Test
    public void addressListWithoutAddressAsksForOne() {
        // Removes every address of user 2 before login, so the list loads with nothing but its
        // footer.
        store().delete("addresses", a -> Json.num(a, "userId") == 2);
        login(BUYER, BUYER_PASSWORD);
        BoughtActivityForReceiving list = start(BoughtActivityForReceiving.class, new Intent().putExtra("productId", "1").putExtra("prices", "120"));
        await(() -> list.findViewById(R.id.wait_content).getVisibility() == View.GONE); // the answer came: the wait overlay is gone
        assertEquals(1, ((ListView) list.findViewById(R.id.list_view)).getAdapter().getCount()); // only the footer
        click(list, R.id.btn_config);
        assertEquals("请填写收货地址", toast());
        // null means neither the activity nor the application started a next screen.
        assertNull(started(list));
    }

    // confirming creates the order on the server and opens payment for it
    @Test
    public void confirmOrderCreatesOrderAndOpensPayment() {
        login(BUYER, BUYER_PASSWORD);
        CreateOrderActivity confirm = start(CreateOrderActivity.class, new Intent().putExtra("productId", "1").putExtra("addressId", "1").putExtra("prices", "120"));
        // Waiting for the formatted price ("120" shown as "￥120") proves the product answer has
        // loaded before the tap.
        await(() -> text(confirm, R.id.order_price).equals("￥120"));
        click(confirm, R.id.confirm_bought);
        // The order row appears only after the server handles the request; the next line reads it
        // again once it exists.
        await(() -> store().find("orders", "productId", 1) != null);
        JsonObject order = store().find("orders", "productId", 1);
        assertEquals("CREATED", Json.str(order, "status"));
        // Creating the order also marks product 1 as sold in the products table.
        assertEquals("sold", Json.str(row("products", 1), "status"));
        // peekNextStartedActivity does not consume the Intent, so started() below can still take
        // it from the application queue.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent pay = started(confirm);
        assertEquals(PayAwayActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen receives the new order's id as a string under "orderID".
        assertEquals(Json.str(order, "id"), pay.getStringExtra("orderID"));
    }

    // wrong input: a product sold meanwhile is refused and no order is made
    @Test
    public void confirmOrderOfSoldProductIsRefused() {
        login(BUYER, BUYER_PASSWORD);
        // Product 2 is already sold, so the server answers with a refusal instead of creating an
        // order.
        CreateOrderActivity confirm = start(CreateOrderActivity.class, new Intent().putExtra("productId", "2").putExtra("addressId", "1").putExtra("prices", "300"));
        click(confirm, R.id.confirm_bought);
        await(() -> "宝贝已经卖掉了".equals(toast()));
        // The store's total order count must stay at four, the number present before the tap.
        assertEquals(4, store().where("orders", o -> true).size());
    }

    // paying by Alipay: the billing stand-in answers "cancelled", so the order stays unpaid and the retry dialog shows
    @Test
    public void payByAlipayIsNotPaidAndOffersRetry() {
        login(BUYER, BUYER_PASSWORD);
        // A fresh CREATED order whose payDeadline is 1800_000 ms, thirty minutes, ahead, so it is
        // still payable.
        JsonObject order = store().insert("orders", Json.obj("productId", 1, "buyerId", 2, "sellerId", 1, "addressId", 1, "price", 120,
                "status", "CREATED", "createTime", System.currentTimeMillis(), "payDeadline", System.currentTimeMillis() + 1800_000));
        PayAwayActivity pay = start(PayAwayActivity.class, new Intent().putExtra("orderID", Json.str(order, "id")).putExtra("goBack", false));
        await(() -> text(pay, R.id.payMoneyTV).equals("￥120"));
        // Tapping the Alipay row selects the method; the commit tap below sends the pay request.
        click(pay, R.id.payAliRL);
        click(pay, R.id.payCommitTV);
        await(() -> "支付失败".equals(toast()));
        // The pay request row, looked up by the order's id, records the chosen method.
        assertEquals("ALI_PAY", Json.str(store().find("payRequests", "orderId", Json.num(order, "id")), "payType"));
        assertEquals("CREATED", Json.str(order, "status"));
        // The retry dialog must be the latest dialog and still showing after the failure.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // wrong input: an order that can no longer be paid loads no payment number, so "pay" does nothing
    @Test
    public void payForCancelledOrderDoesNothing() {
        login(BUYER, BUYER_PASSWORD);
        // Order 2 is set to CANCEL before the screen loads, so loading its payment details fails.
        row("orders", 2).addProperty("status", "CANCEL");
        PayAwayActivity pay = start(PayAwayActivity.class, new Intent().putExtra("orderID", "2").putExtra("goBack", true));
        // Any toast counts as the sign the load answer came back.
        await(() -> toast() != null);
        click(pay, R.id.payCommitTV);
        // No pay request row may exist in any form, not just for order 2.
        assertTrue(store().where("payRequests", p -> true).isEmpty());
    }

    // a WeChat "paid" result on a screen opened with goBack false opens My Orders once, not twice
    @Test
    public void wechatPaidOpensMyOrdersOnce() {
        login(BUYER, BUYER_PASSWORD);
        JsonObject order = store().insert("orders", Json.obj("productId", 1, "buyerId", 2, "sellerId", 1, "addressId", 1, "price", 120,
                "status", "CREATED", "createTime", System.currentTimeMillis(), "payDeadline", System.currentTimeMillis() + 1800_000));
        PayAwayActivity pay = start(PayAwayActivity.class, new Intent().putExtra("orderID", Json.str(order, "id")).putExtra("goBack", false));
        await(() -> text(pay, R.id.payMoneyTV).equals("￥120"));
        // Posts a successful WeChat result on the bus under the screen's own tag, the way a
        // payment callback would.
        EventListenerBus.getInstance().sendEvent(PayAwayActivity.WX_PAY_TAG, true);
        // Moving the clock on one second lets work the screen schedules with a delay run before
        // the wait.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        await(pay::isFinishing);
        int orders = 0;
        // Drains every pending start from both the activity and the application, counting only
        // AccountActivity; a duplicate start would make the count 2.
        for (Intent i; (i = started(pay)) != null; ) {
            orders += AccountActivity.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, orders);
    }

    // my orders lists what the buyer bought, newest first; a row opens that order
    @Test
    public void myOrdersListsBoughtOrdersAndOpensOne() {
        login(BUYER, BUYER_PASSWORD);
        AccountActivity orders = start(AccountActivity.class, new Intent().putExtra("toBanlance", false));
        ListView list = orders.findViewById(R.id.list_view);
        // Four rows are the buyer's orders in the store.
        await(() -> list.getAdapter().getCount() == 4);
        list.performItemClick(null, 0, 0);
        Intent detail = started(orders);
        assertEquals(OrderForbuyerActivity.class.getName(), detail.getComponent().getClassName());
        // The newest order, at position 0, is the one for product 4, and its id reaches the detail
        // screen as a string.
        assertEquals("4", detail.getStringExtra("product_id"));
    }

    // the buyer extends receipt, confirms it (the seller is paid) and leaves a message on the order
    @Test
    public void buyerOrderDelaysConfirmsAndMessages() throws InterruptedException {
        login(BUYER, BUYER_PASSWORD);
        OrderForbuyerActivity detail = start(OrderForbuyerActivity.class, new Intent().putExtra("product_id", "3"));
        // Order 3 must be loaded in its shipped state before its buttons are used.
        await(() -> text(detail, R.id.order_status).equals("已发货"));
        click(detail, R.id.delayed_get);
        // Both the extend and the receive actions ask for confirmation in a dialog, and nothing is
        // sent until its ok button is tapped.
        confirm();
        await(() -> "DELAY_RECEIVE".equals(Json.str(row("orders", 3), "status")));
        // Once extended, the extend button hides, so a second extension is not offered.
        await(() -> detail.findViewById(R.id.delayed_get).getVisibility() == View.GONE);
        click(detail, R.id.have_get);
        confirm();
        await(() -> "COMPLETED".equals(Json.str(row("orders", 3), "status")));
        // Confirming receipt pays the seller: the seller's balance of 300 grows by order 3's
        // amount of 80, giving 380.
        assertEquals(300 + 80, Json.num(store().find("balances", "userId", 1), "amount"));

        CallSellerMessageActivity message = start(CallSellerMessageActivity.class, new Intent().putExtra("orderId", "3"));
        click(message, R.id.tv_finish);
        // Submitting with an empty field shows the empty-message resource string and sends
        // nothing.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.comment_message_empty), toast()); // wrong input: empty
        ((EditText) message.findViewById(R.id.comment_message)).setText("请尽快回复");
        Thread.sleep(1100); // RxView takes one tap a second on a view
        click(message, R.id.tv_finish);
        await(message::isFinishing);
        // The message is stored in orderMails against order 3.
        assertEquals("请尽快回复", Json.str(store().find("orderMails", "orderId", 3), "content"));
    }

    // the message to the seller keeps 200 characters: the 201st, typed at the end, is removed and the caret stays at the end
    @Test
    public void messageToSellerKeepsTwoHundredCharacters() {
        // No login is needed because the 200-character limit is enforced by the field itself.
        CallSellerMessageActivity message = start(CallSellerMessageActivity.class, new Intent().putExtra("orderId", "3"));
        EditText field = message.findViewById(R.id.comment_message);
        String full = String.join("", java.util.Collections.nCopies(200, "好"));
        field.setText(full);
        field.setSelection(200);
        // Appending goes through the field's text handling, which must drop the 201st character.
        field.getText().append("多");
        assertEquals(full, field.getText().toString());
        // The caret must stay at 200, the end of the kept text, not move past it.
        assertEquals(200, field.getSelectionStart());
    }

    // the seller picks an express company and ships a paid order
    @Test
    public void sellerShipsPaidOrder() {
        login(SELLER, SELLER_PASSWORD);
        OrderForSellerActivity detail = start(OrderForSellerActivity.class, new Intent().putExtra("product_id", "2"));
        // The send button only becomes visible once order 2 has loaded as paid and not yet
        // shipped.
        await(() -> detail.findViewById(R.id.send_product).getVisibility() == View.VISIBLE);
        click(detail, R.id.send_product);
        Intent ship = started(detail);
        assertEquals(ChoseExpress.class.getName(), ship.getComponent().getClassName());

        ChoseExpress chose = start(ChoseExpress.class, ship);
        click(chose, R.id.send_product);
        assertEquals("请选择快递公司", toast()); // wrong input: no company chosen
        click(chose, R.id.chose_express);
        // The express list is started from the Intent the ship form sent.
        ExperssListActivity expresses = start(ExperssListActivity.class, started(chose));
        ListView recommended = expresses.findViewById(R.id.tuijian);
        // The recommended list holds two companies; the first is chosen.
        await(() -> recommended.getAdapter().getCount() == 2);
        recommended.performItemClick(null, 0, 0);
        // The chosen company comes back through the express list's result Intent, delivered with
        // the express-list request code.
        shadowOf(chose).receiveResult(new Intent(chose, ExperssListActivity.class), Constants.expresses_list_activity,
                shadowOf(expresses).getResultIntent());
        ((EditText) chose.findViewById(R.id.express_num)).setText("SF123456");
        click(chose, R.id.send_product);
        await(() -> "SHIPPED".equals(Json.str(row("orders", 2), "status")));
        // The first recommended company's name is stored on the order with its status.
        assertEquals("顺丰速运", Json.str(row("orders", 2), "expressCompany"));
    }

    // the seller cancels a paid order with a reason; the product is on sale again
    @Test
    public void sellerCancelsOrderWithReason() {
        login(SELLER, SELLER_PASSWORD);
        CancelOrderActivity cancel = start(CancelOrderActivity.class, new Intent().putExtra("orderId", "2"));
        ListView reasons = cancel.findViewById(R.id.list_view);
        // Position 2 selects the third reason in the list.
        reasons.performItemClick(null, 2, 2);
        click(cancel, R.id.cancel);
        await(() -> "CANCEL".equals(Json.str(row("orders", 2), "status")));
        // The stored cancelReason must be exactly the text of the selected adapter item.
        assertEquals(reasons.getAdapter().getItem(2), Json.str(row("orders", 2), "cancelReason"));
        // Product 101 belongs to order 2, and cancelling puts it back on sale.
        assertEquals("onsale", Json.str(row("products", 101), "status"));
    }

    // from a shipped order the buyer applies to return the goods; the order waits for the refund
    @Test
    public void buyerAppliesForReturn() {
        login(BUYER, BUYER_PASSWORD);
        // The extras describe order 3 with an amount of 80 and return type 1, a return of goods.
        ReturnType1Activity apply = start(ReturnType1Activity.class, new Intent().putExtra("orderId", "3").putExtra("productId", "102")
                .putExtra("amount", "80").putExtra("return_type", "1"));
        // Three reasons must load before applying, or the form has nothing to submit.
        await(() -> ((ListView) apply.findViewById(R.id.return_reason_listview)).getAdapter().getCount() == 3);
        ((EditText) apply.findViewById(R.id.return_desc)).setText("尺码偏小");
        // No reason row is tapped, so the reason checked below is the one the form selects without
        // a tap.
        click(apply, R.id.apply_return);
        await(apply::isFinishing);
        JsonObject ret = store().find("returns", "orderId", 3);
        assertEquals("WAITING_REFUND", Json.str(row("orders", 3), "status"));
        // The return's type matches the return_type extra, 1.
        assertEquals(1, Json.num(ret, "type"));
        assertEquals("宝贝与描述不符", Json.str(store().find("returnEvents", "returnId", Json.num(ret, "id")), "reason"));
    }

    // wrong input: a paid order that is not shipped yet cannot be returned as goods
    @Test
    public void returnOfUnshippedGoodsIsRefused() {
        login(BUYER, BUYER_PASSWORD);
        // Order 2 is paid but not shipped, so a return of goods is refused by the server.
        ReturnType1Activity apply = start(ReturnType1Activity.class, new Intent().putExtra("orderId", "2").putExtra("productId", "101")
                .putExtra("amount", "260").putExtra("return_type", "1"));
        await(() -> ((ListView) apply.findViewById(R.id.return_reason_listview)).getAdapter().getCount() == 3);
        click(apply, R.id.apply_return);
        await(() -> "该订单不能申请退款".equals(toast()));
        // A refused application leaves no returns row for order 2.
        assertNull(store().find("returns", "orderId", 2));
    }

    // the seller agrees to the return with his address; the buyer then sees "send back"
    @Test
    public void sellerAgreesReturnWithAddressThenBuyerSendsBack() {
        login(SELLER, SELLER_PASSWORD);
        ReturnDetailActivity detail = start(ReturnDetailActivity.class, new Intent().putExtra("orderReturnId", "1"));
        await(() -> detail.findViewById(R.id.agree_return).getVisibility() == View.VISIBLE);
        click(detail, R.id.agree_return);
        // Confirming the agreement opens the form where the seller picks the return address.
        confirm();
        Intent edit = started(detail);
        assertEquals(EditReturnAddresses.class.getName(), edit.getComponent().getClassName());
        EditReturnAddresses addresses = start(EditReturnAddresses.class, edit);
        await(() -> ((ListView) addresses.findViewById(R.id.list_view)).getAdapter().getCount() == 2);
        click(addresses, R.id.btn_config);
        // Confirming the address opens the summary screen, whose send button posts the agreement.
        AffirmActivity affirm = start(AffirmActivity.class, started(addresses));
        click(affirm, R.id.send_return_msg);
        // Status 3 marks a return agreed with an address.
        await(() -> Json.num(row("returns", 1), "status") == 3);
        // The return row holds the chosen address as a nested object, and its detail must match
        // the seller's address.
        assertEquals("示例街8号", Json.str(row("returns", 1).getAsJsonObject("address"), "detail"));

        login(BUYER, BUYER_PASSWORD);
        ReturnDetailActivity buyer = start(ReturnDetailActivity.class, new Intent().putExtra("orderReturnId", "1"));
        // The buyer's view of the same return shows the send-back button instead of the seller's
        // agree button.
        await(() -> buyer.findViewById(R.id.send_return).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, buyer.findViewById(R.id.agree_return).getVisibility());
        click(buyer, R.id.send_return);
        ChoseReturnExpress send = start(ChoseReturnExpress.class, started(buyer));
        click(send, R.id.send_product);
        assertEquals("请选择快递公司", toast()); // wrong input: no company chosen
        // Without a company the form sends nothing, so the status is still 3.
        assertEquals(3, Json.num(row("returns", 1), "status"));
    }

    // the send-back form of a return that has no return address yet (the server answers an error) stays open
    @Test
    public void sendBackFormWithoutAddressStaysOpen() {
        login(BUYER, BUYER_PASSWORD);
        // Only productId is passed; return 1 is still at status 1, with no return address.
        ChoseReturnExpress send = start(ChoseReturnExpress.class, new Intent().putExtra("productId", "1"));
        click(send, R.id.chose_express);
        ExperssListActivity expresses = start(ExperssListActivity.class, started(send));
        ListView recommended = expresses.findViewById(R.id.tuijian);
        await(() -> recommended.getAdapter().getCount() == 2);
        recommended.performItemClick(null, 0, 0);
        shadowOf(send).receiveResult(new Intent(send, ExperssListActivity.class), Constants.expresses_list_activity,
                shadowOf(expresses).getResultIntent());
        ((EditText) send.findViewById(R.id.express_num)).setText("SF123456");
        click(send, R.id.send_product);
        await(() -> "现在不能寄回".equals(toast()));
        // The error must keep the form open so the buyer can retry.
        assertFalse(send.isFinishing());
        assertEquals(1, Json.num(row("returns", 1), "status"));
    }

    // from the order the buyer opens his return and changes it; the form shows the refund amount with one sign
    @Test
    public void buyerChangesReturnFromOrder() {
        login(BUYER, BUYER_PASSWORD);
        OrderForbuyerActivity order = start(OrderForbuyerActivity.class, new Intent().putExtra("product_id", "4"));
        // The application-detail button shows only once order 4 has loaded with a return attached.
        await(() -> order.findViewById(R.id.application_detial).getVisibility() == View.VISIBLE);
        click(order, R.id.application_detial);
        ReturnDetailActivity detail = start(ReturnDetailActivity.class, started(order));
        await(() -> detail.findViewById(R.id.change_return).getVisibility() == View.VISIBLE);
        click(detail, R.id.change_return);
        // Changing the return asks for confirmation before the change form opens.
        confirm();
        ChangeReturnActivity change = start(ChangeReturnActivity.class, started(detail));
        // The amount is shown with one ¥ sign and two decimals, so 150 becomes ¥150.00.
        assertEquals("退款金额：¥150.00", text(change, R.id.return_price));
    }

    // an empty reason list from the server leaves the change-return form open instead of crashing it
    @Test
    public void changeReturnWithNoReasonsDoesNotApply() {
        // Replaces the apply1 reasons in the store settings with an empty array.
        store().setting("orderReasons").add("apply1", new com.google.gson.JsonArray());
        login(BUYER, BUYER_PASSWORD);
        // order_return_id is passed as an int, unlike the string extras elsewhere.
        ChangeReturnActivity change = start(ChangeReturnActivity.class, new Intent().putExtra("return_type", "1")
                .putExtra("amount", "150").putExtra("order_return_id", 1).putExtra("productId", "102"));
        await(() -> ReflectionHelpers.getField(change, "mReturnApplyFormBean") != null); // the form's answer has arrived
        click(change, R.id.apply_return);
        // Tapping apply with no reasons must neither finish the form nor throw.
        assertFalse(change.isFinishing());
        assertNull(ShadowDialog.getLatestDialog()); // no "submitting" dialog that nothing would close
    }

    // the seller asks the platform to step in with the reason that he ticks
    @Test
    public void sellerAsksPlatformWithTickedReason() {
        // Status 4 is the state in which the seller may ask the platform to step in.
        row("returns", 1).addProperty("status", 4);
        login(SELLER, SELLER_PASSWORD);
        KkhHelpActivity help = start(KkhHelpActivity.class, new Intent().putExtra("id", "1"));
        ListView reasons = help.findViewById(R.id.return_reason_listview);
        // Two reasons load; the second row is ticked.
        await(() -> reasons.getAdapter().getCount() == 2);
        reasons.performItemClick(null, 1, 1);
        ((EditText) ((ViewGroup) reasons.getParent()).getChildAt(1)).setText("寄回的是另一件"); // return_desc; the rows reuse its id
        click(help, R.id.apply_return);
        await(help::isFinishing);
        // Status 5 follows the request for the platform's help.
        assertEquals(5, Json.num(row("returns", 1), "status"));
        // The event of type 10 records the ticked reason, not the typed description.
        assertEquals("寄回的不是原来的宝贝", Json.str(store().where("returnEvents", e -> Json.num(e, "type") == 10).get(0), "reason"));
    }

    // the buyer's request for the platform's help lists the goods return's last two applications (the first and
    // its change) as 退货退款, the return's type
    @Test
    public void buyerHelpFormShowsTheReturnsType() {
        // Adds a change event of type 5 for return 1, so the return has two applications for the
        // form to list.
        store().insert("returnEvents", Json.obj("returnId", 1, "userId", 2, "type", 5, "title", "买家修改了退款申请", "reason", "尺码不合适",
                "description", "", "amount", "150", "images", java.util.List.of(), "createTime", 1785800000000L));
        login(BUYER, BUYER_PASSWORD);
        KkhHelpForBuyerActivity a = start(KkhHelpForBuyerActivity.class, new Intent().putExtra("id", "1"));
        await(() -> text(a, R.id.return_type).equals("退货退款详情"));
        // Both the first application and its change must show the return's type, the same label in
        // each block.
        assertEquals("退款方式：   退货退款", text(a, R.id.return_type1));
        assertEquals("退款方式：   退货退款", text(a, R.id.return_type2));
    }
}
