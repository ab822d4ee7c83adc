/*
 * Callback receiving a login result code, message and the User concerned.
 */
package com.peltatix.sdk.listener;

import com.peltatix.sdk.model.User;

public interface MenleLoginListener {
    void callback(int resultCode, String msg, User user);
}
