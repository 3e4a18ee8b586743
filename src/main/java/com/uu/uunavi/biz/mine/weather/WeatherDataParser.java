/*
 * Turns the JSON replies of the forecast, health and alarm endpoints into result objects. Each
 * parser reads top-level time, message and code, then copies each element of the "data" array into
 * a list of item objects. A null body returns an empty result with no fields set, and a body that
 * is not a JSON object returns null. Failures while reading fields are printed and swallowed, so a
 * result can be partly filled.
 */
package com.uu.uunavi.biz.mine.weather;

import com.uu.common.json.JsonHelper;
import com.uu.uunavi.biz.bo.HealthBeanResultBO;
import com.uu.uunavi.biz.bo.HealthDataBO;
import com.uu.uunavi.biz.bo.WeatherAlarmBeanResultBO;
import com.uu.uunavi.biz.bo.WeatherAlarmDataBO;
import com.uu.uunavi.biz.bo.WeatherBeanResultBO;
import com.uu.uunavi.biz.bo.WeatherDataBo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherDataParser {

    /**
     * Forecast parser. Each item's icon comes from the "sun" field, which WeatherManager later
     * splits on "-" into begin and stop times.
     */
    public static WeatherBeanResultBO parseWeather(String str) {

        WeatherBeanResultBO resultBO = new WeatherBeanResultBO();
        if (str != null) {
            JSONObject objectJSonObject = JsonHelper.parseObject(str);
            if (objectJSonObject == null) {
                resultBO = null;
            } else {

                try {

                    // Time is read as a double and truncated to long, so a fractional value loses
                    // its fraction.
                    resultBO.setTime((long) JsonHelper.optDouble(objectJSonObject, "time"));
                    // The forecast reply's message is read from "msg", while the health and alarm
                    // parsers read "message".
                    resultBO.setMessage(JsonHelper.optString(objectJSonObject, "msg", ""));
                    resultBO.setCode(JsonHelper.optInt(objectJSonObject, "code", -1));

                    ArrayList<WeatherDataBo> dataBos = new ArrayList<WeatherDataBo>();
                    JSONArray array = JsonHelper.optJSONArray(objectJSonObject, "data");
                    if (array != null) {
                        // This inner catch keeps the items parsed so far. If element 1 of a
                        // three-element array is not an object, getJSONObject throws and the list
                        // holds only element 0.
                        try {
                            for (int index = 0; index < array.length(); index++) {
                                WeatherDataBo dataBo = new WeatherDataBo();
                                JSONObject msgJsonObject;
                                msgJsonObject = array.getJSONObject(index);
                                dataBo.setWeatherCode(JsonHelper.optString(msgJsonObject,"code",""));
                                dataBo.setIcon(JsonHelper.optString(msgJsonObject,"sun",""));
                                dataBo.setTemperature(JsonHelper.optString(msgJsonObject,"temp",""));
                                dataBo.setWeather(JsonHelper.optString(msgJsonObject,"weather",""));
                                dataBo.setWind(JsonHelper.optString(msgJsonObject,"wind",""));
                                dataBos.add(dataBo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // If anything above throws into the outer catch before this line, the data
                    // list is never set. Callers such as WeatherManager check it for null.
                    resultBO.setDataList(dataBos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return resultBO;

    }

    /**
     * Health parser. Each item's type comes from "code" and its remark from "txt". Null, non-JSON
     * and failing input are handled the same way as in parseWeather.
     */
    public static HealthBeanResultBO parseHealth(String str) {

        HealthBeanResultBO resultBO = new HealthBeanResultBO();
        if (str != null) {
            JSONObject objectJSonObject = JsonHelper.parseObject(str);
            if (objectJSonObject == null) {
                resultBO = null;
            } else {

                try {

                    resultBO.setTime((long) JsonHelper.optDouble(objectJSonObject, "time"));
                    resultBO.setMessage(JsonHelper.optString(objectJSonObject, "message", ""));
                    resultBO.setCode(JsonHelper.optInt(objectJSonObject, "code", -1));

                    ArrayList<HealthDataBO> dataBos = new ArrayList<HealthDataBO>();
                    // A missing or non-array "data" leaves the array null, which yields an empty
                    // list rather than no list.
                    JSONArray array = JsonHelper.optJSONArray(objectJSonObject, "data");
                    if (array != null) {
                        try {
                            for (int index = 0; index < array.length(); index++) {
                                HealthDataBO dataBo = new HealthDataBO();
                                JSONObject msgJsonObject;
                                msgJsonObject = array.getJSONObject(index);
                                dataBo.setType(JsonHelper.optString(msgJsonObject,"code",""));
                                dataBo.setName(JsonHelper.optString(msgJsonObject,"name",""));
                                dataBo.setRemark(JsonHelper.optString(msgJsonObject,"txt",""));
                                dataBo.setLevel(JsonHelper.optString(msgJsonObject,"level",""));
                                dataBos.add(dataBo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    resultBO.setDataList(dataBos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return resultBO;

    }

    /**
     * Alarm parser. It reads the same item keys as the health parser plus "time", stored as the
     * start time, and "address".
     */
    public static WeatherAlarmBeanResultBO parseWeatherAlarm(String str) {

        WeatherAlarmBeanResultBO resultBO = new WeatherAlarmBeanResultBO();
        if (str != null) {
            JSONObject objectJSonObject = JsonHelper.parseObject(str);
            if (objectJSonObject == null) {
                resultBO = null;
            } else {

                try {

                    resultBO.setTime((long) JsonHelper.optDouble(objectJSonObject, "time"));
                    resultBO.setMessage(JsonHelper.optString(objectJSonObject, "message", ""));
                    resultBO.setCode(JsonHelper.optInt(objectJSonObject, "code", -1));

                    ArrayList<WeatherAlarmDataBO> dataBos = new ArrayList<WeatherAlarmDataBO>();
                    JSONArray array = JsonHelper.optJSONArray(objectJSonObject, "data");
                    if (array != null) {
                        try {
                            for (int index = 0; index < array.length(); index++) {
                                WeatherAlarmDataBO dataBo = new WeatherAlarmDataBO();
                                JSONObject msgJsonObject;
                                msgJsonObject = array.getJSONObject(index);
                                dataBo.setType(JsonHelper.optString(msgJsonObject,"code",""));
                                dataBo.setName(JsonHelper.optString(msgJsonObject,"name",""));
                                dataBo.setContent(JsonHelper.optString(msgJsonObject,"txt",""));
                                dataBo.setLevel(JsonHelper.optString(msgJsonObject,"level",""));
                                dataBo.setStartTime(JsonHelper.optString(msgJsonObject,"time",""));
                                dataBo.setAddress(JsonHelper.optString(msgJsonObject,"address",""));
                                dataBos.add(dataBo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // As in the other parsers, an exception before this line leaves the result
                    // without a data list.
                    resultBO.setDataList(dataBos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return resultBO;

    }
}
