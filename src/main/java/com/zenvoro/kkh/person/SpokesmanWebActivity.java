/*
 * Shows the web page passed in the "link" extra inside a bridge web view, with a header back
 * button, a progress bar and an offline panel. setWebView configures the view and loads the page.
 * It also registers the "beDealer" handler that page script can call; once that request answers,
 * the screen shows a toast and closes. Downloads are handed to another app through a view intent.
 * Back steps through the page history before closing the screen.
 */
package com.zenvoro.kkh.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.jsbridge.BridgeWebView;
import com.zenvoro.kkh.jsbridge.DefaultHandler;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.socks.library.KLog;

/**
 * 代言人H5页面
 */

public class SpokesmanWebActivity extends BaseActivity implements DownloadListener {
    public ValueCallback mUploadMessage;
    public static final int FILECHOOSER_RESULTCODE = 1001;
    private HeadView mHeadView;
    private BridgeWebView mWebView;
    private RelativeLayout mNetWorkErrorLl;
    private TextView mReloadTv;
    private ProgressBar mProgressBar;
    private String link = "";

    /**
     * Puts the URL under the "link" key, which init reads back when the screen is created.
     */
    public static void newActivity(Context mContext, String link) {
        Intent intent = new Intent(mContext, SpokesmanWebActivity.class);
        intent.putExtra("link", link);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_spokesman_web);
        // init looks up views by id, so it must run after setContentView has inflated the layout.
        init();
    }

    private void init() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mWebView = (BridgeWebView) findViewById(R.id.spokesman_web);
        mNetWorkErrorLl = (RelativeLayout) findViewById(R.id.net_work_error_content);
        mReloadTv = (TextView) findViewById(R.id.reload_btn);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Read before setWebView, because that method loads this value straight away and the
        // reload button reuses it.
        link = getIntent().getStringExtra("link");
        setWebView();
        mHeadView.setLeftClickListener(() -> {
            finish();
        });
    }

    @SuppressLint("JavascriptInterface")
    private void setWebView() {
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new MyWebChromeClient(this));
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // Network images stay blocked until onPageFinished lifts the block, so the first load
        // fetches the page without them.
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.setBridgeWebViewListener(new BridgeWebView.BridgeWebViewListener() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // onDestroy sets mWebView to null, so this check stops a late callback from
                // dereferencing it.
                if (mWebView != null) {
                    mWebView.getSettings().setBlockNetworkImage(false);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {

            }
        });
        // If there is no network at start, the error panel is shown and the reload listener is
        // attached. The page is loaded below in both cases.
        if (!PhoneUtils.getNetWorkStatus(this)) {
            mNetWorkErrorLl.setVisibility(View.VISIBLE);
            mReloadTv.setOnClickListener(v -> {
                // Each tap retries the load. The panel is hidden only if the network is now up;
                // otherwise it stays visible for another try.
                mWebView.loadUrl(link);
                if (PhoneUtils.getNetWorkStatus(SpokesmanWebActivity.this)) {
                    mNetWorkErrorLl.setVisibility(View.GONE);
                }
            });
        } else {
            mNetWorkErrorLl.setVisibility(View.GONE);
        }
        mWebView.loadUrl(link);
        mWebView.setDownloadListener(this);
        // The data and callback from the page are not used. The handler only triggers the dealer
        // request, and its response closes the screen.
        mWebView.registerHandler("beDealer", (data, function) -> {
            NewInteractionUtils.beDealer(response -> {
                ToastUtil.showToastText("你已成功申请成为代言人");
                finish();
            });
        });

    }

    /**
     * A static nested class that keeps an explicit reference to the activity, which it uses to
     * drive mProgressBar.
     */
    static class MyWebChromeClient extends WebChromeClient {
        private final SpokesmanWebActivity baseActivity;

        public MyWebChromeClient(SpokesmanWebActivity baseActivity) {
            this.baseActivity = baseActivity;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            KLog.e("onJsAlert");
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is filled, then hidden 300 ms later on the main thread handler so the
            // full bar is briefly visible.
            if (newProgress == 100) {
                baseActivity.mProgressBar.setProgress(newProgress);
                KKHApplicationLike.getMainThreadHandler().postDelayed(() -> {
                    baseActivity.mProgressBar.setVisibility(View.GONE);
                }, 300);

            } else {
                // Low values are raised to a floor of 20, so a reported 5 is shown as 20, while 45
                // is shown as is. The bar is shown again if a new load starts after it was hidden.
                if (newProgress < 20) {
                    newProgress = 20;
                }
                if (baseActivity.mProgressBar.getVisibility() == View.GONE)
                    baseActivity.mProgressBar.setVisibility(View.VISIBLE);
                baseActivity.mProgressBar.setProgress(newProgress);
            }
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        // The download URL is opened in whichever app handles a view intent for it, rather than
        // being downloaded here.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The load is stopped and child views are removed before destroy. The field is then
        // cleared for the null check in onPageFinished.
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while the web view has history, and only then leaves the
        // screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
