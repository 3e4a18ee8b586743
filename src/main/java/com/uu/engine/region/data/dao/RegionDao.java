/*
 * Looks up a region by its numeric code in the address library. When the first lookup misses, it
 * loads the library and tries once more.
 */
package com.uu.engine.region.data.dao;

import com.uu.engine.region.model.RegionInfo;
import com.uu.uunavi.biz.area.SrchAddrInfoProvider;

import uu.com.area.AreaComponent;

/**
 * 按编码查行政区（地址库，没载入时先载入）
 */
public class RegionDao {

	/** 这个编码的区，没有时为空的区（编码 0） */
	public RegionInfo findByCode(int code) {
		AreaComponent area = SrchAddrInfoProvider.findByCode(code);
		// The retry happens only if load reports success; otherwise the result is an empty
		// RegionInfo with code 0.
		if (area == null && SrchAddrInfoProvider.load()) {
			area = SrchAddrInfoProvider.findByCode(code);
		}
		return area == null ? new RegionInfo() : RegionInfo.fromArea(area);
	}
}
