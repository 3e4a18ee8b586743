/*
 * Sends a road name and a city value to the road detail endpoint and checks the JSON envelope in
 * search. parseResult then turns the data array into a NationwideRoadDetailResult, building a
 * three-level area tree of province, city and district entries for each road. Failures go through
 * notifyError, which reports a null result with a code: 3 for a failed connection, 2 for an empty
 * body, a non-zero message or a JSON error, and 65535 for anything else. Everything runs inline on
 * the calling thread, and unlike the other searches the request is not passed back.
 */
package com.uu.uunavi.biz.search.road;

import android.util.Log;

import com.uu.common.network.connect.ConnectionRequestBuilder;
import com.uu.common.network.connect.ConnectionResult;
import com.uu.uunavi.biz.search.bo.NationwideRoadAreaInfo;
import com.uu.uunavi.biz.search.bo.NationwideRoadDetailInfo;
import com.uu.uunavi.biz.search.bo.NationwideRoadDetailReqInfo;
import com.uu.uunavi.biz.search.bo.NationwideRoadDetailResult;
import com.uu.uunavi.config.Configure;
import com.uu.uunavi.util.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NationwideRoadDetailSearch {
    /**
     * 搜索请求参数
     */
    private NationwideRoadDetailReqInfo request = null;
    /**
     * 搜索结果回调
     */
    private INationwideRoadDetailSearchListener listener = null;
    
    public interface INationwideRoadDetailSearchListener {
        /**
         * 搜索结果回调
         * 
         * @param result 搜索结果
         * @param errCode 错误类型
         *               0:成功 2:处理出错 3:网络连接出错 65535:未知错误
         */
        void onResult(NationwideRoadDetailResult result, int errCode);
    }

    /**
     * 构造函数
     * 
     * @param request 搜索请求参数
     * @param listener 结果回调
     */
    public NationwideRoadDetailSearch(NationwideRoadDetailReqInfo request, INationwideRoadDetailSearchListener listener) {
        this.request = request;
        this.listener = listener;
    }

    /**
     * 开始搜索
     *
     */
    public final void search() {
        // The fields are read once into locals, and the catch blocks report through these same
        // copies.
        NationwideRoadDetailReqInfo req = request;
        INationwideRoadDetailSearchListener listener = this.listener;
        try {
            StringBuffer url = new StringBuffer();
            url.append(Configure.getInstance().getServerUrl());
            url.append("/apollo/road/search?");
                // Only the road name is URL-encoded. The city value is appended raw, so it must
                // already be URL-safe. A null road name makes encode throw and ends as 65535.
                url.append("keyword=" + URLEncoder.encode(req.getRoadName(), "utf-8"));
                url.append("&nrc=" + req.getCity());

            String urlStr = url.toString();
            if (urlStr == null) {
                notifyError(65535, listener);
            } else {
                ConnectionResult response = new ConnectionRequestBuilder()
                        .setDefaults().setUrl(urlStr).build().execute();
                if (response.isSuccess()) {
                    byte[] resData = response.getData();
                    JSONArray resultAry = null;
                    // A missing or empty body leaves resultAry null and is reported as code 2, the
                    // same as a non-zero message.
                    if (resData != null && resData.length > 0) {
                        String dataStr = new String(resData);
                        JSONObject jsonObj = (JSONObject) new JSONTokener(dataStr).nextValue();
                        int message = jsonObj.getInt("message");
                        if (message == 0) {
                            resultAry = jsonObj.getJSONArray("data");
                        }
                    }
                    if (resultAry == null) { // 解析错误
                        notifyError(2, listener);
                    } else {
                        // parseResult does not return null for a non-null array, so an empty data
                        // array still reaches the listener with code 0 and no details.
                        NationwideRoadDetailResult result = parseResult(resultAry);
                        if (result != null && listener != null) {
                            listener.onResult(result, 0);
                        }
                    }
                } else { // 网络连接错误
                    notifyError(3, listener);
                }
            }
        } catch (JSONException e) { // JSON 解析错误
            notifyError(2, listener);
            LogUtil.logError("solvevel", Log.getStackTraceString(e));
        } catch (Throwable e) { // 未知错误
            notifyError(65535, listener);
            LogUtil.logError("solvevel", Log.getStackTraceString(e));
        }
    }
    
    /**
     * 错误通知
     * 
     * @param errorCode 错误码
     * @param listener 回调
     */
    private static void notifyError(int errorCode, INationwideRoadDetailSearchListener listener) {
        if (listener != null) {
            listener.onResult(null, errorCode);
        }
    }

    /**
     * 解析搜索应答
     * @param resultAry 应答中的结果数组
     * @return 搜索结果
     * @throws JSONException 
     */
    private static NationwideRoadDetailResult parseResult(JSONArray resultAry) throws JSONException {
        NationwideRoadDetailResult results = null;
        if (resultAry != null) {
            JSONObject resultObj;
            // Each element must carry name and nrc as strings. The nrc value is stored as the
            // road's summary.
            final int length = resultAry.length();
            List<NationwideRoadDetailInfo> items = new ArrayList<NationwideRoadDetailInfo>(length);
            NationwideRoadDetailInfo item;
            for (int i = 0; i < length; i++) {
                resultObj = resultAry.getJSONObject(i);
                item = new NationwideRoadDetailInfo();
                item.setRoadName(resultObj.getString("name"));
                item.setSummary(resultObj.getString("nrc"));
                JSONObject itemObj;
                // 省份名称列表
                if (hasValue(resultObj, "address_code")) {
                    JSONArray provinceObjs = resultObj.getJSONArray("address_code");
                    final int provinceCount = provinceObjs.length();
                    NationwideRoadAreaInfo provinceInfo;
                    List<NationwideRoadAreaInfo> provinceInfos = new ArrayList<NationwideRoadAreaInfo>(provinceCount);
                    for (int j = 0; j < provinceCount; j++) {
                        itemObj = provinceObjs.getJSONObject(j);
                        provinceInfo = new NationwideRoadAreaInfo();
                        provinceInfo.setName(itemObj.getString("name"));
                        provinceInfo.setAdminCode(itemObj.getInt("admin_code"));
                        // Coordinates are optional but need both keys. Degrees are scaled by 2560
                        // × 3600 = 9,216,000 and truncated to int, so 116.4 becomes 1,072,742,400.
                        // A lon holding JSON null passes has, makes getDouble throw, and ends as
                        // code 2.
                        if(itemObj.has("lon") && itemObj.has("lat")){
                            provinceInfo.setLongitude((int)(itemObj.getDouble("lon") * 2560 * 3600));
                            provinceInfo.setLatitude((int)(itemObj.getDouble("lat") * 2560 * 3600));
                        }
                            // 城市名称列表
                            if (hasValue(itemObj, "cities")) {
                            JSONArray cityObjs = itemObj.getJSONArray("cities");
                            final int cityCount = cityObjs.length();
                            NationwideRoadAreaInfo cityInfo;
                            List<NationwideRoadAreaInfo> cityInfos = new ArrayList<NationwideRoadAreaInfo>(cityCount);
                            for (int k = 0; k < cityCount; k++) {
                                // itemObj is reassigned at each level. The province values were
                                // already copied into provinceInfo, and nothing reads itemObj
                                // again after the inner loops.
                                itemObj = cityObjs.getJSONObject(k);
                                cityInfo = new NationwideRoadAreaInfo();
                                cityInfo.setName(itemObj.getString("name"));
                                cityInfo.setAdminCode(itemObj.getInt("admin_code"));
                                if(itemObj.has("lon") && itemObj.has("lat")){
                                    cityInfo.setLongitude((int)(itemObj.getDouble("lon") * 2560 * 3600));
                                    cityInfo.setLatitude((int)(itemObj.getDouble("lat") * 2560 * 3600));
                                }
                                // 区名称列表
                                if (hasValue(itemObj, "dists")) {
                                    JSONArray disObjs = itemObj.getJSONArray("dists");
                                    final int disCount = disObjs.length();
                                    NationwideRoadAreaInfo disInfo;
                                    List<NationwideRoadAreaInfo> disInfos = new ArrayList<NationwideRoadAreaInfo>(disCount);
                                    for (int m = 0; m < disCount; m++) {
                                        itemObj = disObjs.getJSONObject(m);
                                        disInfo = new NationwideRoadAreaInfo();
                                        disInfo.setName(itemObj.getString("name"));
                                        disInfo.setAdminCode(itemObj.getInt("admin_code"));
                                        if(itemObj.has("lon") && itemObj.has("lat")){
                                            disInfo.setLongitude((int)(itemObj.getDouble("lon") * 2560 * 3600));
                                            disInfo.setLatitude((int)(itemObj.getDouble("lat") * 2560 * 3600));
                                        }
                                        disInfos.add(disInfo);
                                    }
                                    // A city whose dists value is absent or null never has
                                    // setChildren called. The same holds for a province without
                                    // cities.
                                    cityInfo.setChildren(disInfos);
                                }
                                cityInfos.add(cityInfo);
                            }
                            provinceInfo.setChildren(cityInfos);
                        }
                        provinceInfos.add(provinceInfo);
                    }
                    item.setAreas(provinceInfos);
                }
                items.add(item);
            }
            // The result is built only after every item has parsed, so any failure above discards
            // the whole reply.
            results = new NationwideRoadDetailResult();
            results.setDetails(items);
        }
        return results;
    }
    
    /**
     * 判断json对象 是否有参数
     * @param itemObj json对象
     * @param nameKey 参数名
     * @return 有非空参数时为true
     */
    private static boolean hasValue(JSONObject itemObj, String nameKey) {
        try {
            boolean valide = false;
            if(itemObj != null){
                // has confirms the key exists and isNull rejects JSON null; both must pass for a
                // true result.
                if(itemObj.has(nameKey) && !itemObj.isNull(nameKey)){
                    valide = true;
                }
            }
            return valide;
        } catch (Exception e) {
            LogUtil.logError("search",Log.getStackTraceString(e));
            return false;
        }
    }
}
