/*
 * Finds typeCode in one string-array resource and returns the name at the same index of its
 * parallel array, or an empty string when the code is not found.
 */
package com.uu.uunavi.biz.vehicle;

import android.content.Context;

import com.uu.uunavi.R;

public class VehicleTypeResolver {
	public static String getVehicleTypeName(String typeCode, Context context){
		String[] typeName = context.getResources().getStringArray(R.array.other_vehicle_type_text);
		String[] typeValue = context.getResources().getStringArray(R.array.other_vehicle_type_value);
		for(int i = 0 ; i < typeValue.length ; i++){
			if(typeValue[i].equals(typeCode)){
				return typeName[i];
			}
		}
		return "";
	}
}
