/*
 * Backs the violation-lookup city picker. It builds a grouped city tree from
 * SrchViolationInfoProvider.items, a history list from HistoryUseCityService, keyword search rows
 * and a GPS-located city, and hands the row lists back to the activity through callbacks and
 * getters. Every selection path resolves a SearchViolationBO, stores it with
 * CityType.setViolationBo under activity.cityType, saves it to history via toAreaComponent, then
 * calls finishWithResult. Positions passed to the select methods index lists this helper built, so
 * buildCityTree, searchCity and loadHistoryCities must fill cityTree, searchResult and
 * historyCities before the matching clicks arrive.
 */
package com.uu.uunavi.ui.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.area.AddrInfoProvider;
import com.uu.uunavi.biz.area.AreaManager;
import com.uu.uunavi.biz.area.SrchViolationInfoProvider;
import com.uu.uunavi.biz.bo.SearchViolationBO;
import com.uu.uunavi.biz.bo.SearchViolationResultBO;
import com.uu.uunavi.biz.bo.VioAreaComponentBo;
import com.uu.uunavi.biz.bo.VioSearchAreaBo;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.mine.history.HistoryUseCityService;
import com.uu.uunavi.ui.VioCitySettingActivity;
import com.uu.uunavi.ui.adapter.ViolationSettingAdapter;
import com.uu.uunavi.ui.adapter.ViolationSettingAdapter.SuperTreeNode;
import com.uu.uunavi.ui.adapter.ViolationSettingAdapter.TreeNode;
import com.uu.uunavi.ui.vo.CityType;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

import uu.com.area.AreaComponent;

public class VioCitySettingHelper extends BaseHelper<VioCitySettingActivity> {

	private VioCitySettingActivity activity;
	
	// gps
	public VioSearchAreaBo searchArea;
	
	// 历史记录的城市列表
	private List<SearchViolationBO> historyCities = new ArrayList<SearchViolationBO>();
	
	// 城市列表
	private List<ListRowVO> historyRows;
	/**
	 * Rows for the search list. searchCity clears and refills this list in place, so the list
	 * returned by getSearchRows stays the same object across searches.
	 */
	private ArrayList<ListRowVO> searchCityRows = new ArrayList<ListRowVO>();
	/**
	 * Holds one group per base-data entry and is built by buildCityTree. It is null until that
	 * runs, and selectCity and selectCounty index into it.
	 */
	private ArrayList<ViolationSettingAdapter.SuperTreeNode> cityTree;
	
	/**
	 * Holds the last search result. selectSearchResult reads its violations array by row position,
	 * so the array must line up with the rows built from it.
	 */
	private SearchViolationResultBO searchResult;

	public int selectedIndex;

	private List<ListRowVO> searchRows = new ArrayList<ListRowVO>();
	
	public VioCitySettingHelper(VioCitySettingActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public final List<ListRowVO> getHistoryRows() {
		return historyRows;
	}

	public final ArrayList<ListRowVO> getSearchRows() {
		return searchCityRows;
	}

	public final ArrayList<ViolationSettingAdapter.SuperTreeNode> getCityTree() {
		return cityTree;
	}

	/**
	 * 城市数据组装
	 */
	public final void buildCityTree() {
		// When the base data is null nothing happens: neither activity callback fires and cityTree
		// keeps its previous value.
		ArrayList<SearchViolationBO> basicCityTree = SrchViolationInfoProvider.items;
		if (basicCityTree != null) {
			activity.onCityTreeBuildStart();
			cityTree = new ArrayList<SuperTreeNode>();
			int basicGroupCount = basicCityTree.size();
			for (int i = 0; i < basicGroupCount; i++) {
				SearchViolationBO vo = basicCityTree.get(i);

				// 组装每一个组的数据（包含下级县）
				SuperTreeNode group = new SuperTreeNode();
				ArrayList<TreeNode> children = new ArrayList<TreeNode>();
				int basicChildrenCount = 0;
				if (vo.getChildren() != null) {
					basicChildrenCount = vo.getChildren().size();
					// Only children marked converted become rows, but childCount below still takes
					// the raw child count. For example, 3 children with 2 converted under a
					// converted group give 3 rows ("全部城市" plus 2) and childCount 3.
					for (int j = 0; j < basicChildrenCount; j++) {
						// 只组装可以用的节点
						if (((SearchViolationBO) vo.getChildren().get(j)).converted) {
							TreeNode child = new TreeNode();
							child.area = (SearchViolationBO) vo.getChildren().get(j);
							children.add(child);
						}
					}
					// The group's own entry goes first as a "全部城市" row, but only when the group
					// has a children list; a converted group with null children gets no rows and
					// childCount 0.
					if (vo.converted) {
						TreeNode child = new TreeNode();
						child.area = vo.copyViolation();
						child.area.setName("全部城市");
						children.add(0, child);
					}
				}
				group.city = vo;
				group.children = children;
				// selectCity uses this count to choose between expanding the group and taking the
				// group city directly.
				group.childCount = basicChildrenCount;
				group.expanded = true;
				cityTree.add(group);
			}
			activity.onCityTreeBuilt();
		}
	}
	
	/**
	 * Synchronized and guarded by activity.finishRequested, so several click paths reaching here
	 * finish the activity only once. When cityType is 5 no result is set before finishing.
	 */
	private synchronized void finishWithResult(){
		if (activity.finishRequested) return;
		activity.finishRequested = true;
		
		if(activity.cityType != 5){
			Intent i = new Intent();
			activity.setResult(Activity.RESULT_OK, i);
		}
		activity.finish();			
	}
	
	/**
	 * 转化为历史记录需要的类型
	 * @param bo
	 * @return
	 */
	private static VioAreaComponentBo toAreaComponent(SearchViolationBO bo){
		VioAreaComponentBo c = new VioAreaComponentBo();
		c.setId(bo.getId());
		c.setName(bo.getName());
		c.setCode(bo.getCode());
		// enabled mirrors converted, so the saved history entry records whether the area was
		// usable.
		c.enabled = bo.converted;
		return c;
	}
	
	/**
	 * 处理点击查违章城市
	 * @param position
	 */
	public final void selectCity(int position) {
		// Collapses the previously expanded group before recording this position as the expanded
		// one.
		UICommonUtil.expandOnlyGroup(position, activity.expandedGroupPosition, activity.cityListView);
		activity.expandedGroupPosition = position;
		SuperTreeNode s = cityTree.get(position);
		int countCount = s.childCount;
		// A group with no children is itself the chosen city and ends the picker at once.
		if (countCount > 0) {
			activity.expandCityGroup(position);
		} else {
			// 被点击选择的是市
			CityType.setViolationBo(activity.cityType, s.city);
			HistoryUseCityService.getInstance().saveCity(activity.cityType,toAreaComponent(s.city));
			finishWithResult();
		}
	}
	
	/**
	 * 弹出县名列表
	 * @param groupPosition
	 * @param childrenPosition
	 */
	public final void selectCounty(int groupPosition, int childrenPosition) {
		TreeNode child = cityTree.get(groupPosition).children
				.get(childrenPosition);
		// 如果点的是“全部城市”的话
		if(child.area.getName().equals("全部城市")){
			// The "全部城市" label in the node is replaced by the group city's name, so the stored
			// selection and the history entry carry the real name.
			child.area.setName(cityTree.get(groupPosition).city.getName());
		}
		// A positive countyCount opens the county dialog instead of finishing; otherwise the child
		// itself is the selection.
		int countyCount = child.countyCount;
		if (countyCount > 0) {
			// 弹出对话框
			CountyDialog dialog = new CountyDialog(activity, child);
			dialog.show();
		} else {
			//把点击的城市传给查违章页面
			if (child.area.getId() == -1) {
				// An id of -1 marks an entry standing for the whole group, so the group city is
				// stored instead of the child.
				CityType.setViolationBo(activity.cityType, cityTree.get(groupPosition).city);
				HistoryUseCityService.getInstance().saveCity(activity.cityType,toAreaComponent(cityTree.get(groupPosition).city));
			} else {
				CityType.setViolationBo(activity.cityType, child.area);
				HistoryUseCityService.getInstance().saveCity(activity.cityType,toAreaComponent(child.area));
			}
			finishWithResult();
		}
	}
	
	/**
	 * 处理搜索查违章城市
	 * @param position
	 */
	public final void selectSearchResult(int position) {
		// 搜索的城市列表
		if (searchResult != null) {
			// position indexes the result array directly. A null entry leaves the picker open with
			// nothing stored.
			SearchViolationBO childrenTreeNode = searchResult.getViolations()[position];
			if (childrenTreeNode != null) {
				CityType.setViolationBo(activity.cityType, childrenTreeNode);
				HistoryUseCityService.getInstance().saveCity(activity.cityType,toAreaComponent(childrenTreeNode));
				finishWithResult();
			}
		}
	}
	
	/**
	 * gps定位城市
	 */
	public final void selectCurrentLocation() {
		// Only the id taken from searchArea's type is used for the lookup. searchArea is non-null
		// only after tryLocateCurrentCity has returned true.
		SearchViolationBO bo = new SearchViolationBO();
		bo.setId(searchArea.getType());
		bo.setName(searchArea.getKeyword());
		// If the located id is not in the base data, nothing is stored and the activity stays
		// open.
		SearchViolationBO resulVio = SrchViolationInfoProvider.findById(bo.getId());
		if (resulVio != null) {
			CityType.setViolationBo(activity.cityType, resulVio);
			HistoryUseCityService.getInstance().saveCity(activity.cityType,toAreaComponent(resulVio));
			finishWithResult();
		}
	}

	
	/**
	 * 点击历史记录进行查违章
	 * @param position
	 */
	public final void selectHistoryCity(int position) {
		//根据选择的历史记录对象，从查违章的基础数据中获得完整的对象
		SearchViolationBO bo = historyCities.get(position);
		// History rows hold entries rebuilt from saved components, so the full object is fetched
		// from base data by id. An id that is no longer there leaves the picker open.
		if (bo != null) {
			SearchViolationBO resulVio = SrchViolationInfoProvider.findById(bo.getId());
			if (resulVio != null) {
				CityType.setViolationBo(activity.cityType, resulVio);
				HistoryUseCityService.getInstance().saveCity(activity.cityType,toAreaComponent(resulVio));
				finishWithResult();			
			}
		}	
	}
	
	public final void searchCity(String keyword) {
		// Address info is loaded before the search runs.
		AddrInfoProvider.loadAddressInfo(activity);
		searchResult = SrchViolationInfoProvider.search(keyword, activity.cityType);
		if (searchResult == null) {
			activity.showNoSearchResult();
		} else {
			searchRows.clear();
			activity.showSearchResult();
			// The result code serves both as the displayed count and as the loop bound over the
			// violations array, so it must not exceed that array's length.
			int count = searchResult.getResultCode();
			SearchViolationBO[] childrenTreeNode = searchResult
					.getViolations();
			activity.setSearchResultCount(count);
			// 清空一下以前的数据
			searchCityRows.clear();

			// Each row gets the name run through the city_name_item format. A null name is left
			// null rather than formatted.
			for (int i = 0; i < count; i++) {
				SearchViolationBO searchCityTree = childrenTreeNode[i];

				String name = searchCityTree.getName();
				if (searchCityTree.getName() != null) {
					name = String.format(activity.getResources().getString(
							R.string.city_name_item), name);
				}
				ListRowVO searchCityRow = new ListRowVO();
				// iconResId carries the row layout and rowHeight carries the text view id. hint is
				// set to the search keyword.
				searchCityRow.iconResId = R.layout.search_city_list_item;

				TextRowContentVO searchCityName = new TextRowContentVO();
				searchCityName.rowHeight = R.id.search_city_list_item_text;
				searchCityName.type = 0;
				searchCityName.text = name;
				searchCityName.selectable = true;
				searchCityName.hint = keyword;
				searchCityRow.items.add(searchCityName);
				searchCityRows.add(searchCityRow);
			}
		}
	}
	


	/**
	 * 判断gps是否打开，打开的话，获取到当前所在的城市
	 */
	public final boolean tryLocateCurrentCity() {
		// Only a nonzero location status leads to an area lookup; any other status is treated as
		// having no city.
		if (LocationManager.getInstance().getStatus() != 0) {
			searchArea = AreaManager.getViolationSearchArea();
			if (searchArea != null) {
				// The area counts only with a nonzero type and a non-null keyword. On every
				// failing branch searchArea is cleared, the city_no string is shown and the method
				// returns false.
				if (searchArea.getType() != 0 && searchArea.getKeyword() != null) {
					activity.currentCityName = searchArea.getKeyword();
				} else {
					searchArea = null;
					activity.currentCityName = activity.getResources().getString(
							R.string.city_no);
					return false;
				}
			} else {
				searchArea = null;
				activity.currentCityName = activity.getResources().getString(
						R.string.city_no);
				return false;
			}
		} else {
			searchArea = null;
			activity.currentCityName = activity.getResources().getString(
					R.string.city_no);
			return false;
		}
		return true;
	}
	
	public final void loadHistoryCities() {
		historyCities.clear();
		//获取保存的历史记录
		List<AreaComponent> items = HistoryUseCityService.getInstance().getCities(activity.cityType);
		// With null or empty history, the empty view is shown and historyRows keeps whatever it
		// held; historyCities has already been cleared.
		if (items != null && items.size() > 0) {
			activity.showHistoryList();
			// historyRows and historyCities are filled in step, so a row position maps to the same
			// entry in selectHistoryCity.
			historyRows = new ArrayList<ListRowVO>();
			int len = items.size();
			activity.setHistoryCount(len);
			for (int i = 0; i < len; i++) {
				SearchViolationBO tree = SearchViolationBO.fromComponent(items.get(i));
				ListRowVO r = new ListRowVO();
				r.iconResId = R.layout.city_current_used_item;
				TextRowContentVO historyCityRow = new TextRowContentVO();
				historyCityRow.rowHeight = R.id.citySettingSearchNameText;
				historyCityRow.type = 0;
				String cityShowName = tree.getName();
				// Names that are null or empty are shown as they are; all others go through the
				// city_name_item format.
				if (tree.getName() != null
						&& !"".equals(tree.getName())) {
					cityShowName = String.format(activity.getResources()
							.getString(R.string.city_name_item), tree.getName());
				}
				historyCityRow.text = cityShowName;
				r.items.add(historyCityRow);
				historyRows.add(r);
				historyCities.add(tree);
			}
			activity.onHistoryLoaded();
		} else {// 显示无任何历史记录的界面
			activity.showNoHistory();
		}
	}
	
	/**
	 * Dialog listing the counties of one tree node. A click stores the chosen county, or the
	 * node's own area when the county id is -1, then dismisses the dialog and finishes the picker
	 * through the outer helper.
	 */
	class CountyDialog extends Dialog {

		private Context context;
		private TreeNode treeNode;
		private ListView countyListView;

		private ArrayAdapter<String> countyAdapter;

		public CountyDialog(Context context, TreeNode treeNode) {
			super(context, R.style.CountyDialog);
			this.context = context;
			this.treeNode = treeNode;
			this.setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.county_dialog_listview);

			TextView dialogTitle = (TextView) this
					.findViewById(R.id.dialogTitle);
			dialogTitle.setText(this.context.getResources().getString(
					R.string.countySelect));

			countyListView = (ListView) this.findViewById(R.id.listView);

			List<String> items = new ArrayList<String>();
			items.clear();
			// A node with null counties shows an empty list.
			if (this.treeNode != null && this.treeNode.counties != null) {
				int length = treeNode.counties.size();
				for (int i = 0; i < length; i++) {
					items.add(treeNode.counties.get(i)
							.getName());
				}
			}

			// The adapter is built once per dialog; if onCreate runs again, only a data-change
			// notice is sent.
			if (null == this.countyAdapter) {
				this.countyAdapter = new ArrayAdapter<String>(context,
						R.layout.conunty_dialog_listview_item, R.id.itemtext,
						items);
				this.countyListView.setAdapter(countyAdapter);
			} else {
				this.countyAdapter.notifyDataSetChanged();
			}

			this.countyListView.setOnItemClickListener(itemClickListener);

			// Caps the list height, passing the dialog title height as the offset.
			UICommonUtil.limitListViewHeight(this.context,this.countyListView,(int) (this.context
			.getResources()
			.getDimension(
					R.dimen.dialog_top_title_height))
			);
		}

		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position maps straight into treeNode.counties because the list items were built
				// from it in the same order.
				SearchViolationBO bo = treeNode.counties.get(position);
				//点击了全城切换后的全部城市
				if (bo.getId() == -1) {
					CityType.setViolationBo(activity.cityType, treeNode.area);
					HistoryUseCityService.getInstance().saveCity(activity.cityType,toAreaComponent(treeNode.area));
				}else {
					CityType.setViolationBo(activity.cityType,
							bo);
					HistoryUseCityService.getInstance().saveCity(activity.cityType,toAreaComponent(bo));
				}
				dismiss();
				finishWithResult();
			}
		};
	}
}
