/*
 * Drives a weather city-picker screen. It builds display rows for recently used cities and for
 * text-search matches, and it builds a province-to-city tree from the weather city data. It then
 * turns a click in any of these into a chosen city. Each selection path ends the same way: the
 * city is recorded in CityType under the activity's comeFromType, a code-and-name copy is saved to
 * the used-city history, and the activity finishes with a result. The rows, the tree and the last
 * search result are kept in fields so that view positions can be mapped back to cities.
 */
package com.uu.uunavi.ui.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.area.AreaManager;
import com.uu.uunavi.biz.area.SrchViolationInfoProvider;
import com.uu.uunavi.biz.area.SrchWeatherInfoProvider;
import com.uu.uunavi.biz.bo.SearchWeatherBO;
import com.uu.uunavi.biz.bo.SearchWeatherResultBO;
import com.uu.uunavi.biz.bo.VioAreaComponentBo;
import com.uu.uunavi.biz.bo.VioSearchAreaBo;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.mine.history.HistoryUseCityService;
import com.uu.uunavi.ui.WeatherChangeCityActivity;
import com.uu.uunavi.ui.adapter.WeatherCityAdapter.SuperTreeNode;
import com.uu.uunavi.ui.adapter.WeatherCityAdapter.TreeNode;
import com.uu.uunavi.ui.vo.CityType;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

import uu.com.area.AreaComponent;

public class WeatherChageCityHelper extends BaseHelper<WeatherChangeCityActivity>{
	
	
	private WeatherChangeCityActivity activity;
	/**
	 * Set only by loadLocatedArea, and null whenever no usable located area exists. selectAreaCity
	 * reads it without a null check, so call selectAreaCity only after loadLocatedArea has
	 * returned true.
	 */
	public VioSearchAreaBo selectedArea;
	/**
	 * Label for the located-city entry: the area keyword, or the city_no string when nothing was
	 * located.
	 */
	public String cityName;
	/**
	 * Holds one node per province from loadCityTree, in provider order. The group and child
	 * indexes passed to the tree click handlers index into this list, so it must be built before
	 * any tree click.
	 */
	private ArrayList<SuperTreeNode> treeNodes;
	/**
	 * Parallel to historyRows: entry i is the city shown by row i, which onHistoryClick relies on.
	 */
	private List<SearchWeatherBO> historyCities = new ArrayList<SearchWeatherBO>();
	private ArrayList<ListRowVO> searchRows = new ArrayList<ListRowVO>();
	private List<ListRowVO> historyRows;
	private List<ListRowVO> cachedRows = new ArrayList<ListRowVO>();
	/**
	 * Kept so onSearchResultClick can map a row position back to results[position]; it is null
	 * after a search that returned no result.
	 */
	private SearchWeatherResultBO searchResult;

	public WeatherChageCityHelper(WeatherChangeCityActivity weatherChangeCityActivity) {
		super(weatherChangeCityActivity);
		this.activity = weatherChangeCityActivity;
	}

	public final ArrayList<ListRowVO> getSearchRows() {
		return searchRows;
	}

	public final List<ListRowVO> getHistoryRows() {
		return historyRows;
	}
	
	/**
	 * Copies only the code (kept in the type, as the history of used cities stores it) and the
	 * name into a fresh component, so a history entry keeps none of the tree children or other
	 * fields of the picked area.
	 */
	private static VioAreaComponentBo toAreaComponent(SearchWeatherBO areaInfo) {
		VioAreaComponentBo component = new VioAreaComponentBo();
		component.setType(areaInfo.getCityCode());
		component.setName(areaInfo.getName());
		return component;
	}

	/**
	 * Pop-up list of the entries under one tree node. Picking an entry records it like the other
	 * selection paths, and the dialog dismisses itself before the activity finishes.
	 */
	class CountyDialog extends Dialog {

		private ListView countyList;

		private ArrayAdapter<String> countyAdapter;

		private Context context;

		private TreeNode node;

		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// position indexes node.children directly, which lines up only because onCreate
				// lists the county names in that same order.
				SearchWeatherBO info = node.children.get(position);
				// A code of -1 stands for the whole node, so node.city is recorded instead of the
				// picked entry.
				if ( info.getCityCode() == -1) {
					CityType.setCity(activity.comeFromType, node.city);
					HistoryUseCityService.getInstance().saveCity(activity.comeFromType,
							WeatherChageCityHelper.toAreaComponent(node.city));
				} else{
					CityType.setCity(activity.comeFromType, info);
					HistoryUseCityService.getInstance().saveCity(activity.comeFromType,
							toAreaComponent(info));
				}
				CountyDialog.this.dismiss();
				activity.finishWithResult();
			}
		};

		public CountyDialog(Context context, TreeNode node) {
			super(context, R.style.CountyDialog);
			this.context = context;
			this.node  = node;
			// The dialog closes when the user touches outside it.
			this.setCanceledOnTouchOutside(true);
		}

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.county_dialog_listview);
			TextView mTxtTitle = (TextView) findViewById(R.id.dialogTitle);
			mTxtTitle.setText(context.getResources().getString(R.string.countySelect));
			countyList = (ListView) findViewById(R.id.listView);
			List<String> countyName = new ArrayList<String>();
			countyName.clear();
			
			if(this.node != null && this.node.children != null){
				int size = this.node.children.size();
				for(int i = 0;i < size;i++){
					countyName.add(this.node.children.get(i).getName());
				}
			}
			
			// countyAdapter is null on the first onCreate, so the adapter is created there and
			// bound to the name list built above.
			if (countyAdapter == null) {
				countyAdapter = new ArrayAdapter<String>(context, R.layout.conunty_dialog_listview_item, R.id.itemtext, countyName);
				countyList.setAdapter(countyAdapter);
			} else {
				countyAdapter.notifyDataSetChanged();
			}
			countyList.setOnItemClickListener(itemClickListener);

			int maxHeight = (int) context.getResources().getDimension(R.dimen.dialog_top_title_height);
			// 重设高度
			UICommonUtil.limitListViewHeight(context, countyList, maxHeight);
		}
	}
	
	/**
	 * 树形城市列表的某一个城市被点击
	 */
	public final void onTreeChildClick(int c, int s) {
		// c indexes a province in treeNodes and s indexes a child of it. Index 0 is the "全部城市"
		// entry whenever the province was valid in loadCityTree.
		TreeNode node = this.treeNodes.get(c).children.get(s);
		// A node with a positive count gets a county dialog, and the activity stays open until an
		// entry is picked there.
		if ( node.count > 0) {
			Dialog dialog = new CountyDialog(activity, node);
			dialog.show();
		} else {
			// The -1 entry stands for the whole province, so the province itself is recorded and
			// saved, not the renamed copy.
			if (node.city.getCityCode() == -1) {
				CityType.setCity(activity.comeFromType, treeNodes.get(c).province);
				HistoryUseCityService.getInstance().saveCity(activity.comeFromType,
						toAreaComponent(treeNodes.get(c).province));
			} else {
				CityType.setCity(activity.comeFromType, node.city);
				HistoryUseCityService.getInstance().saveCity(activity.comeFromType,
						toAreaComponent(node.city));
			}
			activity.finishWithResult();
		}
	}
	
	/**
	 * 搜索出的城市列表中被点击
	 */
	public final void onSearchResultClick(int position) {
		if (this.searchResult != null) {
			// Rows are built from the first getCount() entries of this same array, so row i maps
			// to results[i]. position must stay below the array length.
			SearchWeatherBO area = this.searchResult.getResults()[position];
			if (area != null) {
				CityType.setCity(activity.comeFromType, area);
				HistoryUseCityService.getInstance().saveCity(activity.comeFromType,
						toAreaComponent(area));
				activity.finishWithResult();
			}
		}
	}
	
	/**
	 * Status 0 from LocationManager counts as no location. So does a violation-search area that is
	 * null, has type 0 or has no keyword. Both branches set cityName, and the return value tells
	 * the caller whether selectAreaCity may be used.
	 */
	public final boolean loadLocatedArea() {
		boolean isLoctedAreaExist = true;
		if (LocationManager.getInstance().getStatus() == 0) {
			selectedArea = null;
			isLoctedAreaExist = false;
			this.cityName = activity.getResources().getString(R.string.city_no);
		} else {
			selectedArea = AreaManager.getViolationSearchArea();
			if (selectedArea == null || selectedArea.getType() == 0 || selectedArea.getKeyword() == null) {
				selectedArea = null;
				isLoctedAreaExist = false;
				this.cityName = activity.getResources().getString(R.string.city_no);
			} else {
				this.cityName = selectedArea.getKeyword();
			}
		}
		return isLoctedAreaExist;
	}
	
	public final void loadHistoryCities() {
		// Cleared first so positions line up with the rows built below. When the history is empty,
		// this list stays empty, historyRows keeps whatever it held before (null if it was never
		// filled), and the history layout is hidden.
		historyCities.clear();
		List<AreaComponent> cityList = HistoryUseCityService.getInstance()
				.getCities(activity.comeFromType);
		int citySize;
		if ((cityList != null) && (cityList.size() > 0)) {
			activity.showUseLayout();
			SearchWeatherBO area;
			ListRowVO rowVO;
			TextRowContentVO textContent;

			historyRows = new ArrayList<ListRowVO>();
			citySize = cityList.size();
			// The list height is sized from the entry count before any rows are added.
			activity.setUseListHeight(citySize);

			for (int i = 0; i < citySize; i++) {
				area = SearchWeatherBO.fromAreaComponent(cityList.get(i));

				rowVO = new ListRowVO();
				rowVO.layoutResId = R.layout.city_current_used_item;
				textContent = new TextRowContentVO();
				textContent.viewId = R.id.citySettingSearchNameText;
				textContent.type = 0;
				String name = area.getName();
				// Only a non-empty name is wrapped in the city_name_item format; a null or "" name
				// is shown as is.
				if ((area.getName() != null) && !"".equals(area.getName())) {
					name = String.format(activity.getResources().getString(
							R.string.city_name_item), area.getName());
				}
				textContent.text = name;

				rowVO.items.add(textContent);
				historyRows.add(rowVO);
				historyCities.add(area);
			}
			activity.showUseList();
		} else {
			activity.hideUseLayout();
		}
	}

	public final void loadCityTree() {
		SrchWeatherInfoProvider.loadCityData(activity);
		ArrayList<SearchWeatherBO> areaList = SrchWeatherInfoProvider.items;
		// If the provider has no item list, the tree is neither rebuilt nor shown.
		if ((areaList != null)) {
			activity.resetCityAdapter();
			this.treeNodes = new ArrayList<SuperTreeNode>();
			SuperTreeNode superNode;
			TreeNode node;
			SearchWeatherBO area;
			int areaSize = areaList.size(), cityCount;
			ArrayList<TreeNode> childList;
			for (int i = 0; i < areaSize; i++) {
				area = areaList.get(i);
				superNode = new SuperTreeNode();
				childList = new ArrayList<TreeNode>();
				if ( area.getChildren() != null ) {
					cityCount = area.getChildren().size();
					for( int j = 0;j<cityCount;j++){
						// Children not marked valid are left out of the tree, but cityCount still
						// counts them. So superNode.count is the raw child count, not the size of
						// childList.
						if(((SearchWeatherBO) area.getChildren().get(j)).valid){
							node = new TreeNode();
							node.city = (SearchWeatherBO) area.getChildren().get(j);
							childList.add(node);
						}
					}
					// A valid province gets a first child that is a copy of itself, named "全部城市"
					// and given code -1; the click handlers map that code back to the province.
					// Example: a valid province with 3 valid cities gets 4 children, and index 0
					// is this entry.
					if ( area.valid) {
						node = new TreeNode();
						node.city = (SearchWeatherBO) area.copy();
						node.city.setName("全部城市");
						node.city.setCityCode(-1);
						childList.add( 0, node);
					}
				} else {
					// A province without children gets count 0, which makes onTreeGroupClick
					// select it directly.
					cityCount = 0;
				}
				superNode.province = area;
				superNode.children = childList;
				superNode.count = cityCount;
				superNode.isCity = true;
				this.treeNodes.add(superNode);
			}
			activity.showCityTree(this.treeNodes);
		}
	}

	public final void searchCities(final String text, final int track) {
		SrchViolationInfoProvider.reset();
		this.searchResult = SrchWeatherInfoProvider.searchCity(text, track);
		// A null result hides the list and leaves searchRows holding the previous rows.
		if (this.searchResult == null) {
			activity.hideSearchResults();
		} else {
			cachedRows.clear();
			
			activity.showSearchResults();
			
			// Only getCount() entries become rows. The loop expects the results array to hold at
			// least that many non-null entries.
			int citySize = this.searchResult.getCount();
			SearchWeatherBO[] cityArray = this.searchResult.getResults();
			String name;
			SearchWeatherBO city;
			ListRowVO rowVO;
			TextRowContentVO adspanContent;
			activity.setSearchResultHeight(citySize);
			searchRows.clear();
			for (int i = 0; i < citySize; i++) {
				city = cityArray[i];
				name = city.getName();
				// Unlike the history rows, an empty name is still wrapped in the format; only a
				// null name is left as is.
				if (city.getName() != null) {
					name = String.format(activity.getResources().getString(
							R.string.city_name_item), name);
				}
				
				rowVO = new ListRowVO();
				rowVO.layoutResId = R.layout.search_city_list_item;
				adspanContent = new TextRowContentVO();
				adspanContent.viewId = R.id.search_city_list_item_text;
				adspanContent.type = 0;
				adspanContent.text = name;
				adspanContent.selectable = true;
				adspanContent.hint = text;
				rowVO.items.add(adspanContent);
				
				searchRows.add(rowVO);
			}
			activity.showSearchAdapter();
		}
	}

	public final void onTreeGroupClick(int groupPosition) {
		SuperTreeNode superNode = this.treeNodes.get(groupPosition);
		// Example: a count of 5 scrolls to the group so one of its cities can be picked. A count
		// of 1 or 0 records the province itself and finishes.
		if ( superNode.count > 1) {
			activity.scrollToGroup(groupPosition);
		} else {
			CityType.setCity(activity.comeFromType, superNode.province);
			HistoryUseCityService.getInstance().saveCity(
					activity.comeFromType, toAreaComponent(superNode.province));
			activity.finishWithResult();
		}
	}

	/**
	 * 直接选择自动定位的城市
	 */
	public final void selectAreaCity() {
		SearchWeatherBO area = new SearchWeatherBO();
		// The name set here is discarded: findCity looks the city up by code alone, and its result
		// replaces this object. An unknown code does nothing, and the screen stays open.
		area.setCityCode(selectedArea.getType());
		area.setName(selectedArea.getKeyword());
		area = SrchWeatherInfoProvider.findCity( area.getCityCode());
		if (area != null) {
			CityType.setCity(activity.comeFromType, area);
			HistoryUseCityService.getInstance().saveCity(activity.comeFromType,
					toAreaComponent(area));
			activity.finishWithResult();
		}
	}

	/**
	 * 历史里被点击
	 */
	public final void onHistoryClick(int position) {
		SearchWeatherBO area = historyCities.get(position);
		if (area != null) {
			// History entries hold only a code and a name, so the full city is fetched again by
			// code. A code no longer in the data is ignored, and the screen stays open.
			area = SrchWeatherInfoProvider.findCity(area.getCityCode());
			if (area != null) {
				CityType.setCity( activity.comeFromType, area);
				HistoryUseCityService.getInstance().saveCity( activity.comeFromType,
						toAreaComponent(area));
				activity.finishWithResult();
			}
		}

	}

}
