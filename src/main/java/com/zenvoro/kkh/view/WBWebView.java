/*
 * Activity that shows a fixed mobile web page in an in-app WebView with JavaScript on and file
 * access off, after showing a reminder dialog. Links open in the same WebView, and Back steps
 * through its history before closing the screen. newActivity is the entry point for starting it.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.DialogUtils;
import com.lidroid.xutils.ViewUtils;

public class WBWebView extends BaseActivity{

    private WebView webView;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.wb_webview);
        // Runs the library's view injection for this activity before the WebView is looked up.
        ViewUtils.inject(this);
        webView = (WebView) findViewById(R.id.web_view);
        DialogUtils.showRemindToWBDialog(baseContext, R.string.into_wb_remind);
        initData();
    }

    private void initData() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);

        webView.loadUrl("https://m.weibo.cn/d/example_shop?jumpfrom=weibocom");
        webView.setWebViewClient(new webViewClient());
    }

    /**
     * 点击返回上一页面而不是退出浏览器
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is history; on the first page it finishes the
        // activity and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds an explicit intent for this activity and hands it to ActivityUtil to start.
     */
    public static void newActivity(Context baseContext){
        Intent intent = new Intent(baseContext, WBWebView.class);
        ActivityUtil.startActivity(baseContext, intent);
    }

    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            view.loadUrl(url);
            // Returning true after loadUrl keeps navigation inside this WebView.
            return true;
        }
    }

}
