/*
 * Runs the point-of-interest picker that route planning opens. It copies the route extras into a
 * shared RouteSelectPoiVO, fills in the chosen or user city, and starts area, nationwide-suggest
 * or associative searches on worker threads. It then opens the matching result screen and passes
 * the route extras on to it. The VO is the state every method shares: address plus region form the
 * region string, the tag is the query, and getTotalCount acts as a search-type code that
 * onSearchResult and both open methods branch on. The area search uses 0 and the nationwide search
 * uses 6, while 2 and 7 are also tested. Search callbacks move to the UI thread before they touch
 * the activity or the SearchResultHelper caches. An area search that returns an empty list falls
 * back to a nationwide search. searchCenter is only set by the associative and area searches and
 * is read by openAreaResult, so a search must run before that method.
 */
package com.uu.uunavi.ui.helper;

import android.content.Intent;
import android.text.TextUtils;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.SearchModule;
import com.uu.search.poi.AssociativeCityAreaRequire;
import com.uu.search.poi.CityAreaRequire;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.SuggestRequire;
import com.uu.search.poi.bean.ParkInfo;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.search.poi.bean.PoiSuggestResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.area.AreaManager;
import com.uu.uunavi.biz.area.SrchAddrInfoProvider;
import com.uu.uunavi.biz.bo.HistoryDataInfoBo;
import com.uu.uunavi.biz.bo.HistoryDataResultBo;
import com.uu.uunavi.biz.bo.LocationInfoBO;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.mine.UserDataManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.biz.route.commonplace.NaviCommonPlaceManager;
import com.uu.uunavi.ui.RouteSelectPoiActivity;
import com.uu.uunavi.ui.SearchAreaResultActivity;
import com.uu.uunavi.ui.SearchCitySettingsActivity;
import com.uu.uunavi.ui.SearchNationwideResultActivity;
import com.uu.uunavi.ui.UIThreadPool;
import com.uu.uunavi.ui.vo.CityType;
import com.uu.uunavi.ui.vo.ImageRowContentVO;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.ui.vo.route.RouteSelectPoiVO;
import com.uu.uunavi.util.DistanceUtil;
import com.uu.uunavi.util.PoiUtil;
import com.uu.uunavi.util.PublicTransitUtil;

import java.util.ArrayList;
import java.util.List;

import uu.com.area.AreaComponent;

/**
 * 选择兴趣点的辅助类
 * 
 */
public class RouteSelectPoiHelper extends BaseHelper {

	/**
	 * Holds all search and pass-through route state. Every method reads or writes it, and
	 * getSelectPoiVO hands out this same instance.
	 */
	private RouteSelectPoiVO selectPoiVO;
	private LocationManager locationManager;
	RouteSelectPoiActivity activity;
	/**
	 * 当前搜索的中心点
	 */
	private GeoPoint searchCenter;

	public RouteSelectPoiHelper(RouteSelectPoiActivity ac) {
		super(ac);
		this.activity = ac;
		selectPoiVO = new RouteSelectPoiVO();
		locationManager = LocationManager.getInstance();
	}

	/**
	 * 读取意图中传递的参数
	 */
	public final void readIntentExtras() {
		// Seven extras are copied into VO fields. Both open methods put the same fields back under
		// the same keys, so the values reach the next screen unchanged. Missing int extras read as
		// 0 and missing strings as null.
		Intent intent = activity.getIntent();
		selectPoiVO.setSearchType(intent.getIntExtra("pointType", 0));
		selectPoiVO.setCity(intent.getStringExtra("startName"));
		selectPoiVO.setPageNumber(intent.getIntExtra("startLat", 0));
		selectPoiVO.setPageSize(intent.getIntExtra("startLon", 0));
		selectPoiVO.setCategory(intent.getStringExtra("endName"));
		selectPoiVO.setRadius(intent.getIntExtra("endLat", 0));
		selectPoiVO.setMaxResults(intent.getIntExtra("endLon", 0));
	}

	public final void checkCityDataAndStart() {
		// SrchAddrInfoProvider.load runs off the UI thread. Its result is then posted back so the
		// activity is only started or the toast shown on the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final boolean success = SrchAddrInfoProvider.load();
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (success) {
							Intent intent = new Intent(activity,
									SearchCitySettingsActivity.class);
							intent.putExtra("comeFromType", 3);
							intent.putExtra("isShowLocationLayout",
									true);
							// Request code 0 marks this launch for the activity's result handling,
							// and comeFromType 3 tells the settings screen who opened it.
							activity.startActivityForResult(intent, 0);
						} else {
							showToast("城市数据加载失败,请稍后重试");
						}
					}
				});
			}
		}).start();

	}

	/**
	 * Takes area component 3 from CityType. It falls back to the user's area when that is null or
	 * is the nationwide entry "全国". The VO then stores the area name as address, the ancestor path
	 * as region and the area type as zoom level. Later code treats that zoom level as a city code:
	 * it is looked up with findByCode and sent as the "cityCode" extra. If both sources are null,
	 * the VO is left unchanged.
	 */
	public final void setCurrentCity() {
		AreaComponent selectedArea = CityType.getComponent(3);
		if(selectedArea==null||selectedArea.getName().equals("全国")){
			selectedArea=AreaManager.getInstance().getUserArea();
		}
		if (selectedArea != null) {

			// 取低级别名称
			String cityName = selectedArea.getName();
			if (cityName != null && cityName.length() > 0) {
				selectPoiVO.setAddress(cityName);
				// The label update is posted with runOnUiThread, so it reaches the UI thread
				// whichever thread calls this method.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						activity.setCityName(selectPoiVO.getAddress());

					}
				});
			}

			// 取上级区域名称拼接
			String ancestors = selectedArea.getAncestorPath();
			if (ancestors != null && ancestors.length() > 0) {
				selectPoiVO.setRegion(ancestors);
			}

			selectPoiVO.setZoomLevel(selectedArea.getType());
			selectPoiVO.setTitle(activity.getString(R.string.current_location));
		}
	}

	/**
	 * 判断城市是否改变了
	 */
	public final boolean isCityChanged(int cityZoom) {
		// The zoom level holds the city code stored by setCurrentCity, so any different incoming
		// code counts as a city change.
		return cityZoom != selectPoiVO.getZoomLevel();
	}

	/**
	 * 开始关联搜索
	 */
	public final void startAssociativeSearch() {

		// Builds the region as region + address with every "-" removed. For example, region "A-B"
		// and address "C" give "A-BC" and then "ABC". When both are null, no search starts. Only
		// the first page of 12 results is requested, centred on resolveSearchPoint.
		final AssociativeCityAreaRequire require = new AssociativeCityAreaRequire();
		String strRegion = selectPoiVO.getAddress();
		String tmpRegion = selectPoiVO.getRegion();
		if (tmpRegion != null && tmpRegion.length() != 0) {
			strRegion = selectPoiVO.getRegion() + strRegion;
		}
		if (strRegion != null) {
			strRegion = strRegion.replaceAll("-", "");
			require.setRegion(strRegion);
			require.setQuery(selectPoiVO.getTag());

			require.setPage(1);
			require.setPageSize(12);
			searchCenter = resolveSearchPoint();
			require.setLocation(searchCenter);

			new Thread(new Runnable() {

				@Override
				public void run() {
					SearchModule.getInstance().searchPoi(require,
							new PoiSearchListener() {

								@Override
								public final void onResult(int statusCode,
										PoiSearchResult result) {
									// The cast relies on this request type returning a
									// PoiNormalResult. The result is cached as the single area
									// result before the activity shows it.
									final PoiNormalResult finalResult = (PoiNormalResult) result;
									activity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											SearchResultHelper.SaveAreaSearchResult
													.clearSingleResult();
											SearchResultHelper.SaveAreaSearchResult
													.setSingleResult(finalResult);
											activity.showAssociativeResult(finalResult);
										}
									});
								}
							});
				}
			}).start();

		}
	}

	/**
	 * 搜索中心点决策
	 */
	private GeoPoint resolveSearchPoint() {
		// Picks the search centre through a chain of fallbacks. When isCompleted() is true, it
		// first tries the point of the city whose code is the zoom level, accepted only if
		// isPositive(). Next comes the current location info, then the user's saved location (also
		// only if positive), and finally the manager's default point. When isCompleted() is false,
		// the city step is skipped. The method starts from a fresh (0, 0) point and fills it in,
		// except in the default case where it returns the manager's point itself.
		GeoPoint p = new GeoPoint(0, 0);
		// 取微观地点
		if (selectPoiVO.isCompleted()) { // 输入城市
			AreaComponent area = SrchAddrInfoProvider.findByCode(selectPoiVO
					.getZoomLevel());
			GeoPoint cityPoint = null;
			if (area != null)
				cityPoint = area.getPoint();
			if (cityPoint != null && cityPoint.isPositive()) {
				p.latitude = cityPoint.latitude;
				p.longitude = cityPoint.longitude;
			} else {
				// 定位位置
				LocationInfoBO locationBo = LocationManager.getInstance()
						.getLocationInfo();
				if (locationBo != null) {
					p.latitude = locationBo.getLongitude();
					p.longitude = locationBo.getLatitude();
				} else {
					GeoPoint userPoint = UserSettingManager.getUserLocation();
					if (userPoint != null && userPoint.isPositive()) {
						p.latitude = userPoint.latitude;
						p.longitude = userPoint.longitude;
					} else {
						// 默认城市
						p = LocationManager.getInstance().getDefaultPoint();
					}
				}
			}
		} else {
			LocationInfoBO locationBo = LocationManager.getInstance()
					.getLocationInfo();
			if (locationBo != null) {
				p.latitude = locationBo.getLongitude();
				p.longitude = locationBo.getLatitude();
			} else {
				GeoPoint userPoint = UserSettingManager.getUserLocation();
				if (userPoint != null && userPoint.isPositive()) {
					p.latitude = userPoint.latitude;
					p.longitude = userPoint.longitude;

				} else {
					// 默认城市
					p = LocationManager.getInstance().getDefaultPoint();
				}
			}
		}
		return p;
	}

	/**
	 * poiList->行List
	 * 
	 * @param poiList
	 */
	public final List<ListRowVO> buildPoiRows(List<PoiInfo> poiList) {
		// Builds one row per POI: name, formatted distance, an optional parking icon, an optional
		// "free" icon, then exactly one detail line. The detail line is the price, the parking
		// status, a blank line or the address. A null list gives an empty list.
		List<ListRowVO> listRowVoList = new ArrayList<ListRowVO>();
		if (poiList != null) {
			for (PoiInfo poi : poiList) {
				ListRowVO listRowVO = new ListRowVO();
				listRowVO.iconResId = R.layout.search_name_result_row;
				// POI名称
				TextRowContentVO poiName = new TextRowContentVO();
				poiName.rowHeight = R.id.nameSearchResultName;
				poiName.type = 0;
				poiName.selectable = true;
				poiName.multiline = true;
				poiName.hint = selectPoiVO.getTag();
				// For public-transit categories, the raw name is parsed. The parsed name becomes
				// the title, and later joinItems() of the same parse replaces the address.
				if (PublicTransitUtil.isPublicTransitType(poi.getCategory())) {
					poiName.text = PublicTransitUtil
							.parse(poi.getName()).name;
				} else {
					poiName.text = poi.getName();
				}
				listRowVO.items.add(poiName);

				// POI离中心点距离
				TextRowContentVO poiDist = new TextRowContentVO();
				poiDist.rowHeight = R.id.nameSearchResultDist;
				poiDist.type = 0;
				poiDist.text = DistanceUtil.formatDistance(poi.getDistance());
				listRowVO.items.add(poiDist);


				// 停车场
				if (poi.isParkFlag()) {
					ImageRowContentVO parkIcon = new ImageRowContentVO();
					parkIcon.rowHeight = R.id.search_rslt_park_icon;
					parkIcon.type = 2;
					parkIcon.visible = true;
					listRowVO.items.add(parkIcon);
				}
				
				// 免费
				if (PoiUtil.isSpecialPoi(poi)) {
					ImageRowContentVO freeIcon = new ImageRowContentVO();
					freeIcon.rowHeight = R.id.search_rslt_free_icon;
					freeIcon.type = 2;
					freeIcon.visible = true;
					listRowVO.items.add(freeIcon);
				}
				
				// The address line is shown only when neither a price nor a usable parking status
				// was added.
				boolean showAddress = true;
				// 价格
				ParkInfo parkInfo = poi.getParkInfo();
				if (parkInfo != null && !TextUtils.isEmpty(parkInfo.getPrice())) {
					TextRowContentVO priceText = new TextRowContentVO();
					priceText.rowHeight = R.id.nameSearchResultPrice;
					priceText.type = 0;
					priceText.text = parkInfo.getPrice();
					priceText.visible = true;
					listRowVO.items.add(priceText);
					showAddress = false;
				}

				// 空位
				if (parkInfo != null) {
					if (parkInfo.getRealTime() != null) {
						String amount = PoiUtil.getParkingStatusText(parkInfo
								.getRealTime());
						if (!TextUtils.isEmpty(amount)
								&& !amount.equals("空位：空位不详")) {
							TextRowContentVO textView = new TextRowContentVO();
							textView.rowHeight = R.id.nameSearchResultAddress;
							textView.type = 0;
							textView.text = amount;
							listRowVO.items.add(textView);
							showAddress = false;
						}
					} else {
						if (!showAddress) {
							TextRowContentVO textView = new TextRowContentVO();
							textView.rowHeight = R.id.nameSearchResultAddress;
							textView.type = 0;
							textView.text = "";
							listRowVO.items.add(textView);
							showAddress = false;
						}
					}
				}

				if (showAddress) {
					// POI地址
					TextRowContentVO poiAddr = new TextRowContentVO();
					poiAddr.rowHeight = R.id.nameSearchResultAddress;
					poiAddr.type = 0;
					if (PublicTransitUtil.isPublicTransitType(poi
							.getCategory())) {
						poiAddr.text = PublicTransitUtil.parse(
								poi.getName()).joinItems();
					} else {
						poiAddr.text = poi.getAddress();
					}
					listRowVO.items.add(poiAddr);
				}

				listRowVoList.add(listRowVO);
			}
		}
		return listRowVoList;
	}

	/**
	 * 加载历史记录
	 */
	public final ArrayList<String> loadHistoryList() {
		// Reads search history of type 2. When the result code is positive, the item names come
		// first in stored order and the "clear all history" label is appended last, so a list of n
		// entries has n+1 items. Otherwise the list is empty. The list is also stored as the VO
		// keywords.
		HistoryDataResultBo resultBo = UserDataManager
				.getSearchHistory(2);
		ArrayList<String> result = new ArrayList<String>();
		if (resultBo.getResultCode() > 0) {
			HistoryDataInfoBo infos[] = resultBo.getItems();
			for (int i = 0; i < infos.length; i++) {
				result.add(infos[i].getName());
			}
			// 增加"清除历史记录"项
			result.add(getActivity().getResources().getString(
					R.string.clear_all_input_history));
		}
		selectPoiVO.setKeywords(result);
		return result;

	}

	/**
	 * 清除历史记录
	 */
	public final boolean clearHistory() {
		// The VO keywords are cleared only when the stored history was actually deleted, so both
		// stay in step.
		boolean ret = UserDataManager
				.deleteHistory(2);
		if (ret) {
			selectPoiVO.setKeywords(new ArrayList<String>());
		}
		return ret;
	}

	/**
	 * 通过关键字搜索
	 * 
	 * @param keyword
	 * @param searchFlag
	 *            true:区域搜索,false:全国搜索
	 */
	public final void searchWithKeyword(String keyword, boolean searchFlag) {
		// The keyword is only checked for being non-empty. The search itself queries the VO tag,
		// so the caller must have set that tag first.
		if (keyword.length() > 0) {
			searchPoi(searchFlag);
		}
	}

	/**
	 * 兴趣点搜索
	 * 
	 * @param searchFlag
	 *            true：区域搜索 false:全国搜索
	 */
	private void searchPoi(boolean searchFlag) {

		// Area search requests page 1 with 15 results and marks type 0. Nationwide search sends
		// only the query as a suggest request and marks type 6. Each branch stores its request in
		// the VO and passes its result to onSearchResult with the other result argument null,
		// which is how the handler tells the two apart.
		if (searchFlag) { // 区域搜索
			final CityAreaRequire require = new CityAreaRequire();
			String strRegion = selectPoiVO.getAddress();
			String tmpRegion = selectPoiVO.getRegion();
			if (tmpRegion != null && tmpRegion.length() != 0) {
				strRegion = selectPoiVO.getRegion() + strRegion;
			}
			if (strRegion != null) {
				strRegion = strRegion.replaceAll("-", "");
				require.setRegion(strRegion);
				require.setQuery(selectPoiVO.getTag());

				require.setPage(1);
				require.setPageSize(15);
				// Type 0 makes onSearchResult cache the result as a keyword result and makes
				// openAreaResult save history and highlight.
				selectPoiVO.setTotalCount(0);
				selectPoiVO.setSearchRequest(require);
				
				searchCenter = resolveSearchPoint();
				require.setLocation(searchCenter);

				new Thread(new Runnable() {

					@Override
					public void run() {
						SearchModule.getInstance().searchPoi(require,
								new PoiSearchListener() {

									@Override
									public final void onResult(int statusCode,
											PoiSearchResult result) {
										PoiNormalResult finalResult = (PoiNormalResult) result;
										onSearchResult(statusCode, finalResult,
												null);
									}
								});
					}
				}).start();

			}
		} else { // 全国搜索
			final SuggestRequire require = new SuggestRequire();
			require.setQuery(selectPoiVO.getTag());
			selectPoiVO.setTotalCount(6);
			selectPoiVO.setSearchRequest(require);

			new Thread(new Runnable() {

				@Override
				public void run() {
					SearchModule.getInstance().searchPoi(require,
							new PoiSearchListener() {

								@Override
								public final void onResult(int statusCode,
										PoiSearchResult result) {
									PoiSuggestResult finalResult = (PoiSuggestResult) result;
									onSearchResult(statusCode, null,
											finalResult);
								}
							});
				}
			}).start();
		}
	}

	/**
	 * 打开全国结果列表页面
	 */
	public final void openNationwideResult() {
		// Does nothing when the VO address is null or empty. Any exception while building or
		// starting the intent is only printed.
		try {
			String keyTmp = selectPoiVO.getAddress();
			if (keyTmp == null || keyTmp.equals("")) {
			} else {
				Intent intent = new Intent();
				intent.setClass(getActivity(),
						SearchNationwideResultActivity.class);
				// For a nationwide suggest search, the tag is saved to history type 2. isAdd stays
				// true unless an entry with the same name is already stored.
				if (6 == selectPoiVO.getTotalCount()) {// 全国模糊查询
					if (!TextUtils.isEmpty(selectPoiVO.getTag())) {
						boolean isAdd = true;// 默认不存在
						HistoryDataResultBo resultBo = UserDataManager
								.getSearchHistory(2);
						HistoryDataInfoBo infos[] = resultBo.getItems();
						if (infos != null) {
							for (int i = 0; i < infos.length; i++) {
								if (selectPoiVO.getTag()
										.equals(infos[i].getName())) {
									isAdd = false;
									break;
								}

							}
						}
						UserDataManager.saveHistory(
								2,
								selectPoiVO.getTag(), isAdd);
					}

					intent.putExtra("isNeedHightLight", true);
					intent.putExtra("isShowSearchCentrePoi", false);
					intent.putExtra("pageIndex", 1);// 模糊查询默认是1页

				} else {
					intent.putExtra("isNeedHightLight", false);
					intent.putExtra("isShowSearchCentrePoi", true);

				}

				intent.putExtra("cityName", getActivity()
						.getString(R.string.entire_country));
				intent.putExtra("searchType",
						selectPoiVO.getTotalCount());
				intent.putExtra("isExistData", true);
				intent.putExtra("searchTagName",
						selectPoiVO.getTag());
				intent.putExtra("searchKeywords",
						selectPoiVO.getTag());
				// This second put makes isNeedHightLight true in both branches above.
				intent.putExtra("isNeedHightLight", true);
				// 路线过来的值
				Intent activityIntent = activity.getIntent();
				// Route-origin extras come from the launching intent. The defaults are 13, 0, -1
				// and typeCommon when the caller did not set them.
				intent.putExtra(
						"parentSourceType",
						activityIntent.getIntExtra(
								"parentSourceType",
								13));
				intent.putExtra("parentAction",
						activityIntent.getIntExtra(
								"parentAction",
								0));
				intent.putExtra("parentDataIndex",
						activityIntent.getIntExtra(
								"parentDataIndex",
								-1));
				intent.putExtra(
						"placeType",
						activityIntent.getIntExtra(
								"placeType",
								NaviCommonPlaceManager.typeCommon));

				intent.putExtra(
						"pointType",
						selectPoiVO
								.getSearchType());
				intent.putExtra("startName", 
						selectPoiVO.getCity());
				intent.putExtra("startLat", selectPoiVO.getPageNumber());
				intent.putExtra("startLon", selectPoiVO.getPageSize());
				intent.putExtra("endName", selectPoiVO.getCategory());
				intent.putExtra("endLat",selectPoiVO.getRadius());
				intent.putExtra("endLon", selectPoiVO.getMaxResults());
				// REORDER_TO_FRONT brings an existing nationwide result screen forward instead of
				// stacking another one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				getActivity().startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 兴趣点模糊/完全搜索结果处理
	 * 
	 * @param status
	 * @param normalResult
	 * @param suggestResult
	 */
	public final void onSearchResult(final int status,
			final PoiNormalResult normalResult,
			final PoiSuggestResult suggestResult) {
		// Runs on the UI thread and always dismisses the progress dialog first. With status 0, a
		// normal result is cached and the area result opens, unless its list is empty, which
		// triggers a nationwide search. A suggest result with groups is cached and then either
		// opens nationwide results or shows the city-change dialog. With status 1 and no suggest
		// result, the VO is disabled and a nationwide search starts. Status 2 shows the network
		// error toast. Every other path that does not return shows "no result".
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissProgressDialog();
				if (status == 0) {
					if (normalResult != null) { // 良好结果
						if (normalResult.getResults() != null) {
							// Only a non-null empty list falls back. A null list still goes on to
							// caching and opening the area result.
							if (normalResult.getResults().isEmpty()) {
								searchPoi(false);
								return;
							}
						}
						// Types 0 and 2 go to separate caches, each cleared before the new result
						// is stored under page 1 and the tag. Any other type opens the result
						// screen without caching.
						if (selectPoiVO.getTotalCount() == 0) {
							SearchResultHelper.SaveAreaSearchResult.clearResults();
							SearchResultHelper.SaveAreaSearchResult.putResult(
									1,
									selectPoiVO.getTag(), normalResult);
						} else if (selectPoiVO.getTotalCount() == 2) {
							SearchResultHelper.SaveAreaSearchResult.clearCategoryResults();
							SearchResultHelper.SaveAreaSearchResult.putCategoryResult(
									1,
									selectPoiVO.getTag(), normalResult);
						}

						openAreaResult();
						return;
					} else if (suggestResult != null) {
						// Empty groups skip every branch and reach the "no result" toast at the
						// end.
						if (suggestResult.getGroups().isEmpty()) {
							// 无结果处理
						} else {
							if (selectPoiVO.getTotalCount() == 6) {
								SearchResultHelper.SaveSuggestSearchResult.clearResults();
								SearchResultHelper.SaveSuggestSearchResult.putResult(
										selectPoiVO.getTag(), suggestResult);
							} else if (selectPoiVO.getTotalCount() == 7) {
								SearchResultHelper.SaveSuggestSearchResult.clearCategoryResults();
								SearchResultHelper.SaveSuggestSearchResult.putCategoryResult(
										selectPoiVO.getTag(), suggestResult);
							}
							// disable() is called before the status-1 fallback search. This check
							// then decides between opening nationwide results and offering a city
							// change.
							if (selectPoiVO.isEnabled()) {
								openNationwideResult();
								return;
							} else {
								// Checking isFinishing keeps the dialog from being shown on an
								// activity that is closing.
								if (activity != null
										&& !activity.isFinishing()) {
									activity.new CityChangeDialog(
											activity).show();
								}
								return;
							}
						}
					} else {
						// Status 0 with neither result present returns without any toast.
						return;
					}
				} else if (status == 1) {
					if (suggestResult == null) {// 进入全国查询
						selectPoiVO.disable();
						searchPoi(false);
						return;
					}
				} else if (status == 2) {
					showToastResource(R.string.netErrorTip);
					return;
				}
				showToastResource(R.string.search_no_result);
			}
		});
	}

	/**
	 * 打开区域搜索结果
	 */
	protected final void openAreaResult() {
		// The region string is built as in the searches, with null becoming "". The extras carry
		// the zoom level as city code, isCompleted() as the change-city flag, the VO title as
		// address, and searchCenter as lat/lon. Exceptions are only printed.
		try {

			Intent intent = new Intent();
			intent.setClass(getActivity(), SearchAreaResultActivity.class);
			intent.putExtra("searchTagName",
					selectPoiVO.getTag());
			intent.putExtra("searchKeywords",
					selectPoiVO.getTag());
			String strRegion = selectPoiVO.getAddress();
			String tmpRegion = selectPoiVO.getRegion();
			if (tmpRegion != null && tmpRegion.length() != 0) {
				strRegion = selectPoiVO.getRegion() + strRegion;
			}

			if (strRegion == null) {
				strRegion = "";
			}
			strRegion = strRegion.replaceAll("-", "");
			intent.putExtra("cityName", strRegion);
			intent.putExtra("cityCode",
					selectPoiVO.getZoomLevel());
			intent.putExtra("isChangeCity",
					selectPoiVO.isCompleted());
			intent.putExtra(
					"address",
					selectPoiVO
							.getTitle());
			intent.putExtra(
					"lat",
					searchCenter.latitude);
			intent.putExtra(
					"lon",
					searchCenter.longitude);

			// Type 0 saves the tag to history, deduplicated as in openNationwideResult, and turns
			// on highlighting. Type 2 asks the next screen to show the search-centre POI instead.
			if (selectPoiVO.getTotalCount() == 0) {
				if (!TextUtils.isEmpty(selectPoiVO.getTag())) {
					boolean isAdd = true;// 默认不存在
					HistoryDataResultBo resultBo = UserDataManager
							.getSearchHistory(2);
					HistoryDataInfoBo infos[] = resultBo.getItems();
					if (infos != null) {
						for (int i = 0; i < infos.length; i++) {
							if (selectPoiVO.getTag()
									.equals(infos[i].getName())) {
								isAdd = false;
								break;
							}

						}
					}
					UserDataManager.saveHistory(
							2,
							selectPoiVO.getTag(), isAdd);
				}
				intent.putExtra("isNeedHightLight", true);

			} else if (selectPoiVO.getTotalCount() == 2) {
				intent.putExtra("isShowSearchCentrePoi", true);
			}

			intent.putExtra("pageIndex", 1);
			intent.putExtra("position", 0);
			intent.putExtra("searchType",
					selectPoiVO.getTotalCount());
			// 路线过来的值
			Intent activityIntent = activity.getIntent();
			intent.putExtra(
					"parentSourceType",
					activityIntent.getIntExtra(
							"parentSourceType",
							13));
			intent.putExtra("parentAction",
					activityIntent.getIntExtra(
							"parentAction",
							0));
			intent.putExtra("parentDataIndex",
					activityIntent.getIntExtra(
							"parentDataIndex", -1));
			intent.putExtra(
					"placeType",
					activityIntent.getIntExtra("placeType",
							NaviCommonPlaceManager.typeCommon));
			
			intent.putExtra("pointType",
					selectPoiVO.getSearchType());
			intent.putExtra("startName",
					selectPoiVO.getCity());
			intent.putExtra("startLat",
					selectPoiVO.getPageNumber());
			intent.putExtra("startLon",
					selectPoiVO.getPageSize());
			intent.putExtra("endName",
					selectPoiVO.getCategory());
			intent.putExtra("endLat",
					selectPoiVO.getRadius());
			intent.putExtra("endLon",
					selectPoiVO.getMaxResults());
			// CLEAR_TOP removes activities above an existing result screen so it is reused.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getActivity().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 存储历史关键字
	 * 
	 * @param historyKey
	 */
	public final void saveHistoryKeyword(final String historyKey) {
		// The history write runs on UIThreadPool rather than the calling thread. An empty key is
		// ignored, and isAdd is false when a stored entry already has the same name.
		UIThreadPool.getInstance().execute(new UIThreadPool.ThreadPoolRunable() {

			@Override
			public void run() {
				if (!TextUtils.isEmpty(historyKey)) {
					boolean isAdd = true;// 默认不存在
					HistoryDataResultBo resultBo = UserDataManager
							.getSearchHistory(2);
					HistoryDataInfoBo infos[] = resultBo.getItems();
					if (infos != null) {
						for (int i = 0; i < infos.length; i++) {
							if (infos[i].getName().equals(historyKey)) {
								isAdd = false;
								break;
							}

						}
					}
					UserDataManager.saveHistory(
							2, historyKey,
							isAdd);
				}
			}

		});

	}

	/**
	 * Returns the live VO, so changes made by callers are seen by every method here.
	 */
	public final RouteSelectPoiVO getSelectPoiVO() {
		return selectPoiVO;
	}

}
