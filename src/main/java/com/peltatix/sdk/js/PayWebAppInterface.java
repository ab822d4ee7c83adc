/*
 * Bridge exposed to the pay page as SdkPayJS; each method forwards to PeltatixSdk.payCallback with
 * a code. sdkAlipay sends 1 and sdkWeiXinpay sends 2, each with the order info. paySucess, payFail
 * and payCancel send 0, -1 and -2 with the page's message.
 */
package com.peltatix.sdk.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.peltatix.sdk.tools.PeltatixSdk;

public class PayWebAppInterface {

    private static final String TAG = "PayWebAppInterface";

    Activity payActivity;
    /** Instantiate the interface and set the context */
    public PayWebAppInterface(Activity c) {
        payActivity = c;
    }

    @JavascriptInterface
    public void sdkAlipay(String orderInfo) {
        PeltatixSdk.getInstance().payCallback(payActivity, 1, orderInfo);
    }
    @JavascriptInterface
    public void sdkWeiXinpay(String orderInfo, String weixinAppid) {
        // Stored on the singleton before payCallback runs, so code handling result 2 can already
        // read the app id.
        PeltatixSdk.getInstance().weixinAppid = weixinAppid;
        PeltatixSdk.getInstance().payCallback(payActivity, 2, orderInfo);
    }
    @JavascriptInterface
    public void paySucess(String msg) {
        PeltatixSdk.getInstance().payCallback(payActivity,0, msg);
    }

    @JavascriptInterface
    public void payFail(String msg) {
        PeltatixSdk.getInstance().payCallback(payActivity,-1, msg);
    }

    @JavascriptInterface
    public void payCancel(String msg) {
        PeltatixSdk.getInstance().payCallback(payActivity,-2, msg);
    }

}
