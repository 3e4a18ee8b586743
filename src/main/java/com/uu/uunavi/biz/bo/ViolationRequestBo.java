package com.uu.uunavi.biz.bo;

/**
 * Collects the inputs of one violation query: plate, vehicle type, engine number, owner, VIN, city
 * name and code, brand and model codes, plus a request token. Every field is a string, including
 * vehicleType, which VehicleInfoBO keeps as an int. Callers building a request from a vehicle must
 * therefore convert it. Each accessor reads or writes its field with no checks, and unset fields
 * stay null.
 */
public class ViolationRequestBo {
	private String plateNumber;
	private String vehicleType;
	private String engineNo;
	private String ownerName;
	private String vin;
	private String cityName;
	private String brandCode;
	private String modelCode;
	private String cityCode;
	private String requestToken;

	public final String getRequestToken() {
		return requestToken;
	}
	public final void setRequestToken(String requestToken) {
		this.requestToken = requestToken;
	}

	public final String getPlateNumber() {
		return plateNumber;
	}
	public final void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}
	public final String getEngineNo() {
		return engineNo;
	}
	public final void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}
	public final String getVin() {
		return vin;
	}
	public final void setVin(String vin) {
		this.vin = vin;
	}
	public final String getBrandCode() {
		return brandCode;
	}
	public final void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}
	public final String getModelCode() {
		return modelCode;
	}
	public final void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}
	public final String getOwnerName() {
		return ownerName;
	}
	public final void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public final String getCityCode() {
		return cityCode;
	}
	public final void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public final String getVehicleType() {
		return vehicleType;
	}
	public final void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
	public final String getCityName() {
		return cityName;
	}
	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
