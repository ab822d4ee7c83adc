/*
 * Bridge exposed to the login page's script; each annotated method turns a page event into a
 * PeltatixSdk call. Login outcomes go through loginCallback with code 0 for success, -1 for
 * failure, -2 for cancel and -3 for a closed window. The three non-success paths pass a freshly
 * built empty User rather than null. The remaining methods open the agreement or an article, take
 * a screenshot or copy text.
 */
package com.peltatix.sdk.js;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.peltatix.sdk.model.User;
import com.peltatix.sdk.tools.PeltatixSdk;
import com.google.gson.Gson;

public class LoginWebAppInterface {
    private static final String TAG = "WebAppInterface";
    Activity loginActivity;
    /** Instantiate the interface and set the context */
    public LoginWebAppInterface(Activity c) {
        loginActivity = c;
    }

    /**
     * Empty body, so a page call to it has no effect.
     */
    @JavascriptInterface
    public void showToast(String toast) {
    }

    /**
     * Like every method here, it runs on the WebView's JavaScript thread, not the main thread.
     * Malformed JSON makes Gson throw JsonSyntaxException before any callback is made.
     */
    @JavascriptInterface
    public void loginSucess(String jsonUser) {
        Gson gson = new Gson();
        User user = gson.fromJson(jsonUser, User.class);
        Log.d(TAG, "loginSucess");
        Log.d(TAG, "loginSucess: "+user.getUser_id());
        PeltatixSdk.getInstance().loginCallback(loginActivity,0, "登录成功", user);
    }

    @JavascriptInterface
    public void loginFail(String msg) {
        // The page's msg is not passed on; only a blank User and a fixed message are.
        User user = new User();
        PeltatixSdk.getInstance().loginCallback(loginActivity,-1, "登录失败", user);
    }

    @JavascriptInterface
    public void loginCancel(String msg) {
        User user = new User();
        PeltatixSdk.getInstance().loginCallback(loginActivity,-2, "取消登录", user);
    }

    @JavascriptInterface
    public void showUserAgreement() {
        PeltatixSdk.getInstance().showUserAgreement(loginActivity,0, "用户协议");
    }
    @JavascriptInterface
    public void showArticle(String id) {
        PeltatixSdk.getInstance().showArticle(loginActivity,0, id);
    }
    @JavascriptInterface
    public void screenShoot(String filename) {
        PeltatixSdk.getInstance().screenShoot(filename);
    }
    @JavascriptInterface
    public void copyText(String text) {
        ClipboardManager cm = (ClipboardManager)loginActivity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
    }
    @JavascriptInterface
    public void closeWin() {
        User user = new User();
        // Same message as loginCancel but code -3, which separates closing the window from
        // cancelling.
        PeltatixSdk.getInstance().loginCallback(loginActivity,-3, "取消登录", user);
    }
}
