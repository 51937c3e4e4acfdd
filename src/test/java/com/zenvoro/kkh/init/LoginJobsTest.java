/*
 * Drives the login, registration, password-reset and account-binding screens against the test
 * server's store, using Robolectric activities started one by one. Each test starts a screen with
 * start, fills fields with type, taps buttons with tap and then waits with await for a toast, a
 * finished activity, a started activity or a changed store row. The helpers started, tap, login
 * and user add the waiting and checking these flows share. Codes sent by SMS or e-mail are read
 * back from the store with store().code and typed in, so a whole verification runs without a real
 * phone. After a flow, the tests check what PreferenceUtils keeps for the logged-in user.
 */
package com.zenvoro.kkh.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvoro.kkh.R;
import com.zenvoro.kkh.ServerTestBase;
import com.zenvoro.kkh.init.binding.AccountListActivity;
import com.zenvoro.kkh.init.binding.EmailBindingActivity;
import com.zenvoro.kkh.init.binding.PhoneBindingActivityByLuckMoney;
import com.zenvoro.kkh.init.findpassword.FindPasswordActivity;
import com.zenvoro.kkh.init.login.LoginActivity;
import com.zenvoro.kkh.init.register.AccurateCountryListActivity;
import com.zenvoro.kkh.init.register.PhoneRegisterActivity;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.init.resetpwd.NewResetPasswordActivity;
import com.zenvoro.kkh.init.third_party.PhoneVerificationForThirdPartyActivity;
import com.zenvoro.kkh.init.third_party.ThirdPartyActivity;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import stubserver.Json;

/** Login: registering and logging in by phone, code and password, third-party accounts, bindings. */
public class LoginJobsTest extends ServerTestBase {
    /**
     * A number with no user in the store, as the null lookup before registering shows; the tests
     * use it wherever a fresh phone is needed.
     */
    private static final String NEW_PHONE = "13900000009";

    /** The next screen the activity (or the app, for screens started from a plain Context) asked for. */
    private static Intent started(Activity from, Class<?> expected) {
        // peekNextStartedActivity only looks, so the wait does not consume the intent;
        // getNextStartedActivity then takes it, and a second call would get the one after it.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checks by class name because the intent's component is all that identifies the screen; a
        // mismatch fails the test here rather than later in start.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps a view; RxView drops a second tap on one view within a second, so each tap waits that out. */
    private static void tap(Activity a, int id) {
        // 1100 ms is just over the one-second window, so even back-to-back taps on the same view
        // are not dropped; this makes each tap cost real time.
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // An interrupt turns into an AssertionError so the test fails instead of tapping
            // early.
            throw new AssertionError(e);
        }
        await(() -> true); // answers that came meanwhile are handled first
        a.findViewById(id).performClick();
    }

    /**
     * Logs in through LoginActivity's own request path without typing; the password is passed
     * already in the form the request sends, and the helper returns only once the screen finishes,
     * which marks a completed login.
     */
    private static void login(String account, String md5Password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        MyhttpUtils.getInstance().loginActivity(account, md5Password, login, null);
        await(login::isFinishing);
    }

    /**
     * Returns the first users row whose field equals the value, or null when none does, as the
     * check before registering relies on.
     */
    private static JsonObject user(String field, String value) {
        return store().find("users", field, value);
    }

    // a new phone number picks its country, gets an SMS code and, once the code checks, goes on to the profile step
    @Test
    public void newPhoneGetsCodeAndGoesOnToRegister() {
        PhoneVerificationActivity verify = start(PhoneVerificationActivity.class, new Intent());
        tap(verify, R.id.tv_select_country);
        AccurateCountryListActivity countries = start(AccurateCountryListActivity.class, started(verify, AccurateCountryListActivity.class));
        ListView list = countries.findViewById(R.id.accurate_country_list);
        list.performItemClick(null, 2, 2); // 香港
        // The country list and the verification screen were started separately, so its result is
        // handed back by hand to make the verification screen run its onActivityResult.
        shadowOf(verify).receiveResult(new Intent(verify, AccurateCountryListActivity.class), shadowOf(countries).getResultCode(),
                shadowOf(countries).getResultIntent());
        assertEquals("香港", ((TextView) verify.findViewById(R.id.tv_select_country)).getText().toString());

        type(verify, R.id.et_phone, NEW_PHONE);
        tap(verify, R.id.next_operate);
        // A stored code for type "1" shows that the first tap sent the code request; typing the
        // code before that would race the request.
        await(() -> store().code(NEW_PHONE, "1") != null);
        type(verify, R.id.et_message_code, "x");
        tap(verify, R.id.next_operate);
        await(() -> "验证码错误".equals(toast()));
        // A wrong code must not start the next screen, so no intent may be queued.
        assertNull(shadowOf(verify).getNextStartedActivity());

        type(verify, R.id.et_message_code, store().code(NEW_PHONE, "1"));
        tap(verify, R.id.next_operate);
        Intent register = started(verify, PhoneRegisterActivity.class);
        assertEquals(NEW_PHONE, register.getStringExtra("phoneNum"));
        // The zone comes from the country picked earlier, so the country choice travels into the
        // register step.
        assertEquals("852", register.getStringExtra("zone"));
    }

    // password login refuses a wrong password, then logs in and keeps the user
    @Test
    public void passwordLoginChecksPasswordAndKeepsUser() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "pass1112");
        // The tap on btn_get_code sends the login on this screen; the first attempt uses a wrong
        // password and must leave the screen open.
        tap(login, R.id.btn_get_code);
        await(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, "pass1111");
        tap(login, R.id.btn_get_code);
        await(login::isFinishing);
        // The phone 13800000001 belongs to user 1 in the store, so the saved user info must carry
        // id 1.
        assertEquals(1, PreferenceUtils.getInstance().readNewUserInfo().userId);
        assertEquals("13800000001", PreferenceUtils.getInstance().getUserName());
    }

    // the profile step registers the verified phone with nickname and password and logs the new user in
    @Test
    public void profileStepRegistersAndLogsIn() {
        // The code is sent and checked straight in the store, so the register screen starts as if
        // the verification step had already passed.
        store().sendCode(NEW_PHONE, "1");
        store().checkCode(NEW_PHONE, "1", store().code(NEW_PHONE, "1"));
        PhoneRegisterActivity register = start(PhoneRegisterActivity.class, new Intent().putExtra("zone", "86").putExtra("phoneNum", NEW_PHONE));
        type(register, R.id.ed_nick_name, "新来的");
        type(register, R.id.ed_password, "12345");
        tap(register, R.id.phone_register_btn);
        // No wait is needed: the five-character password is refused by the screen itself before
        // any request, so the toast is already shown and no user exists.
        assertEquals(register.getString(R.string.password_length), toast());
        assertNull(user("phone", NEW_PHONE));

        type(register, R.id.ed_password, "secret1");
        tap(register, R.id.phone_register_btn);
        await(register::isFinishing);
        JsonObject created = user("phone", NEW_PHONE);
        assertEquals("新来的", Json.str(created, "nickname"));
        assertEquals(Json.num(created, "id"), PreferenceUtils.getInstance().readNewUserInfo().userId);
    }

    // an unknown QQ account binds a new phone, completes its profile and logs in with QQ
    @Test
    public void newQqAccountBindsPhoneAndRegisters() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // onComplete is called directly with a QQ platform and an empty map; the store has no
        // account for it, so the screen goes on to phone binding.
        login.onComplete(new QQ(login), Platform.ACTION_USER_INFOR, new HashMap<>()); // the platform hands back its user
        PhoneVerificationForThirdPartyActivity bind = start(PhoneVerificationForThirdPartyActivity.class,
                started(login, PhoneVerificationForThirdPartyActivity.class));
        type(bind, R.id.et_phone, NEW_PHONE);
        tap(bind, R.id.next_operate);
        await(() -> store().code(NEW_PHONE, "1") != null);
        type(bind, R.id.et_message_code, store().code(NEW_PHONE, "1"));
        // The code is submitted with next_operate1, a different button from the one that requested
        // it.
        tap(bind, R.id.next_operate1);
        ThirdPartyActivity profile = start(ThirdPartyActivity.class, started(bind, ThirdPartyActivity.class));
        type(profile, R.id.tv_name, "");
        tap(profile, R.id.finish_binding);
        // An empty nickname is refused at once, with no request and no wait.
        assertEquals("昵称不能为空", toast());

        type(profile, R.id.tv_name, "小企鹅");
        type(profile, R.id.tv_password, "secret1");
        tap(profile, R.id.finish_binding);
        // The login type turning to "QQ" is the sign that registration and login finished.
        await(() -> "QQ".equals(PreferenceUtils.getInstance().getLoginType()));
        JsonObject created = user("phone", NEW_PHONE);
        // The new user's first third-party entry must name QQ, so the account stays linked to the
        // platform.
        assertEquals("QQ", Json.str(created.getAsJsonArray("thirds").get(0).getAsJsonObject(), "platformName"));
        assertEquals(Json.num(created, "id"), PreferenceUtils.getInstance().readNewUserInfo().userId);
    }

    // a forgotten password is reset with an SMS code and the user is logged in with the new one
    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        FindPasswordActivity find = start(FindPasswordActivity.class, new Intent());
        type(find, R.id.ed_account, "13900000000");
        tap(find, R.id.find_psw_btn);
        // An unregistered number is refused before any code is sent.
        await(() -> "该账号还没有注册".equals(toast()));

        type(find, R.id.ed_account, "13800000001");
        tap(find, R.id.find_psw_btn);
        // Reset codes are kept under type "2", apart from the registration codes under "1".
        await(() -> store().code("13800000001", "2") != null);
        type(find, R.id.verification_code_edit, store().code("13800000001", "2"));
        tap(find, R.id.next_operate);
        NewResetPasswordActivity reset = start(NewResetPasswordActivity.class, started(find, NewResetPasswordActivity.class));
        type(reset, R.id.new_password, "newpass1");
        type(reset, R.id.confirm_password, "newpass1");
        tap(reset, R.id.reset_password_btn);
        await(reset::isFinishing);
        // toLowerCase makes the check independent of the hex case the store keeps; the stored
        // password must change to the expected value.
        assertEquals("fcbce94b2ec1b5e41383ce8d5cc5dadb", Json.str(user("id", "1"), "password").toLowerCase());
        assertEquals(1, PreferenceUtils.getInstance().readNewUserInfo().userId);
    }

    // fault: the reset screen set the new password even when its confirmation differed
    @Test
    public void resetRefusesDifferentConfirmation() {
        // sendCode returns the code, which goes into the intent with the account, so the reset
        // screen starts without the find-password step.
        String code = store().sendCode("13800000001", "2");
        NewResetPasswordActivity reset = start(NewResetPasswordActivity.class, new Intent().putExtra("account", "13800000001").putExtra("code", code));
        type(reset, R.id.new_password, "newpass1");
        type(reset, R.id.confirm_password, "newpass2");
        tap(reset, R.id.reset_password_btn);
        // The mismatch is refused at once, so the toast is read without waiting.
        assertEquals("两次输入的密码不一致", toast());
        // The stored password must still be the one the login helper uses for user 1.
        assertEquals("f13910c307cd42fcecb19b99be41ee92", Json.str(user("id", "1"), "password").toLowerCase());
    }

    // the account list shows the bound phone; binding an e-mail with its code adds it to the account
    @Test
    public void accountListBindsEmail() {
        login("13800000001", "f13910c307cd42fcecb19b99be41ee92");
        AccountListActivity accounts = start(AccountListActivity.class, new Intent());
        // The phone is shown masked, so the wait compares against the masked form; it also waits
        // for the account list to load.
        await(() -> "138******01".equals(((TextView) accounts.findViewById(R.id.phone_num)).getText().toString()));
        tap(accounts, R.id.emailRL);
        // Tapping the e-mail row first asks for confirmation; pressing ok on that dialog is what
        // starts the binding screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        EmailBindingActivity email = start(EmailBindingActivity.class, started(accounts, EmailBindingActivity.class));
        type(email, R.id.email_number_edit, "mili@mail.example.com");
        // The same email_code_btn first requests a code and later submits the typed one.
        tap(email, R.id.email_code_btn);
        await(() -> store().code("mili@mail.example.com", "bind_email") != null);
        type(email, R.id.email_code_edit, "x");
        tap(email, R.id.email_code_btn);
        await(() -> "验证码错误".equals(toast()));

        type(email, R.id.email_code_edit, store().code("mili@mail.example.com", "bind_email"));
        tap(email, R.id.email_code_btn);
        await(email::isFinishing);
        assertEquals("mili@mail.example.com", Json.str(user("id", "1"), "email"));
    }

    // fault: e-mail binding refused a valid address outside .com/.cn, such as a .org one
    @Test
    public void emailBindingAcceptsOrgAddress() {
        login("13800000001", "f13910c307cd42fcecb19b99be41ee92");
        EmailBindingActivity email = start(EmailBindingActivity.class, new Intent());
        type(email, R.id.email_number_edit, "mili@mail.example.org");
        tap(email, R.id.email_code_btn);
        // A stored code for the .org address shows the address was accepted and the request sent.
        await(() -> store().code("mili@mail.example.org", "bind_email") != null);
    }

    // a user without a phone binds one from the red-packet screen and is logged in again
    @Test
    public void redPacketScreenBindsPhone() {
        // This account logs in by e-mail and is user 3, who has no phone yet.
        login("tom@mail.example", "7b4ce8daf9b523f93c9ae00b73448745");
        PhoneBindingActivityByLuckMoney bind = start(PhoneBindingActivityByLuckMoney.class, new Intent());
        type(bind, R.id.et_phone, "1390");
        tap(bind, R.id.phone_code_btn);
        // A four-digit number is refused locally before any request.
        assertEquals("请输入正确的手机号", toast());

        type(bind, R.id.et_phone, NEW_PHONE);
        tap(bind, R.id.phone_code_btn);
        // Binding codes for this screen are kept under type "3".
        await(() -> store().code(NEW_PHONE, "3") != null);
        type(bind, R.id.et_message_code, store().code(NEW_PHONE, "3"));
        // phone_code_btn, tapped again, now submits the code.
        tap(bind, R.id.phone_code_btn);
        await(bind::isFinishing);
        assertEquals(NEW_PHONE, Json.str(user("id", "3"), "phone"));
        // The saved user info carries the new phone only after the app logged the user in again.
        assertEquals(NEW_PHONE, PreferenceUtils.getInstance().readNewUserInfo().phone);
    }
}
