/*
 * Handles taps on second-level cities and provides chooseCity, the path that every listener here
 * which picks a city goes through. chooseCity builds a RouteQuery, stores it, may record history,
 * and closes the page.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import android.widget.ExpandableListView;

import com.uu.data.DataManager;
import com.uu.lib.query.model.RouteQuery;
import com.uu.uunavi.uicell.base.CityEntry;
import com.uu.uunavi.uicell.base.CityGroupEntry;
import com.uu.uunavi.uicommon.QueryStore;

/**
 * 城市树里点了一个下级城市：选定它。选定城市：交给公交检索（QueryStore 槽位 1），记入这类城市的选择记录，关掉这一页
 */
final class CityChildClickListener implements ExpandableListView.OnChildClickListener {

	private final CellSearchBusCitySetting activity;

	CityChildClickListener(CellSearchBusCitySetting activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		CityEntry city = (CityEntry) ((CityGroupEntry) activity.cityGroups.get(groupPosition)).children.get(childPosition);
		chooseCity(activity, city.getId(), city.getName());
		return true;
	}

	/** code 为行政区划代码（城市数据里城市的 id 即代码） */
	static void chooseCity(CellSearchBusCitySetting activity, int code, String name) {
		RouteQuery query = new RouteQuery();
		// The one code fills both the id and the code, and the one name fills both names, so the
		// query describes a single city in every field.
		query.setCityId(code);
		query.setCityCode(code);
		query.setCityName(name);
		query.setName(name);
		QueryStore.setQuery(1, query);
		// A mask of -1 means this page has no history category, so nothing is saved.
		if (activity.cityTypeMask != -1) {
			DataManager.saveHistory(activity.cityTypeMask, name);
		}
		// The keyboard is hidden before finishing so it does not linger over the previous page.
		activity.hideSoftInput();
		activity.finish();
	}
}
