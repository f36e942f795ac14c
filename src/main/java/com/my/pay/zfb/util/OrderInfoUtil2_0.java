package com.my.pay.zfb.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the order string handed to Alipay's PayTask.payV2 from parameters the server has already
 * signed (the map carries "sign"); nothing is signed here.
 */
public class OrderInfoUtil2_0 {

    /**
     * Joins the parameters as key=value pairs with "&", values URL-encoded as UTF-8, keys in
     * alphabetical order. Null values are left out.
     */
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
