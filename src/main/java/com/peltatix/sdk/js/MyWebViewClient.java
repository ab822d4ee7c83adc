package com.peltatix.sdk.js;

import android.webkit.WebViewClient;

/**
 * 充值页面的WebViewClient: 页面内的链接在本WebView中打开
 */
public class MyWebViewClient extends WebViewClient {
}
