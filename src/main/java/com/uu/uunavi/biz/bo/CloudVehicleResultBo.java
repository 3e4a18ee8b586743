package com.uu.uunavi.biz.bo;

/**
 * Cloud result for a vehicle, as the vehicle parser fills it from the server reply.
 */
public class CloudVehicleResultBo extends CloudDataResultBo {

	public String province;
	public String licence;
	public String brand;
	public String model;
	public String modelCode;
	public String typeCode;
	public int oilCode;
	public String engine;
	public String vin;
	public String buyDate;
	/** milliseconds */
	public long time;
	/** comma-separated */
	public String cities;

	public CloudVehicleResultBo() {}
}
