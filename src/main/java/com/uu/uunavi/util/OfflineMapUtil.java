/*
 * Prepares offline-map data and labels for display. It checks the helper's download queue,
 * reorders provinces so seven fixed entries lead the list, wraps a province as one city row, and
 * maps download status codes to text and color. getDownloadStatusText and getDownloadStatusColor
 * switch on the same set of codes, so a new code needs a case in both to get both a text and a
 * color.
 */
package com.uu.uunavi.util;

import android.content.Context;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.offline.OfflineMapHelper;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapUtil {
	
	/**
	 * 判断当前是否有在下载中的Item
	 */
	public static boolean hasDownloadingCities(Context context) {
		// Returns true at the first queued city in state 0 (downloading) or 2 (waiting), as the
		// inline comments describe. An empty or null queue gives false.
		ArrayList<OfflineMapCity> downloadingList = OfflineMapHelper.getInstance(context, null).getDownloadingCities();
		if (downloadingList == null || downloadingList.size() <= 0) {
			return false;
		} else {
			boolean hasDownloading = false;
			for (int i = 0; i < downloadingList.size(); i++) {
				OfflineMapCity offlineMapCity = downloadingList.get(i);
				if ((offlineMapCity != null && offlineMapCity.getState() == 0) || //正在下载中ITEM
				  (offlineMapCity.getState() == 2)) {						//等待下载ITEM		
					return true;
				}
			}
			return hasDownloading;
		}
	}
	
	
	/**
	 * 将provinceList转换为需要展示的数据格式。全国概要图、直辖市、特别行政区排在首位
	 * 
	 * @param mHelper
	 */
	public static ArrayList<OfflineMapProvince> buildProvinceList(OfflineMapHelper mHelper) {
		// Indices 0 to 6 are reserved for the national overview, Beijing, Chongqing, Shanghai,
		// Tianjin, Macau and Hong Kong, in that order.
		ArrayList<OfflineMapProvince> newProvinceList = new ArrayList<OfflineMapProvince>();
		List<OfflineMapProvince> provinceList = mHelper.getProvinces();
		
		//初始化newProvinceList 
		newProvinceList.add(null);//全国概要图
		newProvinceList.add(null);//北京
		newProvinceList.add(null);//重庆
		newProvinceList.add(null);//上海
		newProvinceList.add(null);//天津
		newProvinceList.add(null);//澳门
		newProvinceList.add(null);//香港

		// Each slot starts as a new empty province. A slot whose name is not found in the source
		// is therefore still filled, never null, and only gets the display name set below.
		OfflineMapProvince overseaProvince = new OfflineMapProvince(); // 全国概要图
		OfflineMapProvince beijingProvince = new OfflineMapProvince(); // 北京
		OfflineMapProvince chongqingProvince = new OfflineMapProvince(); // 重庆
		OfflineMapProvince shanghaiProvince = new OfflineMapProvince(); // 上海
		OfflineMapProvince tianjinProvince = new OfflineMapProvince(); // 天津
		OfflineMapProvince macauProvince = new OfflineMapProvince(); // 澳门
		OfflineMapProvince hongkongProvince = new OfflineMapProvince(); // 香港

		for (int i = 0; i < provinceList.size(); i++) {
			OfflineMapProvince province = provinceList.get(i);
			if (province != null) {
				// Only provinces with a null or one-entry city list are matched by name. A
				// single-city province with a null name, or a name containing none of the seven
				// keys, is not added to the result. The first matching key wins: a name "北京" lands
				// in slot 1 and is renamed "北京市".
				if (province.getCityList() == null || province.getCityList().size() == 1) {
					String provicneName = province.getProvinceName();
					if (provicneName != null) {
						if (provicneName.contains("香港")) {
							hongkongProvince = province;
							continue;
						}
						if (provicneName.contains("澳门")) {
							macauProvince = province;
							continue;
						}
						
						if (provicneName.contains("全国概要图")) {
							overseaProvince = province;
							continue;
						}

						if (provicneName.contains("北京")) {
							beijingProvince = province;
							continue;
						}
						if (provicneName.contains("重庆")) {
							chongqingProvince = province;
							continue;
						}
						if (provicneName.contains("上海")) {
							shanghaiProvince = province;
							continue;
						}
						if (provicneName.contains("天津")) {
							tianjinProvince = province;
							continue;
						}
					}
				} else {
					// Appending places them past the fixed slots while keeping the source order of
					// multi-city provinces.
					newProvinceList.add(province);
				}
			}

		}
		// setProvinceName replaces the source name with a fixed display name on the same province
		// object returned by the helper.
		overseaProvince.setProvinceName("全国概要图");
		newProvinceList.set(0, overseaProvince);
		
		beijingProvince.setProvinceName("北京市");
		newProvinceList.set(1, beijingProvince);
		
		chongqingProvince.setProvinceName("重庆市");
		newProvinceList.set(2, chongqingProvince);
		
		shanghaiProvince.setProvinceName("上海市");
		newProvinceList.set(3, shanghaiProvince);
		
		tianjinProvince.setProvinceName("天津市");
		newProvinceList.set(4, tianjinProvince);
		
		macauProvince.setProvinceName("澳门特别行政区");
		newProvinceList.set(5, macauProvince);
		
		hongkongProvince.setProvinceName("香港特别行政区");
		newProvinceList.set(6, hongkongProvince);
		
		return newProvinceList;
	}
	
	
	/**
	 * 将OfflineMapProvince转换为OfflineMapCity格式
	 */
	public static OfflineMapCity provinceToCity(OfflineMapProvince p) {
		 // Builds a row labelled "全部城市" that carries the province's size, completion code, state
		 // and URL, so a whole province can be shown as one city entry.
		 OfflineMapCity c = new OfflineMapCity();
		 c.setCity("全部城市");
		 c.setSize(p.getSize());
		 c.setCompleteCode(p.getcompleteCode());
		 c.setState(p.getState());
		 c.setUrl(p.getUrl());
		 return c;
	}
	
	/**
	 * 根据下载状态码返回下载描述文字
	 */
	public static String getDownloadStatusText(Context context, int status, int completeCode) {
		String strInfo = "";
		// Codes 0, 1, 3, 101 and 102 insert completeCode into a format string, with 101 and 102
		// reusing the pause text of 3. The other listed codes use fixed text. An unlisted code
		// returns an empty string.
		switch (status) {
		case 4:
			strInfo = context.getResources().getString(R.string.offline_download_complete_text);
			break;
		case 0:
			strInfo = String.format(context.getResources().getString(R.string.offline_downloading_text), completeCode);
			break;
		case 1:
			strInfo = String.format(context.getResources().getString(R.string.offline_unzip_text), completeCode);
			break;
		case 2:
			strInfo = context.getResources().getString(R.string.offline_wait_download_text);
			break;
		case 3:
			strInfo = String.format(context.getResources().getString(R.string.offline_pause_download_text), completeCode);
			break;
		case 5:
			strInfo = context.getResources().getString(R.string.offline_stop_download_text);
			break;
		case -1:
			strInfo = context.getResources().getString(R.string.offline_download_error);
			break;
		case 101:
		case 102:
			strInfo = String.format(context.getResources().getString(R.string.offline_pause_download_text), completeCode);
			break;
		case 103:
			strInfo = context.getResources().getString(R.string.offline_download_sdcard_exception);
			break;
		case 7:
			strInfo = context.getResources().getString(R.string.offline_update_msg);
			break;
		default:
			break;
		}

		return strInfo;
	}
	
	/**
	 * 根据下载状态码获取描述文字的显示颜色
	 */
	public static int getDownloadStatusColor(Context context, int status) {
		// Starts from the subtitle color, so unlisted codes keep it. Code 4 gets the normal color
		// and 0 to 2 get the downloading color. The pause color also covers the stop, error,
		// storage and update codes.
		int defaultColor = context.getResources().getColor(R.color.title_sub_text_color);
		
		switch (status) {
		case 4:
			defaultColor = context.getResources().getColor(R.color.offline_download_normal_color);
			break;
		case 0:
		case 1:		// 显示为正在下载
		case 2:
			defaultColor = context.getResources().getColor(R.color.offline_downloading_color);
			break;
		case 3:
		case 5:
		case -1:
		case 101:
		case 102:
		case 103:
		case 7:		// 显示为暂停下载中
			defaultColor = context.getResources().getColor(R.color.offline_download_pause_color);
			break;
		default:
			break;
		}

		return defaultColor;
	}
	
	
}
