/*
 * Exposes the city price lookup: getPriceInCity passes this instance and the caller's
 * RequestPriceInfo to GetPriceInCityRequest, whose builder reads this instance's base URL and
 * headers, then casts the inherited content result.
 */
package com.uu.uunavi.biz.designatedriving;

import com.uu.uunavi.biz.designatedriving.bean.DesignatedPriceInCityResult;
import com.uu.uunavi.biz.designatedriving.bean.RequestPriceInfo;

/**
 * 查询价格Request
 * 
 */
public class GetPriceDesignatedRequest extends DesignatedDrivingRequest
{
	private DesignatedDrivingDataParser dataParser = new DesignatedDrivingDataParser();

	/**
	 * 城市的代驾价格。Blocks on the request; null when no reply was parsed.
	 */
	public final DesignatedPriceInCityResult getPriceInCity(RequestPriceInfo priceInfo) {
		return (DesignatedPriceInCityResult) content(new GetPriceInCityRequest(this, priceInfo));
	}
}
