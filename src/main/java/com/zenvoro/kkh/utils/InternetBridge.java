/*
 * Sends GET, form POST, multipart upload and file download requests through an OkHttp helper
 * library and hands the results to listener callbacks. JSON replies are first parsed into a
 * BaseBean envelope and checked by commonJudge. Accepted replies are parsed again into the
 * caller's class. An "auth_fail" code sends control to loginOverTime, which logs in again with
 * stored credentials or a stored third-party identity and then reissues the original call. Other
 * codes show a toast where the method does so and report requestError. Callers share one instance
 * from getInstance, and the request methods are synchronized on it.
 */
package com.zenvoro.kkh.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.GenericsCallback;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.listener.NetWorkPostFileListener;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;
import com.zhy.http.okhttp.utils.GetParamsUtils;
import com.zhy.http.okhttp.utils.GsonUtils;
import com.zhy.http.okhttp.utils.HeaderUtils;
import com.zhy.http.okhttp.utils.OkHttpUtils;
import com.zhy.http.okhttp.utils.ToastInternetUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;

public class InternetBridge {

    private final static int METHOD_GET = 0;
    private final static int METHOD_POST = 1;

    /**
     * Private so that the holder class below creates the only instance.
     */
    private InternetBridge() {
    }

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, and class
     * initialization guarantees that bridge is created exactly once, even with concurrent callers.
     */
    private static class IntenetBridgeHolder {
        private static InternetBridge bridge = new InternetBridge();
    }

    public static InternetBridge getInstance() {
        return IntenetBridgeHolder.bridge;
    }

    /**
     * Appends params to the URL through GetParamsUtils and attaches HeaderUtils headers. Being
     * synchronized, concurrent callers on the shared instance wait while the request is built and
     * execute is called.
     */
    public synchronized <T> void sendGet(final String url, final Class<T> clz, final Map<String, String> params,
                                         final NetWorkResponseListener<T> netWorkResponseListener) {
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(GetParamsUtils.getGetParams(url, params));
        getBuilder
                .headers(HeaderUtils.getHeaders())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                netWorkResponseListener.netWorkError();
            }

            @Override
            public void onResponse(String response) {
                // A null parse result is turned into an exception, so an empty body reaches
                // netWorkError instead of failing later at commonJudge or getErrCode.
                BaseBean baseBean = null;
                try {
                    baseBean = GsonUtils.json2Bean(response.toString(), BaseBean.class);
                    if (baseBean == null) throw new JSONException("empty response");
                } catch (Exception e) {
                    e.printStackTrace();
                    netWorkResponseListener.netWorkError();
                    return;
                }
                // Two-stage parse: the same body text is parsed again into clz. If that fails,
                // requestError receives the envelope that was already parsed.
                if (commonJudge(baseBean)) {
                    try {
                        T obj = GsonUtils.json2Bean(response.toString(), clz);
                        netWorkResponseListener.requestCompleted(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                        netWorkResponseListener.requestError(baseBean);
                    }
                } else if ("auth_fail".equals(baseBean.getErrCode())) {
                    // Retries with identical arguments after a successful re-login. If re-login
                    // fails, the caller sees netWorkError, not requestError, whatever the login
                    // failure was.
                    loginOverTime(success -> sendGet(url, clz, params, netWorkResponseListener),
                            error -> netWorkResponseListener.netWorkError());
                } else {
                    // The server message is shown to the user before the listener is told, so
                    // listeners need not show it again.
                    toastErrorMsg(baseBean);
                    netWorkResponseListener.requestError(baseBean);
                }
            }
        });
    }

    /**
     *
     * @param url  下载文件的url
     * @param fileDir  文件存放路径
     * @param fileName  文件命名
     * @param params  路径参数
     * @param netWorkResponseListener   文件下载请求的监听
     */
    public synchronized <T> void downloadFile(final String url, final String fileDir, final String fileName,
                                              final Map<String, String> params,
                                              final NetWorkResponseListener<String> netWorkResponseListener) {
        // Unlike sendGet, params go through the builder's params call rather than into the URL,
        // and no HeaderUtils headers are attached.
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url);
        getBuilder.params(params).build().execute(new FileCallBack(fileDir, fileName) {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                netWorkResponseListener.netWorkError();
            }

            @Override
            public void onResponse(File response) throws JSONException {
              try{
                  // The reported path is plain concatenation: fileDir "/data/dl/" and fileName
                  // "a.apk" give "/data/dl/a.apk". Without a trailing separator in fileDir, the
                  // two parts run together.
                  String fileStr = fileDir + fileName;
                  netWorkResponseListener.requestCompleted(fileStr);
              }catch(Exception e){
                  e.printStackTrace();
              }
            }
        });
    }

    /**
     * Form POST with HeaderUtils headers. The reply is handled like sendGet, except that transport
     * errors also show a toast.
     */
    public synchronized <T> void sendPost(final String url, final Class<T> clz, final Map<String, String> params,
                                          final NetWorkResponseListener<T> netWorkResponseListener) {
        ((PostFormBuilder) ((PostFormBuilder) OkHttpUtils.post().url(url))
                .headers(HeaderUtils.getHeaders())).params(params)
                .build().execute(new GenericsCallback() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                // A BaseBean is built here only to carry a fixed message into toastErrorMsg. The
                // listener itself gets netWorkError with no details.
                BaseBean baseBean = new BaseBean();
                baseBean.setMsg("网络错误");
                toastErrorMsg(baseBean);
                netWorkResponseListener.netWorkError();
            }

            @Override
            public void onResponse(Object response) {
                BaseBean baseBean = null;
                try {
                    // The callback delivers an Object, and its toString is the text that is
                    // parsed. The envelope and the typed parse both read that same string.
                    baseBean = GsonUtils.json2Bean(response.toString(), BaseBean.class);
                    if (baseBean == null) throw new JSONException("empty response");
                } catch (Exception e) {
                    e.printStackTrace();
                    netWorkResponseListener.netWorkError();
                    return;
                }
                if (commonJudge(baseBean)) {
                    try {
                        T obj = GsonUtils.json2Bean(response.toString(), clz);
                        netWorkResponseListener.requestCompleted(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                        netWorkResponseListener.requestError(baseBean);
                    }
                } else if ("auth_fail".equals(baseBean.getErrCode())) {
                    // The retry passes the original arguments. If re-login fails, it ends in
                    // netWorkError, as in sendGet.
                    loginOverTime(success -> sendPost(url, clz, params, netWorkResponseListener),
                            error -> netWorkResponseListener.netWorkError());
                } else {
                    toastErrorMsg(baseBean);
                    netWorkResponseListener.requestError(baseBean);
                }
            }
        });
    }

    public synchronized <T> void postFile(final String url, final String filesKey,
                                          final File[] files, final Map<String, String> params,
                                          final Class<T> clz,
                                          final NetWorkPostFileListener<T> listener) {
        // LinkedHashMap keeps the array order, and entries are keyed by file name, so two files
        // with the same name leave only the later one in the upload.
        Map<String, File> mapFile = new LinkedHashMap<>();
        // When listIsEmpty reports the array empty, no files are added, and the request is still
        // sent with the form params alone.
        if (!KKUtils.listIsEmpty(files)) {
            for (File file : files) {
                mapFile.put(file.getName(), file);
            }
        }
        ((PostFormBuilder) OkHttpUtils.post().files(filesKey, mapFile).url(url)).params(params)
                .build().execute(new GenericsCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e("post file failure");
                listener.netWorkError();
            }

            @Override
            public void onResponse(Object response) throws JSONException {
                LogUtils.e("post file success");
                BaseBean baseBean = null;
                try {
                    baseBean = GsonUtils.json2Bean(response.toString(), BaseBean.class);
                    // A null envelope ends the callback without calling any listener method.
                    if (baseBean == null) return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure is reported as requestError with a synthetic envelope whose
                    // two message fields hold "error". This differs from sendGet and sendPost,
                    // which report netWorkError here.
                    baseBean = new BaseBean();
                    baseBean.setMsg("error");
                    baseBean.setErrMsg("error");
                    listener.requestError(baseBean);
                    return;
                }
                if (commonJudge(baseBean)) {
                    T imgApiBean = null;
                    try {
                        imgApiBean = GsonUtils.json2Bean(response.toString(), clz);
                        listener.requestCompleted(imgApiBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.requestError(baseBean);
                    }
                } else if ("auth_fail".equals(baseBean.getErrCode())) {
                    // On re-login failure, whatever loginOverTime passes to onError goes straight
                    // to requestError. That can be null, for example when no credentials are
                    // stored or the login request hit a network error.
                    loginOverTime(success -> postFile(url, filesKey, files, params, clz, listener), error -> listener.requestError(error));
                } else {
                    listener.requestError(baseBean);
                }
            }

            @Override
            public void inProgress(float progress, long total) {
                // Upload progress is forwarded unchanged, so the listener receives the library's
                // own progress and total values.
                listener.inProgress(progress, total);
            }
        });
    }

    /**
     * Chooses how to log in again: a stored username and password are used first. The stored
     * third-party identity is tried only when either of those is blank. With neither available,
     * onError(null) is called at once and no request is made. Because the login goes through
     * sendPost, its reply is judged by commonJudge like any other request.
     */
    final void loginOverTime(final NewInteractionUtils.RequestCompletedListener<NewUserBean> requestCompletedListener,
                             final NewInteractionUtils.RequestErrorListener errorListener) {
        String userName = PreferenceUtils.getInstance().getUserName();
        String userPwd = PreferenceUtils.getInstance().getPassword();
        ThirdPartyUserInfo thirdPartyUserInfo = PreferenceUtils.getInstance().readThirdUserInfo();

        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
            Map<String, String> map = new HashMap<>();
            map.put("username", userName);
            map.put("password", userPwd);
            // The login form sends the literal platform name and the HeaderUtils version along
            // with the credentials.
            map.put("version", "Android");
            map.put("versionNum", HeaderUtils.getVersion());

            sendPost(Constants.NEW_KKH_LOGIN, NewUserBean.class, map, new NetWorkResponseListener<NewUserBean>() {
                @Override
                public void requestCompleted(NewUserBean response) {
                    // The success listener runs before saveUserMessage, so code triggered directly
                    // inside onSuccess (such as the retried request) runs while preferences still
                    // hold the earlier user bean.
                    requestCompletedListener.onSuccess(response);
                    saveUserMessage(response, userName, userPwd, KKHApplicationContext.context);
                }

                @Override
                public void requestError(BaseBean baseBean) {
                    // A login rejected by the server passes its envelope to onError. The
                    // network-failure path below passes null, so error listeners must accept a
                    // null argument.
                    ToastUtil.showToastText("自动登录超时，请重新登录");
                    errorListener.onError(baseBean);
                }

                @Override
                public void netWorkError() {
                    ToastUtil.showToastText("网络连接失败，请稍后再试");
                    errorListener.onError(null);
                }
            });

        } else if (thirdPartyUserInfo != null && !TextUtils.isEmpty(thirdPartyUserInfo.userPlatform)
                && !TextUtils.isEmpty(thirdPartyUserInfo.userId)) {
            Map<String, String> map = new HashMap<>();
            if (thirdPartyUserInfo != null) {
                // The third-party login sends the stored userId as openId and userPlatform as
                // platformName.
                map.put("openId", thirdPartyUserInfo.userId);
                map.put("platformName", thirdPartyUserInfo.userPlatform);
                map.put("version", "Android");
                map.put("versionNum", HeaderUtils.getVersion());

                sendPost(Constants.THIRD_LOGIN, NewUserBean.class, map, new NetWorkResponseListener<NewUserBean>() {
                    @Override
                    public void requestCompleted(NewUserBean response) {
                        requestCompletedListener.onSuccess(response);
                        // This branch also saves userName and userPwd read at the start. Here at
                        // least one of them is blank, so these are the same stored values written
                        // back.
                        saveUserMessage(response, userName, userPwd, KKHApplicationContext.context);
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {
                        ToastUtil.showToastText("自动登录超时，请重新登录");
                        errorListener.onError(baseBean);
                    }

                    @Override
                    public void netWorkError() {
                        ToastUtil.showToastText("网络连接失败，请稍后再试");
                        errorListener.onError(null);
                    }
                });
            }
        } else {
            // No usable username and password and no third-party identity were found, so the
            // caller's error path runs immediately.
            errorListener.onError(null);
        }
    }

    private void toastResolveError() {
    }

    /**
     * Prefers msg over errMsg and treats whitespace-only text as empty. For example, msg "  " with
     * errMsg "timeout" shows "timeout". When both are blank, nothing is shown.
     */
    final void toastErrorMsg(BaseBean baseBean) {
        if (baseBean.getMsg() != null && !TextUtils.isEmpty(baseBean.getMsg().trim())) {
            ToastInternetUtil.showToastText(baseBean.getMsg());
        } else if (baseBean.getErrMsg() != null && !TextUtils.isEmpty(baseBean.getErrMsg().trim())) {
            ToastInternetUtil.showToastText(baseBean.getErrMsg());
        }
    }

    private void toastSuccessMsg(BaseBean baseBean) {
        if (!TextUtils.isEmpty(baseBean.getMsg()) && !baseBean.getMsg().equalsIgnoreCase("success")) {
            ToastInternetUtil.showToastText(baseBean.getMsg());
        } else if (!TextUtils.isEmpty(baseBean.getErrMsg()) && !baseBean.getMsg().equalsIgnoreCase("success")) {
            ToastInternetUtil.showToastText(baseBean.getErrMsg());
        }
    }

    /**
     * Accepts a reply when code or errCode equals "success", or when code equals
     * "could_not_hit_store_twice_within_24h". For example, code "fail" with errCode "success"
     * returns true. Any exception while reading the fields yields false.
     */
    final boolean commonJudge(BaseBean baseBean) {
        boolean code = false;
        try {
            if ("success".equals(baseBean.getCode())
                    || "success".equals(baseBean.getErrCode())
                    || "could_not_hit_store_twice_within_24h".equals(baseBean.getCode())) {
                code = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = false;
        }
        return code;
    }

    /**
     * Persists the login result bean together with the username and password that produced it, so
     * a later loginOverTime can reuse them.
     */
    private void saveUserMessage(NewUserBean mLoginBean, String userName, String password, Context context) {
        PreferenceUtils.getInstance().setNewUserInfo(mLoginBean);
        PreferenceUtils.getInstance().setUserName(userName);
        PreferenceUtils.getInstance().setPassword(password);
    }
}
