package com.uu.uunavi.biz.area;

import android.app.Activity;

import com.uu.uunavi.biz.bo.SearchViolationBO;
import com.uu.uunavi.biz.bo.SearchWeatherBO;
import com.uu.uunavi.biz.bo.SearchWeatherResultBO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import uu.com.area.AreaComponent;

/**
 * The cities that weather can be asked for: the provinces and cities of the address data (the
 * same data the violation city list is read from), as SearchWeatherBO with their admin codes.
 */
public class SrchWeatherInfoProvider {

	public static ArrayList<SearchWeatherBO> items = new ArrayList<SearchWeatherBO>();

	private static ReentrantLock lock = new ReentrantLock();

	private static int loadingCount = 0;

	/**
	 * Builds the province/city tree once from the address data; true when there are cities to
	 * show.
	 */
	public static boolean loadCityData(Activity activity) {
		boolean flag = true;
		lock.lock();
		loadingCount++;
		try {
			if (items.size() <= 0 && SrchViolationInfoProvider.load(activity)) {
				for (SearchViolationBO province : SrchViolationInfoProvider.items) {
					SearchWeatherBO provinceBO = toWeatherCity(province);
					List<AreaComponent> cities = new ArrayList<AreaComponent>();
					if (province.getChildren() != null) {
						for (AreaComponent city : province.getChildren()) {
							SearchWeatherBO cityBO = toWeatherCity(city);
							// Weather is given per city.
							cityBO.valid = true;
							cityBO.setParent(provinceBO);
							cities.add(cityBO);
						}
					}
					provinceBO.setChildren(cities);
					items.add(provinceBO);
				}
			}
			flag = items.size() > 0;
		} catch (Throwable t) {
			t.printStackTrace();
			flag = false;
		}
		loadingCount--;
		lock.unlock();
		return flag;
	}

	private static SearchWeatherBO toWeatherCity(AreaComponent area) {
		SearchWeatherBO city = new SearchWeatherBO();
		String code = area.getCode();
		if (code != null && code.length() > 0) {
			city.setCityCode(Integer.parseInt(code));
		}
		city.setType(city.getCityCode());
		city.setCode(area.getCode());
		city.setName(area.getName());
		return city;
	}

	/**
	 * The province or city with this admin code, or null.
	 */
	public static SearchWeatherBO findCity(int cityCode) {
		for (SearchWeatherBO province : items) {
			if (province.getCityCode() == cityCode) {
				return province;
			}
			if (province.getChildren() != null) {
				for (AreaComponent city : province.getChildren()) {
					if (((SearchWeatherBO) city).getCityCode() == cityCode) {
						return (SearchWeatherBO) city;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The weather cities whose name starts with the key (spaces left out), provinces too unless
	 * the type is 1 (the weather screen), as the violation city search matches names.
	 */
	public static SearchWeatherResultBO searchCity(String key, int type) {
		SearchWeatherResultBO result = new SearchWeatherResultBO();
		String k = key.replace(" ", "");
		List<SearchWeatherBO> cities = new ArrayList<SearchWeatherBO>();
		for (SearchWeatherBO province : items) {
			if (type != 1 && province.getName().startsWith(k)) {
				cities.add(province);
			}
			if (province.getChildren() != null) {
				for (AreaComponent city : province.getChildren()) {
					if (city.getName().startsWith(k)) {
						cities.add((SearchWeatherBO) city);
					}
				}
			}
		}
		result.setResults(cities.toArray(new SearchWeatherBO[cities.size()]));
		return result;
	}

}
