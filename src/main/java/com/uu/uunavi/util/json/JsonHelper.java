/*
 * Reads typed values from org.json objects without throwing. Each getter checks hasValue first and
 * returns the caller's default when the key is missing, null, or holds a value of a type that
 * cannot be converted. The String-input overloads parse the text with parseObject and pass the
 * result to the JSONObject overloads.
 */
package com.uu.uunavi.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonHelper {

    /**
     * 将字符串转化为JSONObject对象。
     */
    public static JSONObject parseObject(String value) {
        // Any parse failure is logged and leaves the result null. This includes text whose
        // top-level value is an array or a scalar, which fails the JSONObject cast.
        JSONObject json = null;
        try {
            // 取出JSON数据
            json = (JSONObject) new JSONTokener(value).nextValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 根据key获取json中保存的字符串结果。 解析json字符串并获取出对应key的字符串值
     * 
     * @param value
     *            json字符串对象。
     * @param key
     *            目标key。
     * @param defaultValue
     *            如果key对应的json元素不存在。
     * @return 字符串值。
     */
    public static String getString(String value, String key, String defaultValue) {
        // The string is parsed again on every call. A null parse result falls through hasValue to
        // defaultValue.
        JSONObject json = parseObject(value);
        return getString(json, key, defaultValue);
    }
    public static int getInt(String value, String key, int defaultValue) {
        JSONObject json = parseObject(value);
        return getInt(json, key, defaultValue);
    }
    /**
     * 根据key获取json中保存的字符串结果。
     * 
     * @param json
     *            json对象。
     * @param key
     *            目标key。
     * @param defaultValue
     *            如果key对应的json元素不存在。
     * @return 字符串值。
     */
    public static String getString(JSONObject json, String key,
            String defaultValue) {
        // hasValue has already ruled out missing and JSON null values, so the catch is reached
        // only when org.json cannot convert the value.
        if (hasValue(json, key)) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }
    public static int getInt(JSONObject json, String key,int defaultValue) {
        if (hasValue(json, key)) {
            try {
                // org.json coerces the value here: a numeric string such as "12" gives 12 and 3.7
                // gives 3, while "abc" throws and yields defaultValue.
                return json.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }
    /**
     * 根据key获取json中保存的布尔值。
     * 
     * @param json
     *            json对象。
     * @param key
     *            目标key。
     * @param defaultValue
     *            如果key对应的json元素不存在。
     * @return 布尔值。
     */
    public static boolean getBoolean(JSONObject json, String key,
            boolean defaultValue) {
        if (hasValue(json, key)) {
            try {
                return json.getBoolean(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * 从json对象中获取JSON数组。
     * 
     * @param json
     *            json对象。
     * @param key
     *            目标key。
     * @param defaultValue
     *            如果目标key不存在。
     * @return JSON数组。
     */
    public static JSONArray getJSONArray(JSONObject json, String key,
            JSONArray defaultValue) {
        if (hasValue(json, key)) {
            try {
                return json.getJSONArray(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * 判断某个key是否有值。
     * 
     * @param json
     *            json对象。
     * @param key
     *            目标key。
     * @return 是否有值。
     */
    public static boolean hasValue(JSONObject json, String key) {
        if (json == null) {
            return false;
        }
        // A null or empty key is treated as absent, so every getter returns its default for it.
        if (key == null || "".equals(key)) {
            return false;
        }
        if (json.has(key) && !json.isNull(key)) {
            return true;
        }
        return false;
    }
}
