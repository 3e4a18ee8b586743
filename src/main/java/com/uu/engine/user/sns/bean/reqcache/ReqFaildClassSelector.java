/*
 * Picks which RequestFailedCache subclass a JSON object maps to by reading its integer "code".
 * Code 1 gives SystemMsgReqFailed, and any other integer gives UnKnownReqFailed.
 */
package com.uu.engine.user.sns.bean.reqcache;

import com.uu.json.JSONable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqFaildClassSelector implements JSONable.JsonClassSelector {

    @Override
    public Class select(JSONObject json) {
        return null;

    }

    @Override
    public Class select(JSONObject json, Object attribute, String name) {
        Class klass = null;
        try {
            // If "code" is missing or not an int, getInt throws. The catch prints the trace and
            // null is returned, so {"id":"x"} yields null.
            int code = json.getInt("code");
            switch (code) {
                case SystemMsgReqFailed.FAILED_CODE_SYSTEMMSG:
                    klass = SystemMsgReqFailed.class;
                    break;

                default:
                    klass = UnKnownReqFailed.class;
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return klass;


    }
}
