/*
 * Base class for cloud result objects that holds an id, a name and a tag, with static factories
 * for the concrete result types.
 */
package com.uu.uunavi.biz.bo;

/**
 * 云服务返回的数据
 *
 */
public class CloudDataResultBo {

	private String dataId;
	private String dataName;
	private String dataTag;
	
	protected CloudDataResultBo() {}
	
	public final String getDataId() {
		return dataId;
	}
	
	public final void setDataId(String dataId) {
		this.dataId = dataId;
	}
	
	public final String getDataName() {
		return dataName;
	}
	
	public final void setDataName(String dataName) {
		this.dataName = dataName;
	}
	
	
	public final String getDataTag() {
		return dataTag;
	}

	public final void setDataTag(String dataTag) {
		this.dataTag = dataTag;
	}



	/**
	 * MarkerResult is a non-static inner class, so an enclosing CloudPoiResultBo is created just
	 * to construct it; the same applies to DestResult and MyTrackResult.
	 */
	public static CloudPoiResultBo.MarkerResult newMarkerResult() {
		return new CloudPoiResultBo().new MarkerResult();
	}
	
	public static CloudPoiResultBo.DestResult newDestResult() {
		return new CloudPoiResultBo().new DestResult();
	}
	
	public static CloudEEyeResultBo newEEyeResult() {
		return new CloudEEyeResultBo();
	}
	
	public static CloudTrackResultBo.MyTrackResult newMyTrackResult() {
		return new CloudTrackResultBo().new MyTrackResult();
	}
	
	public static CloudVehicleResultBo newVehicleResult() {
		return new CloudVehicleResultBo();
	}	
}
