/*
 * Logs in twice through the app's InteractionUtil, first with a wrong password and then a right
 * one, saves the accepted login, and uses that session for an unread-message query and the dealer
 * check. Each call answers through a callback, so the test sets a holder to null and waits until
 * it fills.
 */
package com.zenvoro.kkh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MD5andKL;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;

import org.junit.Test;

/** The app's own login against the server replacement: the password is checked and the session serves later /auth calls. */
public class LoginSessionTest extends ServerTestBase {
    /**
     * A one-slot array lets the callbacks write the answer; it is cleared before each call so
     * await waits for the new reply.
     */
    private final String[] answer = new String[1];

    private String login(String password) {
        answer[0] = null;
        // The password is sent as its MD5 hash; any error callback fails the test at once.
        InteractionUtil.getInstance().login("13800000001", MD5andKL.MD5(password), null, MyhttpUtils.getInstance(),
                result -> answer[0] = result, (error, msg) -> fail(msg));
        await(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void loginChecksPasswordAndKeepsSession() {
        String refused = login("pass1112");
        assertFalse(GsonUtil.checkForSuccess(refused));
        // The refusal still arrives as a result, marked by its code rather than by the error
        // callback.
        assertEquals("password_error", GsonUtil.getCode(refused));

        String result = login("pass1111");
        assertTrue(GsonUtil.checkForSuccess(result));
        // Saving the accepted reply is what later /auth calls use as the session.
        MyhttpUtils.getInstance().saveUserInfo(Constants.NEW_KKH_LOGIN, result);

        answer[0] = null;
        InteractionUtil.getInstance().hasUnreadHistoryMessage(r -> answer[0] = r);
        await(() -> answer[0] != null);
        // The response itself is the failure message, so a refusal shows what came back.
        assertTrue(answer[0], GsonUtil.getBoolean(answer[0], "unRead"));

        // Boxed so null can mean no reply yet; any refusal fails the test instead.
        Boolean[] dealer = {null};
        NewInteractionUtils.isDealer(r -> dealer[0] = r.data, e -> fail("isDealer refused"));
        await(() -> dealer[0] != null);
        assertFalse(dealer[0]);
    }
}
