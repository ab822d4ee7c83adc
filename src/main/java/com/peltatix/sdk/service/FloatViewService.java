/*
 * Keeps one overlay view above other apps. onCreate builds the window parameters, inflates the
 * float layout and routes clicks on its icon and its four menu items to onClick. onClick either
 * toggles the menu or asks PeltatixSdk to open a page. showFloat and hideFloat add and remove the
 * view, and onBind returns a binder whose getService hands this instance to a client in the same
 * process.
 */
package com.peltatix.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.peltatix.sdk.tools.PeltatixSdk;
import com.peltatix.sdk.tools.ResTool;

/**
 * 悬浮窗: 图标点击展开/收起菜单 (账号、礼包、聊天、隐藏)
 */
public class FloatViewService extends Service implements View.OnClickListener {

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    //悬浮窗布局
    private View mFloatLayout;
    //菜单
    private View mMenu;
    /**
     * This is true only while mFloatLayout is attached to the window manager; adding an attached
     * view again, or removing a detached one, fails.
     */
    private boolean isShowing = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        // From Android O, apps must use TYPE_APPLICATION_OVERLAY for such windows, while older
        // versions take TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves keys and the back button going to the game. With LEFT|TOP
        // gravity, the default x and y of 0 put the float at the top-left corner.
        wmParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        mFloatLayout = LayoutInflater.from(this).inflate(ResTool.getLayoutId(this, "binghesdk_widget_float_view"), null);
        mMenu = mFloatLayout.findViewById(ResTool.getResId(this, "ll_menu"));
        String[] clickable = {"binghesdk_float_view_icon_imageView", "tv_binghesdk_menu_account",
                "tv_binghesdk_menu_gift", "tv_binghesdk_menu_chat", "tv_binghesdk_menu_hide"};
        for (String name : clickable) {
            mFloatLayout.findViewById(ResTool.getResId(this, name)).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResTool.getResId(this, "binghesdk_float_view_icon_imageView")) {
            // GONE rather than INVISIBLE, so a collapsed menu takes no space and the wrap_content
            // window shrinks back to the icon.
            mMenu.setVisibility(mMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == ResTool.getResId(this, "tv_binghesdk_menu_account")) {
            PeltatixSdk.getInstance().openUserCenter();
        } else if (id == ResTool.getResId(this, "tv_binghesdk_menu_gift")) {
            PeltatixSdk.getInstance().openGift();
        } else if (id == ResTool.getResId(this, "tv_binghesdk_menu_chat")) {
            PeltatixSdk.getInstance().openChat();
        } else if (id == ResTool.getResId(this, "tv_binghesdk_menu_hide")) {
            hideFloat();
        }
    }

    /**
     * 显示悬浮窗
     */
    public void showFloat() {
        if (!isShowing) {
            mWindowManager.addView(mFloatLayout, wmParams);
            isShowing = true;
        }
    }

    /**
     * 隐藏悬浮窗
     */
    public void hideFloat() {
        if (isShowing) {
            // Collapsing the menu here means the next showFloat brings back only the icon.
            mMenu.setVisibility(View.GONE);
            mWindowManager.removeView(mFloatLayout);
            isShowing = false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new FloatViewServiceBinder();
    }

    @Override
    public void onDestroy() {
        // Removes the overlay so that it does not outlive the service.
        hideFloat();
        super.onDestroy();
    }

    public class FloatViewServiceBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }
}
