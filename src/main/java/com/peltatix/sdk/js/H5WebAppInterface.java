/*
 * JavaScript bridge for an H5 page: closeWin and switchUser forward to the PeltatixSdk singleton,
 * and copyText puts the given text on the system clipboard through the stored activity's
 * application context.
 */
package com.peltatix.sdk.js;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.peltatix.sdk.tools.PeltatixSdk;

public class H5WebAppInterface {
    Activity h5_activity;

    /** Instantiate the interface and set the context */
    public H5WebAppInterface(Activity c) {
        h5_activity = c;
    }

    @JavascriptInterface
    public void closeWin() {
        PeltatixSdk.getInstance().closeWin();
    }
    @JavascriptInterface
    public void switchUser() {
        PeltatixSdk.getInstance().switchUser();
    }
    @JavascriptInterface
    public void copyText(String text) {
        ClipboardManager cm = (ClipboardManager)h5_activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the older android.content.ClipboardManager.setText, which replaces the current
        // clip.
        cm.setText(text);
    }

}
