/*
 * Builds the updater URL from the misc business base plus the URL-encoded key and version, fetches
 * its bytes and reports the outcome as a result code: 2 when the URL could not be built, 1 when
 * the request throws, 3 when no bytes came back, otherwise 0.
 */
package com.uu.uunavi.biz.mine.update;

import com.uu.uunavi.biz.bo.ReturnResultBo;
import com.uu.uunavi.biz.mine.RequestServerManager;
import com.uu.uunavi.config.Configure;

import java.net.URLEncoder;

/**
 * 下载版本信息接口,请求数据
 **/

public class Version {

	
	/**
	 * Any encoding failure, including a null key or version, gives null.
	 */
	private static String buildUrl(String key, String versionCode) {
		StringBuffer sb = new StringBuffer();
		try {
			sb.append(Configure.getInstance().getMiscBusinessUrl())
			  .append("/products/api/updater/")
			  .append(URLEncoder.encode(key, "UTF-8"))
			  .append("/")
			  .append(URLEncoder.encode(versionCode, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return sb.toString();

	}
	public static ReturnResultBo requestVersion(String productApiKey, String versionName){
		ReturnResultBo result = new ReturnResultBo();
		String url = buildUrl(productApiKey, versionName);
		if (url == null) {
			result.resultCode = 2;
		} else {
			try {
				result.data = RequestServerManager.requestBytes(url);
				if (result.data == null) {
					result.resultCode = 3;
				} else {
					result.resultCode = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.resultCode = 1;
			}
		}
		return result;
	}
}
