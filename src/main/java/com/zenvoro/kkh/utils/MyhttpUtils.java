/*
 * Sends app HTTP requests through one shared xUtils client, and logs users in with either a stored
 * phone account or a third-party account. loadData adds common headers and the saved cookie store
 * to each request. When a reply reports "auth_fail", it logs in again with the stored credentials
 * and repeats the same request. Every successful login runs saveUserInfo first, because the steps
 * after it read the stored user and cookies. It then logs in to the Easemob chat service and sends
 * a one-time welcome message.
 */
package com.zenvoro.kkh.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.EasemobMessageBean;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Singleton HTTP client. Every login and request in this class goes through getInstance(), so
 * cookies captured by one call are seen by the next.
 */
public class MyhttpUtils extends HttpUtils{
    static MyhttpUtils instance;
    private MyhttpUtils(){}
    /**
     * The instance is created once, inside the class lock, and only the first caller configures
     * it. Connect and socket timeouts are 60*1000 = 60000 ms each. Both cache expiries are set to
     * 1 ms, so a cached response is almost never reused.
     */
    public static MyhttpUtils getInstance(){
        if(instance==null){
            synchronized (MyhttpUtils.class){
                if(instance==null){
                    instance = new MyhttpUtils();
                    instance.configTimeout(60*1000);
                    instance.configSoTimeout(60*1000);
                    instance.configDefaultHttpCacheExpiry(1);
                    instance.configCurrentHttpCacheExpiry(1);
                }
            }
        }
        return instance;
    }


    /**
     * Returns false only when the JSON field errCode is exactly "auth_fail". A missing field or
     * any other value counts as still logged in.
     */
    final boolean checkLogin(String result){
        if ("auth_fail".equals(GsonUtil.getString(result, "errCode")))
            return false;
        else
            return true;
    }
    /**
     * Sends a request and routes the reply to myCallBack. An expired session is handled here: the
     * method logs in again and calls itself once more with the same method, url and params. If the
     * new login fails, the original auth_fail body is passed to onSuccess, so callers must still
     * check errCode themselves.
     */
    public void loadData(final HttpRequest.HttpMethod httpMethod, final String url, RequestParams params, final MyHttpUtilsCallBack myCallBack){
        // Reuses the cookie store saved by saveUserInfo, so the request carries the current
        // session cookies. If none is stored, the client keeps the store it already has.
        if (MyCookieStore.getInstance(KKHApplicationContext.context).getCookieStore() != null)
            MyhttpUtils.getInstance().configCookieStore(MyCookieStore.getInstance(null).getCookieStore());

        // A null params argument is replaced with an empty object, so the headers below can always
        // be added. The same object is reused by the retry calls further down.
        final RequestParams sendParams = params != null ? params : new RequestParams();

        sendParams.addHeader("os","Android");
        sendParams.addHeader("version", PhoneUtils.getVersionName(KKHApplicationContext.context));
        // The channel header is read from the manifest meta-data key UMENG_CHANNEL. Any failure,
        // such as missing meta-data, is ignored, and the request is sent without that header.
        try {
            ApplicationInfo appInfo = KKHApplicationContext.context.getPackageManager()
                    .getApplicationInfo(KKHApplicationContext.context.getPackageName(),
                            PackageManager.GET_META_DATA);
            String channel = appInfo.metaData.getString("UMENG_CHANNEL");
            sendParams.addHeader("channel_name", channel);
        }catch (Exception e){

        }
        MyhttpUtils.getInstance().send(httpMethod, url, sendParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null body calls neither callback, so the caller never gets an answer in that
                // case.
                if (responseInfo.result!=null) {
                    if(checkLogin(responseInfo.result)){
                        myCallBack.onSuccess(responseInfo.result);
                    }else {
                        // session expired: log in again with the stored account, then repeat the request
                        String userName = PreferenceUtils.getInstance().getUserName();
                        final String password = PreferenceUtils.getInstance().getPassword();
                        // Uses the password login only when both the stored user name and password
                        // are non-empty. In every other case it uses the stored third-party
                        // identity.
                        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                            InteractionUtil.getInstance().login(userName, password, null, MyhttpUtils.getInstance(), (InteractionUtil.InteractionSuccessListener) result -> {
                                Log.e("loginaaa", result);
                                if (GsonUtil.checkForSuccess(result)) {
                                    // saveUserInfo must run before the retry so that the repeated
                                    // request picks up the new session cookies.
                                    saveUserInfo(Constants.NEW_KKH_LOGIN, result);
                                    PreferenceUtils.getInstance().setPassword(password);
                                    PreferenceUtils.getInstance().setUserName(userName);
                                    loadData(httpMethod, url, sendParams, myCallBack);
                                }else {
                                    myCallBack.onSuccess(responseInfo.result);
                                }
                            }, (InteractionUtil.InteractionFailureListener) (error, msg) -> {
                                myCallBack.onSuccess(responseInfo.result);
                            });
                        }else {
                            // Third-party re-login. On success the user info is saved and the
                            // request is repeated. A login reply that is not a success is passed
                            // on as the original auth_fail body.
                            ThirdPartyUserInfo thirdPartyUserInfo = PreferenceUtils.getInstance().readThirdUserInfo();
                            InteractionUtil.getInstance().thirdLogin(thirdPartyUserInfo.userId, thirdPartyUserInfo.userPlatform, MyhttpUtils.getInstance(),new InteractionUtil.InteractionSuccessListener() {
                                @Override
                                public void onSuccess(String result) {
                                    if (GsonUtil.checkForSuccess(result)) {
                                        saveUserInfo(Constants.THIRD_LOGIN, result);
                                        loadData(httpMethod, url, sendParams, myCallBack);
                                    }else {
                                        myCallBack.onSuccess(responseInfo.result);
                                    }
                                }
                            } );
                        }
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                myCallBack.onFailure(error,msg);
            }
        });
    }

    /**
     * Login from the login screen. A network pop-up is shown while the request runs, and it is
     * dismissed on success, on an error reply and on a failure.
     */
    public void loginActivity(final String userName, final String password, final BaseActivity context, final String IMEI){
        context.setPopBackgroundColor(0x77ffffff);
        context.setWhiteNetWorkImg();
        context.showNetWorkPop();
        // The IMEI is passed to the login call here. The other login paths in this class pass null
        // instead.
        InteractionUtil.getInstance().login(userName, password, IMEI, MyhttpUtils.getInstance(), (InteractionUtil.InteractionSuccessListener) result -> {
            if (GsonUtil.checkForSuccess(result)) {
                // Records "phone" as the login type and resets the red-pocket closed flag, so the
                // flag starts fresh for the new account.
                PreferenceUtils.getInstance().setLoginType("phone");
                PreferenceUtils.getInstance().setHasClosedRedPocket(false);
                // Saved before getEasemobMessageAndLogin, because that method reads the userId
                // from the stored user info.
                saveUserInfo(Constants.NEW_KKH_LOGIN, result);
                PreferenceUtils.getInstance().setPassword(password);
                PreferenceUtils.getInstance().setUserName(userName);
                ActivityController.getInstance().finishAboutLoginActivity(context);
                getEasemobMessageAndLogin();
                sendWelcomeMsg();
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
            context.dismissNetWorkPop();
        }, (InteractionUtil.InteractionFailureListener) (error, msg) -> {
            context.dismissNetWorkPop();
        });
    }

    /**
     * Silent login at app start. On success it opens MainActivity and clears the first-login flag.
     * On an error reply it shows the message and clears the stored user info.
     */
    public void splashActivityLogin(final String userName, final String password, final Context context) {
        InteractionUtil.getInstance().login(userName, password, null, MyhttpUtils.getInstance(), (InteractionUtil.InteractionSuccessListener) result -> {
            if (GsonUtil.checkForSuccess(result)) {
                saveUserInfo(Constants.NEW_KKH_LOGIN, result);
                PreferenceUtils.getInstance().setPassword(password);
                PreferenceUtils.getInstance().setUserName(userName);
                MainActivity.newActivity(context);
                if (PreferenceUtils.getInstance().getFirstLogin()) {
                    PreferenceUtils.getInstance().setFirstLogin(false);
                }
                getEasemobMessageAndLogin();
                sendWelcomeMsg();
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
                // With the user info cleared, a later loadData or login call finds no stored
                // password and uses the third-party branch instead.
                PreferenceUtils.getInstance().clearUserInfo();
            }
        }, (InteractionUtil.InteractionFailureListener) (error, msg) -> {
        });
    }

    /**
     * Third-party login from the login screen. The platform string is stored as the login type, so
     * it is recorded in the same place as "phone" for password logins.
     */
    public void thirdLogin(String userId, final String platform, final BaseActivity baseContext) {
        InteractionUtil.getInstance().thirdLogin(userId, platform, MyhttpUtils.getInstance(), (InteractionUtil.InteractionSuccessListener) result -> {
            if (GsonUtil.checkForSuccess(result)) {
                PreferenceUtils.getInstance().setLoginType(platform);
                PreferenceUtils.getInstance().setHasClosedRedPocket(false);
                saveUserInfo(Constants.THIRD_LOGIN, result);
                ActivityController.getInstance().finishAboutLoginActivity(baseContext);
                getEasemobMessageAndLogin();
                sendWelcomeMsg();
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        });
    }

    /**
     * The third-party version of splashActivityLogin. It takes the same steps, but calls
     * thirdLogin instead of a password login.
     */
    public void splashThirdLogin(String userId, final String platform, final Context context) {
        InteractionUtil.getInstance().thirdLogin(userId, platform, MyhttpUtils.getInstance(), (InteractionUtil.InteractionSuccessListener) result -> {
            if (GsonUtil.checkForSuccess(result)) {
                saveUserInfo(Constants.THIRD_LOGIN, result);
                MainActivity.newActivity(context);
                if (PreferenceUtils.getInstance().getFirstLogin()) {
                    PreferenceUtils.getInstance().setFirstLogin(false);
                }
                getEasemobMessageAndLogin();
                sendWelcomeMsg();
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
                PreferenceUtils.getInstance().clearUserInfo();
            }
        });
    }

    /**
     * Stores the parsed user bean and the session cookies. The url argument is a login-type
     * constant, used as the key for the cookie store. The cookie store comes from the client's
     * underlying DefaultHttpClient, which already holds the cookies set by the login reply. Any
     * exception, such as a parse or cast failure, is ignored, so the steps done before it stay
     * stored.
     */
    public void saveUserInfo(String url, final String result) {
        try {
            NewUserBean newUserBean = GsonUtil.jsonToBean(result, NewUserBean.class);
            PreferenceUtils.getInstance().setNewUserInfo(newUserBean);
            DefaultHttpClient dh = (DefaultHttpClient) MyhttpUtils.getInstance().getHttpClient();
            MyCookieStore.getInstance(null).setCookie(url, dh.getCookieStore());
            // Installs the same store on the client, so every later request sends these cookies.
            MyhttpUtils.getInstance().configCookieStore(dh.getCookieStore());
        } catch (Exception e) {

        }
    }

    /**
     * Logs in again from stored data when the app is opened from a push message. If no user name
     * and no third-party info are stored, it only shows a toast meaning "You are not logged in
     * yet".
     */
    public void loginFromPush(){
        if (PreferenceUtils.getInstance().getUserName() != null || PreferenceUtils.getInstance().readThirdUserInfo() != null) {
            // A non-empty stored password chooses the password login. Otherwise the third-party
            // identity is used.
            if (!TextUtils.isEmpty(PreferenceUtils.getInstance().getPassword())) {
                final String username = PreferenceUtils.getInstance().getUserName();
                final String password = PreferenceUtils.getInstance().getPassword();
                InteractionUtil.getInstance().login(username, password, null, MyhttpUtils.getInstance(), (InteractionUtil.InteractionSuccessListener) result -> {
                    // An error reply stops here, so neither the chat login nor the welcome message
                    // runs.
                    if (!GsonUtil.checkForSuccess(result)) return;
                    saveUserInfo(Constants.NEW_KKH_LOGIN, result);
                    PreferenceUtils.getInstance().setPassword(password);
                    PreferenceUtils.getInstance().setUserName(username);
                    getEasemobMessageAndLogin();
                    sendWelcomeMsg();
                }, (InteractionUtil.InteractionFailureListener) (error, msg) -> {
                });
            } else {
                ThirdPartyUserInfo thirdPartyUserInfo = PreferenceUtils.getInstance().readThirdUserInfo();
                String userId = thirdPartyUserInfo.userId;
                String platForm = thirdPartyUserInfo.userPlatform;
                InteractionUtil.getInstance().thirdLogin(userId, platForm, MyhttpUtils.getInstance(), (InteractionUtil.InteractionSuccessListener) result -> {
                    saveUserInfo(Constants.THIRD_LOGIN, result);
                    getEasemobMessageAndLogin();
                    sendWelcomeMsg();
                });
            }
        }else {
            ToastUtil.showToastText("您还没有登录");
        }
    }

    /**
     * Logs in again from stored data, like loginFromPush, but also hands the reply to
     * successListener. The listener is called after the user info is saved, so it can read the new
     * session.
     */
    public void login(InteractionUtil.InteractionSuccessListener successListener){
        if (!TextUtils.isEmpty(PreferenceUtils.getInstance().getPassword())) {
            final String username = PreferenceUtils.getInstance().getUserName();
            final String password = PreferenceUtils.getInstance().getPassword();
            InteractionUtil.getInstance().login(username, password, null, MyhttpUtils.getInstance(), (InteractionUtil.InteractionSuccessListener) result -> {
                saveUserInfo(Constants.NEW_KKH_LOGIN, result);
                PreferenceUtils.getInstance().setPassword(password);
                PreferenceUtils.getInstance().setUserName(username);
                successListener.onSuccess(result);
                getEasemobMessageAndLogin();
                sendWelcomeMsg();
            }, (InteractionUtil.InteractionFailureListener) (error, msg) -> {
            });
        } else {
            ThirdPartyUserInfo thirdPartyUserInfo = PreferenceUtils.getInstance().readThirdUserInfo();
            String userId = thirdPartyUserInfo.userId;
            String platForm = thirdPartyUserInfo.userPlatform;
            InteractionUtil.getInstance().thirdLogin(userId, platForm, MyhttpUtils.getInstance(), (InteractionUtil.InteractionSuccessListener) result -> {
                saveUserInfo(Constants.THIRD_LOGIN, result);
                successListener.onSuccess(result);
                getEasemobMessageAndLogin();
                sendWelcomeMsg();
            });
        }

    }

    /**
     * The welcome message is requested only while the stored send flag is false.
     */
    private void sendWelcomeMsg() {
        if (!PreferenceUtils.getInstance().readWelcomeMsgSendFlag()) {
            InteractionUtil.getInstance().sendKkhWelcomeMsg();
        }
    }

    /**
     * Gets the chat account for the stored userId, which is turned into a string by concatenating
     * it with "". It stores the returned user name and password, then calls loginEasemob, which
     * reads them back from preferences.
     */
    private void getEasemobMessageAndLogin() {
        InteractionUtil.getInstance().loginEaseMob("" + PreferenceUtils.getInstance().readNewUserInfo().userId, (InteractionUtil.InteractionSuccessListener) result -> {
            EasemobMessageBean mEasemobMessageBean = GsonUtil.jsonToBean(result, EasemobMessageBean.class);
            PreferenceUtils.getInstance().setEasemobPassword(mEasemobMessageBean.password);
            PreferenceUtils.getInstance().setEasemobUserName(mEasemobMessageBean.userName);
            loginEasemob();

        }, (InteractionUtil.InteractionFailureListener) (error, msg) -> {
        });

    }

    /**
     * The chat login is skipped when either stored value is empty. Its success, error and progress
     * callbacks do nothing.
     */
    private void loginEasemob() {
        String mUserName = PreferenceUtils.getInstance().getEasemobUserName();
        String mPassword = PreferenceUtils.getInstance().getEasemobPassword();
        if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPassword)) {
            EMClient.getInstance().login(mUserName, mPassword, new EMCallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(final int i, final String s) {
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }

    /**
     * Callback used by loadData. onSuccess gets the raw response body, which can still be an
     * auth_fail reply when the automatic re-login fails. onFailure gets the transport error from
     * xUtils.
     */
    public interface MyHttpUtilsCallBack{
        void onSuccess(String result);
        void onFailure(HttpException error, String msg);
    }
}
