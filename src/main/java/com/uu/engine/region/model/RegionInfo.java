/*
 * Plain region value, built either from a name and code or recursively from an address-library
 * AreaComponent, whose rectangle and point become SDK geometry types. name is never null, and
 * children is an empty array when none are known. bounds and center stay null when the source has
 * none, and of also leaves level at 0.
 */
package com.uu.engine.region.model;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import uu.com.area.AreaComponent;

import java.util.List;

/**
 * 一个行政区：名称、编码、级别（0 为区县，1 为城市，2 为省）、范围与中心，以及下一级的区
 */
public class RegionInfo {

	private String name = "";

	private int code;

	private int level;

	private GeoRect bounds;

	private GeoPoint center;

	private RegionInfo[] children = new RegionInfo[0];

	/** 只知道名称与编码的区（如团购所在的区县） */
	public static RegionInfo of(String name, int code) {
		RegionInfo info = new RegionInfo();
		info.name = name == null ? "" : name;
		info.code = code;
		return info;
	}

	/** 地址库里的一个区（以及它的下一级） */
	public static RegionInfo fromArea(AreaComponent area) {
		RegionInfo info = new RegionInfo();
		info.name = area.getName() == null ? "" : area.getName();
		try {
			// A code that isn't numeric becomes 0, which the level rule below then classes as
			// level 2.
			info.code = Integer.parseInt(area.getCode());
		} catch (NumberFormatException e) {
			info.code = 0;
		}
		// Level comes from the trailing digits of the code: for example 110105 gives 0 (county),
		// 110100 gives 1 (city) and 110000 gives 2 (province).
		info.level = info.code % 100 != 0 ? 0 : info.code % 10000 != 0 ? 1 : 2;
		if (area.getRect() != null) {
			com.uu.common.geometry.bean.GeoRect r = area.getRect();
			// The SDK rectangle is built from the corner at bottom and left and the corner at top
			// and right, each with latitude first, the same order used for the center below.
			info.bounds = new GeoRect(new GeoPoint(r.getBottom(), r.getLeft()), new GeoPoint(r.getTop(), r.getRight()));
		}
		if (area.getPoint() != null) {
			info.center = new GeoPoint(area.getPoint().latitude, area.getPoint().longitude);
		}
		List<AreaComponent> subAreas = area.getChildren();
		if (subAreas != null) {
			info.children = new RegionInfo[subAreas.size()];
			for (int i = 0; i < subAreas.size(); i++) {
				// The recursion converts the whole subtree, so one province brings along all of
				// its cities and counties.
				info.children[i] = fromArea(subAreas.get(i));
			}
		}
		return info;
	}

	public String getName() {
		return name;
	}

	public int getCode() {
		return code;
	}

	public int getLevel() {
		return level;
	}

	public GeoRect getBounds() {
		return bounds;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public RegionInfo[] getChildren() {
		return children;
	}
}
