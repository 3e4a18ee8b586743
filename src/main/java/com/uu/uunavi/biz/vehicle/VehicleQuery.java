/*
 * Vehicle query options layered on PoiTreeNode; strings default to empty and every flag to false.
 */
package com.uu.uunavi.biz.vehicle;

import com.uu.uunavi.biz.poi.PoiTreeNode;

public class VehicleQuery extends PoiTreeNode {
	public boolean autoRefresh = false;

	public String keyword = "";

	public boolean filterByCity = false;

	public String city = "";

	public String region = "";

	public boolean showAll = false;

	public boolean sortByTime = false;
}
