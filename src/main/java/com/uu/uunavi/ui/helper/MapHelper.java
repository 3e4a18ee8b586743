/*
 * Drives a map page's view for its activity. setupMap stores the view and the location overlay and
 * attaches a status listener, so it must run before the other map methods that read them.
 * onResume, onPause, onStop and release save and restore the map status, register the location
 * listener and cancel any pending point lookup. While the overlay tracks with rotation on, one
 * MapOffset shifts the map center by a sixth of the view height. showPoi builds popup content on
 * the "MAP_POOL" pool, from a parsed transit name or a reverse POI search, and shows it on the UI
 * thread.
 */
package com.uu.uunavi.ui.helper;

import android.content.res.Configuration;
import android.location.Location;
import android.text.TextUtils;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.thread.ThreadModule;
import com.uu.common.thread.cthread.runnable.PoolRunnable;
import com.uu.search.SearchModule;
import com.uu.search.poi.PickupRequire;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.biz.location.LocationChangeListener;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.map.MapOffset;
import com.uu.uunavi.biz.map.MapSettingManager;
import com.uu.uunavi.biz.map.MapStatus;
import com.uu.uunavi.biz.map.overlay.UULocationOverlay;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.ui.RouteBusDetailMapActivity;
import com.uu.uunavi.ui.RouteWalkDetailListMapActivity;
import com.uu.uunavi.ui.adapter.popup.LocationContentAdapter;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.adapter.popup.SearchPoiContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.popup.LocationPopupHelper;
import com.uu.uunavi.ui.helper.popup.NormalPopupHelper;
import com.uu.uunavi.ui.helper.popup.PoiPopupHelper;
import com.uu.uunavi.ui.helper.popup.PopupHelper;
import com.uu.uunavi.ui.widget.CommonMapView;
import com.uu.uunavi.util.PublicTransitUtil;
import com.uu.uunavi.util.UICommonUtil;
import com.uu.view.MapPickPOI;

public class MapHelper<ActivityType extends MapActivity> extends BaseHelper<ActivityType> {
  private CommonMapView mapView;

  /**
   * 地图偏移对象
   */
  private MapOffset mapOffset;

  /**
   * 水平偏移量(dp)
   */
  private int horizontalPadding = 0;

  /**
   * Holds a PoiPopupHelper; showPopup, release and dismissPopupHelper all go through it.
   */
  private NormalPopupHelper normalPopupHelper;

  LocationPopupHelper locationPopupHelper;

  /**
   * Mirrors the "map_color" setting (0 means day); refreshMapColor compares against it so the
   * style is reloaded only when the setting changed.
   */
  private boolean dayMode;

  private MapStatus mapStatus;

  private UULocationOverlay locationOverlay;

  public IconOverlayBO iconOverlay;

  /**
   * Registered in onResume and removed in onPause, so fixes reach it only while the page is in
   * front.
   */
  private LocationChangeListener locationListener = new LocationChangeListener() {

    @Override
    public void onLocationChanged(Location location) {
      // Track mode 0 is the free, non-following mode; each fix in that mode hides the map-center
      // marker.
      if (locationOverlay.getTrackMode() == 0) {
        ((MapActivity) getActivity()).hideMapCenter();
      }
    }
  };

  /**
   * The reverse POI lookup currently in flight; kept so a new lookup or a lifecycle call can
   * cancel it.
   */
  PickupRequire pickupRequire;

  static {
    // Runs once when the class loads, so the pool exists before any showPoi call posts work to it.
    ThreadModule.getInstance().createPool("MAP_POOL");
  }

  public MapHelper(ActivityType activity) {
    super(activity);

    normalPopupHelper = new PoiPopupHelper(activity);
    locationPopupHelper = new LocationPopupHelper(activity);

    // Seeds the day/night flag so the first refreshMapColor reloads the style only if the setting
    // changed since construction.
    dayMode = UserSettingManager.getInt("map_color") == 0;
  }

  /**
   * 名称非空且不属于被排除的类型时，拾取到的点才可单独显示
   */
  private static boolean isPickablePoi(MapPickPOI poi) {
    // Null or nameless points are never pickable; otherwise only the low 16 bits of kind are
    // compared against the excluded kinds.
    boolean pickable = false;
    if (poi != null && !TextUtils.isEmpty(poi.name)) {
      switch (poi.kind & 0xffff) {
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
          break;
        default:
          pickable = true;
          break;
      }
    }
    return pickable;
  }

  /**
   * 为电子眼类型的点填写名称
   */
  private static void fillCameraName(MapPickPOI poi) {
    // Kinds 4097 to 4110 get a fixed name; any other kind leaves the name as it was. For a speed
    // limit the number comes from the kind: 4100 gives (4100 - 4096) * 10 = 40, so "限速40公里".
    switch (poi.kind) {
      case 4097:
        poi.name = "闯红灯拍照";
        break;
      case 4098:
      case 4099:
      case 4100:
      case 4101:
      case 4102:
      case 4103:
      case 4104:
      case 4105:
      case 4106:
      case 4107:
      case 4108:
        poi.name = String.format("限速%d公里", Integer.valueOf((poi.kind - 4096) * 10));
        break;
      case 4109:
        poi.name = "流动测速";
        break;
      case 4110:
        poi.name = "违规拍照";
        break;
      default:
        break;
    }
  }

  private static boolean isCameraPoi(MapPickPOI poi) {
    boolean camera;
    // Matches exactly the kind range 4097 to 4110 that fillCameraName names.
    switch (poi.kind) {
      case 4097:
      case 4098:
      case 4099:
      case 4100:
      case 4101:
      case 4102:
      case 4103:
      case 4104:
      case 4105:
      case 4106:
      case 4107:
      case 4108:
      case 4109:
      case 4110:
        camera = true;
        break;
      default:
        camera = false;
        break;
    }
    return camera;
  }

  protected static void onInitPrepare() {
  }

  protected static void onDestroyPrepare() {
  }

  protected static void onResumeHook() {
  }

  protected static void onPauseHook() {
  }

  protected void toggleLocationMode() {
      // With a known position, free mode switches to tracking; tracking mode with a position
      // changes nothing. Without a position, tracking drops to free mode and updateMapOffset(true)
      // recenters before removing the offset.
      if (locationOverlay.getPosition() != null) {
          if (locationOverlay.getTrackMode() == 0) {
              locationOverlay.setTrackMode((byte) 1);
              updateMapOffset(false);
          }
      } else if (locationOverlay.getTrackMode() == 1) {
          locationOverlay.setTrackMode((byte) 0);
          updateMapOffset(true);
      }
      ((MapActivity) getActivity()).hideMapCenter();
  }

  public final void onConfigurationChanged(Configuration newConfig) {
    // Here this only refreshes the popup's rotation for the new orientation.
    dismissPopupHelper();

    int orientation = newConfig.orientation;

    // The old offset is removed first because its size came from the old dimensions; it is rebuilt
    // only when tracking with rotation.
    if (mapOffset != null) {
      mapView.getOffsetController().removeOffset(mapOffset);
      mapOffset = null;
    }

    if (locationOverlay != null &&
        locationOverlay.getTrackMode() == 1 &&
        locationOverlay.getRotationMode() == 1 &&
        mapView != null
        ) {
      // The view is not yet laid out again here, so its old width is the new height: as in
      // updateMapOffset, the horizontal shift is zero and the vertical one a sixth of the height.
      int offsetHeight = (int)(mapView.getHeight() * 0f);
      int offsetWidth = (int)(mapView.getWidth() * (1f/6));
      mapOffset = new MapOffset(offsetHeight, offsetWidth);
      mapView.getOffsetController().addOffset(mapOffset);
      // Redraw so the new offset shows without waiting for the next map change.
      mapView.requestRedraw();
    }
  }

  /**
   * 初始化地图
   */
  public final void setupMap() {
    mapView = getActivity().getMapView();
    // The listener reads locationOverlay, which is assigned just below, and its events arrive off
    // the UI thread, so each activity call is posted with runOnUiThread.
    mapView.setListener(new MapEventsListener() {

      @Override
      public boolean onDoubleTap(GeoPoint position, int positionOnScreenX,
          int positionOnScreenY) {
        return false;
      }

      @Override
      public boolean onLongPress(GeoPoint position, int positionOnScreenX,
          int positionOnScreenY) {
        return false;
      }

      @Override
      public boolean onRotate(int pivotOnScreenX, int pivotOnScreenY,
          float rotateAngle) {
        return false;
      }

      @Override
      public boolean onScale(int position, float distance) {
        return false;
      }

      @Override
      public boolean onSingleTap(GeoPoint position, int positionOnScreenX,
          int positionOnScreenY) {
        return false;
      }

      @Override
      public void onStatusChangeFinish(StatusChangeReason reason) {
          // In tracking mode every finished status change hides the map-center marker.
          if (locationOverlay.getTrackMode() == 1) {
              getActivity().runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      ((MapActivity) getActivity()).hideMapCenter();
                  }
              });
          }
          // 缩放结束时更新比例尺（地图的事件来自绘制线程）
          if (reason == StatusChangeReason.ZOOM) {
              getActivity().runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      getActivity().onMapScaleChanged();
                  }
              });
          }

      }

      @Override
      public void onSwipe(int pivotOnScreenX, int pivotOnScreenY, int direction,
          int velocity) {
      }

    });

    locationOverlay = getActivity().getLocationOverlay();
    mapView.setLocationOverlay(locationOverlay);
    // Starts tracking with rotation off, so updateMapOffset adds no offset until rotation mode
    // becomes 1.
    locationOverlay.setTrackMode((byte) 1);
    locationOverlay.setRotationMode((byte) 0);
    locationOverlay.setEnabled(true);
    locationOverlay.refreshStatus();
    // Before the first fix the overlay stands at the latest known point (else the default one).
    locationOverlay.setNoLocation();

    // The default status is applied before moving, so the camera ends at the overlay's position
    // with the default status otherwise.
    mapView.getStatusController().applyStatus(MapStatus.DEFAULT);
    mapView.getStatusController().moveTo(locationOverlay.getPosition());
    mapView.setZoomEnabled(true);
    mapView.setRotateEnabled(true);
    mapView.setDragEnabled(true);
    // Runs last, after the view is fully configured.
    initMapView();
  }

  /**
   * Called at the end of setupMap: a page's helper hides here the map widgets that page does not
   * show.
   */
  protected void initMapView() {
  }

  protected final CommonMapView getMapView() {
    return mapView;
  }
  public final UULocationOverlay getLocationOverlay() {
    return locationOverlay;
  }

  public void onResume() {
    refreshMapColor();

    // Restores the status saved by onPause; after clearMapStatus it stays null and the current
    // status is kept.
    if (mapStatus != null) {
      mapView.getStatusController().applyStatus(mapStatus);
    }

    if(locationOverlay.getTrackMode() == 0) {
        ((MapActivity) getActivity()).showMapCenter();
    } else {
        ((MapActivity) getActivity()).resetMapCenter();
        // A known position recenters the map in tracking mode; without one the map stays where it
        // was.
        if (locationOverlay.getPosition() != null) {
            mapView.getStatusController().moveTo(locationOverlay.getPosition());
        }
    }

    // Passing false never recenters; it only adds the offset when tracking with rotation, or drops
    // it otherwise.
    updateMapOffset(false);

    LocationManager.getInstance().addLocationListener(locationListener);
    // Comes after the listener is added so a tracking page always ends with the center marker
    // hidden, even after resetMapCenter.
    if (locationOverlay.getTrackMode() != 0) {
      ((MapActivity) getActivity()).hideMapCenter();
    }
  }

  public final void onPause() {
    // Saved here so onResume can put the map back as it was left.
    mapStatus = mapView.getStatusController().getStatus();

    LocationManager.getInstance().removeLocationListener(locationListener);

    if(pickupRequire!=null){
      // Cancels a pending reverse lookup so its result does not open a popup on a paused page.
      pickupRequire.cancel();
    }
  }

  public final void onStop(){
      if(pickupRequire!=null){
        pickupRequire.cancel();
      }
  }


  public final void clearMapStatus() {
    mapStatus = null;
  }

  public final void refreshMapColor() {
    boolean dayMode = UserSettingManager.getInt("map_color") == 0;

    if (this.dayMode != dayMode) {
      this.dayMode = dayMode;

      // Runs only when the setting changed; applyMapColor below runs on every call either way.
      MapSettingManager.getInstance().setEnabled(dayMode);
      ((MapActivity) getActivity()).applyMapColor();
      mapView.reloadStyle();
      mapView.requestRedraw();
    }
    ((MapActivity) getActivity()).applyMapColor();
  }

  public final void updateMapOffset(boolean isStopLocation) {
    boolean isInLocatingMode = false;
    // Locating mode means tracking (1) with rotation (1); only then is the map center pushed off
    // the view center.
    if (locationOverlay != null &&
        locationOverlay.getTrackMode() == 1 &&
        locationOverlay.getRotationMode() == 1
        ) {
      isInLocatingMode = true;
    }
    
    if (mapView != null) {
      if (isInLocatingMode) {
        if (mapOffset == null) {
          int offsetX = (int)(mapView.getWidth() * 0f);
          // A sixth of the height, with no horizontal shift: a 1200 px tall view gets an offset of
          // (0, 200).
          int offsetY = (int)(mapView.getHeight() * (1f/6));
          mapOffset = new MapOffset(offsetX, offsetY);
          mapView.getOffsetController().addOffset(mapOffset);
        }
      } else {
        if (mapOffset != null) {
          // When tracking stops, the map is first recentered on the point at the view center
          // (shifted by half the padding converted from dp to px), then the offset is removed.
          if (isStopLocation) {
            int centerX = mapView.getWidth() / 2;
            int centerY = mapView.getHeight() / 2;
            GeoPoint mapCenter = mapView.getProjection().fromPixel(centerX + UICommonUtil.dipToPx(getActivity(), horizontalPadding/2), centerY);
            mapView.getStatusController().setCenter(mapCenter, false);
          }
          mapView.getOffsetController().removeOffset(mapOffset);
          mapOffset = null;
        }
      }
      mapView.requestRedraw();
    }
  }


    public final void showPopup(
            NormalContentAdapter adapterF, Object data) {
      showInPopup(normalPopupHelper, adapterF, data);
    }

    public final void showPoi(final NormalContentAdapter adapter, final Object o, final boolean isShowPop){
        // Without a popup, the alternate popup of the same helper is used.
        if(!isShowPop){
            hideInPopup(normalPopupHelper, adapter, o);
        }
        if (PublicTransitUtil.isPublicTransitType(adapter.getKind(o))) {
            // The info is built on "MAP_POOL"; the popup itself is shown on the UI thread.
            ThreadModule.getInstance().executeOn("MAP_POOL", new PoolRunnable() {
                @Override public void run() {
                    final PoiInfo info = new PoiInfo();
                    info.setCategory(adapter.getKind(o));
                    PublicTransitUtil ptu = PublicTransitUtil.parse(adapter.getName(o));
                    info.setName(ptu.name);
                    info.setAddress(ptu.joinItems());
                    GeoPoint geo = adapter.getPoint(o);
                    // Coordinates are copied only for a non-null point that isPositive accepts;
                    // otherwise the info has no position.
                    if (geo != null && geo.isPositive()) {
                        info.setLatitude(geo.latitude);
                        info.setLongitude(geo.longitude);
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Type 5 content gets the location popup; other types get the
                            // search-POI popup, with camera points marked checked.
                            if(adapter.getType() == 5){
                                showInPopup(locationPopupHelper, new LocationContentAdapter(info.getName(), (MapActivity) getActivity()), info);
                            } else {
                                if (o instanceof MapPickPOI && isCameraPoi((MapPickPOI) o)) {
                                    info.markChecked();
                                }
                                showPopup(searchPoiAdapter, info);
                            }
                        }
                    });
                }
            });
        }else {
            final GeoPoint geoPoint = adapter.getPoint(o);
            // Stored in the field so that onPause, onStop and release can cancel it; each
            // call cancels and replaces the request from the last call.
            if (pickupRequire != null) {
                pickupRequire.cancel();
            }
            pickupRequire = new PickupRequire();
            pickupRequire.setLocation(geoPoint);
            // The local copy keeps this task on its own request even if a later call replaces the
            // field.
            final PickupRequire require = pickupRequire;
            ThreadModule.getInstance().executeOn("MAP_POOL", new PoolRunnable() {
                @Override public void run() {
                    SearchModule.searchPoi(require,
                            new PoiSearchListener<PoiNormalResult>() {
                        @Override public void onResult(int errorCode, PoiNormalResult pickpois) {
                            // Only the first result is used; when there is none, or it is not
                            // pickable, the plain point popup is shown. A failed search falls back
                            // to the same plain point popup as an empty result.
                            if (errorCode == 0 && pickpois != null && pickpois.getResults() != null && pickpois.getResults().size() > 0) {
                                PoiInfo first = pickpois.getResults().get(0);
                                MapPickPOI tmpPoi = new MapPickPOI(new GeoPoint(first.getLatitude(), first.getLongitude()),
                                        first.getName(), (short) first.getCategory());
                                fillCameraName(tmpPoi);
                                if (isPickablePoi(tmpPoi)) {
                                    showPopup(poiAdapter, tmpPoi);
                                    return;
                                }
                            }
                            // Also reached when the first result is not pickable.
                            showPopup(pointAdapter, geoPoint);
                        }
                    });
                }
            });
        }

    }

  public void showInPopup(PopupHelper popupHelper, NormalContentAdapter adapter,
      Object data) {
    // Delegates to the given helper, so the caller chooses the popup style.
    popupHelper.showPopup(adapter, data);
  }

  public void hideInPopup(PopupHelper popupHelper, NormalContentAdapter adapter,
      Object data) {
    popupHelper.showAlternatePopup(adapter, data);
  }

  public void release() {
    // Also cancels any pending reverse lookup so it cannot open a popup after release.
    normalPopupHelper.dismissPopup();
    if(pickupRequire!=null){
      pickupRequire.cancel();
    }
  }

  protected void dismissPopupHelper() {
    // 旋转PopUpView
    normalPopupHelper.refreshRotation();

  }

    public void showPoint(GeoPoint geoPoint, boolean isShowAnim) {
        // Overlay type 2 is used only when no icon overlay exists yet.
        showPointIcon(geoPoint, 2, isShowAnim);
    }

    public final void showPointIcon(GeoPoint geoPoint, int overlayType, boolean isSigleTapAnim) {
        // The overlay is made once until cleared, so overlayType matters only when it is made; a
        // value of 0 or less becomes 2.
        if (iconOverlay == null) {
            iconOverlay = new IconOverlayBO(getActivity(), overlayType > 0 ? overlayType : 2, null);
        }
        IconInfoBO iconInfo = new IconInfoBO();
        iconInfo.setPoint(geoPoint);
        // Every icon uses the same blue_popup drawable; only the point and the optional tap
        // animation differ.
        iconInfo.setIcon(((MapActivity) getActivity()).getResources().getDrawable(R.drawable.blue_popup), false);
        if(isSigleTapAnim){
            iconInfo.startTapAnimation();
        }
        iconOverlay.addIcon(iconInfo);

        // Each call adds the overlay to the view's overlay manager again.
        mapView.getOverlayManager().addOverlay(iconOverlay);
    }

  public final void clearPointIcon() {
    if (iconOverlay != null) {
      mapView.getOverlayManager().removeOverlay(iconOverlay);
      // Clearing the field makes the next showPointIcon build a fresh overlay with its own
      // overlayType.
      iconOverlay = null;
    }
  }

  /**
   * Shows a picked MapPickPOI: its kind, name and point, with an empty address.
   */
  NormalContentAdapter<MapPickPOI> poiAdapter = new NormalContentAdapter() {

    @Override
    public final int getKind(Object data) {
      return ((MapPickPOI) data).kind;
    }

    @Override
    public final int getType() {
      return 1;
    }

    @Override public final String getAddress(Object data) {
      return "";
    }

    @Override
    public final String getName(Object data) {
      return ((MapPickPOI) data).name;
    }

    @Override
    public final GeoPoint getPoint(Object data) {
      return ((MapPickPOI) data).point;
    }

    @Override
    public final boolean isActionEnabled() {
      // Actions are off when the host page is the bus or walk route detail map.
      return !((Object) getActivity() instanceof RouteBusDetailMapActivity)
              && !(getActivity() instanceof RouteWalkDetailListMapActivity);
    }
  };

  /**
   * Field initializers run right after the BaseHelper constructor and before this constructor's
   * body.
   */
  SearchPoiContentAdapter searchPoiAdapter = new SearchPoiContentAdapter((MapActivity) getActivity());

  /**
   * Shows a bare GeoPoint with kind 0 and a fixed name; used when the reverse lookup yields
   * nothing pickable.
   */
  NormalContentAdapter<GeoPoint> pointAdapter = new NormalContentAdapter() {

    @Override
    public final int getKind(Object data) {
      return 0;
    }

    @Override
    public final int getType() {
      return 1;
    }

    @Override public final String getAddress(Object data) {
      return "";
    }

    @Override
    public final String getName(Object data) {
      return "地图上的位置";
    }

    @Override
    public final GeoPoint getPoint(Object data) {
      return (GeoPoint) data;
    }

    @Override
    public final boolean isActionEnabled() {
      return !((Object) getActivity() instanceof RouteBusDetailMapActivity)
              && !(getActivity() instanceof RouteWalkDetailListMapActivity);
    }

  };
}
