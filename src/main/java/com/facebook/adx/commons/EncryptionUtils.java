package com.facebook.adx.commons;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the body of a request to the ad server: the parameters as a URL-encoded form
 * (application/x-www-form-urlencoded). Nothing is enciphered.
 */
public class EncryptionUtils {

    public static String getPostDataStringEncrypt(Map<String, String> params) {
        StringBuilder result = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs are joined with '&' and nothing goes before the first, e.g. {a=1, b=x y}
                // gives "a=1&b=x+y". The order is the map's iteration order.
                if (result.length() > 0) {
                    result.append('&');
                }
                // A null value is sent empty, as "key=".
                String value = entry.getValue() == null ? "" : entry.getValue();
                result.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this is not expected to run.
            throw new IllegalStateException(e);
        }
        return result.toString();
    }
}
