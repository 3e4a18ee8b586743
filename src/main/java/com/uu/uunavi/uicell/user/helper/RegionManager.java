package com.uu.uunavi.uicell.user.helper;

import com.uu.engine.search.data.city.CityDataReader;
import com.uu.engine.search.model.CityInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * Helpers of the profile pages: where a 6-digit region code (such as "110101") lies in the
 * program's region table (area/area_data: provinces and municipalities, each with its cities or
 * districts) and its name; the year and month of a "yyyy-MM-dd" birthday, the zodiac animal of a
 * birth year and month, and the words for an emotion status code.
 */
public class RegionManager {

	private static final RegionManager instance = new RegionManager();

	/** 生肖，从鼠年起（1900 年为鼠年） */
	private static final String[] ZODIAC = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };

	public static RegionManager getInstance() {
		return instance;
	}

	/** 区划代码所在的省（直辖市）在区划表顶层的位置；代码不在表里时为-1 */
	public int getCityIndex(String areaCode) {
		int code = parseCode(areaCode);
		CityInfo[] top = CityDataReader.getTopCities();
		for (int i = 0; i < top.length; i++) {
			if (top[i].getCode() == code || indexOf(top[i].getChildren(), code) >= 0) {
				return i;
			}
		}
		return -1;
	}

	/** 区划代码在它的省（直辖市）下级里的位置；代码就是省（直辖市）或不在表里时为-1 */
	public int getDistrictIndex(String areaCode) {
		int city = getCityIndex(areaCode);
		if (city < 0) {
			return -1;
		}
		return indexOf(CityDataReader.getTopCities()[city].getChildren(), parseCode(areaCode));
	}

	/** 省（直辖市）与下级的名字，如“北京 东城区”；cityIndex 为-1时为空串，districtIndex 为-1时只有省名 */
	public String getAreaName(int cityIndex, int districtIndex) {
		CityInfo[] top = CityDataReader.getTopCities();
		if (cityIndex < 0 || cityIndex >= top.length) {
			return "";
		}
		CityInfo city = top[cityIndex];
		CityInfo[] children = city.getChildren();
		if (districtIndex < 0 || children == null || districtIndex >= children.length) {
			return city.getName();
		}
		return city.getName() + " " + children[districtIndex].getName();
	}

	/** "yyyy-MM-dd" 的年；读不出时为-1 */
	public int parseYear(String birthday) {
		return part(birthday, 0);
	}

	/** "yyyy-MM-dd" 的月（1-12）；读不出时为-1 */
	public int parseMonth(String birthday) {
		return part(birthday, 1);
	}

	/**
	 * 生肖：一月出生的算上一年（农历新年多在一、二月之交）；年份读不出时为空串
	 */
	public String getConstellation(int year, int month) {
		if (year <= 0) {
			return "";
		}
		int lunarYear = month == 1 ? year - 1 : year;
		return ZODIAC[((lunarYear - 1900) % 12 + 12) % 12];
	}

	/** 情感状态的说法（资源 emotion_status 按代码排）；没有这个代码时为空串 */
	public String getEmotionStatus(int status) {
		if (GlobalApplication.appContext == null) {
			return "";
		}
		String[] names = GlobalApplication.appContext.getResources().getStringArray(R.array.emotion_status);
		return status >= 0 && status < names.length ? names[status] : "";
	}

	private static int indexOf(CityInfo[] cities, int code) {
		if (cities != null) {
			for (int i = 0; i < cities.length; i++) {
				if (cities[i].getCode() == code) {
					return i;
				}
			}
		}
		return -1;
	}

	private static int parseCode(String areaCode) {
		try {
			return Integer.parseInt(areaCode.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static int part(String birthday, int index) {
		if (birthday == null) {
			return -1;
		}
		String[] parts = birthday.trim().split("-");
		try {
			return index < parts.length ? Integer.parseInt(parts[index]) : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
