/*
 * Builds the map popups for normal content items and turns taps on their buttons into page
 * launches or a drive-route calculation. Each tap handler receives the NormalContentAdapter as
 * args[0] and the item as args[1], and reads coordinates, names and types through the adapter.
 * Guide and set-destination taps on items whose icon type has bit 1 set first look up parking lots
 * on a worker thread in searchExactPoi, then continue on the UI thread. For a route, this helper
 * registers as a RouteGuideObserver before calcDriveRoute and keeps the calc type and option in
 * routeCalcHelper. It is detached when validation fails, when the progress dialog is cancelled, or
 * shortly after onRouteCalcResult, which also records the destination history.
 */
package com.uu.uunavi.ui.helper.popup;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.uu.common.beans.LocationInt;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.util.UUIDMaker;
import com.uu.guide.RouteGuideBusiness;
import com.uu.guide.bean.DriveRouteCalcInfo;
import com.uu.guide.bean.RestRouteGuideProxy;
import com.uu.guide.bean.RouteCalcParkPoint;
import com.uu.guide.business.route.RouteGuideObserver;
import com.uu.guide.business.route.SimpleGuideProxy;
import com.uu.rm.routematch.MatchingModle;
import com.uu.search.SearchModule;
import com.uu.search.poi.PoiExactlyRequire;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.bean.ChildPoiInfo;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.biz.bo.PoiInfoBO;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.route.DestinationBO;
import com.uu.uunavi.biz.route.RouteDriveCalcManager;
import com.uu.uunavi.biz.route.RoutePassPointCache;
import com.uu.uunavi.biz.route.commonplace.NaviPlace;
import com.uu.uunavi.biz.route.place.PlaceInfo;
import com.uu.uunavi.biz.route.place.PlaceManager;
import com.uu.uunavi.biz.route.history.HistoryDestinationService;
import com.uu.uunavi.biz.route.history.HistoryManager;
import com.uu.uunavi.biz.route.history.bean.DestinationHistoryInfo;
import com.uu.uunavi.biz.route.history.bean.HistoryDestinationBean;
import com.uu.uunavi.ui.DetailActivity;
import com.uu.uunavi.ui.RouteBusDetailMapActivity;
import com.uu.uunavi.ui.RouteDriveAllRouteActivity;
import com.uu.uunavi.ui.RouteEntranceActivity;
import com.uu.uunavi.ui.RouteWalkDetailListMapActivity;
import com.uu.uunavi.ui.SearchAroundActivity;
import com.uu.uunavi.ui.adapter.popup.BaseContentAdapter;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.INormalPopupActivity;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.BaseRouteCalcHelper;
import com.uu.uunavi.ui.view.SelectParkDestDialog;
import com.uu.uunavi.ui.widget.popup.PopupContent;
import com.uu.uunavi.ui.widget.popup.view.MapPopup;
import com.uu.uunavi.ui.widget.popup.view.NormalPopup;
import com.uu.uunavi.util.PublicTransitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 气泡帮助类
 */
public class NormalPopupHelper extends PopupHelper implements
		RouteGuideObserver, NormalPopup.PopupListener {

	/**
	 * Holds the calc type returned by calculateRoute and the chosen calc option, shared by
	 * calcDriveRoute, the cancel listener and onRouteCalcResult; a later calculation overwrites
	 * both.
	 */
	private BaseRouteCalcHelper routeCalcHelper;
	private RouteDriveCalcManager driveCalcManager;

	public NormalPopupHelper(MapActivity activity) {
		super(activity);
		routeCalcHelper = new BaseRouteCalcHelper(activity);
		driveCalcManager = new RouteDriveCalcManager();
	}

	/**
	 * Builds the loading-state popup. The adapter must be a NormalContentAdapter or the cast
	 * throws ClassCastException. The args are passed on, but buildSimplePopup does not read them.
	 */
	@Override
	protected MapPopup createPopup(BaseContentAdapter adapter, Object object,
			Object... args) {
		MapPopup popup = buildSimplePopup((NormalContentAdapter) adapter,
				object, args);
		return popup;
	}

	/**
	 * Builds the full popup. When the adapter is numbered, the last element of args is read as the
	 * zero-based index that prefixes the title.
	 */
	@Override
	protected MapPopup createPopupWithIndex(BaseContentAdapter adapter,
			Object object, Object... args) {
		MapPopup popup = buildPopup((NormalContentAdapter) adapter, object,
				args);
		return popup;
	}

	/**
	 * These route-guide callbacks are final and empty, so subclasses cannot hook them; the
	 * calculation outcome is handled in onRouteCalcResult.
	 */
	@Override
	public final void onRouteReset() {
	}

	@Override
	public final void onRouteStart() {
	}

	@Override
	public final void onRouteEnd() {
	}

	@Override
	public final void onProgress(int status) {
	}

	@Override
	public final void onSimpleGuideUpdate(SimpleGuideProxy proxy) {
	}

	@Override
	public final void onRestRouteUpdate(RestRouteGuideProxy proxy) {
	}

	/**
	 * Opens the nearby-search page around the tapped item. It passes coordinates in degrees, the
	 * type, the display address and the phone, plus the route page context when the popup sits on
	 * a bus or walk detail map.
	 */
	@Override
	public void onAroundSearch(Object... args) {
		@SuppressWarnings("unchecked")
		NormalContentAdapter adapter = (NormalContentAdapter) args[0];
		Object object = args[1];
		dismissPopup();
		Intent intent = new Intent();
		intent.setClass(getActivity(), SearchAroundActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// the around page reads degrees (GeoPoint units are 1/2560 arc-seconds)
		intent.putExtra("lat", adapter.getPoint(object).latitude / 2560.0 / 3600);
		// Example: a raw latitude of 367718400 gives 367718400 / 2560 / 3600 = 39.9 degrees; the
		// 2560.0 literal keeps the division in floating point.
		intent.putExtra("lon", adapter.getPoint(object).longitude / 2560.0 / 3600);
		intent.putExtra("type", adapter.getType(object));
		String tmpAddr = formatAddress(adapter.getType(object),
				adapter.getName(object), object);
		intent.putExtra("address", tmpAddr);

		// Bus and walk detail maps pass on their calcType and selected route index, with fromWhere
		// set to 1 or 2. calcType falls back to 2 for bus and 4 for walk when the current intent
		// lacks it.
		if (getActivity() instanceof RouteBusDetailMapActivity) {
			intent.putExtra("fromWhere", 1);
			intent.putExtra("calcType", ((MapActivity) getActivity())
					.getIntent().getIntExtra("calcType", 2));
			intent.putExtra("selectedBusRouteIndex",
					((MapActivity) getActivity()).getIntent().getIntExtra(
							"selectedBusRouteIndex", 0));
		} else if (getActivity() instanceof RouteWalkDetailListMapActivity) {
			intent.putExtra("fromWhere", 2);
			intent.putExtra("calcType", ((MapActivity) getActivity())
					.getIntent().getIntExtra("calcType", 4));
			intent.putExtra("selectWalkDetailIndex",
					((MapActivity) getActivity()).getIntent().getIntExtra(
							"selectWalkDetailIndex", 0));
		}

		// The phone extra is added only when the adapter returns a non-null number, so the
		// receiving page sees no extra instead of null.
		String phoneNumber = adapter.getPhone(object);
		if (phoneNumber != null) {
			intent.putExtra("phone_number", phoneNumber);
		}
		((MapActivity) getActivity()).startActivity(intent);

	}

	@Override
	public final void onStateChanged(boolean isRealTimeTraffic, boolean isWifi) {
	}

	/**
	 * Unlike onGuideClick, this path neither registers the observer nor starts a route
	 * calculation. It ends in RouteEntranceActivity, either directly or after the parking dialog
	 * in mode 1.
	 */
	@Override
	public void onSetDestination(Object... args) {
		@SuppressWarnings("unchecked")
		final NormalContentAdapter adapter = (NormalContentAdapter) args[0];
		final Object object = args[1];
		dismissPopup();
		// icon type bit 1: the POI has parking lots to choose from
		if ((adapter.getIconType(object) & 1) != 0) {
			// This dialog is shown with false and no cancel listener, unlike the route dialog in
			// calcDriveRoute; the search result callback in searchExactPoi dismisses it.
			showProgressDialog(
					getActivity(),
					((MapActivity) getActivity()).getResources().getString(
							R.string.pleawse_wait),
					((MapActivity) getActivity()).getResources().getString(
							R.string.data_downloading), false, null);
			searchExactPoi(adapter, object, 1);
		} else {
			startRouteEntrance(adapter, object);
		}
		dismissPopup();
	}

	/**
	 * Returns the display name for an item. Public transit types get the name parsed by
	 * PublicTransitUtil. For type 8, a name holding both brackets is cut before the first "(",
	 * e.g. "Park(East Gate)" becomes "Park", and the names "上班" or "回家" take the NaviPlace name
	 * when the object is a NaviPlace. Every other name is returned unchanged.
	 */
	public static String formatAddress(int type, String name, Object object) {
		String tmpAddr = name;
		if (PublicTransitUtil.isPublicTransitType(type)) { // 标注POI公交、地铁名称处理
			tmpAddr = PublicTransitUtil.parse(name).name;
		} else if (type == 8) {
			int periodIdx = name.indexOf("(");
			int rightPeriodIdx = name.indexOf(")");
			if (periodIdx != -1 && rightPeriodIdx != -1) {
				tmpAddr = name.substring(0, periodIdx);
			} else if (name.equals("上班") || name.equals("回家")) {
				if (object instanceof NaviPlace) {
					tmpAddr = ((NaviPlace) object).getName();
				}
			}
		}
		return tmpAddr;
	}

	/**
	 * Opens the route entrance with this item as the destination. Unlike onAroundSearch, endLat
	 * and endLon stay in raw GeoPoint units.
	 */
	private void startRouteEntrance(NormalContentAdapter adapter, Object object) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), RouteEntranceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("fromBubble", true);
		intent.putExtra("isRestoreDefaultSetting", true); // 是否恢复界面的默认设置
		intent.putExtra("endLat", adapter.getPoint(object).latitude);
		intent.putExtra("endLon", adapter.getPoint(object).longitude);
		int type = adapter.getType(object);
		intent.putExtra("endName", formatAddress(type, adapter.getName(object), object));
		intent.putExtra("type", type);
		((MapActivity) getActivity()).startActivity(intent);
	}

	/**
	 * Looks up the POI's parking lots; mode 1 opens the route entrance, mode 0
	 * calculates a drive route.
	 */
	private void searchExactPoi(final NormalContentAdapter adapter,
			final Object object, final int mode) {
		// The search runs off the UI thread. Every UI step in its callback is posted back through
		// runOnUiThread, and only after checking that the activity exists and is not finishing.
		new Thread(new Runnable() {

			@Override
			public void run() {
				PoiExactlyRequire poiRequire = new PoiExactlyRequire();
				// getSourceId returns a string. A non-numeric id makes parseInt throw
				// NumberFormatException on this worker thread before any search starts.
				poiRequire.setPoiId(Integer.parseInt(adapter
						.getSourceId(object)));
				SearchModule.getInstance().searchPoi(poiRequire,
						new PoiSearchListener() {

							@Override
							public final void onResult(int errorId,
									PoiSearchResult result) {
								PoiNormalResult normalResult = ((PoiNormalResult) result);
								// The progress dialog is dismissed before any check, so an error,
								// an empty result or a POI without parkings falls back to the
								// route without parkings.
								dismissProgressDialog();
								if (errorId == 0) {
									if (normalResult.getResults().isEmpty() == false) {
										// Only the first result is used, and its parking list
										// decides whether the selection dialog appears.
										PoiInfo poi = (PoiInfo) (normalResult
												.getResults().get(0));
										final List<ChildPoiInfo> pois = poi
												.getParkings();
										if (pois != null) {
											final int size = pois.size();
											// The dialog needs at least one parking and a live
											// activity. A null or empty list falls through to the
											// route without parkings below.
											if ((size > 0)
													&& getActivity() != null
													&& ((MapActivity) getActivity())
															.isFinishing() == false) {
												((MapActivity) getActivity())
														.runOnUiThread(new Runnable() {

															@Override
															public void run() {

																new SelectParkDestDialog(
																		getActivity(),
																		adapter.getName(object),
																		new SelectParkDestDialog.ParkDestListener() {

																			@Override
																			public final void onSelected(
																					boolean selectPark) {

																				// In mode 1 (set destination), choosing parking adds
																				// the lots as the park_dest extra of the route
																				// entrance intent. In mode 0 (guide), the same list
																				// goes to calcDriveRoute instead, and declining
																				// passes null.
																				if (mode == 1) {
																					Intent intent = new Intent();
																					intent.setClass(
																							getActivity(),
																							RouteEntranceActivity.class);
																					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																					intent.putExtra(
																							"fromBubble",
																							true);
																					intent.putExtra(
																							"isRestoreDefaultSetting",
																							true); // 是否恢复界面的默认设置
																					intent.putExtra(
																							"endLat",
																							adapter.getPoint(
																									object)
																									.latitude);
																					intent.putExtra(
																							"endLon",
																							adapter.getPoint(
																									object)
																									.longitude);
																					int type = adapter
																							.getType(object);
																					String tmpAddr = formatAddress(
																							type,
																							adapter.getName(object),
																							object);
																					intent.putExtra(
																							"endName",
																							tmpAddr);
																					intent.putExtra(
																							"type",
																							type);
																					if (selectPark) {
																						// Each ChildPoiInfo becomes a DestinationBO with its
																						// name and point, kept in the order of the search
																						// result.
																						ArrayList<DestinationBO> dests = new ArrayList<DestinationBO>(
																								size);
																						for (int i = 0; i < size; i++) {
																							ChildPoiInfo temp = pois
																									.get(i);
																							DestinationBO dest = new DestinationBO(
																									temp.getName(),
																									temp.getGeoPoint());
																							dests.add(dest);
																						}
																						intent.putExtra(
																								"park_dest",
																								dests);
																					}
																					((MapActivity) getActivity())
																							.startActivity(intent);
																				} else if (mode == 0) {
																					if (selectPark) {
																						ArrayList<DestinationBO> dests = new ArrayList<DestinationBO>(
																								size);
																						for (int i = 0; i < size; i++) {
																							ChildPoiInfo temp = pois
																									.get(i);
																							DestinationBO dest = new DestinationBO(
																									temp.getName(),
																									temp.getGeoPoint());
																							dests.add(dest);
																						}
																						calcDriveRoute(
																								adapter,
																								object,
																								dests);
																					} else {
																						calcDriveRoute(
																								adapter,
																								object,
																								null);
																					}
																				}
																			}

																		}).show();
															}
														});
												// Returning here skips the fallback below, so the
												// next step comes only from the dialog's choice.
												return;
											}
										}
									}
								}
								// This fallback is reached on an error, an empty result or no
								// parkings. The same mode then proceeds without parking lots,
								// provided the activity is still alive.
								if (getActivity() != null
										&& ((MapActivity) getActivity())
												.isFinishing() == false) {
									((MapActivity) getActivity())
											.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													if (mode == 1) {
														startRouteEntrance(adapter, object);
													} else if (mode == 0) {
														calcDriveRoute(adapter, object, null);
													}
												}
											});
								}
							}
						});
			}
		}).start();

	}

	/**
	 * Opens the detail page for the tapped item. When the adapter cannot show details, the tap is
	 * ignored and the popup stays open. Coordinates go in raw GeoPoint units, and the name goes
	 * through formatAddress.
	 */
	@Override
	public void onInfoClick(Object... args) {
		@SuppressWarnings("unchecked")
		NormalContentAdapter adapter = (NormalContentAdapter) args[0];
		Object object = args[1];
		if (!adapter.canShowDetail()) {
			return;
		}
		dismissPopup();
		Intent intent = new Intent();
		intent.setClass(getActivity(), DetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("lat", adapter.getPoint(object).latitude);
		intent.putExtra("lon", adapter.getPoint(object).longitude);
		intent.putExtra("address", adapter.getAddress(object));
		intent.putExtra("origin", adapter.getOrigin());
		String tmpAddrName = adapter.getName(object);
		tmpAddrName = formatAddress(adapter.getType(object), tmpAddrName,
				object);
		intent.putExtra("name", tmpAddrName);
		intent.putExtra("type", adapter.getType(object));
		intent.putExtra("icon_type", adapter.getIconType(object));
		intent.putExtra("source_id", adapter.getSourceId(object));

		// Adds the same bus and walk context extras as onAroundSearch, with the same fallbacks of
		// 2 and 4.
		if (getActivity() instanceof RouteBusDetailMapActivity) {
			intent.putExtra("fromWhere", 1);
			intent.putExtra("calcType", ((MapActivity) getActivity())
					.getIntent().getIntExtra("calcType", 2));
			intent.putExtra("selectedBusRouteIndex",
					((MapActivity) getActivity()).getIntent().getIntExtra(
							"selectedBusRouteIndex", 0));
		} else if (getActivity() instanceof RouteWalkDetailListMapActivity) {
			intent.putExtra("fromWhere", 2);
			intent.putExtra("calcType", ((MapActivity) getActivity())
					.getIntent().getIntExtra("calcType", 4));
			intent.putExtra("selectWalkDetailIndex",
					((MapActivity) getActivity()).getIntent().getIntExtra(
							"selectWalkDetailIndex", 0));
		}

		String phoneNumber = adapter.getPhone(object);
		if (phoneNumber != null) {
			intent.putExtra("phone_number", phoneNumber);
		}
		((MapActivity) getActivity()).startActivity(intent);

	}

	/**
	 * Hands the item to the activity only when the activity implements INormalPopupActivity.
	 * Otherwise the tap does nothing, and the popup is not dismissed here.
	 */
	@Override
	public void onMoreClick(Object... args) {

		if (getActivity() instanceof INormalPopupActivity) {
			@SuppressWarnings("unchecked")
			NormalContentAdapter adapter = (NormalContentAdapter) args[0];
			Object object = args[1];
			((INormalPopupActivity) getActivity()).onPopupContentSelected(
					adapter, object);
		}
	}

	/**
	 * Cancelling the route progress dialog cancels the calculation whose type routeCalcHelper
	 * recorded and detaches this helper from route results.
	 */
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			RouteGuideBusiness.cancelCalc(routeCalcHelper.getCalcRouteType());
			RouteGuideBusiness.removeObserver(NormalPopupHelper.this);
		}
	};

	/**
	 * Starts a drive route to the item. This helper registers as observer before anything is
	 * calculated, then the route state and the pass-point cache are cleared. Items with the
	 * parking bit go through searchExactPoi in mode 0.
	 */
	@Override
	public final void onGuideClick(Object... args) {
		
		@SuppressWarnings("unchecked")
		final NormalContentAdapter adapter = (NormalContentAdapter) args[0];
		final Object object = args[1];
		dismissPopup();
		RouteGuideBusiness.addObserver(this);
		RouteGuideBusiness.reset();
		RoutePassPointCache.getInstance().reset();
		if ((adapter.getIconType(object) & 1) != 0) {
			showProgressDialog(
					getActivity(),
					((MapActivity) getActivity()).getResources().getString(
							R.string.pleawse_wait),
					((MapActivity) getActivity()).getResources().getString(
							R.string.data_downloading), false, null);
			searchExactPoi(adapter, object, 0);
		} else {
			calcDriveRoute(adapter, object, null);
		}
	}

	/**
	 * Calculates a drive route from the current location to the item, with optional parking lots.
	 * If there is no location or the parameters fail validation, only this helper is detached
	 * from route results. The progress
	 * dialog is only shown when calcRoute returns a non-negative calc type.
	 */
	private void calcDriveRoute(NormalContentAdapter adapter, Object object,
			ArrayList<DestinationBO> parkDests) {
		GeoPoint endPoint = new GeoPoint(adapter.getPoint(object).latitude,
				adapter.getPoint(object).longitude);

		boolean isValid = false;
		LocationInt start = LocationManager.getInstance().getLocationInt();

		// Validation needs a current location; with none, isValid stays false and no calculation
		// is started.
		if (start != null) {
			PoiInfoBO start2bo = new PoiInfoBO();
			start2bo.setLatitude(start.latitude);
			start2bo.setLongitude(start.longitude);

			PoiInfoBO end2bo = new PoiInfoBO();
			end2bo.setLatitude(endPoint.latitude);
			end2bo.setLongitude(endPoint.longitude);
			isValid = routeCalcHelper.checkRouteParams(start2bo, end2bo, 1);
		}

		if (isValid) {
			// 获取算路起始地址的名称、经纬度
			// 获取终点名称、经纬度，经纬度
			String endName = adapter.getName(object);
			// The start name stays empty and the start point stays the default point unless both
			// location coordinates are non-zero. For example, a location with latitude 0 keeps the
			// default point.
			String startName = "";
			int result = -1;
			GeoPoint startPoint = LocationManager.getInstance()
					.getDefaultPoint();
			// The location is read a second time here, after validation used the first read.
			LocationInt location = LocationManager.getInstance()
					.getLocationInt();
			if (location == null) {
				// no location: result stays -1
			} else {
				if (location.longitude != 0 && location.latitude != 0) {
					startName = ((MapActivity) getActivity()).getResources()
							.getString(R.string.routecalcmyposition);
					startPoint = new GeoPoint(
							location.latitude, location.longitude);
				}
				DriveRouteCalcInfo driveCalcInfo = new DriveRouteCalcInfo();
				driveCalcInfo.setStartPoint(startPoint);
				driveCalcInfo.setStartName(startName);
				driveCalcInfo.setEndPoint(endPoint);
				driveCalcInfo.setEndName(endName);
				// A stored calc mode of -1 falls back to 1 before it is kept in routeCalcHelper.
				// onRouteCalcResult later sends this option as calcType.
				int myCalcMode = RouteDriveCalcManager.getCalcMode();
				if (myCalcMode == -1) {
					myCalcMode = 1;
				}
				routeCalcHelper.setCalcRouteOption(myCalcMode);
				driveCalcInfo.setMode(routeCalcHelper.getCalcRouteOption());

				ArrayList<RouteCalcParkPoint> parkPoints = null;
				// Parking lots become RouteCalcParkPoints. When any are present, the end name gets
				// "的停车场" appended, e.g. "Mall" becomes "Mall的停车场", and onRouteCalcResult later
				// stores that name in history.
				if (parkDests != null && parkDests.size() > 0) {
					parkPoints = new ArrayList<RouteCalcParkPoint>();
					for (DestinationBO destBO : parkDests) {
						RouteCalcParkPoint tempPoint = new RouteCalcParkPoint();
						tempPoint.setName(destBO.getName());
						tempPoint.setPoint(destBO.getLocation());
						parkPoints.add(tempPoint);
					}
				}
				if (parkPoints != null && parkPoints.size() > 0) {
					driveCalcInfo.setParkPoints(parkPoints);
					driveCalcInfo.setEndName(endName + "的停车场");
				}

				// The car matching model is set before calculateRoute on every drive calculation
				// started here.
				RouteDriveCalcManager.setMatchingModel(MatchingModle.car);
				result = RouteGuideBusiness.calculateRoute(driveCalcInfo);
			}
			// A negative result, including the -1 kept when the location vanished between the two
			// reads, detaches this helper. Otherwise the calc type is stored for the cancel
			// listener.
			if (BaseRouteCalcHelper.isNonNegative(result)) {
				routeCalcHelper.setCalcRouteType(result);
				showProgressDialog(
						getActivity(),
						((MapActivity) getActivity())
								.getResources()
								.getString(R.string.pleawse_wait),
						((MapActivity) getActivity())
								.getResources()
								.getString(R.string.data_downloading), true,
						cancelListener);
			} else {
				RouteGuideBusiness.removeObserver(this);
			}
		} else {
			RouteGuideBusiness.removeObserver(this);
		}
	}

	@Override
	public final void onSwitchChanged(boolean isNaviMode) {
	}

	@Override
	public final void onMuteChanged(boolean flag) {
	}

	/**
	 * Dismissing the dialog and opening the next page are posted to the UI thread. The history
	 * save below runs right away on the calling thread.
	 */
	@Override
	public final void onRouteCalcResult(final boolean isCalcSuccess) {
		((MapActivity) getActivity()).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dismissProgressDialog();
						if (isCalcSuccess) {
							Intent intent = new Intent(getActivity(),
									RouteDriveAllRouteActivity.class);
							// The extra carries the calc option set in calcDriveRoute, not the
							// calc type returned by calculateRoute.
							intent.putExtra("calcType",
									routeCalcHelper.getCalcRouteOption());
							((MapActivity) getActivity())
									.startActivity(intent);
						} else {
							showToastById(getActivity(),
									R.string.system_no_found_suit_route);
						}
					}
				});
		// Only the coordinates and name come from the calc info. District, tags and phone are not
		// set on bo in this method.
		PoiInfoBO bo = new PoiInfoBO();
		DriveRouteCalcInfo calcInfo = RouteGuideBusiness.getCalcInfo();
		if (calcInfo != null) {
			bo.setLatitude(calcInfo.getEndPoint().latitude);
			bo.setLongitude(calcInfo.getEndPoint().longitude);
			bo.setName(calcInfo.getEndName());
		}
		// common places are not added to the destination history
		boolean shouldAddToHistory = true;
		ArrayList<PlaceInfo> places = PlaceManager.getInstance()
				.getAllPlaces();
		if (places != null) {
			for (PlaceInfo place : places) {
				// Coordinates must match exactly, so a place one unit away is still added to
				// history.
				if (place.getLat() == bo.getLatitude()
						&& place.getLon() == bo.getLongitude()) {
					shouldAddToHistory = false;
					break;
				}
			}
		}
		if (shouldAddToHistory) {
			HistoryDestinationBean destBean = new HistoryDestinationBean();
			destBean.setDistrict(bo.getDistrict());
			destBean.setName(bo.getName());
			destBean.setLocation(bo.getGeoPoint());
			List<String> tags = bo.getTags();
			// Tags are stored as the list's toString, e.g. "[food, cafe]", and only when the list
			// is non-empty.
			if ((tags != null) && (tags.size() > 0)) {
				destBean.setCategory(tags.toString());
			}
			destBean.setPhone(bo.getPhone());
			destBean.setTimestamp(System.currentTimeMillis());
			// The in-memory history entry is added only when the save succeeds. Its address field
			// holds the upper-cased output of UUIDMaker.md5 applied to the key that HistoryManager
			// builds.
			boolean isSuccess = HistoryDestinationService.getInstance().save(
					destBean);
			if (isSuccess) {
				DestinationHistoryInfo destinationHistoryInfo = new DestinationHistoryInfo();
				String hotDestMsgKey = UUIDMaker.md5(HistoryManager
						.getInstance().buildDestinationKey(destBean));
				destinationHistoryInfo.setAddress(hotDestMsgKey.toUpperCase());
				destinationHistoryInfo.setName(destBean.getName());
				destinationHistoryInfo.setPoint(destBean.getLocation());
				HistoryManager.getInstance().putDestinationHistory(
						destinationHistoryInfo);
			}
		}

		// the observer is removed after a short delay
		new Thread(new Runnable() {

			@Override
			public void run() {
				// An interruption only prints the stack trace, and the removal still happens.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				RouteGuideBusiness.removeObserver(NormalPopupHelper.this);
			}
		}).start();
	}

	/**
	 * With numbering on and a non-empty args array, the last arg is read as an Integer index, and
	 * a non-Integer value throws ClassCastException. index + 1 is summed before the string
	 * concatenation, so index 2 and "Cafe" give "3.Cafe".
	 */
	protected MapPopup buildPopup(NormalContentAdapter adapter,
			Object infoObject, Object... args) {

		String title = adapter.getName(infoObject);
		String description = adapter.getAddress(infoObject);
		if ((!adapter.isNumbered()) || (args == null)
				|| (args.length <= 0)) {
		} else {
			int index = (Integer) args[args.length - 1];
			title = index + 1 + "." + title;
		}

		MapPopup popup = new NormalPopup.NormalPopupBuilder(getActivity())
				.setTitle(title).setDescription(description)
				.setPoint(adapter.getPoint(infoObject))
				.setArgs(adapter, infoObject)
				.setFlags(adapter.getFlags(infoObject))
				.setFlags(adapter.getIconType(infoObject))
				.setParkInfo(adapter.getParkInfo(infoObject))
				.setListener(this)
				.setHighlighted(adapter.isHighlighted(infoObject))
				.setShowGuideButton(adapter.isShowGuideButton()).build();
		return popup;
	}

	/**
	 * A null item or an empty name gives a loading popup without the guide button. Otherwise the
	 * title, after public transit parsing, is shown with a loading-detail state.
	 */
	protected MapPopup buildSimplePopup(NormalContentAdapter adapter,
			Object infoObject, Object... args) {
		NormalPopup popup = null;
		if (infoObject == null
				|| TextUtils.isEmpty(adapter.getName(infoObject))) {
			popup = new NormalPopup.NormalPopupBuilder(getActivity())
					.setShowGuideButton(false).setLoading().build();
		} else {
			String title = adapter.getName(infoObject);
			int type = adapter.getType(infoObject);
			if (PublicTransitUtil.isPublicTransitType(type)) { // 标注POI公交、地铁名称处理
				title = PublicTransitUtil.parse(adapter
						.getName(infoObject)).name;
			}
			popup = new NormalPopup.NormalPopupBuilder(getActivity())
					.setTitle(title).setPoint(adapter.getPoint(infoObject))
					.setLoadingDetail().setArgs(adapter, infoObject)
					.setListener(this)
					.setShowGuideButton(adapter.isShowGuideButton()).build();
		}
		return popup;
	}

	/**
	 * Shows the adapter's content with an empty extra-args array.
	 */
	public void showContent(NormalContentAdapter adapter, PopupContent content,
			int maxShow, PopupAdapterStyle style) {
		showAdapterPopup(adapter, content, maxShow, style, new Object[0]);
	}

	/**
	 * Adds a new icon overlay at the point on each call. A null or empty title falls back to the
	 * current-location string.
	 */
	public void showLocationIcon(GeoPoint geoPoint, String title, IconOverlayBO.IIconTapLinstener tapLinstener) {
		IconOverlayBO iconOverlay = new IconOverlayBO(getActivity(), 19,
				tapLinstener);
		IconInfoBO iconInfo = new IconInfoBO();
		iconInfo.setPoint(geoPoint);
		iconInfo.setTitle((title == null || "".equals(title)) ? ((MapActivity)getActivity()).getString(R.string.current_location) : title);
		iconInfo.setIcon(((MapActivity) getActivity()).getResources()
				.getDrawable(R.drawable.search_center_icon), false);
		iconOverlay.addIcon(iconInfo);

		((MapActivity) getActivity()).getMapView().getOverlayManager()
				.addOverlay(iconOverlay);
	}
}
