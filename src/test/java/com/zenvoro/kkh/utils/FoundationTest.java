/*
 * Checks the shared request layer in three ways. It tests how GsonUtil judges an answer as a
 * success, and how a request to an auth path made with no session either recovers using the stored
 * login or passes the failure on. It also checks that HttpFetcher does not pile up Content-Type
 * headers on its client. The auth tests set the stored user and password first, then call query,
 * which clears cookies and waits for the callback.
 */
package com.zenvoro.kkh.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenvoro.kkh.ServerTestBase;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules all requests rest on: how answers are judged, the re-login on auth_fail, the stored login. */
public class FoundationTest extends ServerTestBase {

    @Test
    public void checkForSuccessAndErrorAnswers() {
        // Either a code or an errCode of "success" counts. Any other code, a non-JSON body or null
        // is not a success.
        assertTrue(GsonUtil.checkForSuccess("{\"code\":\"success\",\"msg\":\"\"}"));
        assertTrue(GsonUtil.checkForSuccess("{\"errCode\":\"success\"}"));
        assertFalse(GsonUtil.checkForSuccess("{\"code\":\"could_not_hit_store_twice_within_24h\"}"));
        String fail = "{\"errCode\":\"auth_fail\",\"errMsg\":\"请先登录\"}";
        assertFalse(GsonUtil.checkForSuccess(fail));
        assertEquals("auth_fail", GsonUtil.getCode(fail));
        assertEquals("请先登录", GsonUtil.getMsg(fail));
        assertFalse(GsonUtil.checkForSuccess("<html>502</html>"));
        assertFalse(GsonUtil.checkForSuccess(null));
    }

    @Test
    public void authFailLogsInAgainRepeatsAndKeepsTheUser() {
        PreferenceUtils.getInstance().clearUserInfo();
        PreferenceUtils.getInstance().setUserName("13800000001");
        PreferenceUtils.getInstance().setPassword(MD5andKL.MD5("pass1111"));
        // The success shows that the client logged in again with the stored phone and password and
        // repeated the request; user id 1 being stored shows the new login was saved.
        String answer = query();
        assertTrue(answer, GsonUtil.checkForSuccess(answer));
        assertEquals(1, GsonUtil.getInt(answer, "userId"));
        assertEquals(1, PreferenceUtils.getInstance().readNewUserInfo().userId);
        assertTrue(ActivityUtil.isLoginUser());

        // Clearing the user info must reset both the login state and the stored id to 0.
        PreferenceUtils.getInstance().clearUserInfo();
        assertFalse(ActivityUtil.isLoginUser());
        assertEquals(0, PreferenceUtils.getInstance().getUserId());
    }

    @Test
    public void authFailWithAWrongStoredPasswordIsPassedOn() {
        PreferenceUtils.getInstance().clearUserInfo();
        PreferenceUtils.getInstance().setUserName("13800000001");
        PreferenceUtils.getInstance().setPassword(MD5andKL.MD5("wrong"));
        // With the wrong stored password the re-login fails, so the caller receives the auth_fail
        // answer itself and no user id is stored.
        String answer = query();
        assertEquals("auth_fail", GsonUtil.getCode(answer));
        assertEquals(0, PreferenceUtils.getInstance().readNewUserInfo().userId);
    }

    @Test
    public void fetcherSendsEachPostOnlyItsOwnContentType() throws IOException {
        HttpFetcher fetcher = new HttpFetcher();
        List<Integer> sent = new ArrayList<>();
        ((DefaultHttpClient) fetcher.getClient()).addRequestInterceptor((request, context) -> sent.add(request.getHeaders("Content-Type").length));
        fetcher.postFetch(Constants.THIRD_QUERY, null, "application/json", new byte[0]);
        fetcher.postFetch(Constants.THIRD_QUERY, null, "application/json", new byte[0]);
        assertEquals(Arrays.asList(1, 1), sent);
    }

    /** A request for the logged-in account (an /auth/ path), made with no session. */
    private static String query() {
        // Cookies are cleared so the request starts without a session.
        MyCookieStore.getInstance(null).clearCookies();
        // A one-element array lets the callbacks hand back the answer. A failure is stored with a
        // prefix, so the wait also ends in that case and the text shows up as the assert message.
        String[] answer = new String[1];
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.THIRD_QUERY, null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                answer[0] = "failure " + msg;
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }
}
