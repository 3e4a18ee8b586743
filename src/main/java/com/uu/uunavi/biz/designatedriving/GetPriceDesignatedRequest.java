package com.uu.uunavi.biz.designatedriving;

/**
 * 查询价格Request
 * 
 */
public class GetPriceDesignatedRequest extends DesignatedDrivingRequest
{
	/**
	 * Price lookups use this only as the base URL and parameter source for GetPriceInCityRequest.
	 */
	private DesignatedDrivingDataParser dataParser = new DesignatedDrivingDataParser();
}
