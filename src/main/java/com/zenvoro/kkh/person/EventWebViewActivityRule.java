/*
 * Shows an event page in a bridge-enabled web view and lets that page's JavaScript call native
 * actions. initView inflates the layout and calls setWebView, which configures the view, loads the
 * start page and registers named handlers. Each handler receives a string payload and a callback
 * that can answer the page. The toEventExplain flag is set by the page and read by both the
 * toolbar back button and the system back key, so the next back press first returns the page to
 * its previous in-page state by calling backPage(). A nested chrome client drives the progress
 * bar, and downloads go to an external viewer.
 */
package com.zenvoro.kkh.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.jsbridge.BridgeWebView;
import com.zenvoro.kkh.jsbridge.CallBackFunction;
import com.zenvoro.kkh.jsbridge.DefaultHandler;
import com.zenvoro.kkh.person.view.AccountActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MyCookieStore;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;

/**
 * 分享，活动介绍
 */
public class EventWebViewActivityRule extends BaseActivity implements DownloadListener {

    private ProgressBar mProgressBar;
    private BridgeWebView mWebView;
    /**
     * True once the page calls ToActiveRule; the next back press is consumed by calling backPage()
     * in the page and clears it.
     */
    private boolean toEventExplain;
    private TextView tvName;
    private View btnRight;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.event_webview_activity_rule);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebView = (BridgeWebView) findViewById(R.id.web_view);
        tvName = (TextView) findViewById(R.id.tv_title);
        btnRight = findViewById(R.id.btn_right);
        setWebView();
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and child views are detached before destroy; the field is then
        // nulled, which is why onPageFinished checks it for null.
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }

    @Override
    protected void setViewEvent() {
        // Same decision as onBackPressed, except that when there is no history it finishes
        // directly instead of calling super.
        RxViewUtil.clickEvent(findViewById(R.id.rl_back), () -> {
            if (toEventExplain) {
                mWebView.loadUrl("javascript:backPage()");
                toEventExplain = false;
            } else {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void setWebView() {
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new MyWebChromeClient(this));
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // Network images stay blocked until onPageFinished lifts the block, so they only start
        // loading after the page itself has loaded.
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.setBridgeWebViewListener(new BridgeWebView.BridgeWebViewListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mWebView != null) {
                    mWebView.getSettings().setBlockNetworkImage(false);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        mWebView.loadUrl("https://events.example/main/activePages/tpl/platformHome.html");
        // Downloads are routed to onDownloadStart below.
        mWebView.setDownloadListener(this);
        // The payload is ignored; this only arms the back-press handling.
        mWebView.registerHandler("ToActiveRule", (data, function) -> {
            toEventExplain = true;
        });
        mWebView.registerHandler("ShowAlert", (data, function) -> {
            ToastUtil.showToastText(data);
        });
        // Parses the payload as a product id, for example "42" opens the detail screen for 42; any
        // parse failure is swallowed with no callback.
        mWebView.registerHandler("ToSubProduct", (data, function) -> {
            try {
                int i = Integer.parseInt(data);
                HeartDetailActivity.newActivity(baseContext, i);
            } catch (Exception e) {
            }
        });
        mWebView.registerHandler("ToMoney", (data, function) -> {
            // The account screen opens only when showGoLoginDialog returns false.
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                AccountActivity.newActivity(baseContext, true);
            }
        });
        mWebView.registerHandler("ToUser", (userId, function) -> {
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                // "me" resolves to the stored user id; any other payload must parse as an integer,
                // and a non-numeric one is logged and dropped.
                if ("me".equals(userId)) {
                    PersonalWardrobeActivity.newActivity(baseContext, PreferenceUtils.getInstance().getUserId());
                } else {
                    try {
                        PersonalWardrobeActivity.newActivity(baseContext, Integer.parseInt(userId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mWebView.registerHandler("SendJsessionid", (data, function) -> {
            // Replies only while the current page is https on the expected host; otherwise it
            // returns without calling back.
            String pageUrl = mWebView == null ? null : mWebView.getUrl();
            Uri pageUri = pageUrl == null ? null : Uri.parse(pageUrl);
            if (pageUri == null || !"https".equals(pageUri.getScheme())
                    || !"events.example".equals(pageUri.getHost())) {
                return;
            }
            // Only the value of the first stored cookie is sent; an absent or empty store produces
            // no callback at all.
            if (MyCookieStore.getInstance(null).getCookieStore() != null
                    && !MyCookieStore.getInstance(null).getCookieStore().getCookies().isEmpty()) {
                function.onCallBack(MyCookieStore.getInstance(null).getCookieStore().getCookies().get(0).getValue());
            }
        });
        // Answers with the nickname from the locally stored user info.
        mWebView.registerHandler("getNickName", (data, function) -> function.onCallBack(PreferenceUtils.getInstance().readNewUserInfo().nickname));
        // 分享信息显示控制
        mWebView.registerHandler("getIsShare", (data, function) -> {
            // This is a substring test, so any payload containing "true", such as
            // {"isShare":true}, shows the share button.
            if (data.contains("true")) {
                btnRight.setVisibility(View.VISIBLE);
            } else {
                btnRight.setVisibility(View.GONE);
            }
        });
        // 设置标题
        mWebView.registerHandler("SetNavTitle", (data, function) -> {
            // Empty titles are ignored and the previous title stays.
            if (!TextUtils.isEmpty(data)) {
                tvName.setText(data);
            }
        });
        // 显示奖励弹窗
        mWebView.registerHandler("showAwardDialog", (data, function) -> {
            // An empty payload shows no dialog.
            if (!TextUtils.isEmpty(data)) {
                DialogUtils.showAwardDialog(baseContext, data);
            }
        });
        // 获取用户id
        mWebView.registerHandler("getUserId", (data, function) -> function.onCallBack("" + PreferenceUtils.getInstance().readNewUserInfo().userId));
        // 获取版本号
        mWebView.registerHandler("getViewName", (data, function) -> function.onCallBack(PhoneUtils.getVersionName(baseContext)));
        // 未登录时弹出登录框
        mWebView.registerHandler("login", (data, function) -> {
            // The return value is ignored; this only prompts when the helper decides a login is
            // needed.
            InteractionUtil.getInstance().showGoLoginDialog(baseContext);
        });
        // 获取设备 id
        mWebView.registerHandler("getDeviceId", (data, function) -> {
            // Looks up the telephony service and returns its device id string to the page.
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String DEVICE_ID = tm.getDeviceId();
            function.onCallBack(DEVICE_ID);
        });
        // The payload is JSON whose "url", "type" and "params" fields are forwarded to
        // InteractionUtil.getData.
        mWebView.registerHandler("getData", (data, function) -> {
            //接口
            final String url = GsonUtil.getString(data, "url");
            //get方式  post方式
            final String type = GsonUtil.getString(data, "type");
            //params
            final String params = GsonUtil.getString(data, "params");
            // A url starting with "auth" runs only if showGoLoginDialog returns false; for
            // example, "auth/x" while that call returns true sends no request and the page gets no
            // callback.
            if (!url.startsWith("auth") || !InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                InteractionUtil.getInstance().getData(url, type, new InteractionUtil.InteractionSuccessListener() {
                    @Override
                    public void onSuccess(String result) {
                        function.onCallBack(result);
                    }
                }, new InteractionUtil.InteractionFailureListener() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Failures reuse the success callback with the error message, so the page
                        // sees either the result or the message through the same function.
                        function.onCallBack(msg);
                    }

                }, params);
            }
        });


    }

    /**
     * Starts this screen with no extras.
     */
    public static void newActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, EventWebViewActivityRule.class);
        mActivity.startActivity(intent);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only the url is used; it opens through an ACTION_VIEW intent in whatever app handles it.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Consuming back here keeps the activity open while the page leaves its rule view.
        if (toEventExplain) {
            mWebView.loadUrl("javascript:backPage()");
            toEventExplain = false;
        } else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * A static nested class, so it has no implicit outer reference; it reaches the progress bar
     * through the activity passed to its constructor.
     */
    private static class MyWebChromeClient extends WebChromeClient {
        private EventWebViewActivityRule baseActivity;

        public MyWebChromeClient(EventWebViewActivityRule baseActivity) {
            this.baseActivity = baseActivity;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Defers to the default alert handling.
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is filled and then hidden 300 ms later on the main thread handler.
            if (newProgress == 100) {
                baseActivity.mProgressBar.setProgress(newProgress);
                KKHApplicationLike.getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        baseActivity.mProgressBar.setVisibility(View.GONE);
                    }
                }, 300);
            } else {
                // Values below 20 are raised to 20, so a report of 5 draws as 20; the bar is
                // re-shown if a previous load had hidden it.
                if (newProgress < 20) {
                    newProgress = 20;
                }
                if (baseActivity.mProgressBar.getVisibility() == View.GONE) {
                    baseActivity.mProgressBar.setVisibility(View.VISIBLE);
                }
                baseActivity.mProgressBar.setProgress(newProgress);
            }
        }
    }

}
