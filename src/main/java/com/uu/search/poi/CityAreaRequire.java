/*
 * Search request limited to a city or region: it makes the base class accessors for query,
 * location, region and paging public and final, points at the standard search path and parses with
 * the normal POI parser. Subclasses may still change getPath, but not the accessors or the parser.
 */
package com.uu.search.poi;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.poi.parser.IPoiParser;
import com.uu.search.poi.parser.PoiNormalParser;

/**
 * 城市限定检索
 * 
 * 限定城市范围内，按POI属性进行检索
 * 
 */
public class CityAreaRequire extends PoiSearchRequire {

	/**
	 * 设置检索位置（增加可见性）
	 */
	@Override
	public final void setLocation(GeoPoint location) {
		super.setLocation(location);
	}

	/**
	 * 获取检索位置（增加可见性）
	 */
	@Override
	public final GeoPoint getLocation() {
		return super.getLocation();
	}

	/**
	 * 设置检索关键字（增加可见性）
	 */
	@Override
	public final void setQuery(String query) {
		super.setQuery(query);
	}

	/**
	 * 设置检索区域（增加可见性）
	 */
	@Override
	public final void setRegion(String region) {
		super.setRegion(region);
	}

	/**
	 * 设置当前页数（增加可见性）
	 */
	@Override
	public final void setPage(int page) {
		super.setPage(page);
	}

	/**
	 * 获取搜索关键字（增加可见性）
	 */
	@Override
	public final String getQuery() {
		return super.getQuery();
	}

	/**
	 * 获取当前页码（增加可见性）
	 */
	@Override
	public final int getPage() {
		return super.getPage();
	}

	/**
	 * 设置每页数量（增加可见性）
	 */
	@Override
	public final void setPageSize(int pageSize) {
		super.setPageSize(pageSize);
	}

	/**
	 * 获取接口路径
	 */
	@Override
	protected String getPath() {
		// Not final, so the associative and category subclasses can send the same parameters to
		// another endpoint.
		return "/apollo/poi/v2/search?";
	}

	/**
	 * poi标准检索结果解析
	 */
	@Override
	public final IPoiParser createParser() {
		return new PoiNormalParser();
	}
}
