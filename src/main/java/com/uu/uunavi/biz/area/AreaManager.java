/*
 * Stores the user's area as one JSON string under the setting key user_area_info, with keys
 * areaCode, provName, cityName and distName. It rebuilds that data on demand as an AreaInfo, an
 * AreaComponent chain or a VioSearchAreaBo. saveUserArea writes the string; each reader parses it
 * afresh and returns null when it is empty. The class also offers pure helpers that compare area
 * codes and strings.
 */
package com.uu.uunavi.biz.area;

import com.uu.common.json.JsonHelper;
import com.uu.guide.business.area.AreaInfo;
import com.uu.uunavi.biz.bo.VioSearchAreaBo;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.util.UICommonUtil;

import org.json.JSONObject;
import org.json.JSONTokener;

import uu.com.area.AreaComponent;

/**
 *  区域services类
 */
public class AreaManager {
	public static volatile AreaManager instance;

	/**
	 * Double-checked locking on a volatile field; all the other methods are static and
	 * do not use the instance.
	 */
	public static AreaManager getInstance() {
		if (null == instance) {
			synchronized (AreaManager.class) {
				if (null == instance) {
					instance = new AreaManager();
				}
			}
		}
		return instance;
	}
	
	public static AreaInfo getUserAreaInfo() {
		AreaInfo areaInfo = null;
		String jsStr = UserSettingManager
		.getString("user_area_info");
		// An empty setting means no area was saved; parse errors, including a value that is not a
		// JSON object, are printed and give null.
		if ("".equals(jsStr)) {
			return areaInfo;
		}
		try {
			JSONTokener jsonParser = new JSONTokener(jsStr);

			JSONObject object = (JSONObject) jsonParser.nextValue();
			if (object == null) {
				return areaInfo;
			}

			areaInfo = new AreaInfo();
			areaInfo.setAreaCode(JsonHelper.optInt(object, "areaCode", 0));
			areaInfo.setProvinceName(JsonHelper.optString(object, "provName", ""));
			areaInfo.setCityName(JsonHelper.optString(object, "cityName", ""));
			areaInfo.setDistrictName(JsonHelper.optString(object, "distName", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return areaInfo;
	}

	/**
	 * 根据保存的区域信息获取AreaComponent对象
	 */
	public static AreaComponent getUserArea() {
		AreaComponent areaComponent = null;
		String jsStr = UserSettingManager
				.getString("user_area_info");
		if ("".equals(jsStr)) {
			return areaComponent;
		}
		try {
			JSONTokener jsonParser = new JSONTokener(jsStr);

			JSONObject object = (JSONObject) jsonParser.nextValue();
			if (object == null) {
				return null;
			}

			areaComponent = new AreaComponent();
			// getString throws on a missing key, and the catch then returns the empty component
			// already created above.
			String provName = object.getString("provName");

			if (provName != null && !provName.equals("")) {
				areaComponent.setName(provName);
				areaComponent.setType(object.getInt("areaCode"));
			}

			// Each level's node takes the full areaCode as its type and points to the level above;
			// the deepest node built is returned, so province, city and district names give the
			// district, whose parent is the city and grandparent the province.
			if (JsonHelper.hasValue(object, "cityName")) {
				String cityName = object.getString("cityName");
				AreaComponent parent = areaComponent;
				AreaComponent city = new AreaComponent();
				
				if (cityName != null && !cityName.equals("")) {
					city.setName(cityName);
					city.setParent(parent);
					city.setType(object.getInt("areaCode"));
				} else {
					// 无城市名时沿用省级区域
					city = parent;
				}
				areaComponent = city;
				
				if (JsonHelper.hasValue(object, "distName")) {
					String distName = object.getString("distName");
					if (distName != null && !distName.equals("")) {
						AreaComponent district = new AreaComponent();
						district.setParent(areaComponent);
						district.setType(object.getInt("areaCode"));
						district.setName(distName);
						areaComponent = district;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return areaComponent;
	}

	/**
	 * 根据保存的区域信息获取定位城市（直辖市为省级编码），父组件为所在省；无区域信息时为null
	 */
	public static AreaComponent getLocatedCity() {
		AreaInfo info = getUserAreaInfo();
		if (info == null || info.getAreaCode() == 0) {
			return null;
		}
		AreaComponent province = new AreaComponent();
		// Integer division keeps the first two digits: 320102 / 10000 * 10000 gives 320000.
		province.setType(info.getAreaCode() / 10000 * 10000);
		province.setName(info.getProvinceName());
		AreaComponent city = new AreaComponent();
		city.setType(UICommonUtil.normalizeCityCode(info.getAreaCode()));
		// 无城市名时沿用省级区域
		city.setName("".equals(info.getCityName()) ? info.getProvinceName() : info.getCityName());
		city.setParent(province);
		return city;
	}

	/**
	 * 是否为同一个城市的区域，不需要区分区县
	 * @param one first area
	 * @param two second area
	 */
	public static boolean isSameRegion(int one, int two) {
		boolean bResult = false;
		
		int nAreaOne;
		int nAreaTwo;
		int nCityOne;
		int nCityTwo;
		
		nAreaOne = one/10000;
		nAreaTwo = two/10000;
		nCityOne = one/100;
		nCityTwo = two/100;
		
		if (nAreaOne == nAreaTwo) {
			// Codes with the same first two digits count as one region only for the prefixes 11,
			// 12, 31 and 50, so 110101 and 110228 match.
			bResult = (nAreaOne == 11 || nAreaOne == 12 || nAreaOne == 31 || nAreaOne == 50);
		}
		
		// Codes sharing the first four digits always match: 320102 and 320105 both give 3201,
		// while 320102 and 320505 give false.
		if (nCityOne == nCityTwo) {
			bResult = true;
		}
		
		return bResult;
	}

	/**
	 * 根据保存的区域信息获取VioSearchAreaBo对象
	 */
	public static VioSearchAreaBo getViolationSearchArea() {
		VioSearchAreaBo vioSearchAreaBo = null;
		String jsStr = UserSettingManager
				.getString("user_area_info");
		if ("".equals(jsStr)) {
			return vioSearchAreaBo;
		}
		try {
			JSONTokener jsonParser = new JSONTokener(jsStr);

			JSONObject object = (JSONObject) jsonParser.nextValue();
			if (object == null) {
				return null;
			}

			vioSearchAreaBo = new VioSearchAreaBo();
			// The field names shift: provName goes to cityName, cityName to keyword and distName
			// to area; a missing key throws and returns the object filled up to that point.
			vioSearchAreaBo.setType(object.getInt("areaCode"));
			vioSearchAreaBo.setCityName(object.getString("provName"));
			vioSearchAreaBo.setKeyword(object.getString("cityName"));
			vioSearchAreaBo.setArea(object.getString("distName"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return vioSearchAreaBo;
	}

	/**
	 * 保存AreaComponent中的区域信息
	 * @param area AreaComponent中保存的区域信息
	 */
	public static void saveUserArea(AreaInfo area) {
		if (null != area) {
			JSONObject jsResult = new JSONObject();
			try {
				// org.json drops a key whose value is null, so a null name is stored without its
				// key and the strict readers above fail on it.
				jsResult.put("areaCode", area.getAreaCode());
				jsResult.put("provName", area.getProvinceName());
				jsResult.put("cityName", area.getCityName());
				jsResult.put("distName", area.getDistrictName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			UserSettingManager.putString("user_area_info",
					jsResult.toString());
		}
	}

	
	/**
	 * Null or empty strings never match, even when both sides are empty.
	 */
	public static boolean isSameValue(String one, String two) {
		return (null != one) && (!"".equals(one))
				&& (null != two) && (!"".equals(two))
				&& one.equals(two);
	}
}
