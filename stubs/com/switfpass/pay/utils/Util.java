package com.switfpass.pay.utils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Replacement for the SwiftPass SDK's HTTP helper (not served by any registry), handed on to OkHttp.
 */
public class Util {

    /** POSTs the entity to the url; the answer's bytes, or null when the request fails. */
    public static byte[] httpPost(String url, String entity) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), entity))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful() ? response.body().bytes() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
