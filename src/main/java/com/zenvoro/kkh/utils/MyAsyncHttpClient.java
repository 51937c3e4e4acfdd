/*
 * Singleton loopj client that logs in again before each post. postData logs in through
 * InteractionUtil and MyhttpUtils, using the username and password when both are stored and the
 * third-party id otherwise. On a success reply it saves the user data, hands the login cookies to
 * MyCookieStore, and only then calls postFile. postFile adds headers and posts with this client,
 * passing results to the caller's MyAsyncClientCallBack. Replies whose errCode is "auth_fail" only
 * show a toast.
 */
package com.zenvoro.kkh.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.lidroid.xutils.exception.HttpException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * MyAsyncHttpClient 单例模式 继承自AsyncHttpClient
 */
public class MyAsyncHttpClient extends AsyncHttpClient {

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static MyAsyncHttpClient instance = null;

    private MyAsyncHttpClient() {
    }


    public static MyAsyncHttpClient getInstance() {

        // Double-checked creation, so only one client is built, with its 60-second timeouts set
        // once.
        if (instance == null) {
            synchronized (MyAsyncHttpClient.class) {
                if (instance == null) {
                    instance = new MyAsyncHttpClient();
                    instance.setConnectTimeout(60 * 1000);
                    instance.setResponseTimeout(60 * 1000);
                    instance.setTimeout(60 * 1000);
                }
            }
        }
        // Runs on every call, not only on creation, so a cookie store saved after a login is
        // attached the next time the client is fetched; while none is stored, the client keeps its
        // current one.
        if (MyCookieStore.getInstance(null).getCookieStore() != null)
            instance.setCookieStore(MyCookieStore.getInstance(null).getCookieStore());
        return instance;
    }

    /**
     * 解析返回的错误码内容是否为未授权
     * 返回真即为已经登录
     */
    public boolean checkLogin(String result) {
        // Only an errCode of exactly "auth_fail" counts as not logged in; any other value is
        // treated as logged in.
        return !"auth_fail".equals(GsonUtil.getString(result, "errCode"));

    }

    /**
     * The caller's request is sent only after a fresh login succeeds. If the login reply is not
     * success/success, that login reply is passed to myCallBack.onSuccess and the request is never
     * sent.
     */
    public void postData(final String url, final RequestParams params, final MyAsyncClientCallBack myCallBack) {
        final String userName = PreferenceUtils.getInstance().getUserName();
        final String password = PreferenceUtils.getInstance().getPassword();
        // If either credential is missing, the third-party login is used instead.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ThirdPartyUserInfo thirdPartyUserInfo = PreferenceUtils.getInstance().readThirdUserInfo();
            RequestParams mParams = new RequestParams();
            mParams.put("openId", thirdPartyUserInfo.userId);
            mParams.put("platformName", thirdPartyUserInfo.userPlatform);
            InteractionUtil.getInstance().thirdLogin(thirdPartyUserInfo.userId, thirdPartyUserInfo.userPlatform, MyhttpUtils.getInstance(), new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                    String code = GsonUtil.getCode(result);
                    String msg = GsonUtil.getMsg(result);
                    // Both the code and the msg must equal "success" before the request proceeds.
                    if ("success".equals(code) && "success".equals(msg)) {
                        NewUserBean mLoginBean = GsonUtil.jsonToBean(result, NewUserBean.class);
                        saveUserMessage(mLoginBean, userName, password, KKHApplicationContext.context);
                        DefaultHttpClient dh = (DefaultHttpClient) MyhttpUtils.getInstance().getHttpClient();
                        MyCookieStore myCookieStore = MyCookieStore.getInstance(null);
                        // Stores the login client's cookie store, which MyCookieStore also
                        // persists for the Constants.NEW_KKH_LOGIN URL, before the request is
                        // sent.
                        myCookieStore.setCookie(Constants.NEW_KKH_LOGIN, dh.getCookieStore());
                        instance.postFile(url, params, myCallBack);
                    } else {
                        myCallBack.onSuccess(result);
                    }

                }
            });

        } else {
            InteractionUtil.getInstance().login(userName, password, null, MyhttpUtils.getInstance(), new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                    String code = GsonUtil.getCode(result);
                    String msg = GsonUtil.getMsg(result);

                    if ("success".equals(code) && "success".equals(msg)) {
                        NewUserBean mLoginBean = GsonUtil.jsonToBean(result, NewUserBean.class);
                        saveUserMessage(mLoginBean, userName, password, KKHApplicationContext.context);
                        DefaultHttpClient dh = (DefaultHttpClient) MyhttpUtils.getInstance().getHttpClient();
                        MyCookieStore myCookieStore = MyCookieStore.getInstance(null);
                        myCookieStore.setCookie(Constants.NEW_KKH_LOGIN, dh.getCookieStore());
                        instance.postFile(url, params, myCallBack);
                    } else {
                        myCallBack.onSuccess(result);
                    }

                }
            }, new InteractionUtil.InteractionFailureListener() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    myCallBack.onFailure(0, null, null, null);
                }
            });
        }

    }

    /**
     * Headers are added to the shared client, so they also go with later requests sent through it,
     * including getData.
     */
    private void postFile(final String url, final RequestParams params, final MyAsyncClientCallBack myCallBack) {
        instance.addHeader("os", "Android");
        instance.addHeader("version", PhoneUtils.getVersionName(KKHApplicationContext.context));
        try {
            // The channel comes from the manifest meta-data key UMENG_CHANNEL; any exception, such
            // as missing meta-data, is swallowed and the header is skipped.
            ApplicationInfo info = KKHApplicationContext.context.getPackageManager()
                    .getApplicationInfo(KKHApplicationContext.context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData.getString("UMENG_CHANNEL");
            instance.addHeader("channel_name", channel);
        } catch (Exception e) {
        }
        instance.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                myCallBack.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                myCallBack.onCancel();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform charset. On auth_fail only the toast
                // appears, and the callback gets neither onSuccess nor onFailure, though onFinish
                // still fires.
                if (MyAsyncHttpClient.this.checkLogin(new String(bytes))) {
                    myCallBack.onSuccess(new String(bytes));
                } else {
                    ToastUtil.showToastText("用户未登陆，请重新登陆再尝试~");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                myCallBack.onFailure(statusCode, headers, bytes, throwable);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                myCallBack.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /**
     * A plain GET with no re-login and no auth check; the handler receives the raw loopj
     * callbacks.
     */
    public void getData(String url, RequestParams params, AsyncHttpResponseHandler callBack) {
        instance.get(url, params, callBack);
    }

    /**
     * Writes the login result and credentials to PreferenceUtils, where postData and
     * KKUtils.checkLoginStatus read them.
     */
    private void saveUserMessage(NewUserBean mLoginBean, String userName, String password, Context context) {
        PreferenceUtils.getInstance().setNewUserInfo(mLoginBean);
        PreferenceUtils.getInstance().setUserName(userName);
        PreferenceUtils.getInstance().setPassword(password);
    }

    /**
     * The result contract used by postData and postFile; onSuccess receives the response body as a
     * String.
     */
    public interface MyAsyncClientCallBack {
        /**
         * Called when the request has finished.
         */
        void onFinish();

        /**
         * Called when the request is cancelled.
         */
        void onCancel();

        void onSuccess(String result);

        /**
         * Called when request fails.
         *
         * @param statusCode http response status line
         * @param headers    response headers if any
         * @param responseBytes      the response body, if any
         * @param error      the underlying cause of the failure
         */
        void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
                       Throwable error);

        /**
         * Called when request has progressed, override to get precise progress
         *
         * @param bytesWritten offset from start of file
         * @param totalSize    total size of file
         */
        void onProgress(long bytesWritten, long totalSize);
    }
}
