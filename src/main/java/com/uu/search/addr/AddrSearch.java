/*
 * Reverse-geocodes one point on the calling thread. search builds a GET URL from the request's
 * point, runs it, parses the JSON reply into an AddrInfo, and passes a SearchCode plus that info
 * to the listener. The info is null on any failure. All throwables are caught and mapped to codes,
 * so a set listener is called once even when the lookup fails.
 */
package com.uu.search.addr;

import android.util.Log;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.json.JsonHelper;
import com.uu.common.log.SimpleLog;
import com.uu.common.network.connect.ConnectionRequestBuilder;
import com.uu.common.network.connect.ConnectionResult;
import com.uu.search.SearchCode;
import com.uu.search.server.ServerUrl;
import com.uu.search.addr.bean.AddrInfo;
import com.uu.search.addr.bean.AddressComponent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AddrSearch {
	
	/**
	 * 搜索监听器
	 */
	private AddrSearchListener listener = null;

	/**
	 * 搜索要求
	 */
	private AddrRequire require = null;
	
	private final String messageKey = "message";

    private final String adminCodeKey = "admin_code";
    private final String provinceKey = "province";
    private final String cityKey = "city";
    private final String distKey = "dist";
	
	/**
	 * 构造
	 * @param require
	 * @param listener
	 */
	public AddrSearch(AddrRequire require,AddrSearchListener listener){
		
		this.require = require;
		this.listener = listener;
	}
	
	/**
	 * 执行搜索
	 */
	public final void search(){
		String url = null;
		
		AddrInfo addrInfo = null;
		// Stays the input error when getSearchUrl throws before url is set; for example, a null
		// point throws NullPointerException and yields code 4.
		int code = SearchCode.ADDR_SEARCH_ERROR_REQUIRE;
		try {
			url = getSearchUrl(this.require);
			if (url!= null) {
				ConnectionResult result = new ConnectionRequestBuilder()
						.setUrl(url).useGetMethod().build().execute();
				if (result.isSuccess()) {
					byte[] buffer = result.getData();
					if (buffer != null && buffer.length > 0) {
						// Decodes with the platform default charset.
						String response = new String(buffer);
						addrInfo = parse(response);
						if (addrInfo != null) {
							code = SearchCode.ADDR_SEARCH_SUCC;
						} else {
							code = SearchCode.ADDR_SEARCH_ERROR_SERVER;
						}
					} else {
						code = SearchCode.ADDR_SEARCH_ERROR_SERVER;
					}
				} else {
					code = SearchCode.ADDR_SEARCH_ERROR_NETWORK_NOT_AVAILABLE;
				}
			} else {
				code = SearchCode.ADDR_SEARCH_ERROR_REQUIRE;
			}
		}catch (JSONException exp) {
		    SimpleLog.logError("solvevel", Log.getStackTraceString(exp));
			code = SearchCode.ADDR_SEARCH_ERROR_SERVER;
		}  catch (Throwable exp) {
		    SimpleLog.logError("solvevel", Log.getStackTraceString(exp));
			// Once the URL exists, a ClassCastException (a reply that is not a JSON object) maps
			// to the server code 3, and any other throwable maps to the network code 2.
			if (url != null) {
				code = (exp instanceof ClassCastException) ? SearchCode.ADDR_SEARCH_ERROR_SERVER
						: SearchCode.ADDR_SEARCH_ERROR_NETWORK_NOT_AVAILABLE;
			}
			addrInfo = null;
		}
		
		if(this.listener != null){
			this.listener.onAddrResult(code, addrInfo);
		}
	}
	
	/**
	 * 获取URL
	 * @param require
	 * @return
	 * @throws UnsupportedEncodingException 
	 */
	private final String getSearchUrl( AddrRequire require ) throws UnsupportedEncodingException {
        
         GeoPoint point = require.getPoint();
         String url = null;
         
         // Both coordinates must be strictly positive. For example, (116.4, 39.9) yields a URL,
         // while (-0.1, 51.5) or a zero yields null, which search reports as the input error.
         if (point.longitude > 0 && point.latitude > 0) {
        	 url = new String(ServerUrl.getInstance().getBaseUrl() + "/apollo/poi/city?");
 			 url += "pos="
 					+ URLEncoder.encode(point.longitude + ","+ point.latitude, "utf-8");
 	         if (require.isTypeFiltered()) {
 	        	url += "&what=type:1";
 	         }
         }
         
         return url;
     }
	
	/**
	 * 解析JSON
	 * @param content
	 * @return
	 */
	private final AddrInfo parse(String content) throws JSONException{
        
        // A reply whose top-level value is an array or string throws ClassCastException here.
        JSONObject json = (JSONObject)new JSONTokener(content).nextValue();
        AddrInfo addrInfo = null;
        
        int status = json.getInt(this.messageKey);
        // Any non-zero message value is treated as a failed lookup, which search reports as a
        // server error.
        if ( status != 0 ) {
            return null;
        }
        
        addrInfo = new AddrInfo();
        // The point comes from the request, not from the reply.
        addrInfo.setPoint(require.getPoint());
        // Missing fields fall back to 0 or an empty string instead of failing the parse.
        addrInfo.setType(JsonHelper.optInt(json, adminCodeKey, 0));
        AddressComponent component = new AddressComponent();
        component.setProvince(JsonHelper.optString(json, provinceKey, ""));
        component.setCity(JsonHelper.optString(json, cityKey, ""));
        component.setDistrict(JsonHelper.optString(json, distKey, ""));
        addrInfo.setComponent(component);
        
        return addrInfo;
    }
}
