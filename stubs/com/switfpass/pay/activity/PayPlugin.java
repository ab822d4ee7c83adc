package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

/**
 * Stand-in for the SwiftPass SDK's PayPlugin, the WeChat payment itself, a billing service that
 * is not rebuilt: it pays nothing and only logs the request it was handed.
 */
public class PayPlugin {

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        Log.i("PayPlugin", "unifiedAppPay " + msg + " (stand-in: nothing is paid)");
    }
}
