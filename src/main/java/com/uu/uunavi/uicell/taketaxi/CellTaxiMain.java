/*
 * Drives the taxi-booking map screen by swapping among four actor panels (input, confirm-send,
 * waiting for the order to be taken, waiting to board) and filling a BookingRequest from places
 * picked on the map, from LocationPicker or from DriveProgressStore. One type-10 popup marks the
 * chosen point. onCreate must run initActors first, because switchActor hides the current panel
 * before showing the new one. Destinations come back through the static LocationPicker fields in
 * onRestart. Map picks arrive through onPickPoi, pickupAt and onGetPickupResult. requestTaxi shows
 * a waiting dialog and hands the location work to an OrderLocationRunnable on a new thread.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.MapPickPOI;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.user.taxi.TaxiManager;
import com.uu.engine.user.taxi.model.BookingRequest;
import com.uu.lib.map.MapUtils;
import com.uu.lib.map.OverlayFactory;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.uiactor.TakeTaxiActorState;
import com.uu.lib.uiactor.TakeTaxiInputMessageActor;
import com.uu.lib.uiactor.TakeTaxiSureSendMessageActor;
import com.uu.lib.uiactor.TakeTaxiWaitForGetOnActor;
import com.uu.lib.uiactor.TakeTaxiWaitReceiveOrderActor;
import com.uu.lib.uiactor.UIMapView;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.uicell.base.LocationOverlay;
import com.uu.uunavi.uicommon.DriveProgressStore;
import com.uu.uunavi.uicommon.IMLocationHolder;
import com.uu.uunavi.uicommon.LocationPicker;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;

/**
 * <p>
 * 描述:叫车首页布局
 * </p>
 */

public class CellTaxiMain extends CellViewBase {

	/**
	 * The panel now on screen. After initActors, only switchActor changes it.
	 */
	public TakeTaxiActorState currentActor;

	/**
	 * selectedPlace is the start point; onPickPoi, addPoiOverlay and loadRouteOrders set it, and
	 * resetPlace clears it. currentPlace is the destination.
	 */
	public PlaceInfo selectedPlace, currentPlace;
	public TakeTaxiWaitForGetOnActor getOnActor;
	public TakeTaxiWaitReceiveOrderActor waitReceiveActor;
	public TakeTaxiInputMessageActor inputActor;
	public TakeTaxiSureSendMessageActor sureSendActor;
	private TaxiManager userManager = TaxiManager.getInstance();
	/**
	 * Replaced whole by the active order in initFromIntent or by the shared current order in
	 * onResume, so fields set earlier are lost then.
	 */
	public BookingRequest taxiOrder = new BookingRequest();
	public String routeBusFlag;
	/**
	 * Consumed once by onResume, which resets it after switching to the waiting panel.
	 */
	public boolean returnFromOrder = false;
	boolean orderSent = false;

	boolean pointSelected = false;
	boolean routeEnabled = true;
	/**
	 * False means the pin has not been placed from the device location; resetPlace only re-pins
	 * while it is false. A failed location in requestTaxi clears it, and an accepted destination
	 * sets it.
	 */
	public boolean locationReady = true;

	/**
	 * Point of the last pickup search; addPoiOverlay places the result here and does nothing while
	 * it is null.
	 */
	private GeoPoint pickPoint = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_taxi_main);

		// Actors must exist before initFromIntent can switch panels, and initState builds the map
		// before clearPending reads mapView and locationOverlay.
		initActors();
		initState();
		clearPending();
		initFromIntent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		// Applies a place chosen on another page before the base restart, so onResume already sees
		// the updated order.
		applySelectedPlace();
		super.onRestart();
	}

	private void initActors() {
		inputActor = (TakeTaxiInputMessageActor) findViewById(R.id.taketaxi_inputmessage);
		sureSendActor = (TakeTaxiSureSendMessageActor) findViewById(R.id.taketaxi_sureInputmessage);
		waitReceiveActor = (TakeTaxiWaitReceiveOrderActor) findViewById(R.id.taketaxi_waitrecive);
		getOnActor = (TakeTaxiWaitForGetOnActor) findViewById(R.id.taxi_wait_geton_actor);
		currentActor = inputActor;
	}

	private void openUserCenter() {
		PageNavigator.setCurrentPage("com.uu.uunavi.uicell.user.CellUserMyUU");
	}

	@Override
	protected void onResume() {
		// A pending current order wins: it becomes taxiOrder and the waiting panel is shown.
		// Otherwise the page marker decides between showing or just refreshing the confirm panel.
		if (returnFromOrder && BookingRequest.getInstance().getCurrentOrder() != null) {
			returnFromOrder = false;
			taxiOrder = BookingRequest.getInstance().getCurrentOrder();
			switchActor(waitReceiveActor);
		} else {
			if (PageNavigator.getCurrentPage().equals(
					"com.uu.uunavi.uicell.taketaxi.CellTaxiMain")) {
				switchActor(sureSendActor);

			} else if (currentActor == sureSendActor) {
				sureSendActor.refresh();
			}
		}
		// Overwrites the page marker on every resume, so the CellTaxiMain check above only matches
		// if something else set it since.
		openUserCenter();
		super.onResume();
	}

	private void applySelectedPlace() {
		// Consumes the pick once; both static fields are cleared at the end whether or not the
		// place was used.
		if (LocationPicker.pickedPlace != null) {
			PlaceInfo place = LocationPicker.pickedPlace;
			// A point with latitude or longitude exactly 0 is ignored, as is a missing point.
			if (place.getPoint() != null && place.getPoint().getLatitude() != 0
					&& place.getPoint().getLongitude() != 0) {
				currentPlace = place;

				taxiOrder.setDestinationPoint(currentPlace.getPoint());
				taxiOrder.setDestinationAddress(currentPlace.getName());
				// The destination came from a free pick, so any earlier destination id no longer
				// applies.
				taxiOrder.setDestinationId(null);
				// Prefers the display name; an empty or null one falls back to the plain name.
				if (!TextUtils.isEmpty(currentPlace.getDisplayName())) {
					taxiOrder.setDestinationName(currentPlace.getDisplayName());
				} else {
					taxiOrder.setDestinationName(currentPlace.getName());
				}
				clearOverlays();
				mapView.isMapPickUp(false);

				locationReady = true;

				// With no start chosen, the location step runs for the start, and for the
				// destination too if its name is the current-position label. With a start chosen
				// and a normal destination, the order is complete and the confirm panel shows.
				if (selectedPlace == null) {
					requestTaxi(true, applyLayerToMap(currentPlace));
				} else {
					if (applyLayerToMap(currentPlace)) {
						taxiOrder.setStartName(selectedPlace.getName());
						requestTaxi(false, true);
					} else {
						taxiOrder.setStartName(selectedPlace.getName());
						switchActor(sureSendActor);
					}
				}
			}
		}
		LocationPicker.pickedPlace = null;
		LocationPicker.pickedPoi = null;
	}

	private void loadRouteOrders() {

		// A null start or end place throws in applyLayerToMap; the catch absorbs it and the
		// confirm panel is still shown.
		try {
			selectedPlace = DriveProgressStore.getStartPlace();
			currentPlace = DriveProgressStore.getEndPlace();

			taxiOrder.setRemark("");
			taxiOrder.setTip(0);

			// True means the place is the current-position label rather than a real place, so its
			// name and point come from the location step instead.
			boolean selectedSame = applyLayerToMap(selectedPlace);
			boolean currentSame = applyLayerToMap(currentPlace);
			if (!selectedSame) {
				if (selectedPlace.getDisplayName() != null
						&& !selectedPlace.getDisplayName().equals("")) {
					taxiOrder.setStartName(selectedPlace.getDisplayName());
				} else {
					taxiOrder.setStartName(selectedPlace.getName());
				}
			}
			if (!currentSame) {
				if (currentPlace.getDisplayName() != null
						&& !currentPlace.getDisplayName().equals("")) {
					taxiOrder.setDestinationName(currentPlace.getDisplayName());
				} else {
					taxiOrder.setDestinationName(currentPlace.getName());
				}
				taxiOrder.setDestinationAddress(currentPlace.getName());
				taxiOrder.setDestinationPoint(currentPlace.getPoint());
			}
			// Only when one end is the current position does requestTaxi run, with one flag per
			// end.
			if (selectedSame || currentSame) {
				requestTaxi(selectedSame, currentSame);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.switchActor(sureSendActor);
	}

	private void initState() {
		this.followLocation = false;
		// Map centring and orientation modes are set before initViews, which builds the map from
		// them.
		this.centerMode = 1;
		this.upwordMode = 0;
		// Installs the PickupMapListener before the base class builds its views.
		initHelper();
		super.initViews();
		mapView.isMapPickUp(true);
		mapView.isMapLongPressPickUp(false);
	}

	private void initFromIntent() {
		// Priority: an active order opens the boarding panel; the route-bus extra loads start and
		// end from the route store; otherwise the input panel opens and the pin waits for a
		// location.
		BookingRequest order = userManager.getActiveOrder();
		routeBusFlag = getIntent().getStringExtra("fromRouteBus");
		if (order != null) {
			taxiOrder = order;
			switchActor(getOnActor);
		} else if (routeBusFlag != null && routeBusFlag.equals("fromRouteBus")) {
			inputActor.getArroundDirvers();
			loadRouteOrders();
		} else {
			locationReady = false;
			switchActor(inputActor);
		}
	}

	/**
	 * Drops the start; while locationReady is false and a location exists, the pin moves to the
	 * device location.
	 */
	private void resetPlace(){
		selectedPlace = null;
		if (locationOverlay != null && locationOverlay.getMyLocation() != null){
			if (!locationReady){
				onMapPointPicked(locationOverlay.getMyLocation());
			}
		}
	}

	@Override
	public void onActivityFinished() {
		// Hides the panel, saves the map state and clears the shared current order so a later
		// screen does not resume it.
		this.currentActor.onHide();
		releaseMap();
		BookingRequest.getInstance().setCurrentOrder(null);
		super.onActivityFinished();
	}

	/**
	 * Places the first pickup result at pickPoint, the point that was searched, not at the POI's
	 * own coordinates.
	 */
	private void addPoiOverlay(PoiInfo poiInfo) {
		ActorItem item = new ActorItem();
		if (pickPoint != null) {
			item.setLongitude(pickPoint.getLongitude());
			item.setLatitude(pickPoint.getLatitude());
			item.setTitle(poiInfo.getName());
			item.setAddress(poiInfo.getAddress());
			// Lifts the popup by 80% of the marker height: a 50 px marker gives an offset of -40.
			item.setPopupOffset(-(getResources().getDrawable(R.drawable.map_marker_selected)
					.getIntrinsicHeight() * 8 / 10));
			item.setType(10);
			item.setAnimateTo(false);
			IMLocationHolder.setCurrentItem(item);
			showPoi(item, true);
			selectedPlace = new PlaceInfo();
			selectedPlace.setPoint(new GeoPoint(pickPoint.getLatitude(), pickPoint
					.getLongitude()));
			selectedPlace.setName(poiInfo.getName());
		}

	}

	/**
	 * Returns true only when the place's name equals the current_pointer string; a null place
	 * throws.
	 */
	private boolean applyLayerToMap(PlaceInfo place) {
		boolean result = false;
		String mapPointStr = getString(R.string.current_pointer);

		if (mapPointStr.equals(place.getName()))
			result = true;
		return result;
	}

	private boolean isValidPoi(MapPickPOI poi) {
		if (poi == null || TextUtils.isEmpty(poi.name))
			return false;
		// Only the low 16 bits of the type are compared. Types in this set, like POIs without a
		// name, cannot be picked.
		switch (poi.type & 0xffff) {
		case 18688:
		case 49025:
		case 49026:
		case 49027:
		case 49028:
		case 49029:
		case 49030:
		case 49032:
		case 49033:
		case 49040:
			return false;
		}
		return true;
	}

	private void onMapPointPicked(GeoPoint point) {

		pointSelected = false;
		clearOverlays();

		ActorItem item = new ActorItem();
		item.setType(10);
		item.setLongitude(point.getLongitude());
		item.setLatitude(point.getLatitude());

		// Outside follow mode the pin shows the current-position label padded with spaces; in
		// follow mode it shows a loading title until a pickup result replaces it.
		if (!followLocation) {
			item.setTitle(" " + getString(R.string.current_pointer) + " ");
		} else {
			item.setTitle("数据获取中...");
		}

		item.setPopupOffset(-(getResources().getDrawable(R.drawable.map_marker_selected)
				.getIntrinsicHeight() * 8 / 10));
		IMLocationHolder.setCurrentItem(item);

		showPoi(item, true);

	}

	@Override
	public void toggleFollowMode() {
		super.toggleFollowMode();
		// After the base class flips follow mode, the start is dropped and the pin may be
		// re-placed.
		resetPlace();
	}
	
	@Override
	public void requestMapRender() {
		super.requestMapRender();
	}

	@Override
	protected void onPickPoi(MapPickPOI poi) {
		// An invalid POI is ignored: the overlay and selectedPlace stay as they were.
		if (isValidPoi(poi)) {
			clearOverlays();
			ActorItem item = new ActorItem();
			item.setLongitude(poi.point.getLongitude());
			item.setLatitude(poi.point.getLatitude());
			item.setTitle(poi.name);
			item.setType(10);
			item.setPopupOffset(-(getResources().getDrawable(R.drawable.map_marker_selected)
					.getIntrinsicHeight() * 8 / 10));
			IMLocationHolder.setCurrentItem(item);
			showPoi(item, true);
			selectedPlace = new PlaceInfo();
			selectedPlace.setPoint(poi.point);
			selectedPlace.setName(poi.name);
		}
	}

	@Override
	public void showPoi(ActorItem item, boolean showPopup) {
		clearOverlays();
		PopupOverlay popupOverlay = showPopup(item);

		if (popupOverlay != null) {
			// Type 9 items, and calls with showPopup false, pass no point, so the map is not moved
			// to them.
			GeoPoint lastPoint = showPopup && (item.getType() != 9) ? new GeoPoint(
					item.getLatitude(), item.getLongitude()) : null;
			showPopupOverlay(popupOverlay, lastPoint);
		}
	}

	@Override
	protected PopupOverlay showPaopao(final ActorItem item) {
		// Only type 10 items get a popup here; all others return null, so showPoi shows
		// nothing for them.
		if (item.getType() != 10)
			return null;
		return super.showPaopao(item);
	}

	public void switchActor(TakeTaxiActorState actor) {
		// Hide the old panel before showing the new one so that only one is ever visible.
		currentActor.onHide();
		currentActor.setVisibility(View.GONE);
		currentActor = actor;
		currentActor.onShow();
		currentActor.setVisibility(View.VISIBLE);
	}

	public void requestTaxi(boolean mapPointNotSelected, boolean needLayer) {

		// The dialog is shown first and closed here only on failure; otherwise closing it is left
		// to OrderLocationRunnable.
		UIActivity.showDialog(
				this,
				getResources().getString(R.string.commom_dialog_waiting_title),
				getResources().getString(
						R.string.commom_dialog_waiting_message), true, true,
				null);

		if (locationOverlay != null && locationOverlay.getMyLocation() != null) {
			// Both flags go to the runnable unchanged, with this screen as its owner.
			OrderLocationRunnable hotelBookClickListener = new OrderLocationRunnable(
					this, mapPointNotSelected, needLayer);

			new Thread(hotelBookClickListener).start();
		} else {
			UIActivity.showToast("定位失败");
			UIActivity.closeDialog();
			locationReady = false;
		}
	}

	private void initHelper() {
		mapEventListener = new PickupMapListener(this);
	}

	public void clearPending() {
		// In follow mode a pickup search starts at the map centre; otherwise the pin falls back to
		// the device location.
		if (followLocation){
			if (mapView != null)
				pickupAt(mapView.getMapCenter());
		}else{
			resetPlace();
		}
	}

	/**
	 * 创建弹出框
	 */
	@Override
	protected PopupOverlay showPopup(ActorItem actorItem) {
		// Offset, gradual showing and animation all come from the item.
		PopupOverlay popupOverlay = OverlayFactory.create(this,
				new GeoPoint(actorItem.getLatitude(), actorItem.getLongitude()))
				.setTitle(actorItem.getTitle()).build();
		if (popupOverlay != null) {
			popupOverlay.setDisToPoint(actorItem.getPopupOffset());
			if (actorItem.isGraduallyShow()) {
				popupOverlay.setGraduallyShow();
			}
			if (actorItem.isAnimateTo()) {
				popupOverlay.animateTo();
			}
		}
		return popupOverlay;
	}

	@Override
	protected void pickupAt(GeoPoint point) {
		// Cancels any earlier search before starting a new one, so only the latest point yields a
		// result; outside follow mode nothing is searched.
		if (point != null && followLocation) {
			pickPoint = point;
			SearchEngine.cancelPickup();
			PickupRequire pickupRequire = new PickupRequire();
			pickupRequire.setPosition(point);
			SearchEngine.requestPickup(pickupRequire);
			pickupInProgress = true;
		}
		// Runs even when no search starts, so the pin always moves to the point.
		onMapPointPicked(point);
	}
	
	@Override
	public void dealLoactionChangeFun(){
		super.dealLoactionChangeFun();
		if (!followLocation){
			// Only the input panel keeps the pin on the device location, and only outside follow
			// mode.
			if (currentActor == inputActor){
				Location location = ufoLocationManage.getLastLocation();
				PopupOverlay popOverlay = mapView.getPopupOverlay();
				if (popOverlay == null) {
					resetPlace();
				}else{
					// Degrees times 3600 times 2560 gives integer map units: 116.0 degrees is
					// 1,069,056,000, and 180 degrees is 1,658,880,000, which still fits an int.
					int longitude = (int) (location.getLongitude() * 2560.0 * 3600.0);
					int latitude = (int) (location.getLatitude() * 2560.0 * 3600.0);
					popOverlay.setPosition(new GeoPoint(latitude, longitude));
				}
			}
			
		}
	}

	@Override
	protected void dealOsMsg(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			// Codes not handled here go to the base class.
			case 1548:
				isZoomedOut = true;
				enterGlobalScale();
				break;
			case 1573:
				lastPoi = IMLocationHolder.getCurrentItem();
				if (followLocation) {
					// In follow mode, a current item of type 9 cancels the pickup search and
					// leaves follow mode.
					if (lastPoi != null) {
						if (lastPoi.getType() == 9) {
							SearchEngine.cancelPickup();
							toggleFollowMode();
						}
					}
				}
				break;
			default:
				super.dealOsMsg(msg);
			}
		}
	}

	@Override
	protected void clearMapOverlays() {
		if (mapView != null) {
			MapUtils.refreshLayers(this, mapView, 0);
		}
	}

	@Override
	public void clearOverlays() {
		// Resets the active layer, removes the popup and re-renders, so callers do not redraw the
		// map themselves.
		refreshActiveLayer();
		if (mapView != null) {
			mapView.setPopupOverlay(null);
			mapView.requestRender();
		}
	}

	private void releaseMap() {
		MapUtils.saveMapState(mapView);
	}

	public UIMapView updateRouteState() {
		return this.mapView;
	}

	public LocationOverlay updateRouteOverlay() {
		return this.locationOverlay;
	}

	@Override
	public void onGetPickupResult(PickupRequire require, PoiResult result,
			SearchStatus status) {
		// Only the first POI of a successful search is used; empty or failed results leave the pin
		// as it is.
		if (status.isSuccess()) {
			List<PoiInfo> infoList = result.asNormalResult().getPoiInfoList();
			if (infoList != null && !infoList.isEmpty()) {
				addPoiOverlay(infoList.get(0));
				requestMapRender();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back is always consumed and handed to the visible panel, which decides whether to leave
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			currentActor.onBackKey();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
