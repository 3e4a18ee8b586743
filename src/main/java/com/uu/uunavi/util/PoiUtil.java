/*
 * Classifies POI records and turns their parking and telephone data into display strings.
 * getParkingStatusText combines the status text of a RealTimeEntity with the available/total count
 * that formatSpaceCount builds. When that count is unusable, it falls back to a fixed phrase for
 * each status.
 */
package com.uu.uunavi.util;

import android.text.TextUtils;

import com.uu.search.poi.bean.ParkInfo;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.RealTimeEntity;

import java.util.List;

public class PoiUtil {

	/**
	 * Only category 12544 counts as special; every other value returns false.
	 */
	public static boolean isSpecialType(int type) {
		switch (type) {
		case 12544:
			return true;
		}
		return false;
	}
	
	public static boolean isSpecialPoi(PoiInfo poiInfo) {
		// poiInfo must not be null, since getCategory is called on it directly.
		return isSpecialType(poiInfo.getCategory());
	}
	
	public static boolean isFreeParking(ParkInfo parkInfo) {
		// A null record, or any price other than exactly "免费", counts as not free.
		return (parkInfo != null && "免费".equals(parkInfo.getPrice()));
	}
	
	/**
	 * Joins the telephone list with ";"; returns null when the list is null and
	 * "" when it is empty.
	 */
	public static String joinTelephones(PoiInfo poiInfo) {
		String result = null;
		// poiInfo must not be null; only the list itself may be.
		List<String> telephones = poiInfo.getTelephones();
		if (telephones != null) {
			result = TextUtils.join(";", telephones);
		}
		
		return result;
	}
	
	/**
	 * Always returns the "空位：" prefix plus one phrase. A null entity, an empty status, "关" or any
	 * unknown status gives "空位不详" even when counts exist. For "空", "忙" and "满", the count string
	 * wins when formatSpaceCount produced one. Example: status "忙", avail "12" and total "50" give
	 * "空位：12/50"; with avail "0" the count is empty and the result is "空位：有较少空位".
	 */
	public static String getParkingStatusText(RealTimeEntity realtimeEntity) {
		String spaceCountStr;

        if (null != realtimeEntity) {
            String status = realtimeEntity.getStatus();
            if (TextUtils.isEmpty(status)) {
                spaceCountStr = "空位不详";   
            } else {
            	spaceCountStr = formatSpaceCount(realtimeEntity);
            	if ("空".equals(status)) {
                    spaceCountStr = spaceCountStr.equals("") ? "有较多空位":spaceCountStr;              
                } else if ("忙".equals(status)) {
                    spaceCountStr = spaceCountStr.equals("") ? "有较少空位":spaceCountStr;
                } else if ("满".equals(status)) {
                    spaceCountStr = spaceCountStr.equals("") ? "几乎没有空位":spaceCountStr;
                } else if ("关".equals(status)) {
                    spaceCountStr = "空位不详";
                } else {
                    spaceCountStr = "空位不详";	
                }
            }
        } else {
            spaceCountStr = "空位不详";
        }
		
		return "空位：" + spaceCountStr;
	}
	
	/**
	 * Returns "avail/total" from the original strings only when both parse to positive ints. A
	 * null or non-numeric string makes parseInt throw, the catch leaves the unparsed value at 0,
	 * and the result stays "". Example: total "50" and avail "abc" give "".
	 */
	private static String formatSpaceCount(RealTimeEntity realtimeEntity) {
		String spaceCount = "";
		if (null!= realtimeEntity) {

			String totalSpace = realtimeEntity.getTotal();
			String availableSpace = realtimeEntity.getAvail();
			int tempTotalSpace = 0;
			int tempAvailableSpace = 0;
			try {
				tempTotalSpace = Integer.parseInt(totalSpace);
				tempAvailableSpace = Integer.parseInt(availableSpace);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (tempTotalSpace > 0 && tempAvailableSpace > 0) {
				spaceCount = availableSpace + "/" + totalSpace;
			}
		}
		return spaceCount;
	}

}
