/*
 * Fetches the stored settings for a client id as raw bytes through a ConnectionRequestBuilder
 * request and wraps them in a ReturnResultBo.
 */
package com.uu.uunavi.biz.misc;

import com.uu.common.network.connect.ConnectionException;
import com.uu.common.network.connect.ConnectionRequestBuilder;
import com.uu.common.network.connect.ConnectionResult;
import com.uu.uunavi.biz.bo.ReturnResultBo;
import com.uu.uunavi.config.Configure;

public class ProductSetting {

	/**
	 * The argument is used as the client id. Codes are 0 with data on success, 3 when no bytes are
	 * returned and 1 if anything throws. Unlike the other fetchers, this one never sets code 2.
	 */
	public static ReturnResultBo fetchSetting(String setting){
		
		ReturnResultBo bo = new ReturnResultBo();

		byte[] bytes;
		
			try {
				bytes = requestSettingBytes(setting);
				if (bytes == null) {
					bo.resultCode = 3; // 无返回数据
				} else {
					bo.data = bytes;
					bo.resultCode = 0; // 成功
				}
			} catch (Exception e) {
				e.printStackTrace();
				bo.resultCode = 1; // 请求异常
			}
		
		return bo;
		
	}

	
	/**
	 * The id is appended without encoding. A failed result and a ConnectionException both return
	 * null, which fetchSetting reports as code 3.
	 */
	private static byte[] requestSettingBytes(String clientId) {

		String url = Configure.getInstance().getMiscBusinessUrl()
				+ "/settings/get_setting/" + clientId;

		try {
			ConnectionRequestBuilder builder = new ConnectionRequestBuilder();
			ConnectionResult result = builder.create().setUrl(url).build().execute();
			if (result.isSuccess()) {
				return result.getContent().getBytes();
			}
		} catch (ConnectionException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
