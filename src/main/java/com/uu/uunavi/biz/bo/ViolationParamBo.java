/*
 * Wraps the vehicle used as violation query input; it starts as a fresh VehicleInfoBO rather than
 * null.
 */
package com.uu.uunavi.biz.bo;

/**
 * 违章查询输入参数
 */

public class ViolationParamBo {
	public VehicleInfoBO vehicle = new VehicleInfoBO();
}
