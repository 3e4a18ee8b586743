/*
 * Interprets the body of a failed Volley NetworkResponse for four account requests. Each method
 * decodes the body as UTF-8, acts only when the status code is 422, parses it as a JSON object and
 * walks its "errors" array. The first item carrying the key that method looks for decides the
 * outcome and stops the walk. handleRegisterError and handleCaptchaError set flags on the bean
 * they are given, logLoginError only writes to the log, and parseChangePasswordError returns a
 * message string. A null response, a null body, another status or JSON that fails to parse leaves
 * the bean untouched, and a stack trace is printed where an exception occurs.
 */
package com.uu.uunavi.biz.account;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.uu.uunavi.biz.account.bean.PhoneInfo;
import com.uu.uunavi.biz.account.bean.SerialInfo;
import com.uu.uunavi.util.json.JsonHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的响应错误解析
 */
public class ErrorResponseParser {
    /**
     * Maps a 422 body to one SerialInfo flag: a "field" item with code "already_exists" sets
     * expired, a "resource" item with code "not_allow" sets active, and one with "count_limits"
     * sets bound. For example {"errors":[{"resource":"sms","code":"count_limits"}]} calls
     * setBound(true) and returns.
     */
    public static void handleRegisterError(SerialInfo jsonSDO, NetworkResponse error) {
        if (error != null && error.data != null) {
            byte[] bytes;
            bytes = error.data;
            try {
                String err = new String(bytes, "UTF-8");
                // Only 422 has a case; any other status skips parsing and leaves jsonSDO
                // unchanged.
                switch (error.statusCode) {
                    case 422:
                        JSONObject errorObj;
                        try {
                            errorObj = new JSONObject(err);
                            // A body without "errors" gives an empty array, so the loop does
                            // nothing.
                            JSONArray errs = JsonHelper.getJSONArray(errorObj, "errors",
                                    new JSONArray());
                            for (int i = 0; i < errs.length(); i++) {
                                JSONObject errItem = (JSONObject) errs.get(i);
                                // Items with neither "field" nor "resource" are skipped, so a
                                // later item can still decide.
                                if (JsonHelper.hasValue(errItem, "field")) {
                                    // *making sure code==already_exists
                                    if ("already_exists".equals(JsonHelper.getString(
                                            errItem, "code", (String) null))) {
                                        // A "field" item whose code is not "already_exists" ends
                                        // parsing without setting a flag.
                                        jsonSDO.setExpired(true);
                                        return;
                                    }
                                    return;
                                } else if (JsonHelper.hasValue(errItem, "resource")) {
                                    // only catch not_allow and count_limits
                                    if ("not_allow".equals(JsonHelper.getString(errItem,
                                            "code", (String) null))) {
                                        jsonSDO.setActive(true);
                                        return;
                                    }
                                    if ("count_limits".equals(JsonHelper.getString(errItem,
                                            "code", (String) null))) {
                                        jsonSDO.setBound(true);
                                    }

                                    // A "resource" item with any other code also ends the walk
                                    // with no flag set.
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a failed lookup is only printed, so the caller
                            // cannot tell it apart from a body with no matching item.
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same walk as handleRegisterError but for a PhoneInfo, and "field" items are told
     * apart by the value of "field" itself: "captcha" sets emailBound and "password" clears
     * allowSms. A "resource" item sets notifyEnabled for code "count_limits" and hidden for
     * "not_allow".
     */
    public static void handleCaptchaError(PhoneInfo jsonSDO, NetworkResponse error) {
        if (error != null && error.data != null) {
            byte[] bytes;
            bytes = error.data;
            try {
                String err = new String(bytes, "UTF-8");
                switch (error.statusCode) {
                    case 422:
                        JSONObject errorObj;
                        try {
                            errorObj = new JSONObject(err);
                            JSONArray errs = JsonHelper.getJSONArray(errorObj, "errors",
                                    new JSONArray());
                            for (int i = 0; i < errs.length(); i++) {
                                JSONObject errItem = (JSONObject) errs.get(i);
                                if (JsonHelper.hasValue(errItem, "field")) {
                                    if ("captcha".equals(JsonHelper.getString(
                                            errItem, "field", (String) null))) {
                                        jsonSDO.setEmailBound(true);
                                        return;
                                    } else if ("password".equals(JsonHelper.getString(
                                            errItem, "field", (String) null))) {
                                        jsonSDO.setAllowSms(false);
                                    }
                                    // Any other "field" value still ends the walk with nothing
                                    // changed.
                                    return;
                                } else if (JsonHelper.hasValue(errItem, "resource")) {
                                    if ("count_limits".equals(JsonHelper.getString(errItem,
                                            "code", (String) null))) {
                                        jsonSDO.setNotifyEnabled(true);
                                    } else if ("not_allow".equals(JsonHelper.getString(errItem,
                                            "code", (String) null))) {
                                        jsonSDO.setHidden(true);
                                    }
                                    // The first "resource" item always ends the walk, whatever its
                                    // code.
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs, under tag "xxx", the server's "message" and then a fixed Chinese note for the first
     * item that has a "code". Code "missing_field" gives a validation-error note, "not_allow" a
     * cannot-log-in-for-now note and "invalid" a wrong-captcha note.
     */
    public static void logLoginError(NetworkResponse error) {
        if (error != null && error.data != null) {
            byte[] bytes;
            bytes = error.data;
            try {
                String err = new String(bytes, "UTF-8");
                switch (error.statusCode) {
                    case 422:
                        JSONObject errorObj;
                        try {
                            errorObj = new JSONObject(err);
                            JSONArray errs = JsonHelper.getJSONArray(errorObj, "errors",
                                    new JSONArray());
                            // The message is logged before the errors array is checked; a
                            // missing "errors" gives an empty array.
                            Log.i("xxx", JsonHelper.getString(errorObj, "message",
                                    ""));
                            for (int i = 0; i < errs.length(); i++) {
                                JSONObject errItem = (JSONObject) errs.get(i);
                                // The test here is on "code", unlike the other methods, which test
                                // "field" or "resource"; items without a code are skipped.
                                if (JsonHelper.hasValue(errItem, "code")) {
                                    if ("missing_field".equals(JsonHelper.getString(errItem,
                                            "code", (String) null))) {
                                        Log.i("xxx", "校验错误");
                                        return;
                                    } else if ("not_allow".equals(JsonHelper.getString(errItem,
                                            "code", (String) null))) {
                                        Log.i("xxx", "暂时不能登录");
                                        return;
                                    } else if ("invalid".equals(JsonHelper.getString(errItem,
                                            "code", (String) null))) {
                                        Log.i("xxx", "验证码错误");
                                    }
                                    // An unknown code ends the walk after only the message has
                                    // been logged.
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a Chinese message for the first "field" item: field "password" gives the
     * old-password-wrong text and "new_password" the new-password-format text. Any other field
     * value returns an empty string, as does every path that finds no such item.
     */
    public static String parseChangePasswordError(NetworkResponse error) {
        if (error != null && error.data != null) {
            byte[] bytes;
            bytes = error.data;
            try {
                String err = new String(bytes, "UTF-8");
                switch (error.statusCode) {
                    case 422:
                        JSONObject errorObj;
                        try {
                            errorObj = new JSONObject(err);
                            JSONArray errs = JsonHelper.getJSONArray(errorObj, "errors",
                                    new JSONArray());
                            for (int i = 0; i < errs.length(); i++) {
                                JSONObject errItem = (JSONObject) errs.get(i);
                                if (JsonHelper.hasValue(errItem, "field")) {
                                    if ("password".equals(JsonHelper.getString(
                                            errItem, "field", (String) null))) {
                                        return "旧密码错误";
                                    } else if ("new_password".equals(JsonHelper.getString(
                                            errItem, "field", (String) null))) {
                                        return "新密码格式不正确";
                                    }
                                    return "";
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Reached for a null response or body, a status other than 422, unparseable JSON or an
        // errors array without any "field" item, so callers should treat "" as no specific
        // message.
        return "";
    }
}
