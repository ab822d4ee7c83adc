/*
 * Holds the logged-in account as the login page reports it. The field names match the JSON keys
 * user_id, username, nickname, expire_at and access_token, which the tests parse with Gson and
 * find in the JSON the SDK posts.
 */
package com.peltatix.sdk.model;

import java.io.Serializable;

public class User implements Serializable {
    public String user_id;
    public String username;
    public String nickname;
    /**
     * This field is an int, so LoginTest's expire_at of 9 reads back as 9.
     */
    public int expire_at;
    public String access_token;

    public User() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(int expire_at) {
        this.expire_at = expire_at;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
