/*
 * Backs the common-place list screen. readIntent copies the launching Intent's extras into a
 * RouteCommonUsePlaceVO: either a place picked from a map bubble or a route's start and end
 * points. submitPlace later acts on that VO, either overwriting the entry at a stored list index
 * or adding a new place and opening the activity's settings dialog. getPlaceList rebuilds the
 * shared places list from saved places, always with home and work first and up to three common
 * places after them. The edit branch of submitPlace and canAddPlace both read that list, so
 * getPlaceList must run before them.
 */
package com.uu.uunavi.ui.helper;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.uu.common.util.UUIDMaker;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.route.RouteCommonUsePlaceManager;
import com.uu.uunavi.biz.route.commonplace.NaviCommonPlaceManager;
import com.uu.uunavi.biz.route.commonplace.NaviPlace;
import com.uu.uunavi.ui.RouteCommonUsePlaceActivity;
import com.uu.uunavi.ui.vo.route.RouteCommonUsePlaceVO;

import java.util.ArrayList;

public class RouteCommonUsePlaceHelper extends BaseHelper<RouteCommonUsePlaceActivity> {

	/**
	 * Carries the Intent data from readIntent to submitPlace; its setters serve as plain slots,
	 * e.g. latitude goes through setSortOrder and longitude through setIconRes.
	 */
	private RouteCommonUsePlaceVO routeVo;
	/**
	 * getPlaceList clears and refills this same object and returns it, so the caller holds this
	 * list; submitPlace indexes into it and canAddPlace counts it.
	 */
	private ArrayList<NaviPlace> places = new ArrayList<NaviPlace>();
	private Resources resources;

	private RouteCommonUsePlaceManager placeManager;

	private RouteCommonUsePlaceActivity activity;

	public RouteCommonUsePlaceHelper(RouteCommonUsePlaceActivity activity) {
		super(activity);
		this.activity = activity;
		resources = this.activity.getResources();
		routeVo = new RouteCommonUsePlaceVO();
		placeManager =  new RouteCommonUsePlaceManager();
	}

	/**
	 * 读取页面传过来的数据
	 */
	public final void readIntent() {

		Intent intent = activity.getIntent();
		// The bubble flag is kept as the VO's checked value; submitPlace does nothing when it is
		// false.
		boolean fromBubble = intent.getBooleanExtra("fromBubble", false);
		// 是否从气泡进入的标记
		routeVo.setChecked(fromBubble);
		// 从气泡进来的所有数据
		if (fromBubble) {
			// Stored as count: 0 leads submitPlace to add a new place, 1 to edit an existing
			// entry; any other value leaves the bubble fields unset.
			int parentAction = intent.getIntExtra("parentAction", 0);
			routeVo.setCount(parentAction);
			if (parentAction == 0) {
				// Falls back to the common-place type when the extra is missing.
				int placeType = intent.getIntExtra("placeType", NaviCommonPlaceManager.typeCommon);
				routeVo.setMode(placeType);
				String name = intent.getStringExtra("name");
				String address = intent.getStringExtra("address");
				// lat and lon arrive as integers, 0 when absent; submitPlace reads them back from
				// the same sortOrder and iconRes slots.
				int x = intent.getIntExtra("lat", 0);
				int y = intent.getIntExtra("lon", 0);
				routeVo.setSummary(name);
				routeVo.setTitle(address);
				routeVo.setSortOrder(x);
				routeVo.setIconRes(y);

			} else if (parentAction == 1) {
				// Index into places of the entry to edit, stored as level; -1 when absent, which
				// makes submitPlace skip the edit.
				int parentDataIndex = intent.getIntExtra("parentDataIndex", -1);
				routeVo.setLevel(parentDataIndex);
				String name = intent.getStringExtra("name");
				String address = intent.getStringExtra("address");
				int x = intent.getIntExtra("lat", 0);
				int y = intent.getIntExtra("lon", 0);
				routeVo.setSummary(name);
				routeVo.setTitle(address);
				routeVo.setSortOrder(x);
				routeVo.setIconRes(y);
			}

			// 读取起点和终点信息
		} else {
			// Route endpoints go into separate slots (key, rank, radius for the start; label,
			// height, delay for the end) and are reached through getRouteVo.
			String start = intent.getStringExtra("startName");
			int startPointX = intent.getIntExtra("startLat", 0);
			int startPointY = intent.getIntExtra("startLon", 0);
			routeVo.setKey(start);
			routeVo.setRank(startPointX);
			routeVo.setRadius(startPointY);
			String endName = intent.getStringExtra("endName");
			int endPointX = intent.getIntExtra("endLat", 0);
			int endPointY = intent.getIntExtra("endLon", 0);
			routeVo.setLabel(endName);
			routeVo.setHeight(endPointX);
			routeVo.setDelay(endPointY);
		}
	}

	/**
	 * 提交地点
	 */
	public final void submitPlace() {
		// Only bubble launches submit anything; a route launch returns here.
		if (!routeVo.isChecked()) {
			return;
		}

		if (routeVo.getCount() == 1) {
			if (routeVo.getLevel() != -1) {
				String address = routeVo.getTitle();
				int x = routeVo.getSortOrder();
				int y = routeVo.getIconRes();
				String name = routeVo.getSummary();

				// Requires places to have been filled by getPlaceList, with the stored index
				// inside its range.
				NaviPlace naviPlace = places.get(routeVo.getLevel());
				naviPlace.setName(name);
				naviPlace.setAddr(address);
				// setLonLat takes longitude first, so y (lon) comes before x (lat).
				naviPlace.setLonLat(y, x);

				// On success the activity reloads its list; on failure only a toast is shown.
				if (RouteCommonUsePlaceManager.saveCommonPlace(naviPlace)) {
					activity.refreshPlaceList();
				} else {
					showToast("操作出现问题,请重试");
				}
			}
		} else if (routeVo.getCount() == 0) {

			int type = routeVo.getMode();
			// Home and company get fixed ids from md5 of "1" and "2", so each of those types keeps
			// one stable id; a common place gets a fresh random UUID and any other type keeps the
			// empty id.
			String infoId = "";
			if (NaviCommonPlaceManager.typeHome == type) {
				infoId = UUIDMaker.md5("1");
			} else if (NaviCommonPlaceManager.typeCompany == type) {
				infoId = UUIDMaker.md5("2");
			} else if (NaviCommonPlaceManager.typeCommon == type) {
				infoId = UUIDMaker.randomUuid();
			}

			// 保存常用地点
			boolean success = NaviCommonPlaceManager.getInstance().addPlace(type, routeVo.getSummary(), routeVo.getTitle(),
					routeVo.getIconRes(), routeVo.getSortOrder(), "", infoId);
			// The code goes on to open the dialog below with the same data whatever addPlace
			// returned.
			if (!success) {
				showToast("操作出现问题,请重试");
			}

			// 构造地点并弹出设置对话框
			NaviPlace naviPlace = new NaviPlace();
			// The dialog gets a new NaviPlace built from the VO, stamped with the current time and
			// carrying the same infoId that was passed to addPlace.
			naviPlace.setType(type);
			naviPlace.setTime(System.currentTimeMillis());
			naviPlace.setName(routeVo.getSummary());
			naviPlace.setLonLat(routeVo.getIconRes(), routeVo.getSortOrder());
			naviPlace.setAddr(routeVo.getTitle());
			naviPlace.setInfoId(infoId);

			activity.new CommonUsePlaceSettingModifyDialog(this.activity, naviPlace).show();
		}

	}

	/**
	 * 获取要显示的数据 <br>
	 * 所有地点，包括带有“点击设置地点”的空地点
	 */
	public final ArrayList<NaviPlace> getPlaceList() {

		// A null result is treated as an empty list.
		ArrayList<NaviPlace> savedPlaces = RouteCommonUsePlaceManager.getCommonPlaces();

		if (savedPlaces == null) {
			savedPlaces = new ArrayList<NaviPlace>();
		}

		NaviPlace home = null;
		NaviPlace work = null;
		NaviPlace comm1 = null;
		NaviPlace comm2 = null;
		NaviPlace comm3 = null;
		// 从列表末尾取出回家、上班和最多三个常用地点
		for (int i = savedPlaces.size() - 1; i >= 0; i--) {
			// Walking backwards, home and work are reassigned at each match, so they end as the
			// lowest-index entry of their type, while comm3, comm2 and comm1 take the last three
			// common places. Example: [H1, C1, C2, H2, C3, C4] gives comm3=C4, comm2=C3, comm1=C2,
			// home=H1, and C1 stays behind. Removing at i leaves lower indexes unchanged.
			NaviPlace naviPlace = savedPlaces.get(i);
			if (naviPlace != null) {
				if (naviPlace.getType() == NaviCommonPlaceManager.typeHome) {
					home = savedPlaces.remove(i);
				}
				else if (naviPlace.getType() == NaviCommonPlaceManager.typeCompany) {
					work = savedPlaces.remove(i);
				} else if (naviPlace.getType() == NaviCommonPlaceManager.typeCommon) {
					if (comm3 == null) {
						comm3 = savedPlaces.remove(i);
					} else if (comm2 == null) {
						comm2 = savedPlaces.remove(i);
					} else if (comm1 == null) {
						comm1 = savedPlaces.remove(i);
					}
				}
			}
		}

		places.clear();
		// A missing home or work gets a placeholder named with a "click to set" string and its
		// type's label as expand.
		if (home == null) {
			home = new NaviPlace();
			home.setName(resources.getString(R.string.click_set_home));
			home.setExpand("回家");
			home.setType(NaviCommonPlaceManager.typeHome);
		}
		places.add(home);
		if (work == null) {
			work = new NaviPlace();
			work.setName(resources.getString(R.string.click_set_place));
			work.setExpand("上班");
			work.setType(NaviCommonPlaceManager.typeCompany);
		}
		places.add(work);
		// Slots fill in the order comm3, comm2, comm1, so these three cases cover every non-empty
		// combination; the list ends with two to five entries, newest common place first.
		if (comm3 != null && comm2 == null && comm1 == null) {
			places.add(comm3);
		} else if (comm3 != null && comm2 != null && comm1 == null) {
			places.add(comm3);
			places.add(comm2);
		} else if (comm3 != null && comm2 != null && comm1 != null) {
			places.add(comm3);
			places.add(comm2);
			places.add(comm1);
		}
		return places;
	}

	/**
	 * 获取要显示的名称，已设置位置的回家、上班地点在名称后加上“(回家)”或者“(上班)”
	 * 
	 * @param place
	 *            NaviPlace对象
	 * @return 处理后的名称
	 */
	public static String getPlaceDisplayName(NaviPlace place) {
		// For home and work, a 0 longitude or latitude counts as unset and only expand is
		// returned; otherwise expand gets the type suffix, or the bare type word when expand is
		// empty. Common places show expand or a default word, and any other type yields "".
		// Example: a home with coordinates and expand "A" gives "A(回家)".
		String ret = "";

		if (place.getType() == NaviCommonPlaceManager.typeHome) { // 回家
			if (place.getLon() == 0 || place.getLat() == 0) {
				ret = place.getExpand();
			} else {
				ret = place.getExpand().length() == 0 ? "回家" : place.getExpand() + "(回家)";
			}
		} else if (place.getType() == NaviCommonPlaceManager.typeCompany) { // 上班
			if (place.getLon() == 0 || place.getLat() == 0) {
				ret = place.getExpand();
			} else {
				ret = place.getExpand().length() == 0 ? "上班" : place.getExpand() + "(上班)";
			}
		} else {
			if (place.getType() == NaviCommonPlaceManager.typeCommon) { // 常用地点
				ret = TextUtils.isEmpty(place.getExpand()) ? "常用地点" : place.getExpand();
			}
		}
		return ret;
	}

	/**
	 * 判断该地点是否有位置，只有回家和上班地点需要经纬度
	 * 
	 * @param place
	 *            NaviPlace对象
	 * @return true - 有位置，false - 没有位置
	 */
	public static boolean hasLocation(NaviPlace place) {

		// Only home and work are checked; a 0 longitude or latitude means no location, and every
		// other type returns true.
		if (place.getType() == NaviCommonPlaceManager.typeHome || place.getType() == NaviCommonPlaceManager.typeCompany) { // 回家或者上班

			if (place.getLon() == 0 || place.getLat() == 0) {
				return false;
			} else {
				return true;
			}

		}
		return true;
	}

	/**
	 * Forwards the place's fields, including infoId and expand, to
	 * NaviCommonPlaceManager.updatePlaceDetail and returns its success flag.
	 */
	public static boolean updatePlace(NaviPlace naviPlace) {

		boolean ret = NaviCommonPlaceManager.getInstance().updatePlaceDetail(naviPlace.getType(), naviPlace.getName(), naviPlace.getAddr(),
				naviPlace.getLon(), naviPlace.getLat(), naviPlace.getInfoId(), naviPlace.getExpand());
		return ret;
	}

	/**
	 * Removes through the manager by type and infoId and returns its result.
	 */
	public static boolean deletePlace(NaviPlace place) {
		boolean ret = NaviCommonPlaceManager.getInstance().removePlace(place.getType(), place.getInfoId());
		return ret;
	}

	/**
	 * @return true - 允许添加，false - 不允许添加
	 */
	public final boolean canAddPlace() {
		// Five is the largest size getPlaceList can produce (home, work and three common places);
		// the count comes from the last getPlaceList call.
		return places.size() < 5;
	}
	

	/**
	 * Gives the activity the data readIntent stored, including the route endpoints.
	 */
	public final RouteCommonUsePlaceVO getRouteVo() {
		return routeVo;
	}
}
