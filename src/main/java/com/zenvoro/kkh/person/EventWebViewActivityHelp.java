/*
 * Shows a fixed help page in a bridge-enabled WebView and lets that page call native code by name
 * through the handlers registered in setWebView. Each handler gets the page's string data and may
 * answer through the CallBackFunction. The shared toEventExplain flag is set by the page's
 * "ToActiveRule" call and read by both back paths, which then ask the page to go back via
 * backPage() instead of using WebView history. MyWebChromeClient drives the progress bar, and
 * downloads are passed to the system as view intents.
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
import com.zenvoro.kkh.jsbridge.BridgeHandler;
import com.zenvoro.kkh.jsbridge.BridgeWebView;
import com.zenvoro.kkh.jsbridge.CallBackFunction;
import com.zenvoro.kkh.jsbridge.DefaultHandler;
import com.zenvoro.kkh.person.view.AccountActivity;
import com.zenvoro.kkh.person.view.FeedActivity;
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
import com.socks.library.KLog;

public class EventWebViewActivityHelp extends BaseActivity implements DownloadListener {

    private ProgressBar mProgressBar;
    private BridgeWebView mWebView;
    private TextView tvName;
    /**
     * Set when the page sends "ToActiveRule"; the next back press calls the page's backPage() once
     * and clears it, so a second back press goes through WebView history again.
     */
    private boolean toEventExplain ;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set before the views are looked up, and setWebView runs last because
        // it uses mWebView and tvName.
        setContentView(R.layout.event_webview_help);
        mProgressBar = (ProgressBar)findViewById(R.id.progress_bar);
        mWebView = (BridgeWebView)findViewById(R.id.web_view);
        tvName = (TextView)findViewById(R.id.tv_title);
        setWebView();
    }


    @Override
    protected void onDestroy() {
        // The WebView is stopped, emptied and destroyed before super.onDestroy; nulling the field
        // lets onPageFinished and the SendJsessionid handler detect teardown.
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView =null;

        super.onDestroy();
    }
    @Override
    protected void setViewEvent() {
        // Same steps as onBackPressed, except that with no history left it calls finish()
        // directly.
        RxViewUtil.clickEvent(findViewById(R.id.rl_back), () -> {
            if (toEventExplain){
                mWebView.loadUrl("javascript:backPage()");
                toEventExplain = false;
            }else {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        RxViewUtil.clickEvent(findViewById(R.id.btn_right), () -> {
            FeedActivity.newActivity(baseContext);
        });
    }

    //设置webview
    @SuppressLint("JavascriptInterface")
    private void setWebView(){
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new MyWebChromeClient(this));
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // Network images stay blocked until onPageFinished clears the flag, so the page text can
        // render before images load.
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.setBridgeWebViewListener(new BridgeWebView.BridgeWebViewListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This callback can arrive after onDestroy has nulled the field, so the null check
                // avoids touching a destroyed view.
                if (EventWebViewActivityHelp.this.mWebView != null) {
                    EventWebViewActivityHelp.this.mWebView.getSettings().setBlockNetworkImage(false);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        mWebView.loadUrl(
                "https://events.app.example/main/activePages/tpl/helpHome.html");
        mWebView.setDownloadListener(this);
        // Only flips the flag and sends no reply; the page is expected to show its rules view
        // itself.
        mWebView.registerHandler("ToActiveRule",(data, function) -> {
           toEventExplain = true;
        });
        mWebView.registerHandler("ShowAlert",(data, function) -> {
            ToastUtil.showToastText(data);
        });
        mWebView.registerHandler("ToSubProduct",(data, function) -> {
            try{
                // A non-numeric or empty id throws here and is swallowed, so nothing opens.
                int i = Integer.parseInt(data);
                HeartDetailActivity.newActivity(baseContext,i);
            }catch (Exception e){
            }
        });
        mWebView.registerHandler("ToMoney",(data, function) -> {
            // AccountActivity opens only when showGoLoginDialog returns false.
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)){
                AccountActivity.newActivity(baseContext,true);
            }
        });
        mWebView.registerHandler("ToUser",(userId, function) -> {
            toWardrobe(userId);
        });
        mWebView.registerHandler("SendJsessionid",(data, function) -> {
            // The cookie is sent only if the page currently loaded is https on events.app.example;
            // any other page, an unparsable URL, or an empty cookie store gets no callback at all.
            String pageUrl = mWebView == null ? null : mWebView.getUrl();
            Uri pageUri = pageUrl == null ? null : Uri.parse(pageUrl);
            if (pageUri == null || !"https".equals(pageUri.getScheme())
                    || !"events.app.example".equals(pageUri.getHost())) {
                return;
            }
            if(MyCookieStore.getInstance( null).getCookieStore()!=null
                    && !MyCookieStore.getInstance( null).getCookieStore().getCookies().isEmpty()){
                // Only the value of the first stored cookie is returned, without its name.
                function.onCallBack(MyCookieStore.getInstance( null).getCookieStore().getCookies().get(0).getValue());
            }
        });
        mWebView.registerHandler("getNickName",(data, function) -> {
            function.onCallBack(PreferenceUtils.getInstance().readNewUserInfo().nickname);
        });
        mWebView.registerHandler("getIsShare",(data, function) -> {
        });
        mWebView.registerHandler("SetNavTitle",(data, function) -> {
            if (!TextUtils.isEmpty(data)){
                tvName.setText(data);
            }
        });
        mWebView.registerHandler("showAwardDialog",(data, function) -> {
            if (!TextUtils.isEmpty(data)){
                DialogUtils.showAwardDialog(baseContext, data);
            }
        });
        mWebView.registerHandler("getUserId",(data, function) -> {
            // Concatenating with "" turns the numeric userId into the string the bridge expects,
            // e.g. 42 becomes "42".
            function.onCallBack("" + PreferenceUtils.getInstance().readNewUserInfo().userId);
        });
        mWebView.registerHandler("getViewName",(data, function) -> {
            function.onCallBack(PhoneUtils.getVersionName(baseContext));
        });
        mWebView.registerHandler("login", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                InteractionUtil.getInstance().showGoLoginDialog(baseContext);
            }
        });
        mWebView.registerHandler("getDeviceId",(data, function) -> {
            // The telephony device id is returned as-is to the page.
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String DEVICE_ID = tm.getDeviceId();
            function.onCallBack(DEVICE_ID);
        });
        
        mWebView.registerHandler("getData",(data, function) -> {
            // The three fields are read from the JSON string the page sends, for example
            // {"url":"...","type":"...","params":"..."}.
            String url = GsonUtil.getString(data,"url");
            String type = GsonUtil.getString(data,"type");
            String params = GsonUtil.getString(data,"params");
            // Authenticated requests are forwarded only when the user is logged in; others are always forwarded
            if (!url.startsWith("auth") || !InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                // Success and failure both answer on the same callback, so the page gets either
                // the result body or the failure message and must tell them apart by content.
                InteractionUtil.getInstance().getData(url,type, new InteractionUtil.InteractionSuccessListener() {
                    @Override
                    public void onSuccess(String result) {
                        function.onCallBack(result);

                    }
                }, new InteractionUtil.InteractionFailureListener() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        KLog.e(error + msg);
                        function.onCallBack(msg);
                    }
                },params);
            }
        });
    }

    /**
     * No extras are passed; the page shown is always the fixed help URL loaded in setWebView.
     */
    public static void newActivity(Activity mActivity){
        Intent intent = new Intent(mActivity, EventWebViewActivityHelp.class);
        mActivity.startActivity(intent);
    }

    /**
     * Holds the activity to update its mProgressBar; it is created once in setWebView with this
     * activity.
     */
    private static class MyWebChromeClient extends WebChromeClient{
        private EventWebViewActivityHelp baseActivity;

        public MyWebChromeClient(EventWebViewActivityHelp baseActivity) {
            this.baseActivity = baseActivity;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // At 100 the bar is filled, then hidden 300 ms later through the main-thread handler
            // so the full bar is briefly visible.
            if(newProgress ==100){
                baseActivity.mProgressBar.setProgress(newProgress);
                KKHApplicationLike.getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        baseActivity.mProgressBar.setVisibility(View.GONE);
                    }
                }, 300);

            }else{
                // Progress below 20 is shown as 20, e.g. a reported 5 draws the bar at 20, so a
                // starting load never looks empty.
                if(newProgress <20){
                    newProgress=20;
                }
                // A new load after the bar was hidden at 100 makes it visible again.
                if(baseActivity.mProgressBar.getVisibility()==View.GONE){
                    baseActivity.mProgressBar.setVisibility(View.VISIBLE);
                }
                baseActivity.mProgressBar.setProgress(newProgress);
            }
        }

    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Every download link is handed to the system as an ACTION_VIEW intent; nothing is
        // downloaded inside this activity.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void toWardrobe(String userId){
        // "me" maps to the stored user id; any other value must parse as an integer, and a failed
        // parse is only printed, so no screen opens.
        if ("me".equals(userId)){
            PersonalWardrobeActivity.newActivity(baseContext, PreferenceUtils.getInstance().getUserId());
        }else {
            try {
                PersonalWardrobeActivity.newActivity(baseContext, Integer.parseInt(userId));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same order as the title-bar back button, but with no history left it defers to
        // the default back behaviour.
        if (toEventExplain){
            mWebView.loadUrl("javascript:backPage()");
            toEventExplain = false;
        }else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }
}
