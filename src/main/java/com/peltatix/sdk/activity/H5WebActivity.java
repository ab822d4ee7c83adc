/*
 * Shows a web page for the SDK's user center, gift and chat screens by posting form data to the
 * URL in the launching intent. The page calls back into the app through the bridge registered as
 * "SdkH5JS". The activity also hands itself to PeltatixSdk, and FloatMenuTest shows that opening
 * the next H5 page finishes this one.
 */
package com.peltatix.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.peltatix.sdk.js.H5WebAppInterface;
import com.peltatix.sdk.js.MyWebViewClient;
import com.peltatix.sdk.tools.PeltatixSdk;
import com.peltatix.sdk.tools.ResTool;

/**
 * 用户中心、礼包、聊天页面
 */
public class H5WebActivity extends Activity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, since Android rejects window features once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(ResTool.getLayoutId(this, "binghesdk_web"));
        webView = findViewById(ResTool.getResId(this, "binghesdk_web"));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.addJavascriptInterface(
                new H5WebAppInterface(this),
                "SdkH5JS");
        webView.setWebViewClient(new MyWebViewClient());
        webView.postUrl(getIntent().getStringExtra("url"), getIntent().getStringExtra("postStr").getBytes());

        PeltatixSdk.getInstance().setH5webActivity(this);
    }
}
