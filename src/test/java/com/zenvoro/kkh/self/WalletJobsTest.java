/*
 * Drives the wallet, Alipay binding, self-support product and dealer income screens against the
 * stub server. It then checks both what each screen shows and what the server store holds
 * afterwards. Most tests follow the same steps: log in through the login helper, start a screen,
 * and wait for its data to arrive. They then act on its views and read either the next started
 * activity's intent or the store's rows. Each test picks the seeded user whose starting state fits
 * its case.
 */
package com.zenvoro.kkh.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zenvoro.kkh.R;
import com.zenvoro.kkh.ServerTestBase;
import com.zenvoro.kkh.home.bought.BoughtActivityForReceiving;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.person.SpokesmanWebActivity;
import com.zenvoro.kkh.person.changeAlipay.AlipayBindingActivity;
import com.zenvoro.kkh.person.order.MyMoneyActivity;
import com.zenvoro.kkh.person.order.returned.TakeMoneyActivity;
import com.zenvoro.kkh.person.view.BindingAliPaySMSActivity;
import com.zenvoro.kkh.person.view.BindingWithdrawalsAccountActivity;
import com.zenvoro.kkh.self.view.FansIncomeActivity;
import com.zenvoro.kkh.self.view.FansListActivity;
import com.zenvoro.kkh.self.view.IncomeActivity;
import com.zenvoro.kkh.self.view.IngIncomeActivity;
import com.zenvoro.kkh.self.view.ProductDetailActivity;
import com.zenvoro.kkh.self.view.SelfSupportListActivity;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import stubserver.Json;

/** Self-support and wallet. User 1 has 300 and an Alipay account, user 2 is a dealer (seed-wallet.json). */
public class WalletJobsTest extends ServerTestBase {
    /**
     * Credentials for the two seeded users. The password strings are passed to the login call
     * unchanged.
     */
    private static final String U1 = "13800000001", P1 = "f1849f35b378d869c8ea6c839f8183ac";
    private static final String U2 = "13800000002", P2 = "2a12d2c94f9809ed2e2e9147a4cf26f6";

    /**
     * Logs in through the same call the splash screen uses, with a bare, freshly set-up Activity
     * as its host. The login counts as done once that activity has started another screen, which
     * is why the wait watches its next started activity rather than a response.
     */
    private static void login(String phone, String password) {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        MyhttpUtils.getInstance().splashActivityLogin(phone, password, splash);
        await(() -> shadowOf(splash).getNextStartedActivity() != null);
    }

    /**
     * Reads the user's balances row from the stub store, so tests check the server's own numbers
     * and not only what a screen shows.
     */
    private static JsonObject balance(long userId) {
        return store().find("balances", "userId", userId);
    }

    // the wallet shows the balance and the withdrawal history; "withdraw" opens the bound account's withdrawal
    @Test
    public void walletShowsBalanceAndHistoryThenWithdraws() {
        login(U1, P1);
        MyMoneyActivity wallet = start(MyMoneyActivity.class, new Intent());
        ListView list = wallet.findViewById(R.id.history_list);
        // Position 0 of the history list's adapter is the header holding the balance figures, so
        // the test renders it directly instead of waiting for the list to lay out.
        View header = list.getAdapter().getView(0, null, list);
        await(() -> text(header, R.id.can_use_money).equals("￥300.00"));
        assertEquals("￥50.00", text(header, R.id.all_money));
        header.findViewById(R.id.history_content).performClick();
        // The count includes the header at position 0, so 2 means one history record loaded after
        // the header was tapped.
        await(() -> list.getAdapter().getCount() == 2);
        wallet.findViewById(R.id.take_money).performClick();
        // Account type 1 is what the bound Alipay account leads to; the same value is checked
        // after binding in bindAlipayWithSmsCode.
        assertEquals(1, next(wallet, TakeMoneyActivity.class).getIntExtra("account_type", 0));
    }

    // wrong input: with nothing to take, "withdraw" only says so
    @Test
    public void emptyWalletRefusesWithdraw() {
        login(U2, P2);
        MyMoneyActivity wallet = start(MyMoneyActivity.class, new Intent());
        ListView list = wallet.findViewById(R.id.history_list);
        // Waiting for ￥0.00 makes sure the balance has arrived before the tap, so the toast comes
        // from the zero amount.
        await(() -> text(list.getAdapter().getView(0, null, list), R.id.can_use_money).equals("￥0.00"));
        wallet.findViewById(R.id.take_money).performClick();
        assertEquals("没有可提现的金额", ShadowToast.getTextOfLatestToast());
    }

    // a withdrawal moves the amount from the balance to "in process"; more than the balance is refused
    @Test
    public void withdrawTakesAmountFromBalance() {
        login(U1, P1);
        TakeMoneyActivity take = start(TakeMoneyActivity.class, new Intent().putExtra("account_type", 1));
        EditText amount = take.findViewById(R.id.takeMoneyET);
        // The hint carries the loaded limit, so waiting on it shows the balance of 300 has arrived
        // before any amount is typed.
        await(() -> String.valueOf(amount.getHint()).equals("今日可提现300.00元"));
        assertEquals("账号：mili@pay.example", text(take.getWindow().getDecorView(), R.id.accountTV));
        // 400 is above the 300 limit, so the commit must be refused with a toast and the screen
        // must stay open for the second try.
        amount.setText("400");
        take.findViewById(R.id.commitTV).performClick();
        assertEquals("已超过您可提现的最大金额", ShadowToast.getTextOfLatestToast());
        // 100 is within the limit. Once the screen finishes, the store should show 300 - 100 = 200
        // left and 100 withdrawing, plus a pending withdrawal row for 100.
        amount.setText("100");
        take.findViewById(R.id.commitTV).performClick();
        await(take::isFinishing);
        assertEquals(200, Json.num(balance(1), "amount"));
        assertEquals(100, Json.num(balance(1), "withdrawing"));
        assertEquals("pending", Json.str(store().find("withdrawals", "amount", 100.0), "status"));
    }

    // a user with no account binds Alipay with the SMS code, then goes on to withdraw; the form checks its two entries
    @Test
    public void bindAlipayWithSmsCode() {
        login(U2, P2);
        BindingWithdrawalsAccountActivity accounts = start(BindingWithdrawalsAccountActivity.class,
                new Intent().putExtra("MyMoneyActivity_close_tag", true));
        // The test waits for the row to be both visible and holding a click listener, since a
        // click before the listener is attached would do nothing.
        View unbound = accounts.findViewById(R.id.unbind_alipay_content);
        await(() -> unbound.getVisibility() == View.VISIBLE && unbound.hasOnClickListeners());
        unbound.performClick();
        // Each step's started intent is used to start the next screen, so the extras one screen
        // sets reach the one after it.
        BindingAliPaySMSActivity sms = start(BindingAliPaySMSActivity.class, next(accounts, BindingAliPaySMSActivity.class));
        // A withdraw code for user 2 appearing in the store shows the SMS screen has requested
        // one; that same code is then typed in.
        await(() -> store().code(U2, "withdraw") != null);
        type(sms, R.id.sms_edit_text, store().code(U2, "withdraw"));
        sms.findViewById(R.id.bind_btn).performClick();
        AlipayBindingActivity form = start(AlipayBindingActivity.class, next(sms, AlipayBindingActivity.class));
        type(form, R.id.alipay_account, "lan@pay.example");
        // The confirmation is one letter short, so the first tap must be refused by the form's own
        // check.
        type(form, R.id.affirm_account, "lan@pay.exampl");
        type(form, R.id.really_name, "蓝衫");
        form.findViewById(R.id.binding_alipay).performClick();
        assertEquals("俩次输入支付宝账号不一致", ShadowToast.getTextOfLatestToast());
        type(form, R.id.affirm_account, "lan@pay.example");
        form.findViewById(R.id.binding_alipay).performClick();
        // After a successful bind the form goes straight on to the withdrawal screen with account
        // type 1. The store then holds the account as user 2's default.
        assertEquals(1, next(form, TakeMoneyActivity.class).getIntExtra("account_type", 0));
        JsonObject bound = store().find("withdrawAccounts", "userId", 2);
        assertEquals("lan@pay.example", Json.str(bound, "account"));
        assertTrue(Json.bool(bound, "isDefault"));
    }

    // wrong input: a wrong SMS code does not lead on to the binding form
    @Test
    public void wrongSmsCodeStaysOnCodeScreen() {
        login(U2, P2);
        BindingAliPaySMSActivity sms = start(BindingAliPaySMSActivity.class, new Intent());
        await(() -> store().code(U2, "withdraw") != null);
        // Prefixing "x" makes the entry differ from the real code.
        type(sms, R.id.sms_edit_text, "x" + store().code(U2, "withdraw"));
        sms.findViewById(R.id.bind_btn).performClick();
        // The test waits two seconds of wall-clock time, so a late server answer would have had
        // the chance to open the next screen before the test asserts that none was started.
        long end = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(sms).getNextStartedActivity());
        assertFalse(sms.isFinishing());
    }

    // an Alipay account and name typed with a trailing space are bound without it (the server trims the account itself)
    @Test
    public void alipayAccountIsBoundTrimmed() {
        login(U2, P2);
        // The verification code comes from the store's own sendCode and goes into the intent, so
        // the form is reached without the SMS screen.
        AlipayBindingActivity form = start(AlipayBindingActivity.class, new Intent().putExtra("verificationCode", store().sendCode(U2, "withdraw")));
        // The account has a trailing space but its confirmation does not, so the form's comparison
        // has to let the pair through for the screen to finish.
        type(form, R.id.alipay_account, "lan@pay.example ");
        type(form, R.id.affirm_account, "lan@pay.example");
        type(form, R.id.really_name, "蓝衫 ");
        form.findViewById(R.id.binding_alipay).performClick();
        await(form::isFinishing);
        // The stored realname must lack the trailing space typed into the form.
        assertEquals("蓝衫", Json.str(store().find("withdrawAccounts", "userId", 2), "realname"));
    }

    // the self-support list shows the product between the title picture and the rules; a row opens its detail
    @Test
    public void selfSupportListOpensProduct() {
        // There is no login here, so the list and its product are read as a visitor.
        SelfSupportListActivity list = start(SelfSupportListActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.self_support_list_recycler);
        // A count of 3 means the product has loaded; since it sits between the other two items, it
        // is at row 1.
        await(() -> rv.getAdapter().getItemCount() == 3);
        View product = row(rv, 1);
        assertEquals("￥199", text(product, R.id.discountPriceTV));
        product.performClick();
        // The product row opens the detail with productID 4, the same id the later tests use to
        // open this product.
        assertEquals(4, next(list, ProductDetailActivity.class).getIntExtra("productID", 0));
    }

    // a dealer sees the product with its dealer tab, likes it and goes on to buy it
    @Test
    public void dealerLikesAndBuysSelfSupportProduct() {
        login(U2, P2);
        // The local dealer flag is set before the detail screen starts. The two fragments awaited
        // below, against the single one a visitor gets in buyingNeedsLogin, are the dealer layout.
        PreferenceUtils.getInstance().setDealer(true);
        ProductDetailActivity detail = start(ProductDetailActivity.class, new Intent().putExtra("productID", 4));
        await(() -> detail.getSupportFragmentManager().getFragments().size() == 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fragment_btn_content).getVisibility());
        assertEquals("分享可赚20元", text(detail.getWindow().getDecorView(), R.id.earnMoneyTv)); // 10% of 199, as the list shows
        // The tap must both check the view and add exactly one favorites row for user 2 and
        // product 4, so a second insert would fail the count.
        detail.findViewById(R.id.collectionLL).performClick();
        await(() -> ((CheckedTextView) detail.findViewById(R.id.collectionCTV)).isChecked());
        assertEquals(1, store().where("favorites", f -> Json.num(f, "userId") == 2 && Json.num(f, "productId") == 4).size());
        detail.findViewById(R.id.product_detail_dealer_btn).performClick();
        RecyclerView shows = detail.findViewById(R.id.product_detail_dealer_recycler);
        // With 2 items in the dealer tab's list, the text under test is at row 1.
        await(() -> shows.getAdapter().getItemCount() == 2);
        assertEquals("送礼首选", text(row(shows, 1), R.id.product_detail_dealer_text));
        detail.findViewById(R.id.commitTV).performClick();
        // The buy button passes the product id on as a string extra, unlike the int productID the
        // screen was opened with.
        assertEquals("4", next(detail, BoughtActivityForReceiving.class).getStringExtra("productId"));
    }

    // wrong input: without a login "buy" asks to log in first
    @Test
    public void buyingNeedsLogin() {
        ProductDetailActivity detail = start(ProductDetailActivity.class, new Intent().putExtra("productID", 4));
        // Without a login only one fragment is added, so waiting for a count of 1 marks the screen
        // as ready before the buy tap.
        await(() -> detail.getSupportFragmentManager().getFragments().size() == 1);
        detail.findViewById(R.id.commitTV).performClick();
        next(detail, PhoneVerificationActivity.class);
    }

    // the dealer's income overview, moving finished income to the wallet (once), and the fans with their commission
    @Test
    public void dealerIncomeGoesToWalletAndFansShowCommission() {
        login(U2, P2);
        IncomeActivity income = start(IncomeActivity.class, new Intent());
        // 19.90 is shown as income in progress and 30.00 as income; only the 30 is expected to
        // reach the wallet below.
        await(() -> text(income.getWindow().getDecorView(), R.id.inRevenueTV).equals("19.90"));
        assertEquals("30.00", text(income.getWindow().getDecorView(), R.id.incomeTV));
        income.findViewById(R.id.inRevenueRL).performClick();
        IngIncomeActivity pending = start(IngIncomeActivity.class, next(income, IngIncomeActivity.class));
        RecyclerView orders = pending.findViewById(R.id.loadMoreRV);
        await(() -> orders.getAdapter().getItemCount() == 2); // the 19.90 header and its one order
        // Moving the income takes user 2's balance from 0 to 30 and opens the wallet screen.
        income.findViewById(R.id.toWalletTV).performClick();
        next(income, MyMoneyActivity.class);
        assertEquals(30, Json.num(balance(2), "amount"));
        // A second tap must leave the balance at 30, so the same income is moved only once.
        income.findViewById(R.id.toWalletTV).performClick();
        await(() -> true);
        assertEquals(30, Json.num(balance(2), "amount"));

        FansListActivity fans = start(FansListActivity.class, new Intent());
        RecyclerView rv = fans.findViewById(R.id.loadMoreRV);
        // The fans list holds 2 items and the fan under test is at row 1. That fan's screen shows
        // 39.90 and 10.00 as the two commission figures.
        await(() -> rv.getAdapter().getItemCount() == 2);
        row(rv, 1).performClick();
        FansIncomeActivity award = start(FansIncomeActivity.class, next(fans, FansIncomeActivity.class));
        await(() -> text(award.getWindow().getDecorView(), R.id.personalOfferMoneyTV).equals("39.90"));
        assertEquals("10.00", text(award.getWindow().getDecorView(), R.id.fansOfferMoneyTV));
    }

    // the "become a dealer" page's script applies; the server then counts the user as a dealer
    @Test
    public void spokesmanPageMakesUserDealer() throws Exception {
        login(U1, P1);
        SpokesmanWebActivity page = start(SpokesmanWebActivity.class, new Intent().putExtra("link", "http://events.shop.example/event/243"));
        WebView web = page.findViewById(R.id.spokesman_web);
        // The page's script reaches the app through the object registered on the WebView as
        // KKHBridgeNative. The test calls its callHandler by reflection, as the script would, with
        // the beDealer handler and an empty JSON argument.
        Object bridge = shadowOf(web).getJavascriptInterface("KKHBridgeNative");
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        // setAccessible lets the invoke through even when the bridge's class is not public, which
        // getMethod alone does not allow.
        call.setAccessible(true);
        call.invoke(bridge, "beDealer", "{}", "");
        await(page::isFinishing);
        // Success shows in two places: the store, where user 1's dealer flag is true, and the
        // confirming toast once the page has closed.
        assertTrue(Json.bool(store().byId("users", 1), "dealer"));
        assertEquals("你已成功申请成为代言人", ShadowToast.getTextOfLatestToast());
    }
}
