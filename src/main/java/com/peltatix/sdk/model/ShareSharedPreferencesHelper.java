/*
 * Persists the fields of a User in the private SharedPreferences file api_user and reads them
 * back. saveUser writes five keys and clearUser removes the same five. getUser rebuilds a User
 * from them, so it returns a User object even when nothing has been saved.
 */
package com.peltatix.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class ShareSharedPreferencesHelper {

    private Context mContext;

    /**
     * Leaves mContext null, so calling saveUser, clearUser or getUser on such an instance throws
     * NullPointerException.
     */
    public ShareSharedPreferencesHelper() {
    }

    public ShareSharedPreferencesHelper(Context context) {
        this.mContext = context;
    }

    public void saveUser(User user){
        SharedPreferences sp = mContext.getSharedPreferences("api_user", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("userid", user.getUser_id());
        editor.putString("username", user.getUsername());
        editor.putString("nickname", user.getNickname());
        editor.putInt("expire_at", user.getExpire_at());
        editor.putString("access_token", user.getAccess_token());
        // commit writes to disk synchronously on the calling thread before returning.
        editor.commit();
    }

    public void clearUser(){
        SharedPreferences sp = mContext.getSharedPreferences("api_user", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Removes only these five keys; any other entries in api_user stay.
        editor.remove("userid");
        editor.remove("username");
        editor.remove("nickname");
        editor.remove("expire_at");
        editor.remove("access_token");
        editor.commit();
    }

    public User getUser(){
        SharedPreferences sp = mContext.getSharedPreferences("api_user", Context.MODE_PRIVATE);
        User user = new User();
        // Missing keys give empty strings and an expire_at of 0, so a cleared or never-written
        // store yields a User with empty fields.
        user.setUser_id(sp.getString("userid", ""));
        user.setUsername(sp.getString("username", ""));
        user.setNickname(sp.getString("nickname", ""));
        user.setExpire_at(sp.getInt("expire_at", 0));
        user.setAccess_token(sp.getString("access_token", ""));
        return user;
    }

}
