package com.uu.uunavi.biz.designatedriving.bean;

/**
 * 获取价格 请求类
 * 
 */
public class RequestPriceInfo {
	/**
	 * 城市代码
	 */
	private String cityCode;
	
	/**
	 * 起始点
	 */
	private String startAddress;
	
	/**
	 * 终点
	 */
	private String endAddress;
	
	/**
	 * 车辆型号
	 */
	private String carType;

	/**
	 * All fields are plain strings, null until set, and are not validated here.
	 */
	public final String getCityCode() {
		return cityCode;
	}

	public final void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public final String getStartAddress() {
		return startAddress;
	}

	public final void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public final String getEndAddress() {
		return endAddress;
	}

	public final void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public final String getCarType() {
		return carType;
	}

	public final void setCarType(String carType) {
		this.carType = carType;
	}
}
