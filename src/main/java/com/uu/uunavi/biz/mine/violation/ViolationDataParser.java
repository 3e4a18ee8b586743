/*
 * Turns violation-query and image-code JSON responses into result objects, using JsonHelper's opt
 * readers so that missing keys get fixed defaults. Both parsers return an empty object for null
 * input and return null when JsonHelper.parseObject returns null, so callers must tell these two
 * cases apart.
 */
package com.uu.uunavi.biz.mine.violation;

import com.uu.common.json.JsonHelper;
import com.uu.uunavi.biz.bo.ViolationDataBo;
import com.uu.uunavi.biz.bo.ViolationImageCodeBo;
import com.uu.uunavi.biz.bo.ViolationInfoResultBo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 违章解析
 *
 */
public class ViolationDataParser {

    /**
     * json转成ViolationInfoResultBo
     */
    public static ViolationInfoResultBo parseViolationInfo(String json) {
        // The result starts non-null, so a null json argument returns an object with none of the
        // fields below set.
        ViolationInfoResultBo resultBo = new ViolationInfoResultBo();
        if (json != null) {
            JSONObject rootObject = JsonHelper.parseObject(json);
            if (rootObject == null) {
                resultBo = null;
            } else {
                try {
                    // Missing keys fall back to code -3, an empty message and hasMore true;
                    // hasMore is read from the is_payed key.
                    resultBo.setCode(JsonHelper.optInt(rootObject, "error",
                            -3));
                    resultBo.setMessage(JsonHelper.optString(rootObject, "msg",
                            ""));
                    resultBo.setHasMore(JsonHelper.optBoolean(rootObject,
                            "is_payed", true));
                    ArrayList<ViolationDataBo> arrayList = new ArrayList<ViolationDataBo>();
                    JSONArray dataArrayObject = JsonHelper.optJSONArray(
                            rootObject, "data");
                    if (dataArrayObject != null) {
                        // The inner try keeps violations parsed before a failing entry: if entry 2
                        // of 5 throws, entries 0 and 1 are still set on the result below.
                        try {
                            for (int i = 0; i < dataArrayObject.length(); i++) {
                                ViolationDataBo violation = new ViolationDataBo();
                                JSONObject violationObject = dataArrayObject
                                        .getJSONObject(i);
                                violation.setTime(JsonHelper.optString(
                                        violationObject, "time", ""));
                                violation.setPlace(JsonHelper.optString(
                                        violationObject, "address", ""));
                                violation.setReason(JsonHelper.optString(
                                        violationObject, "content", ""));
                                violation.setLegalNum(JsonHelper.optString(
                                        violationObject, "legalnum", ""));
                                // An absent price or score becomes -1, so it can be told apart
                                // from a real 0.
                                violation.setFineAmount(JsonHelper.optInt(violationObject,
                                        "price", -1));
                                violation.setAgency(JsonHelper.optString(
                                        violationObject, "agency", ""));
                                violation.setScore(JsonHelper.optInt(violationObject,
                                        "score", -1));
                                arrayList.add(violation);
                            }
                        } catch (Exception excp) {
                            excp.printStackTrace();
                        }
                    }
                    resultBo.setViolations(arrayList);

                } catch (Exception excp) {
                    excp.printStackTrace();
                }
            }
        }

        return resultBo;
    }

    public static ViolationImageCodeBo parseImageCode(String jsonString) {
        ViolationImageCodeBo codeBo = new ViolationImageCodeBo();
        if (jsonString != null) {
            JSONObject rootObject = JsonHelper.parseObject(jsonString);
            if (rootObject == null) {
                codeBo = null;
            } else {
                try {
                    // Fields come from keys with other names: driver_id becomes the image code,
                    // service_counts the token and name the image URL, each defaulting to an empty
                    // string.
                    codeBo.setImageCode(JsonHelper.optString(rootObject,
                            "driver_id", ""));
                    codeBo.setImageToken(JsonHelper.optString(rootObject,
                            "service_counts", ""));
                    codeBo.setImageUrl(JsonHelper.optString(rootObject, "name",
                            ""));
                } catch (Exception excp) {
                    excp.printStackTrace();
                }
            }
        }
        return codeBo;
    }
}
