/*
 * Keeps a pickup-point search in step with the designated-driving map and fetches driving prices
 * for the current location. Touch down and map-move start cancel the running search and put the
 * bottom bar in a loading state. A status change made while the map moves or a finger is down sets
 * reloadPending and needsPickupSearch. Move finish, or a touch up with no move still running, then
 * calls startPickupSearch, which searches once at the map centre and passes the result to the
 * activity on the UI thread. requestDriverInfo reverse-geocodes the current point into province,
 * city and district and hands them to DesignatedDrivingManager as a price request.
 */
package com.uu.uunavi.ui.helper;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.uu.search.SearchModule;
import com.uu.search.addr.AddrRequire;
import com.uu.search.addr.AddrSearchListener;
import com.uu.search.addr.bean.AddrInfo;
import com.uu.search.addr.bean.AddressComponent;
import com.uu.search.poi.PickupRequire;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingCache;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingManager;
import com.uu.uunavi.biz.designatedriving.bean.RequestPriceInfo;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.ui.DesignatedDrivingActivity;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.ui.preferences.DesignatedBottomActor;
import com.uu.uunavi.util.UICommonUtil;

public class DesignatedDrivingHelper extends MapHelper<DesignatedDrivingActivity> {

	private AddrRequire addrRequire;

	/**
	 * True from map-move start to move finish; while it is set, status changes are recorded as
	 * pending reloads.
	 */
	private boolean active = false;

	/**
	 * Set by a status change that happens while the map moves or a finger is down; onTouchUp
	 * searches only when it is set and no move is running.
	 */
	private boolean reloadPending = false;

	/**
	 * False from touch down to touch up.
	 */
	private boolean windowVisible = true;

	/**
	 * Gate for startPickupSearch: status changes set it and each search clears it, so each batch
	 * of changes yields at most one search.
	 */
	public boolean needsPickupSearch = true;
	private Boolean helperEnabled = true;

	private DesignatedDrivingActivity activity;
	/**
	 * Replaced by every search, so cancel calls reach the most recent request.
	 */
	PickupRequire pickupRequire;
	private RequestPriceInfo priceInfo = new RequestPriceInfo();

	public DesignatedDrivingHelper(DesignatedDrivingActivity poiSearchActivity) {
		super(poiSearchActivity);
		this.activity = poiSearchActivity;
	}

	@Override
	protected final void initMapView() {
		getMapView().setCompassVisible(false);
		getMapView().setScaleVisible(false);
		getMapView().setZoomVisible(false);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	protected final void onMapMoveStart() {
		super.onMapMoveStart();
		if (helperEnabled) {
			active = true;
			// Drops the running search so a result for the old centre is not shown while the map
			// is dragged.
			pickupRequire.cancel();
		}
	}

	@Override
	protected final void onMapMoveFinish() {
		super.onMapMoveFinish();

		if (helperEnabled) {
			active = false;
			getActivity().bottomActor.autoLocate = (false);

			// startPickupSearch is synchronized and clears its gate, so this worker and the
			// touch-up path cannot both start a search for the same change.
			new Thread(new Runnable() {

				@Override
				public void run() {
					startPickupSearch();
				}
			}).start();
		}
	}

	@Override
	protected final void onMapStatusChange() {
		super.onMapStatusChange();

		if (helperEnabled) {
			// With the map idle and no finger down the change is ignored, and needsPickupSearch
			// stays as it was.
			if (!active && windowVisible) {
				return;
			}
			reloadPending = true;
		}

		needsPickupSearch = true;
	}

	@Override
	protected final void onMapClick() {}

	@Override
	protected final void onTouchUp() {
		super.onTouchUp();
		if (helperEnabled) {
			windowVisible = true;
			// When the map stopped before the finger lifted, the search runs here on the calling
			// thread; otherwise onMapMoveFinish starts it.
			if (!active && reloadPending) {
				getActivity().bottomActor.autoLocate = (false);

				startPickupSearch();
			}
		}
	}

	@Override
	protected final void onTouchDown() {
		super.onTouchDown();

		if (helperEnabled) {
			windowVisible = false;
			pickupRequire.cancel();
			DesignatedDrivingActivity mapActivity = this.activity;
			// The bottom bar shows the loading state and the downloading text, and position
			// editing is off, while the finger is down.
			mapActivity.bottomActor.setLoadingState(DesignatedBottomActor.STATE_LOADING);
			mapActivity.bottomActor.setMyPosition(mapActivity.bottomActor.autoLocate,
					mapActivity.getResources().getString(R.string.data_downloading));
			mapActivity.bottomActor.setEditPositionEnabled(false);
		}
	}

	/**
	 * 根据当前位置的地址请求代驾价格信息
	 */
	public final void requestDriverInfo() {
		// The network check and the reverse geocode run on a worker thread, and the progress
		// dialog is posted to the UI thread. On success the dialog is not dismissed here; only the
		// error path dismisses it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (UICommonUtil.isNetworkAvailable()) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {

							showProgressDialog(getActivity(), "提示", "正在获取代驾信息", false, null);
						}
					});

					addrRequire = new AddrRequire();
					addrRequire.setPoint(LocationManager.getInstance().getCurrentPoint());
					addrRequire.setNeedDetail(true);
					SearchModule.getInstance().searchAddress(addrRequire, new AddrSearchListener() {

						@Override
						public final void onAddrSearched(int error, AddrInfo info) {
							if (error == 0) {
								priceInfo.setDeviceId(getDeviceId());

								AddressComponent component = info.getAddressComponent();
								String province = component.getProvince();
								String city = component.getCity();
								String district = component.getDistrict();

								priceInfo.setProvince(TextUtils.isEmpty(province) ? "" : province);
								// An empty city falls back to the province; for example, province
								// "P" and city "" send city "P". Empty province or district become
								// "".
								priceInfo.setCity(TextUtils.isEmpty(city) ? province : city);
								priceInfo.setDistrict(TextUtils.isEmpty(district) ? "" : district);

								DesignatedDrivingManager.getInstance().requestPriceInCity(priceInfo);
							} else {
								getActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {
										dismissProgressDialog();

										showMessage("代驾信息获取失败");
									}
								});
							}

						}

					});

				} else {

					showMessage(getActivity().getResources().getString(R.string.net_not_connect));
				}

			}
		}).start();
	}

	public final synchronized void startPickupSearch() {
		if (needsPickupSearch) {
			needsPickupSearch = false;
			pickupRequire = new PickupRequire();
			pickupRequire.setCenter(getMapView().mapStatus.center);
			// The centre is stored in the shared bottom-status cache before the search is sent.
			DesignatedDrivingCache.getInstance().getBottomStatusCache().setPosition(getMapView().mapStatus.center);
			new Thread(new Runnable() {
				@Override
				public void run() {
					SearchModule.getInstance().searchPickup(pickupRequire, new PoiSearchListener() {

						@Override
						public final void onPoiSearched(final int error, final PoiSearchResult result) {
							// The result is cast to PoiNormalResult, so searchPickup must deliver
							// that type; the error code is turned into a success flag for the
							// activity.
							final PoiNormalResult ret = (PoiNormalResult) result;
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									getActivity().showPickupResult(error == 0, ret);
								}
							});
						}
					});
				}
			}).start();
		}

	}

	/**
	 * Returns null when there is no TelephonyManager or when getDeviceId throws, for example a
	 * SecurityException without the phone-state permission.
	 */
	public static String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) NormandyApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			try {
				return tm.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
}
