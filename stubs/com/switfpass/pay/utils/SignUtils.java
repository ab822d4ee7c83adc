package com.switfpass.pay.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Replacement for the SwiftPass SDK's SignUtils (not served by any registry).
 */
public class SignUtils {

    /** Appends the pairs sorted by key as k=v joined by &amp;, the values URL-encoded when encoding is true. */
    public static void buildPayParams(StringBuilder sb, Map<String, String> payParams, boolean encoding) {
        for (Map.Entry<String, String> entry : new TreeMap<>(payParams).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encoding ? urlEncode(entry.getValue()) : entry.getValue());
        }
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
