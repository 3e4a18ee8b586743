/*
 * Asks for updated logo images with one GET, passing the versions the client already holds, the
 * service type and the display scale, and returns the ReturnResult unchanged.
 */
package com.solvevel.android.search.misc;

import com.solvevel.android.search.ReturnResult;

import static com.solvevel.android.util.UrlUtil.param;

/**
 * Logo 资源：GET /logos?versions=&service=&scale=（客户端已有的图片版本列表、业务类型、比例）；
 * 应答原样放在 ReturnResult.data
 */
public class Logo {

	public ReturnResult updateLogo(String picClientVersionList, int serviceType, int scale) {
		return ReturnResult.request("/logos?versions=" + param(picClientVersionList) + "&service=" + serviceType
				+ "&scale=" + scale);
	}
}
