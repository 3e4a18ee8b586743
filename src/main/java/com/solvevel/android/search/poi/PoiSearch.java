/*
 * Runs one blocking POI request: it builds the request string from a PoiSearchRequire, fetches
 * bytes through NetworkConfigurator, decodes them as UTF-8 and hands them to that request's
 * parser. Each outcome is reported once to the listener with the request, the result (null unless
 * parsing ran) and a status code. Because the network call blocks, search must run off the UI
 * thread.
 */
package com.solvevel.android.search.poi;

import android.text.TextUtils;
import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetworkConfigurator;
import com.solvevel.android.search.Search.ISearchListener;
import com.solvevel.android.search.beans.PoiResult;

import org.json.JSONException;

/**
 * 阻塞式的Poi搜索，需要在异步线程中查询
 */
public class PoiSearch {

    private ISearchListener listener;
    private PoiSearchRequire searchRequire;

    public PoiSearch(PoiSearchRequire searchRequire, ISearchListener listener) {
        this.listener = listener;
        this.searchRequire = searchRequire;
    }

    /**
     * 发起一次POI的检索
     */
    public void search() {
        // Status codes: 0 parsed, 1 no data or any unexpected error, 2 empty body, 3 malformed
        // JSON, 65535 no request string could be built.
        int status = 0;
        PoiResult poi = null;
        String requestUri;
        byte[] data;
        try {
            requestUri = searchRequire.buildRequestUri();
            if (!TextUtils.isEmpty(requestUri)) {
                data = NetworkConfigurator.getInstance().request(requestUri);
                if (data == null) {
                    status = 1;
                } else if (data.length == 0) {
                    status = 2;
                } else {
                    String content = new String(data, "UTF-8");
                    poi = searchRequire.getResultParser().parse(content);
                }
            } else {
                // Reached when the function code is null, so no network call is made.
                status = 65535;
            }
        } catch (JSONException e) {
            status = 3;
            PrintLog.e("solvevel", Log.getStackTraceString(e));
        } catch (Throwable e) {
            status = 1;
            PrintLog.e("solvevel", Log.getStackTraceString(e));
        } finally {
            if (listener != null) {
                listener.onGetPoiResult(searchRequire, poi, status);
            }
        }
    }
}
