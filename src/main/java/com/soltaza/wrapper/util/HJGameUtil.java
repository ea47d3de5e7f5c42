/*
 * Builds request signs: the fields are put in a fixed order, joined with the key and hashed, so a
 * sender and a checker with the same key get the same sign.
 */
package com.soltaza.wrapper.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class HJGameUtil {

    /**
     * MD5, in lower-case hex, of "k1=v1&k2=v2&...&key=KEY" over the fields sorted by name; empty
     * values are left out.
     */
    public static String getHJSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order, so the caller's map order never
        // changes the sign; for example {b=2, a=1, c=""} with key K hashes "a=1&b=2&key=K".
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        sb.append("key=").append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                // "%02x" prints a negative byte as its unsigned value and keeps leading zeros, so
                // the result is always 32 hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
