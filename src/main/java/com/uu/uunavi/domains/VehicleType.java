/*
 * Keeps the selected vehicle brand, vehicle number and violation parameters in static fields
 * shared app-wide; only violationParam starts non-null.
 */
package com.uu.uunavi.domains;

import com.uu.uunavi.biz.bo.VehicleBrandBo;
import com.uu.uunavi.biz.bo.ViolationParamBo;

public class VehicleType {

    public static VehicleBrandBo vehicleBrand;

    public static String vehicleNumber;

    public static ViolationParamBo violationParam = new ViolationParamBo();
}
