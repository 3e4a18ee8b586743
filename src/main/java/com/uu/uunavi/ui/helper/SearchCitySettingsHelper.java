/*
 * Builds the text rows for a city picker. One list comes from the cities HistoryUseCityService
 * returns for a city type, and the other from city search results, with the search text as
 * highlight hint. Both label a city by its name, formatted with its ancestor path when it has one.
 */
package com.uu.uunavi.ui.helper;

import android.content.Context;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.mine.history.HistoryUseCityService;
import com.uu.uunavi.ui.SearchCitySettingsActivity;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;

import java.util.ArrayList;
import java.util.List;

import uu.com.area.AreaComponent;

public class SearchCitySettingsHelper extends BaseHelper<SearchCitySettingsActivity> {
	public List<AreaComponent> cities;
	public List<ListRowVO> cityRows = new ArrayList<ListRowVO>();

	public AreaComponent selectedCity;
	public List<AreaComponent> historyCities;
	public List<ListRowVO> historyRows;
	/**
	 * Held so resources can be read for the city name format.
	 */
	private Context context;

	public SearchCitySettingsHelper(SearchCitySettingsActivity activity) {
		super(activity);
		this.context = activity;
	}
	/**
	 * 加载历史城市
	 */
	public final void loadHistoryCities(int cityType) {
		historyCities = HistoryUseCityService.getInstance().getCities(cityType);
		// A null or empty history leaves historyRows as it was, not cleared.
		if (historyCities != null && historyCities.size() > 0) {
			historyRows = new ArrayList<ListRowVO>();
			int length = historyCities.size();
			for (int i = 0; i < length; i++) {
				AreaComponent component = historyCities.get(i);
				ListRowVO p = new ListRowVO();
				p.layoutResId = R.layout.city_current_used_item;
				TextRowContentVO t = new TextRowContentVO();
				t.viewId = R.id.citySettingSearchNameText;
				t.type = 0;
				String name = component.getName();
				// With a null or empty ancestor path the plain name is used. Otherwise the
				// formatted name also gets the path appended in parentheses: path P gives
				// format(name, P) + "(P)".
				if (component.getAncestorPath() == null
						|| "".equals(component.getAncestorPath())) {
					name = component.getName();
				} else {
					name = String.format(context.getResources().getString(
							R.string.city_name_item), component.getName(),
							component.getAncestorPath());
					if(component.getAncestorPath() != null && !component.getAncestorPath().equals("")){
						name = name + "("+component.getAncestorPath()+")";	
					}
					
				}
				t.text = name;
				p.items.add(t);
				historyRows.add(p);
			}
		}
	}
	/**
	 * searchCities must not be null. cityRows is cleared and refilled in place, so existing
	 * holders of the list see the new rows.
	 */
	public final void buildCityRows(List<AreaComponent> searchCities,
			String searchCityName) {
		cityRows.clear();

		int row = searchCities.size();
		for (int i = 0; i < row; i++) {
			AreaComponent component = searchCities.get(i);
			String name = component.getName();
			// Here only a null path skips the format, so an empty path still goes through
			// city_name_item but gets no parenthesised suffix below.
			if (component.getAncestorPath() == null) {
				name = component.getName();
			} else {
				name = String.format(context.getResources().getString(
						R.string.city_name_item), component.getName(),
						component.getAncestorPath());
			}
			if(component.getAncestorPath() != null && !component.getAncestorPath().equals("")){
				name = name + "("+component.getAncestorPath()+")";	
			}
			ListRowVO p = new ListRowVO();
			p.layoutResId = R.layout.search_city_list_item;
			TextRowContentVO t = new TextRowContentVO();
			t.viewId = R.id.search_city_list_item_text;
			t.type = 0;
			t.text = name;
			t.selectable = true;
			t.hint = searchCityName;
			p.items.add(t);
			cityRows.add(p);
		}
	}
}
