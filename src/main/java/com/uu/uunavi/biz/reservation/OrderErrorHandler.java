/*
 * Reads the body of a failed reservation response and, for HTTP 422 only, turns a not_allow
 * validation error into a user-facing message on the given PriceList. Other statuses, missing data
 * and unparsable JSON leave the PriceList untouched.
 */
package com.uu.uunavi.biz.reservation;

import com.android.volley.NetworkResponse;
import com.uu.uunavi.biz.reservation.model.PriceList;
import com.uu.uunavi.util.json.JsonHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderErrorHandler {

    public static void handleCreateError(PriceList priceList, NetworkResponse response) {
        if (response == null || response.data == null) {
            return;
        }

        try {
            String body = new String(response.data, "UTF-8");
            // The body is decoded as UTF-8 before this check, but only 422 bodies are parsed; a
            // JSONException is printed and swallowed.
            if (response.statusCode == 422) {
                try {
                    JSONObject object = new JSONObject(body);
                    // If the "errors" array is missing, array is null and nothing is
                    // inspected.
                    JSONArray array = JsonHelper.getJSONArray(object, "errors", null);
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject e = (JSONObject) array.get(i);
                        if (JsonHelper.hasValue(e, "field")) {
                            String code = JsonHelper.getString(e, "code", null);
                            // The first entry that has a field value and the code not_allow sets
                            // the message and ends the scan, so later entries are never examined.
                            if ("not_allow".equals(code)) {
                                priceList.setErrorMessage("不允许创建订单");
                                return;
                            }
                        }
                    }
                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
