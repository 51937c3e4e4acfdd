/*
 * Shows the full user agreement by loading a fixed web page into a WebView that fills the screen.
 * Other screens open it through newActivity.
 */
package com.zenvoro.kkh.init.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;

/**
 * 用户协议全文
 */
public class MoreAgreementActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("http://www.vendor.example/app/policy.html");
    }

    public static void newActivity(Context baseContext) {
        Intent intent = new Intent(baseContext, MoreAgreementActivity.class);
        ActivityUtil.startActivity(baseContext, intent);
    }
}
