/*
 * Callback receiving a payment result code and its message text.
 */
package com.peltatix.sdk.listener;

public interface MenlePayListener {
    void callback(int code, String msg);
}
