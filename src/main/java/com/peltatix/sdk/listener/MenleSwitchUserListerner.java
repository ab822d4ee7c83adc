/*
 * Callback receiving a user-switch result code and its message text.
 */
package com.peltatix.sdk.listener;

public interface MenleSwitchUserListerner {
    void callback(int code, String msg);
}
