/*
 * Starts the SDK session when the game's launcher activity is created. It sets game id "1" on the
 * shared PeltatixSdk instance and turns on the floating menu with a listener that logs switch-user
 * answers. It then binds the float service and opens the login with a listener that logs the
 * result. The game id is set before loginInit, and MainActivityTest finds game_id=1 in the login
 * page's post.
 */
package com.obdenia.dwsg.lsyxz;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.peltatix.sdk.listener.MenleLoginListener;
import com.peltatix.sdk.listener.MenleSwitchUserListerner;
import com.peltatix.sdk.model.User;
import com.peltatix.sdk.tools.PeltatixSdk;

/**
 * 游戏的启动页面: 设置游戏id、悬浮窗, 绑定悬浮窗服务, 进入登录
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PeltatixSdk sdk = PeltatixSdk.getInstance();
        sdk.setGameId("1");
        sdk.setIsShowFloatview(true, new MenleSwitchUserListerner() {
            @Override
            public void callback(int code, String msg) {
                Log.i(TAG, "switch user: " + code + " " + msg);
            }
        });
        sdk.bindService(this);
        sdk.loginInit(this, new MenleLoginListener() {
            @Override
            public void callback(int resultCode, String msg, User user) {
                Log.i(TAG, "login: " + resultCode + " " + msg + " " + user.getUser_id());
            }
        });
    }
}
