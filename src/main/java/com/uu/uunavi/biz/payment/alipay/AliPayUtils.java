/*
 * Builds the Alipay order string. buildParams copies the non-empty order fields except sign into a
 * map. buildSignContent sorts the keys and joins key=value pairs with &, and buildPair URL-encodes
 * each value as UTF-8.
 */
package com.uu.uunavi.biz.payment.alipay;

import android.text.TextUtils;

import com.uu.uunavi.biz.payment.bo.AliOrderInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliPayUtils {

    public static Map<String, String> buildParams(AliOrderInfo orderInfo) {
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty("app_id", orderInfo.app_id, params);
        putIfNotEmpty("method", orderInfo.method, params);
        putIfNotEmpty("format", orderInfo.format, params);
        putIfNotEmpty("charset", orderInfo.charset, params);
        putIfNotEmpty("sign_type", orderInfo.sign_type, params);
        putIfNotEmpty("timestamp", orderInfo.timestamp, params);
        putIfNotEmpty("version", orderInfo.version, params);
        putIfNotEmpty("notify_url", orderInfo.notify_url, params);
        putIfNotEmpty("biz_content", orderInfo.biz_content, params);
        return params;
    }

    /**
     * Null and empty values are both skipped, so absent fields never appear as empty pairs.
     */
    private static void putIfNotEmpty(String key, String value, Map<String, String> params) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * params must hold at least one key, because with none keys.get(-1) throws. Example:
     * {method=m, app_id=a b} sorts to app_id, method and gives app_id=a+b&method=m.
     */
    public static String buildSignContent(Map<String, String> params) {
        // 待签名请求参数数组
        List<String> keys = new ArrayList<>(params.keySet());
        // Lexical key order makes the output independent of HashMap iteration order.
        Collections.sort(keys);

        StringBuilder paramString = new StringBuilder();
        // 遍历签名参数数组拼接待签名的字符串
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            paramString.append(buildPair(key, params.get(key), true));
            paramString.append("&");
        }
        // 拼接最后一个参数，最后一个参数不需要拼接&
        String lastKey = keys.get(keys.size() - 1);
        paramString.append(buildPair(lastKey, params.get(lastKey), true));

        return paramString.toString();
    }

    /**
     * 拼接键值对
     */
    public static String buildPair(String key, String value, boolean isEncode){
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        // Encoding a null value throws NullPointerException, while the raw branch appends the text
        // null.
        if (isEncode) {
            try {
                sb.append(URLEncoder.encode(value,"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }
}
