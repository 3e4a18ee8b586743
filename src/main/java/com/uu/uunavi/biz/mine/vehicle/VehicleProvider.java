/*
 * Maps an other-vehicle type value to its display text through two parallel string-array
 * resources.
 */
package com.uu.uunavi.biz.mine.vehicle;

import android.content.Context;

import com.uu.uunavi.R;

public class VehicleProvider {

    /**
     * 获取其他类型中车的描述
     */
    public static String getTypeText(String typeValue, Context context) {
        String text = "";
        String[] textArray = context.getResources().getStringArray(R.array.other_vehicle_type_text);
        String[] valueArray = context.getResources().getStringArray(
                R.array.other_vehicle_type_value);
        for (int i = 0; i < valueArray.length; i++) {
            String value = valueArray[i];
            // The arrays are matched by index, so the value at i names the text at i; an unknown
            // or null typeValue returns "".
            if (value.equals(typeValue)) {
                text = textArray[i];
                break;
            }
        }
        return text;
    }
}
