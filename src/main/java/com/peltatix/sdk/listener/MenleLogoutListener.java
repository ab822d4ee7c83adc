/*
 * Callback receiving a logout result code and its message text.
 */
package com.peltatix.sdk.listener;

public interface MenleLogoutListener {
    void callback(int code, String msg);
}
