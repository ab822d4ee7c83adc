/*
 * Shows the payment page in a WebView for a given user and order. onCreate reads the User and
 * Goods extras, JSON-encodes them together with the device id and SDK version into a GET query
 * string, and loads the pay page. It then sets up the view, exposes PayWebAppInterface as SdkPayJS
 * and registers the view with PeltatixSdk. Back navigates through the page history first. Once the
 * history is empty, it reports a result through payCallback, chosen from the SDK's current pay
 * status.
 */
package com.peltatix.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.peltatix.sdk.js.MyWebViewClient;
import com.peltatix.sdk.js.PayWebAppInterface;
import com.peltatix.sdk.model.Goods;
import com.peltatix.sdk.model.User;
import com.peltatix.sdk.tools.PeltatixSdk;
import com.peltatix.sdk.tools.ResTool;
import com.google.gson.Gson;

public class PayActivity extends Activity
{
    private static final String TAG = "PayActivity";

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Content is set before the extras are read; requestWindowFeature still comes first, as
        // the platform requires.
        setContentView(ResTool.getLayoutId(this,"binghesdk_activity_pay"));

        Intent itPay = getIntent();
        webView = findViewById(ResTool.getResId(this, "binghesdk_webview_pay"));

        User user = (User) itPay.getSerializableExtra("user");
        Goods goods = (Goods) itPay.getSerializableExtra("goods");

        Log.d(TAG, "PayActivity: user");
            Log.d(TAG, "PayActivity: goods");

            String uuid = "";
            // Falls back to an empty uuid if the lookup throws; a null result becomes the text
            // "null" in the query.
            try{
                TelephonyManager tm = (TelephonyManager) this.getSystemService(
                        Context.TELEPHONY_SERVICE);
                uuid = tm.getDeviceId();
            }catch (Exception e){

            }

        Gson gson = new Gson();
        // Only the two objects are percent-escaped; uuid and version are appended raw. Example: a
        // user serialized as {"a":1} becomes user=%7B%22a%22%3A1%7D.
        String postStr = "user="+Uri.encode(gson.toJson(user));
        postStr+="&goods="+Uri.encode(gson.toJson(goods));
        postStr+="&uuid="+uuid;
        postStr+="&version="+PeltatixSdk.Version;

        // The whole payload goes in the URL of a GET, unlike the POST body used by the login
        // screen.
        webView.loadUrl("https://pay.sdkhost.example/index.php?m=pay&a=index&"+postStr);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.addJavascriptInterface(
                new PayWebAppInterface(this),
                "SdkPayJS");

        // Replaces every page title with a fixed string.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, "标题自定义");
            }
        });

        webView.setWebViewClient(new MyWebViewClient());

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Registered only after the interface and clients are in place.
        PeltatixSdk.getInstance().setPayActivityWebCallback(webView);
    }

    // 改写物理按键——返回的逻辑
    @Override
    public void onBackPressed() {
        // Page history takes precedence: a result is reported only when the WebView has nowhere to
        // go back to.
        if (webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
        } else {
            // Pay status 0 reports code 0 and -1 reports -1; any other value reports -2 with a
            // close message, e.g. status 3 gives -2.
            if(PeltatixSdk.getInstance().getPayStatus() == 0){
                PeltatixSdk.getInstance().payCallback(this,0, "支付成功");
            }else {
                if(PeltatixSdk.getInstance().getPayStatus() == -1){
                    PeltatixSdk.getInstance().payCallback(this,-1, "支付失败");
                }else {
                    PeltatixSdk.getInstance().payCallback(this,-2, "关闭支付");
                }
            }

        }
    }
}
