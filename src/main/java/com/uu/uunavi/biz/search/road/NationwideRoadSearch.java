/*
 * Sends a keyword and a page request to the road suggest endpoint, parses the name and code of
 * each road in the JSON reply, and reports them with the original request to
 * INationwideRoadSearchListener. search builds the URL, checks the message envelope, and calls
 * parseResult only once a data array is found. Every failure goes through notifyError with a null
 * result. Its codes differ from the detail search: an unexpected Throwable is reported as 3, the
 * same as a failed connection, while 65535 is kept for a null URL.
 */
package com.uu.uunavi.biz.search.road;

import android.util.Log;

import com.uu.common.network.connect.ConnectionRequestBuilder;
import com.uu.common.network.connect.ConnectionResult;
import com.uu.uunavi.biz.search.bo.NationwideRoadInfo;
import com.uu.uunavi.biz.search.bo.NationwideRoadReqInfo;
import com.uu.uunavi.biz.search.bo.NationwideRoadResult;
import com.uu.uunavi.config.Configure;
import com.uu.uunavi.util.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NationwideRoadSearch {
    /**
     * 搜索请求参数
     */
    private NationwideRoadReqInfo request = null;
    /**
     * 搜索结果回调
     */
    private INationwideRoadSearchListener listener = null;

    public interface INationwideRoadSearchListener {
        /**
         * 搜索结果回调
         * 
         * @param request 搜索请求
         * @param result 搜索结果
         * @param errCode 错误类型
         *               0:成功 2:处理出错 3:网络连接出错或未知错误 65535:请求地址为空
         */
        void onResult(NationwideRoadReqInfo request, NationwideRoadResult result, int errCode);
    }

    /**
     * 构造函数
     * 
     * @param request 搜索请求参数
     * @param listener 结果回调
     */
    public NationwideRoadSearch(NationwideRoadReqInfo request, INationwideRoadSearchListener listener) {
        this.request = request;
        this.listener = listener;
    }

    /**
     * 开始搜索
     *
     */
    public final void search() {
        NationwideRoadReqInfo req = request;
        INationwideRoadSearchListener listener = this.listener;
        try {
            StringBuffer url = new StringBuffer();
            url.append(Configure.getInstance().getServerUrl());
            url.append("/apollo/road/suggest?");
                // The keyword is encoded but pageinfo is appended raw, so index 1 and size 20 give
                // pageinfo=1,20 with a literal comma, unlike the area search's %2C. A null keyword
                // makes encode throw and ends as code 3.
                url.append("keyword=" + URLEncoder.encode(req.getKeyword(), "utf-8"));
                url.append("&pageinfo=" + req.getPageIndex() + "," + req.getPageSize());

            String urlStr = url.toString();
            if (urlStr == null) {
                notifyError(req, 65535, listener);
            } else {
                ConnectionResult response = new ConnectionRequestBuilder()
                        .setDefaults().setUrl(urlStr).build().execute();
                if (response.isSuccess()) {
                    byte[] resData = response.getData();
                    JSONArray resultAry = null;
                    // A missing or empty body, or a non-zero message, leaves resultAry null and is
                    // reported as code 2.
                    if (resData != null && resData.length > 0) {
                        String dataStr = new String(resData);
                        JSONObject jsonObj = (JSONObject) new JSONTokener(dataStr).nextValue();
                        int message = jsonObj.getInt("message");
                        if (message == 0) {
                            resultAry = jsonObj.getJSONArray("data");
                        }
                    }
                    if (resultAry == null) { // 解析错误
                        notifyError(req, 2, listener);
                    } else {
                        // parseResult returns null only for a null array, so an empty data array
                        // is reported as code 0 with no roads.
                        NationwideRoadResult result = parseResult(resultAry);
                        if (result != null && listener != null) {
                            listener.onResult(req, result, 0);
                        }
                    }
                } else { // 网络连接错误
                    notifyError(req, 3, listener);
                }
            }
        } catch (JSONException e) { // JSON 解析错误
            notifyError(req, 2, listener);
            LogUtil.logError("solvevel", Log.getStackTraceString(e));
        } catch (Throwable e) { // 未知错误
            notifyError(req, 3, listener);
            LogUtil.logError("solvevel", Log.getStackTraceString(e));
        }
    }
    
    /**
     * 错误通知
     * @param request 请求参数
     * @param errorCode 错误码
     * @param listener 回调
     */
    private static void notifyError(NationwideRoadReqInfo request, int errorCode,
            INationwideRoadSearchListener listener) {
        // Nothing happens without a listener, so with a null listener every failure passes
        // silently.
        if (listener != null) {
            listener.onResult(request, null, errorCode);
        }
    }

    /**
     * 解析搜索应答
     * @param resultAry 应答中的结果数组
     * @return 搜索结果
     * @throws JSONException 
     */
    private static NationwideRoadResult parseResult(JSONArray resultAry) throws JSONException {
        NationwideRoadResult results = null;
        if (resultAry != null) {
            JSONObject resultObj;
            final int length = resultAry.length();
            List<NationwideRoadInfo> items = new ArrayList<NationwideRoadInfo>(length);
            NationwideRoadInfo item;
            for (int i = 0; i < length; i++) {
                resultObj = resultAry.getJSONObject(i);
                item = new NationwideRoadInfo();
                item.setName(resultObj.getString("name"));
                // Both keys are required, and nrc is kept as the road's code string.
                item.setCode(resultObj.getString("nrc"));
                items.add(item);
            }
            results = new NationwideRoadResult();
            results.setRoads(items);
        }
        return results;
    }
}
