/*
 * Holds a vehicle brand's name and code with a list of its models, each a model name and code; the
 * list starts empty.
 */
package com.uu.uunavi.biz.bo;

import java.util.ArrayList;

public class VehicleBrandBo {

	public static class VehicleModelInfo {
		public String modelName;
		public String modelCode;
	}
	
	public String name;
	public String code;
	public ArrayList<VehicleModelInfo> models = new ArrayList<VehicleModelInfo>();
	
	public VehicleBrandBo() {
	}
}
