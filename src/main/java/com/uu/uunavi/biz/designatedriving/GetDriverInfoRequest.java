package com.uu.uunavi.biz.designatedriving;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.network.RequestContentResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedArroundDriverResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverCommentResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverDetialResult;

/**
 * Supplies the base URL and headers that the driver content requests use.
 */
public class GetDriverInfoRequest extends DesignatedDrivingRequest{
	
	private DesignatedDrivingDataParser dataParser = new DesignatedDrivingDataParser();


	/**
	 * 附近的代驾司机。Blocks on the request; null when no reply was parsed.
	 */
	public final DesignatedArroundDriverResult getAroundDriver(String imei, GeoPoint point) {
		RequestContentResult<DesignatedArroundDriverResult> result = new RequestContentResult<DesignatedArroundDriverResult>();
		executeString(new ArroundDriverContentRequest(this, point, imei), result);
		return result.getContent();
	}

	/**
	 * 司机详情
	 */
	public final DesignatedDriverDetialResult getDriverDetail(String driverId, String imei) {
		RequestContentResult<DesignatedDriverDetialResult> result = new RequestContentResult<DesignatedDriverDetialResult>();
		executeString(new DriverDetailContentRequest(this, driverId, imei), result);
		return result.getContent();
	}

	/**
	 * 司机的评价，按页
	 */
	public final DesignatedDriverCommentResult getSubmitDriverComment(String driverId, String imei, int pageSize, int pageNum) {
		RequestContentResult<DesignatedDriverCommentResult> result = new RequestContentResult<DesignatedDriverCommentResult>();
		executeString(new DriverCommentContentRequest(this, driverId, imei, pageSize, pageNum), result);
		return result.getContent();
	}
}
