/*
 * Shows the user agreement or an article by loading the intent's url with a plain GET, with
 * JavaScript on but no bridge back to the app; LoginTest opens it from the login page's
 * showUserAgreement and showArticle calls.
 */
package com.peltatix.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.peltatix.sdk.js.LoginMyWebViewClient;
import com.peltatix.sdk.tools.ResTool;

/**
 * 用户协议、文章页面
 */
public class MessageActivity extends Activity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(ResTool.getLayoutId(this, "binghesdk_activity_message"));
        webView = findViewById(ResTool.getResId(this, "binghesdk_webview_message"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LoginMyWebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
