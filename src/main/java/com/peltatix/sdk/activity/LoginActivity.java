/*
 * Shows the SDK's login page full-screen in a WebView and links it to the SDK. onCreate reads cid,
 * game_id and the User extra from the launching Intent and gathers three device identifiers. Each
 * identifier falls back to an empty string if its lookup throws. It then POSTs the JSON-encoded
 * user to the login page with the other values in the query string. Next it configures the view,
 * exposes LoginWebAppInterface to page script as SdkLoginJS and hands the view to PeltatixSdk. The
 * back key runs a page-side script function instead of finishing the activity.
 */
package com.peltatix.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.peltatix.sdk.js.LoginMyWebViewClient;
import com.peltatix.sdk.js.LoginWebAppInterface;
import com.peltatix.sdk.model.User;
import com.peltatix.sdk.tools.PeltatixSdk;
import com.peltatix.sdk.tools.ResTool;
import com.google.gson.Gson;

public class LoginActivity extends Activity {

    /**
     * Public so other SDK classes can reach the page; it is assigned in onCreate, so it is null
     * before that runs.
     */
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because the platform throws if window features are
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent itLogin = getIntent();

        String cid = itLogin.getStringExtra("cid");
        String game_id = itLogin.getStringExtra("game_id");
        String uuid = "";
        // getDeviceId can throw, for example a SecurityException without the phone-state
        // permission; the catch then leaves uuid empty, while a null return is concatenated as the
        // text "null".
        try{
            TelephonyManager tm = (TelephonyManager) this.getSystemService(
            Context.TELEPHONY_SERVICE);
            uuid = tm.getDeviceId();
        }catch (Exception e){
            
        }
        String mac = "";
        // Same pattern as above: a failure leaves mac empty, and a null address ends up as "null"
        // in the URL.
        try{
            WifiManager wifiMan = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            mac = wifiInf.getMacAddress();
        }catch (Exception e){

        }
        String android_id = "";
        try{
            android_id = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }catch (Exception e){
            
        }
        // Absent extra gives null here, which Gson serializes as the JSON literal null.
        User user = (User) itLogin.getSerializableExtra("user");

        setContentView(ResTool.getLayoutId(this,"binghesdk_activity_login_dialog"));
        webView = findViewById(ResTool.getResId(this,"binghesdk_webview_login_dialog"));
        Gson gson = new Gson();
        // Uri.encode percent-escapes the JSON so that & or = inside it cannot split the form body.
        String postStr = "user="+Uri.encode(gson.toJson(user));

        // Only the user JSON travels in the POST body; cid, game_id, the three identifiers and the
        // SDK version go into the query string as they are.
        webView.postUrl("https://passport.sdkhost.example/index.php?m=login&a=index&cid="+cid+"&game_id="+game_id+"&uuid="+uuid+"&mac="+mac+"&android_id="+android_id+"&version="+PeltatixSdk.Version,postStr.getBytes());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Page script reaches the JavascriptInterface methods of LoginWebAppInterface through the
        // global name SdkLoginJS.
        webView.addJavascriptInterface(
                new LoginWebAppInterface(this),
                "SdkLoginJS");

        // Replaces every page title with a fixed string instead of the one the page supplies.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, "标题自定义");
            }
        });

        webView.setWebViewClient(new LoginMyWebViewClient());
        // Gives the SDK singleton a reference to this WebView.
        PeltatixSdk.getInstance().setLoginActivityWebCallback(webView);

        // Downloads are not handled inside the WebView; the URL is handed to whatever app handles
        // ACTION_VIEW for it, and startActivity throws ActivityNotFoundException if none does.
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
    }

    // 改写物理按键——返回的逻辑
    @Override
    public void onBackPressed() {
        // Back never finishes the activity here; it calls androidCloseWin in the loaded page, so
        // nothing happens unless the page defines that function.
        webView.loadUrl("javascript:androidCloseWin()");
    }
}
