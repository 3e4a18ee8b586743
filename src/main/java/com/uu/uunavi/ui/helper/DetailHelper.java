/*
 * Drives the actions on the place detail screen. Each action reads the public fields that describe
 * the current place and either opens another screen with those values as extras or first runs a
 * search. Searches run on a new thread, and their listeners dismiss the progress dialog before
 * opening a result screen. Search results are stored in SearchResultHelper's static holders before
 * the result screen opens. While searchMode is 1 or 2, the route actions go through SetDestDialog,
 * which asks for confirmation and then calls routeFrom or routeTo again with dialog false. The
 * fields must be set before any action runs, because location is read without a null check.
 */
package com.uu.uunavi.ui.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.SearchModule;
import com.uu.search.poi.CategoryRadiusAreaRequire;
import com.uu.search.poi.PoiExactlyRequire;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.bean.ChildPoiInfo;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UserMarkPointInfoBo;
import com.uu.uunavi.biz.mine.mark.CloudMarkPointService;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.biz.route.DestinationBO;
import com.uu.uunavi.biz.search.bo.BusLineReqInfo;
import com.uu.uunavi.biz.search.bo.BusLineResult;
import com.uu.uunavi.biz.search.bus.BusLineSearch;
import com.uu.uunavi.ui.CollectionMarkPointEditActivity;
import com.uu.uunavi.ui.DetailActivity;
import com.uu.uunavi.ui.RouteEntranceActivity;
import com.uu.uunavi.ui.SearchAroundActivity;
import com.uu.uunavi.ui.SearchAroundResultActivity;
import com.uu.uunavi.ui.SearchBusLineResultActivity;
import com.uu.uunavi.ui.view.SelectParkDestDialog;
import com.uu.uunavi.util.PublicTransitUtil;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailHelper extends BaseHelper<DetailActivity> {
	/**
	 * The activity fills these fields, and each action reads them at the moment it is called.
	 */
	public String address;
	public GeoPoint location;
	public String category;
	public String addrName;
	public String telephone;
	public String appraise;
	public int type;
	public long timeStamp;
	public String poiId;
	public int sourceType;
	public int searchMode;
	public int flags;// 第1位为1时，设为终点前先查询停车场供选择

	/**
	 * One instance is reused across saveMarkPoint calls, and only its remark and location are set
	 * in this class.
	 */
	private UserMarkPointInfoBo markPointInfo = new UserMarkPointInfoBo();

	DetailActivity activity;

	public DetailHelper(DetailActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Opens the mark point editor filled in from the fields, or only shows a toast once 1000 or
	 * more marks exist. The request code is the editor class's hashCode, so a result handler can
	 * match it with the same expression.
	 */
	public final void addMarkPoint() {
		if (CloudMarkPointService.countMarkPoints() >= 1000) {
			showToast("标记点数量已满,请删除后再添加");
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("name", address);
			bundle.putString("appraise", appraise);
			bundle.putString("tele", telephone);
			bundle.putInt("type", type);
			// Transit-type places pass an empty addrName unless sourceType is 6. For example, a
			// transit place with sourceType 3 sends "", while a non-transit place always sends
			// addrName.
			if ((!PublicTransitUtil.isPublicTransitType(type))
					|| (sourceType == 6)) {
				bundle.putString("addrName", addrName);
			} else {
				bundle.putString("addrName", "");
			}
			// The assignment inside the call stores the save time both in the bundle and in the
			// timeStamp field.
			bundle.putLong("time", timeStamp = System.currentTimeMillis());
			bundle.putInt("lon", location.longitude);
			bundle.putInt("lat", location.latitude);
			bundle.putBoolean("isFromPoiDetail", true);
			intent.putExtras(bundle);
			intent.setClass(activity, CollectionMarkPointEditActivity.class);
			activity.startActivityForResult(intent,
					CollectionMarkPointEditActivity.class.hashCode());
		}
	}

	/**
	 * Opens the nearby search centred on this place and forwards the routing extras from the
	 * activity's own intent, using the same default values.
	 */
	public final void startNearbySearch() {
		Intent intent = new Intent();
		intent.setClass(activity, SearchAroundActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("lat", location.latitude);
		intent.putExtra("lon", location.longitude);
		intent.putExtra("type", type);
		// This writes back to the address field, so later actions such as routeTo also see the
		// parsed name instead of the full text.
		if ((type == 17152) && (sourceType != 6)) {
			address = PublicTransitUtil.parse(address).name;
		}
		intent.putExtra("address", address);
		intent.putExtra("phone_number", activity.getIntent().getStringExtra(
				"phone_number"));
		intent.putExtra("calcType", activity.getIntent().getIntExtra(
				"calcType", -1));
		intent.putExtra("selectedBusRouteIndex", activity.getIntent()
				.getIntExtra("selectedBusRouteIndex", 0));
		intent.putExtra("selectWalkDetailIndex", activity.getIntent()
				.getIntExtra("selectWalkDetailIndex", 0));
		intent.putExtra("fromWhere", activity.getIntent().getIntExtra(
				"fromWhere", 0));
		activity.startActivity(intent);
	}

	/**
	 * Sets this place as the route start. When dialog is true during searchMode 1 or 2, only the
	 * confirmation dialog opens at this point.
	 */
	public final void routeFrom(boolean dialog) {
		if (dialog && (searchMode == 1 || searchMode == 2)) {
			new SetDestDialog(activity, true).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, RouteEntranceActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("fromBubble", true);
			intent.putExtra("isRestoreDefaultSetting", true);
			intent.putExtra("startLat", location.latitude);
			intent.putExtra("startLon", location.longitude);
			if (sourceType == 5) {
				// Only the text before the first "(" is kept. For example, "Station(North)"
				// becomes "Station", and an address with no "(" is passed whole.
				intent.putExtra("startName", address.split("\\(")[0]);
			} else {
				intent.putExtra("startName", address);
			}
			intent.putExtra("type", type);
			activity.startActivity(intent);
		}
	}

	/**
	 * Sets this place as the route end. With flags bit 0 set, the parkings of poiId are fetched
	 * first so they can be offered as destinations.
	 */
	public final void routeTo(boolean dialog) {
		if (dialog && (searchMode == 1 || searchMode == 2)) {
			new SetDestDialog(activity, false).show();
		} else {
			final Intent intent = new Intent();
			intent.setClass(activity, RouteEntranceActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("fromBubble", true);
			intent.putExtra("isRestoreDefaultSetting", true);
			intent.putExtra("endLat", location.latitude);
			intent.putExtra("endLon", location.longitude);
			intent.putExtra("type", type);
			if (sourceType == 5) {
				intent.putExtra("endName", address.split("\\(")[0]);
			} else {
				intent.putExtra("endName", address);
			}
			// The lookup runs on a worker thread. poiId must be a decimal integer string, or
			// parseInt throws NumberFormatException on that thread.
			if ((flags & 1) != 0) {
				showProgressDialog(activity, activity.getResources()
						.getString(R.string.pleawse_wait), activity
						.getResources().getString(R.string.data_downloading),
						false, null);
				new Thread(new Runnable() {
					@Override
					public void run() {
						PoiExactlyRequire request = new PoiExactlyRequire();
						request.setPoiId(Integer.parseInt(poiId));
						SearchModule.getInstance().searchPoi(request,
								new PoiSearchListener() {

									@Override
									public void onResult(int errorCode,
											PoiSearchResult searchResult) {
										PoiNormalResult result = (PoiNormalResult) searchResult;
										// The dialog is dismissed first on every result path,
										// before any screen opens.
										dismissProgressDialog();
										switch (errorCode) {
										// When parkings are found, route planning starts from
										// inside the parking dialog. On an error code, an empty
										// result or no parkings, route planning opens directly
										// once the progress dialog closes.
										case 0:
											if (result != null && !result.getResults().isEmpty()) {
												// Only the first result's parkings are offered.
												PoiInfo info = (PoiInfo) result
														.getResults().get(0);
												final List<ChildPoiInfo> parkings = info
														.getParkings();
												if (parkings != null) {
													final int size = parkings.size();
													if (size > 0) {
														activity.runOnUiThread(new Runnable() {
															@Override
															public void run() {
																new SelectParkDestDialog(
																		activity, address,
																		new SelectParkDestDialog.ParkDestListener() {
																			@Override
																			public void onSelected(
																					boolean calculate) {
																				if (calculate) {
																					// On confirm, each parking becomes a DestinationBO
																					// in the park_dest extra. When calculate is false,
																					// route planning opens to the place itself with no
																					// park_dest.
																					List<DestinationBO> destins = new ArrayList<DestinationBO>(
																							size);
																					for (int i = 0; i < size; i++) {
																						ChildPoiInfo childPoi = parkings
																								.get(i);
																						destins.add(new DestinationBO(
																								childPoi.getName(),
																								childPoi.getGeoPoint()));
																					}
																					// The cast to ArrayList selects the Serializable
																					// overload of putExtra, which a value typed as List
																					// would not match.
																					intent.putExtra(
																							"park_dest",
																							(ArrayList) destins);
																				}
																				activity.startActivity(intent);
																			}
																		}).show();
															}
														});
														// The return skips the direct start below, so the
														// route screen opens only from the dialog callback.
														return;
													}
												}
											}
											break;

										default:
											break;
										}
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												activity.startActivity(intent);
											}
										});
									}
								});
					}
				}).start();
			} else {
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * Searches for keyword within radius 20000 of this place, first page with 15 per page. The
	 * progress dialog can be cancelled, and cancelling calls cancel on the same final request
	 * object that the worker uses.
	 */
	public final void searchAround(final String tagName, final String keyword) {
		final CategoryRadiusAreaRequire request = new CategoryRadiusAreaRequire();
		showProgressDialog(activity, activity.getResources().getString(
				R.string.pleawse_wait), activity.getResources().getString(
				R.string.data_append_load), true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface di) {
						request.cancel();
					}
				});
		new Thread(new Runnable() {
			@Override
			public void run() {
				request.setQuery(keyword);
				request.setLocation(location);
				request.setRadius(20000);

				request.setPage(1);
				request.setPageSize(15);

				SearchModule.getInstance().searchPoi(request,
						new PoiSearchListener() {
							@Override
							public void onResult(int errorCode,
									PoiSearchResult searchResult) {
								PoiNormalResult result = (PoiNormalResult) searchResult;
								dismissProgressDialog();
								// Code 0 with a result stores it and opens the list. Code 0 with a
								// null result does nothing more, code 5 does nothing, code 2 shows
								// a network error, and every other code shows the no-result
								// message.
								switch (errorCode) {
								case 0:
									if (null != result) {
										// 保存搜索结果
										SearchResultHelper.SaveRadiusSearchResult.clearCategoryResults();
										SearchResultHelper.SaveRadiusSearchResult
												.putCategoryResult(1, keyword,
														result);

										SearchResultHelper.SaveRadiusSearchResult.categoryPageIndex = 1;
										Intent intent = new Intent();
										intent.setClass(activity,
												SearchAroundResultActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("searchTagName",
												tagName);
										intent.putExtra("searchKeywords",
												keyword);
										intent.putExtra("isShowSearchCentrePoi",
												true);
										intent.putExtra("searchType", 5);
										intent.putExtra("address", address);
										intent.putExtra("pageIndex", 1);
										intent.putExtra("lat", location.latitude);
										intent.putExtra("lon",
												location.longitude);
										intent.putExtra(
												"phone_number",
												activity.getIntent()
														.getStringExtra(
																"phone_number"));
										intent.putExtra(
												"calcType",
												activity.getIntent()
														.getIntExtra(
																"calcType", -1));
										intent.putExtra(
												"selectedBusRouteIndex",
												activity.getIntent()
														.getIntExtra(
																"selectedBusRouteIndex",
																0));
										intent.putExtra(
												"selectWalkDetailIndex",
												activity.getIntent()
														.getIntExtra(
																"selectWalkDetailIndex",
																0));
										intent.putExtra(
												"fromWhere",
												activity.getIntent()
														.getIntExtra(
																"fromWhere", 0));
										activity.startActivity(intent);
									}
									break;
								case 5:
									break;
								case 2:
									showToastResource(R.string.net_error);
									break;
								default:
									showToastResource(R.string.search_no_result);
									break;
								}
							}
						});
			}
		}).start();
	}

	/**
	 * 添加Tag列表。
	 * 
	 * @param root
	 *            Tag列表的根视图
	 * @param children
	 *            Tag列表
	 */
	public final void addTagViews(LinearLayout root, List<String> children) {
		// Packs the tags into horizontal rows no wider than the screen width minus 2×10dp. For
		// example, a limit of 1020px, spacing 30 and tags of 300, 400 and 350px: the first two fit
		// (330 + 400 + 30 = 760), the third would reach 1140, so it starts a second row. An empty
		// list adds nothing to root.
		LinearLayout container = new LinearLayout(activity);
		container.setOrientation(LinearLayout.HORIZONTAL);
		int count = children.size();

		int textColor = activity.getResources().getColor(
				R.color.grey_text_color);
		int spacing = UICommonUtil.dipToPx(activity, 10);
		Paint paint = new Paint();
		paint.setTextSize(UICommonUtil.dipToPx(activity, 16));
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		float i = metric.widthPixels - UICommonUtil.dipToPx(activity, 10) * 2;
		int width = 0;
		for (int m = 0; m < count; m++) {
			// The compound assignment truncates the float sum to an int at each step.
			width += paint.measureText(children.get(m)) + spacing;
			TextView view = new TextView(activity);
			view.setTextColor(textColor);
			view.setTextSize(16);
			view.setPadding(0, 0, spacing, 0);
			// View ids are the list indexes, 0 to count minus 1.
			view.setId(m);
			view.setText(children.get(m));
			// busLineClickListener reads a view's tag as its search keyword.
			view.setTag(children.get(m));
			container.addView(view);
			// The last tag always closes the current row. A single tag wider than the limit still
			// gets a row of its own.
			if (m == (count - 1)) {
				root.addView(container);
			} else if ((m < (count -1)) && (width + paint.measureText(children.get(m + 1)) + spacing > i)) {
				root.addView(container);
				container = new LinearLayout(activity);
				width = 0;
			}
		}
	}

	/**
	 * 更新标记点状态。
	 */
	public final void saveMarkPoint() {
		// Remark and location are overwritten on the shared object; its other fields keep whatever
		// they held before.
		markPointInfo.setRemark(address);// 设置备注信息
		GeoPoint point = new GeoPoint(location.latitude, location.longitude);
		markPointInfo.location = point;// 经纬度
		// The service's boolean result is passed straight to the activity as the new mark state.
		if (CloudMarkPointService.updateMarkPointStatus(markPointInfo)) {
			activity.updateMarkState(true);
		} else {
			activity.updateMarkState(false);
		}
	}

	/**
	 * Confirms before the start or end changes during guidance. fromStart chooses routeFrom or
	 * routeTo, and either one is called with false so the dialog does not open again.
	 */
	class SetDestDialog extends Dialog {
		private Context context;
		private boolean fromStart;

		public SetDestDialog(Context context, boolean fromStart) {
			super(context, R.style.Dialog);
			this.context = context;
			this.fromStart = fromStart;
			this.setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.common_dialog_textview);

			TextView title = (TextView) findViewById(R.id.title);
			title.setText("提示");
			TextView contentTv = (TextView) findViewById(R.id.contentTip);
			contentTv.setText("该操作将会停止当前引导，确定继续？");
			UICommonUtil.limitTextViewHeight(context, contentTv);
			Button sure = (Button) findViewById(R.id.sureBtn);
			Button cancel = (Button) findViewById(R.id.cancelBtn);
			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SetDestDialog.this.dismiss();
					if (fromStart) {
						routeFrom(false);
					} else {
						routeTo(false);
					}
					// This runs after routeFrom or routeTo returns. When routeTo takes the parking
					// path, the route screen opens later, from the worker callback.
					UserSettingManager.putString("calc_mode", "drive_calc");// 重置为drive_calc
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SetDestDialog.this.dismiss();
				}
			});
		}
	}

	/**
	 * Searches the bus line named by the clicked view's tag near this place, with page 0, one
	 * result per page, radius 15 and sort type 3. It opens the bus line result screen when lines
	 * are found.
	 */
	private View.OnClickListener busLineClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showProgressDialog(activity, activity.getResources().getString(
					R.string.pleawse_wait), activity.getResources().getString(
					R.string.data_downloading), true, cancelListener);
			final BusLineReqInfo sureSearchCondition = new BusLineReqInfo();
			sureSearchCondition.setPageIndex(0);
			sureSearchCondition.setKeyword((String) v.getTag());
			sureSearchCondition
					.setPageSize(1);
			sureSearchCondition.setRadius(15);
			sureSearchCondition.setLocation(location);
			sureSearchCondition.setSortType(3);

			Thread sureSearchThread = new Thread(new Runnable() {
				@Override
				public void run() {
					new BusLineSearch(sureSearchCondition,
							new BusLineSearch.IBusLineSearchListener() {
								@Override
								public void onBusLineResult(
										final BusLineReqInfo request,
										final BusLineResult resultSet,
										final int resultCode) {
									// Moves to the UI thread before the dialog is dismissed and
									// before a toast or screen is shown.
									activity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											dismissProgressDialog();

											// Code 0 with at least one line stores the lines under
											// page 1 and opens the results; code 0 with no lines
											// only closes the dialog. Code 2 shows no-result, and
											// any other code asks the user to retry.
											if (resultCode == 0) {
												if (resultSet != null
														&& resultSet.getLines() != null
														&& resultSet.getLines()
																.size() > 0) {
													SearchResultHelper.SaveBusSearchResult
															.clearLines();
													SearchResultHelper.SaveBusSearchResult
															.putLines(
																	1,
																	request.getKeyword(),
																	resultSet
																			.getLines());

													Intent intent = new Intent();
													intent.setClass(
															activity,
															SearchBusLineResultActivity.class);
													intent.putExtra(
															"searchBusName",
															request.getKeyword());
													intent.putExtra(
															"cityCode",
															request.getPageIndex());
													intent.putExtra(
															"lat",
															request.getLocation().latitude);
													intent.putExtra(
															"lon",
															request.getLocation().longitude);
													intent.putExtra(
															"searchType",
															request.getSortType());
													activity.startActivity(intent);
												}
											} else if (resultCode == 2) {
												showToastResource(R.string.search_no_result);
											} else {
												showToastResource(R.string.search_err_try_again);
											}
										}
									});
								}
							}).search();
				}
			});
			sureSearchThread.start();
		}

	};

	/**
	 * Cancelling only dismisses the progress dialog.
	 */
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			dismissProgressDialog();
		}
	};
}
