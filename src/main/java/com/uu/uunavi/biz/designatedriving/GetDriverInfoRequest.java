/*
 * Blocking facade for the three driver queries. Each method builds the matching content request
 * around this instance, which lends it the base URL and headers, runs it through content() and
 * casts the parsed object. Null comes back when parseContent saw a non-200 reply.
 */
package com.uu.uunavi.biz.designatedriving;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedArroundDriverResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverCommentResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverDetialResult;

public class GetDriverInfoRequest extends DesignatedDrivingRequest{
	
	private DesignatedDrivingDataParser dataParser = new DesignatedDrivingDataParser();


	/**
	 * 附近的代驾司机。Blocks on the request; null when no reply was parsed.
	 */
	public final DesignatedArroundDriverResult getAroundDriver(String imei, GeoPoint point) {
		return (DesignatedArroundDriverResult) content(new ArroundDriverContentRequest(this, point, imei));
	}

	/**
	 * 司机详情
	 */
	public final DesignatedDriverDetialResult getDriverDetail(String driverId, String imei) {
		// The cast holds because DriverDetailContentRequest builds only this type or null.
		return (DesignatedDriverDetialResult) content(new DriverDetailContentRequest(this, driverId, imei));
	}

	/**
	 * 司机的评价，按页
	 */
	public final DesignatedDriverCommentResult getSubmitDriverComment(String driverId, String imei, int pageSize, int pageNum) {
		// Paging values pass through unchanged into the URL's page_size and page_num parameters.
		return (DesignatedDriverCommentResult) content(new DriverCommentContentRequest(this, driverId, imei, pageSize, pageNum));
	}
}
