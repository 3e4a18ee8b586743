package com.uu.uunavi.biz.designatedriving;

/**
 * Supplies the base URL and headers that the driver content requests use.
 */
public class GetDriverInfoRequest extends DesignatedDrivingRequest{
	
	private DesignatedDrivingDataParser dataParser = new DesignatedDrivingDataParser();

}
