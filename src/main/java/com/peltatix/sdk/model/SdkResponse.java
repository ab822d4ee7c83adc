/*
 * Holds a platform reply's status and message, such as status 1 after logout.
 */
package com.peltatix.sdk.model;

/**
 * 平台接口应答 {"status": ..., "msg": ...}
 */
public class SdkResponse {
    public int status;
    public String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
