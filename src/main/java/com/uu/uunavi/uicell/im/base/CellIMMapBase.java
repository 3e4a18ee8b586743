/*
 * Runs a map screen that follows the user's position, shows place popups and reacts to taps,
 * searches and app messages. The flow runs from onCreate, which starts location updates, through
 * initViews, which binds the widgets, builds the mode switcher and loads the saved map state.
 * onResume then restores centre, scale and heading modes and redraws route layers, and onPause
 * saves them again. Follow mode, far-zoom mode and the heading mode are shared fields, and they
 * stay in step through updateModeButton, applyUpwordMode and updateMapOffset. Taps and pickup
 * results become ActorItem objects, which are shown either in the single paopaoActor or in the
 * paged popupView, and clicks on them are routed by handlePopupAction.
 */
package com.uu.uunavi.uicell.im.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.solvevel.android.util.LogLibrary;
import com.solvevel.android.util.MapPickPOI;
import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.util.StringUtil;
import com.uu.lib.common.AccountSession;
import com.uu.lib.util.RouteOverlayUtils;
import com.uu.lib.map.MapUtils;
import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayHelper;
import com.uu.lib.uiactor.BackToMyPositionActor;
import com.uu.lib.uiactor.ItemListener;
import com.uu.lib.uiactor.MapTouchListener;
import com.uu.lib.uiactor.ModeSwitcher;
import com.uu.lib.uiactor.PaopaoActor;
import com.uu.lib.uiactor.UIMapView;
import com.uu.lib.uiactor.ViewCentreActor;
import com.uu.lib.uiactor.ViewScaleActor;
import com.uu.lib.uiactor.ViewScrollActor;
import com.uu.lib.uiactor.paopao.PopupView;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellPoiDetailWebView;
import com.uu.uunavi.uicell.CellRouteBusView;
import com.uu.uunavi.uicell.CellRouteDriveRouteGuide;
import com.uu.uunavi.uicell.CellRouteWalkView;
import com.uu.uunavi.uicell.CellSearchArround;
import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.uicell.base.LocationOverlay;
import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.CurrentRouteState;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.DriveProgressStore;
import com.uu.uunavi.uicommon.IMLocationHolder;
import com.uu.uunavi.uicommon.MapStateStore;
import com.uu.uunavi.uicommon.AroundPointCache;
import com.uu.uunavi.uicommon.MapCenterStore;
import com.uu.uunavi.uicommon.NetworkState;
import com.uu.uunavi.uicommon.RouteStateStore;
import com.uu.uunavi.uicommon.SearchCenterCache;
import com.uu.uunavi.uicommon.ShowHintFlag;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.uicommon.UfoLocationManage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CellIMMapBase extends CellIMBase {
    /**
     * Named boolean constants that the fields below use for their initial values.
     */
    private final boolean flagOff = false;
    private final boolean flagOn = true;
    /**
     * Marks savedMode as holding no remembered mode.
     */
    private final int invalidId = -1;
    /**
     * checkZoomLevel treats any map scale at or above this value as far zoom. For example, 10000
     * enters far-zoom mode and 9999 does not.
     */
    private final int farZoomThreshold = 10000;
    /**
     * Static, so every instance of this class shares one overlay. getLocationOverlay first tries
     * to reuse CellViewBase.locationOverlay.
     */
    public static LocationOverlay myLocationOverlay;
    protected UIMapView mapView;
    public ViewCentreActor centreActor;
    public ItemListener mapPopupListener;
    protected ModeSwitcher modeSwitcher;
    protected ViewScrollActor viewScrollActor;
    protected ViewScaleActor viewScaleActor;
    protected TextView statusText;
    protected BackToMyPositionActor backToMyPosition;
    /**
     * Starts true. switchFollowMode and message 1536 change it, and restoreMapState can reload it
     * from ActivityStack.
     */
    protected boolean isFollowing = flagOn;
    protected int orientation;
    float touchLastX;
    float touchDownX;
    /**
     * The centre that loadMapState applies. ensureStartPoint, saveMapState and restoreMapState
     * fill it.
     */
    protected GeoPoint savedCenter;
    /**
     * Raw list whose elements are cast to PaopaoActor in showPopupAt and layoutForPopup, and
     * indexed by currentPopupIndex.
     */
    public ArrayList popupList = null;
    public PopupView popupView;
    /**
     * True while a pickup search started here is outstanding. onGetPickupResult only shows a
     * result while it is set.
     */
    protected boolean pickupPending = flagOff;
    /**
     * Set in onCreate and cleared on the first onResume, so drawRouteLayers runs once per
     * creation.
     */
    private boolean firstResume;
    private PopupAdapter popupAdapter;
    /**
     * A new thread is started on every resume and interrupted on pause.
     */
    private Thread gpsThread;
    public int currentPopupIndex = 0;
    public PaopaoActor paopaoActor;
    /**
     * switchPopup sets this to 0 only while it calls setCurrentPopup, then sets it back to 800.
     */
    public int popupAnimDelay = 800;
    /**
     * The actor last shown by showPopupAt. It receives onHidden before the next one is shown.
     */
    private PaopaoActor currentPopup;//当前的paopaoactor
    /**
     * The switcher mode saved when far zoom forces mode 1. leaveFarZoomMode restores it and resets
     * it to invalidId.
     */
    protected int savedMode = invalidId;
    protected boolean isZoomedFar = flagOff;
    protected int bottomOffsetA = 200;
    protected int bottomOffsetB = 50;
    /**
     * The mode last passed to updateModeButton. dealLoactionChangeFun compares it with the fresh
     * status mode to detect a change.
     */
    private int lastMode = 1;
    /**
     * Map scale applied by loadMapState. saveMapState stores it truncated to a whole number.
     */
    protected double mapScale = 200;
    /**
     * Mirrors the overlay's upword mode. initModeSwitcher maps 1 to switcher mode 0 and anything
     * else to 1, which matches applyUpwordMode, where state 0 sets overlay mode 1.
     */
    protected int upwordMode = 0;
    public int bearing = 0;
    /**
     * Centre mode copied from the overlay by saveMapState and written back by loadMapState.
     */
    protected byte centerModeValue = 0;
    /**
     * 记录最近的车头方向
     */
    protected int lastBearing = 0;
    /**
     * Extra bottom margins in dp that layoutForPopup adds to the popup height: the larger one for
     * type-4 actors, the smaller for others.
     */
    public int paopaoOffsetBig = 22;
    public int paopaoOffset = 12;
    /**
     * Portrait bottom margin in dp for the scale bar when no popup is shown.
     */
    public int distanceOffset = 72;
    /**
     * Not assigned in this class. showPickupPoi only attaches a popup through it when it is
     * non-null.
     */
    protected OverlayHelper overlayHelper = null;
    /**
     * The item most recently passed to createPopupOverlay or loaded by message 1573. Message 1538
     * falls back to it when its obj is not an ActorItem.
     */
    protected ActorItem currentPoi = null;
    /**
     * When false, onResume skips mapView.onResume.
     */
    protected boolean mapResumeEnabled = true;
    protected View.OnClickListener backClickListener = new BackToMyPositionClickListener(this);
    public MapTouchListener mapTouchListener = new MapTouchHandler(this);
    private OnPageChangeListener pageChangeListener = new PopupPageChangeListener(this);
    /**
     * Stops a second detail or around-search screen from starting. It is set on launch and cleared
     * only in onResume.
     */
    private boolean launchingDetail = false;
    /**
     * Set when showPoi starts a detail search and cleared by cancelPickup.
     */
    boolean searchPending = false;
    /**
     * Holds numbered markers for list items and is created on first use in showPoiMarker.
     * clearPoiOverlay empties it.
     */
    protected CinemaMarkerOverlay poiOverlay;
    /**
     * Holds single point markers. It is created on first use in showPointMarker and emptied by
     * hidePopups and clearPointOverlay.
     */
    private CinemaMarkerOverlay pointOverlay;

    /**
     * The popup listener is built here because it needs this instance. initPaopao later hands it
     * to the paopaoActor.
     */
    public CellIMMapBase() {
        mapPopupListener = new PopupItemListener(this);
    }

    /**
     * Turns the first pickup result into the current item: it marks and centres its point, copies
     * its details, stores it in IMLocationHolder and builds a popup for it.
     */
    private void showPickupPoi(PoiInfo poiInfo) {
        ActorItem actorItem = new ActorItem();
        long id = poiInfo.getId();
        // Both 0 and -1 are stored as id 0, so the item carries one value for an unknown id.
        if ((0 == id) || (-1 == id)) {
            actorItem.setId(0);
        } else {
            actorItem.setId(id);
        }

        GeoPoint tempPoint = new GeoPoint(poiInfo.getLat(), poiInfo.getLon());
        showPointMarker(tempPoint);

        actorItem.setLongitude(poiInfo.getLon());
        actorItem.setLatitude(poiInfo.getLat());
        actorItem.setName(poiInfo.getName());
        actorItem.setDescription(poiInfo.getAddress());
        actorItem.setType(poiInfo.getMin_type());

        actorItem.setPostCode(poiInfo.getPostCode());

        List<String> phoneNum = poiInfo.getPhoneNum();
        if (phoneNum != null && !phoneNum.isEmpty()) {
            String curPhoneNumStr;
            String phoneNumStr = "";
            // Joins the numbers with ';' and none after the last, so ["1","2"] becomes "1;2".
            for (int i = 0; i < phoneNum.size(); i++) {
                // 取出电话号码
                curPhoneNumStr = phoneNum.get(i);
                phoneNumStr += curPhoneNumStr;
                if (i < phoneNum.size() - 1) {
                    phoneNumStr += ";";
                }
            }
            // A list holding one empty string yields "", and then the phone number is left unset.
            if (null == phoneNumStr || "".equals(phoneNumStr)) {
                // do nothing
            } else {
                actorItem.setPhoneNumber(phoneNumStr);
            }
        }

        actorItem.setGroupBuyInfo(poiInfo.getGroupBuyInfo());
        actorItem.setHotelInfo(poiInfo.getHotelInfo());
        // Uses the same icon type as showMapPoint.
        actorItem.setIconType(11);
        actorItem.setListItem(false);
        IMLocationHolder.setItem(actorItem);

        PopupOverlay poiPopup = createPopupOverlay(actorItem);
        if (poiPopup != null && overlayHelper != null) {
            overlayHelper.attachPopup(mapView, poiPopup);
        }
    }

    /**
     * Accepts a tapped map POI only if it is non-null, has a name, and its type is not one of the
     * listed codes.
     */
    private boolean isPickablePoi(MapPickPOI pickPOI) {
        if (pickPOI == null) {
            return false;
        }
        if (TextUtils.isEmpty(pickPOI.name)) {
            return false;
        }

        // The short type is masked to 16 bits so sign extension does not hide the match. For
        // example, (short) 0xBF81 widens to 0xFFFFBF81 and masks back to 0xBF81.
        int type = pickPOI.type & 0xFFFF;
        switch (type) {
            case 0x4800:
            case 0xBF81:
            case 0xBF82:
            case 0xBF83:
            case 0xBF84:
            case 0xBF85:
            case 0xBF86:
            case 0xBF88:
            case 0xBF89:
            case 0xBF90:
                return false;
            default:
                break;
        }
        return true;
    }

    /**
     * In route mode 1, when the store says a route is on screen, the layers are cleared and then
     * the location route, route update, drive route and tips are drawn again in that order. In any
     * other mode the shown flag is reset instead.
     */
    private void restoreRouteLayers() {
        if (CurrentRouteState.getRouteMode() == 1) {
            if (RouteStateStore.isRouteShown()) {
                RouteOverlayUtils.clearRoute((MapView) mapView);
                RouteOverlayUtils.drawLocationRoute(this, CurrentRouteState.getRoute(), myLocationOverlay);
                RouteOverlayUtils.updateRoute(CurrentRouteState.getRoute());
                RouteOverlayUtils.drawDriveRoute(mapView, CurrentRouteState.getRoute());
                RouteOverlayUtils.drawRouteTips(CurrentRouteState.getRoute());
            }
        } else {
            RouteStateStore.setRouteShown(false);
        }
    }

    /**
     * Shows a popup for a tapped spot that has no POI. Old popups are hidden first, so only this
     * marker and item remain.
     */
    private void showMapPoint(GeoPoint pressedPoint) {
        hidePopups();
        showPointMarker(pressedPoint);
        ActorItem actorItem = new ActorItem();
        actorItem.setIconType(11);
        actorItem.setLongitude(pressedPoint.getLongitude());
        actorItem.setLatitude(pressedPoint.getLatitude());
        actorItem.setName("地图上的位置");
        IMLocationHolder.setItem(actorItem);
        createPopupOverlay(actorItem);
    }

    /**
     * Clears the route only when the drive-guide screen is on top and the route mode is 1.
     */
    private void clearDriveRouteLayer() {
        if (ActivityStack.getTopActivityClass().equals(CellRouteDriveRouteGuide.class)) {
            if (CurrentRouteState.getRouteMode() == 1) {
                RouteOverlayUtils.clearRoute(mapView);
            }
        }
    }

    /**
     * Status mode 3, or follow mode, lets the network status pick the button state. Otherwise the
     * switcher's current mode is kept.
     */
    protected void refreshModeButton() {
        int curMode = updateStatusText();
        if (3 == curMode) {
            updateModeButton(curMode);
        } else if (isFollowing) {
            updateModeButton(curMode);
        } else {
            updateModeButton(modeSwitcher.getMode());
        }
        if (myLocationOverlay != null) {
            myLocationOverlay.setNeedUpdate(true);
        }
        updateCentreActor();
    }

    /**
     * When leaving follow mode, far zoom forces mode 1. Otherwise a remembered savedMode is
     * restored and consumed, or the current switcher mode is kept.
     */
    protected void switchFollowMode() {
        int mode = 0;
        if (isFollowing) {
            isFollowing = false;
            if (isZoomedFar) {
                updateModeButton(1);
            } else {
                if (savedMode == invalidId) {
                    lastMode = modeSwitcher.getMode();
                } else {
                    lastMode = savedMode;
                    savedMode = invalidId;
                }
                updateModeButton(lastMode);
            }
        } else {
            // When not following, the back state picks the mode: 0 gives mode 1, 1 leaves mode 0,
            // and any other state keeps the switcher's mode. isFollowing is not changed in this
            // branch.
            int backState = backToMyPosition.getBackState();
            if (backState == 0) {
                mode = 1;
            } else if (backState != 1) {
                mode = modeSwitcher.getMode();
            }
            lastMode = mode;
            updateModeButton(lastMode);
        }
        setFollowMode(isFollowing);
        // This runs after setFollowMode, so centre mode 1 replaces whatever setFollowMode set.
        myLocationOverlay.setCenterMode((byte) 1);
        updateMapOffset();
        requestMapRender();
    }

    // 根据网络状态更新状态文字，并返回对应的模式
    protected int updateStatusText() {
        // Mode defaults to 4, which states 4 and 6 keep. Unknown states give mode 2 with empty
        // text. Mode 3, from state 0, later disables the mode button in updateModeButton.
        int mode = 4;
        int state = NetworkState.getState();
        String text = "";
        switch (state) {
            case 0:
                mode = 3;
                text = getResources().getString(2131427936);
                break;
            case 1:
                mode = 5;
                text = getResources().getString(2131427934);
                break;
            case 4:
                text = getResources().getString(2131427935);
                break;
            case 5:
                text = getResources().getString(2131427937);
                mode = 2;
                break;
            case 6:
                text = getResources().getString(2131427935);
                break;
            default:
                mode = 2;
                break;
        }
        statusText.setText(text);
        return mode;
    }

    /**
     * Only in switcher mode 0 with overlay centre mode 1 is the live bearing shown and remembered.
     * Mode 0 in any other centre mode shows the remembered bearing, and other modes show 0.
     */
    public void updateBearingIndicator() {
        int value;
        if (modeSwitcher.getMode() == 0) {
            if (myLocationOverlay.getCenterMode() == 1) {
                value = bearing;
                lastBearing = bearing;
            } else {
                value = lastBearing;
            }
        } else {
            value = 0;
        }
        if (backToMyPosition != null) {
            backToMyPosition.setBearing(value);
        }
    }

    /**
     * Re-evaluates far zoom from the current scale on each call, then refreshes the heading if a
     * location is known. A missing map or location manager is logged only once.
     */
    protected void checkZoomLevel() {
        if (mapView != null) {
            int scale = (int) mapView.getMapScale();
            if (scale >= farZoomThreshold) {
                isZoomedFar = true;
                enterFarZoomMode();
            } else {
                isZoomedFar = false;
                leaveFarZoomMode();
            }
            if (ufoLocationManage != null && ufoLocationManage.getLocation() != null) {
                updateBearing((int) ufoLocationManage.getLocation().getBearing());
            } else {
                LogLibrary.sendOnlyOnceTimeDebug(getClass().getName(), "ufoLocationManage of CellViewBase is not init");
            }
        } else {
            LogLibrary.sendOnlyOnceTimeDebug(getClass().getName(), "the viewMapActor of CellViewBase cannot be loaded");
        }
    }

    /**
     * Does nothing while the status mode is 3. The switcher mode is saved only if none is saved,
     * so repeated calls at far zoom keep the first value.
     */
    protected void enterFarZoomMode() {
        try {
            if (updateStatusText() != 3) {
                if (invalidId == savedMode) {
                    savedMode = modeSwitcher.getMode();
                }
                // A saved mode of 0 is forced to 1. applyUpwordMode(1) then sets overlay upword
                // mode 0.
                if (savedMode == 0) {
                    modeSwitcher.setMode(1);
                    applyUpwordMode(modeSwitcher.getMode());
                }
                if (isFollowing) {
                    backToMyPosition.modeButton.setEnabled(true);
                } else {
                    updateModeButton(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts back the mode saved by enterFarZoomMode and clears it, so a second call does not
     * restore it again. Without a saved mode, only the button is refreshed, and only when not
     * following.
     */
    protected void leaveFarZoomMode() {
        try {
            if (updateStatusText() != 3) {
                if (savedMode != invalidId) {
                    applyUpwordMode(savedMode);
                    backToMyPosition.modeButton.setEnabled(true);
                    modeSwitcher.setMode(savedMode);
                    if (!isFollowing) {
                        updateModeButton(savedMode);
                    }
                    savedMode = invalidId;
                } else if (!isFollowing) {
                    updateModeButton(modeSwitcher.getMode());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the back-to-position and scale widgets for the current orientation. The -1 passed to
     * addRule is the value of RelativeLayout.TRUE, and margins are given in dp and converted to
     * pixels.
     */
    protected void resetActorLayout() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            lp.leftMargin = DensityUtil.dipToPx(this, 2);
            lp.bottomMargin = DensityUtil.dipToPx(this, 15);
            if (backToMyPosition != null) {
                backToMyPosition.setLayoutParams(lp);
            }
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            lp1.rightMargin = DensityUtil.dipToPx(this, 64);
            lp1.leftMargin = DensityUtil.dipToPx(this, 2);
            lp1.bottomMargin = DensityUtil.dipToPx(this, 15);
            if (viewScaleActor != null) {
                viewScaleActor.setLayoutParams(lp1);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = DensityUtil.dipToPx(this, 120);
            lp.leftMargin = DensityUtil.dipToPx(this, 2);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            if (backToMyPosition != null) {
                backToMyPosition.setLayoutParams(lp);
            }
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            lp1.leftMargin = DensityUtil.dipToPx(this, 2);
            lp1.rightMargin = DensityUtil.dipToPx(this, 2);
            lp1.bottomMargin = DensityUtil.dipToPx(this, 69);
            if (viewScaleActor != null) {
                viewScaleActor.setLayoutParams(lp1);
            }
        }
    }

    /**
     * Removes only the numbered list markers. Single point markers stay.
     */
    protected void clearPoiOverlay() {
        if (poiOverlay != null) {
            poiOverlay.clearItems();
        }
    }

    /**
     * Unlike clearPointOverlay, this also posts HidePopupRunnable to the UI thread. The marker and
     * popup-overlay clearing after it run at once on the calling thread.
     */
    protected void hidePopups() {
        runOnUiThread(new HidePopupRunnable(this));
        if (mapView != null) {
            if (pointOverlay != null) {
                pointOverlay.clearItems();
            }
            mapView.setPopupOverlay(null);
            mapView.requestRender();
        }
    }

    protected void clearPointOverlay() {
        if (mapView != null) {
            if (pointOverlay != null) {
                pointOverlay.clearItems();
            }
            mapView.setPopupOverlay(null);
            mapView.requestRender();
        }
    }

    protected void requestMapRender() {
        if (mapView != null) {
            mapView.requestRender();
        }
    }

    /**
     * Hands the map view to RouteOverlayUtils. initViews calls it before ensureStartPoint and
     * loadMapState.
     */
    protected void initMapLayers() {
        RouteOverlayUtils.initMapView(this, mapView);
    }

    // 根据中心模式和朝向模式设置地图中心的偏移
    protected void updateMapOffset() {
        // centerFlag is -1 without an overlay, 0 when the centre mode is not 1, and 1 when it is
        // 1. Only centre mode 1 with upword mode 1 shifts the view down by a sixth of the display
        // height, for example 1920 px gives 320.
        int centerFlag = -1;
        int offsetY;
        if (myLocationOverlay != null) {
            if (myLocationOverlay.getCenterMode() == 1) {
                if (myLocationOverlay.getUpwordMode() == 1) {
                    // "window" is the value of Context.WINDOW_SERVICE. If no WindowManager is
                    // returned, the method exits and leaves the offset unchanged.
                    WindowManager windowManager = (WindowManager) getSystemService("window");
                    if (windowManager == null) {
                        return;
                    }
                    offsetY = windowManager.getDefaultDisplay().getHeight() / 6;
                } else {
                    offsetY = 0;
                }
                centerFlag = 1;
            } else {
                centerFlag = 0;
                offsetY = 0;
            }
        } else {
            offsetY = 0;
        }
        if (mapView != null) {
            mapView.setMapOffset(0, offsetY, centerFlag);
            requestMapRender();
        }
    }

    /**
     * The route drawing is posted only while RouteStateStore reports that the tip has not been
     * shown.
     */
    public void checkRouteState() {
        if (!RouteStateStore.isTipShown()) {
            runOnUiThread(new DrawRouteRunnable(this));
        }
    }

    /**
     * Returns true when the list has items and the view was GONE (it is then made visible at the
     * current index) or already VISIBLE. It returns false for a null or empty list, or for an
     * INVISIBLE view.
     */
    public boolean showPopupView() {
        boolean shown = true;
        if (popupList != null && popupList.size() > 0 && popupView.getVisibility() == View.GONE) {
            popupView.setVisibility(View.VISIBLE);
            switchPopup(currentPopupIndex);
        } else if (popupList == null || popupList.size() <= 0 || popupView.getVisibility() != View.VISIBLE) {
            shown = false;
        }
        return shown;
    }

    protected PopupOverlay showPaopao(ActorItem item) {
        // List items, or a missing paopaoActor, go to the paged popupView instead of the single
        // bubble.
        if (!item.isListItem() && paopaoActor != null) {
            clearPoiOverlay();
            int category = item.getCategory();
            paopaoActor.bringToFront();
            // Centres only when both coordinates are above 0, so a point with zero or negative
            // latitude or longitude keeps the current centre.
            if (item.getLatitude() > 0 && item.getLongitude() > 0) {
                setMapCenter(new GeoPoint(item.getLatitude(), item.getLongitude()));
            }
            // Category 10 uses layout 4 and category 5 uses layout 3. Every other category uses 7
            // in landscape, and in portrait category 9 uses 2 and the rest use 1.
            if (category == 10) {
                paopaoActor.showItem(4, item);
            } else if (category == 5) {
                paopaoActor.showItem(3, item);
            } else if (category == 9) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    paopaoActor.showItem(7, item);
                } else {
                    paopaoActor.showItem(2, item);
                }
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                paopaoActor.showItem(7, item);
            } else {
                paopaoActor.showItem(1, item);
            }
        } else {
            switchPopup(currentPopupIndex);
        }
        // In this class no overlay is ever returned, so createPopupOverlay's decoration steps only run
        // when a subclass returns one.
        return null;
    }

    /**
     * 根据浮动框的高度调整布局<br>
     *
     * @param height 浮动框的高度
     * @param item   当前的 ActorItem 对象
     */
    public void layoutForPopup(int height, ActorItem item) {
        // The paged popupView is visible only for list items, and the single bubble path hides it.
        if (item.isListItem()) {
            popupView.setVisibility(View.VISIBLE);
        } else {
            popupView.setVisibility(View.GONE);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            lp1.leftMargin = DensityUtil.dipToPx(this, 2);
            lp1.rightMargin = DensityUtil.dipToPx(this, 64);
            // In landscape the scale bar sits height + 12 dp from the bottom, so a 100 dp popup
            // puts it at 112 dp.
            lp1.bottomMargin = DensityUtil.dipToPx(this, height + 12);
            if (viewScaleActor != null) {
                viewScaleActor.setLayoutParams(lp1);
            }
            // paopaoActor改变位置
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            lp.rightMargin = DensityUtil.dipToPx(this, 46);
            lp.height = DensityUtil.dipToPx(this, height);
            if (paopaoActor != null) {
                paopaoActor.setLayoutParams(lp);
            }
            // popupView改变位置
            if (item.isListItem()) {
                float heightDp = height;
                try {
                    int popupHeight = DensityUtil.dipToPx(this, heightDp);// 将dp转为像素
                    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    lp2.height = popupHeight;
                    lp2.rightMargin = DensityUtil.dipToPx(this, 46);
                    if (popupView != null) {
                        popupView.setLayoutParams(lp2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            lp1.leftMargin = DensityUtil.dipToPx(this, 2);
            lp1.rightMargin = DensityUtil.dipToPx(this, 2);

            // In portrait the scale bar clears the popup by 22 dp for a type-4 actor and by 12 dp
            // otherwise. For a 100 dp popup that is 122 or 112 dp.
            if (this.paopaoActor.type == 4) {
                lp1.bottomMargin = DensityUtil.dipToPx(this, paopaoOffsetBig
                        + height);
            } else {
                lp1.bottomMargin = DensityUtil.dipToPx(this, paopaoOffset + height);
            }
            // For list items, the type of the currently selected list actor can also switch the
            // margin to the larger offset. An index outside the list is caught and printed.
            if (item.isListItem()) {
                try {
                    PaopaoActor currentActor = (PaopaoActor) popupList.get(currentPopupIndex);
                    if (currentActor.type == 4) {
                        lp1.bottomMargin = DensityUtil.dipToPx(this,
                                paopaoOffsetBig + height);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (viewScaleActor != null) {
                viewScaleActor.setLayoutParams(lp1);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            // Type-4 actors get a fixed height of 60 dp and the others take the height passed in.
            if (paopaoActor.type == 4) {
                lp.height = DensityUtil.dipToPx(this, 60);
            } else {
                lp.height = DensityUtil.dipToPx(this, height);
            }
            lp.leftMargin = DensityUtil.dipToPx(this, 5);
            lp.rightMargin = DensityUtil.dipToPx(this, 5);
            lp.bottomMargin = DensityUtil.dipToPx(this, 5);
            if (paopaoActor != null) {
                paopaoActor.setLayoutParams(lp);
            }
            // popupView改变位置
            if (item.isListItem()) {
                try {
                    int popupHeight;
                    PaopaoActor popupActor = (PaopaoActor) popupList
                            .get(currentPopupIndex);
                    if (popupActor.type == 4) {
                        popupHeight = DensityUtil.dipToPx(this, 60);
                    } else {
                        popupHeight = DensityUtil.dipToPx(this, height);
                    }
                    // A zero-pixel height returns before the popupView's layout is changed.
                    if (popupHeight == 0) {
                        return;
                    }
                    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    lp2.height = popupHeight;
                    lp2.bottomMargin = DensityUtil.dipToPx(this, 5);
                    if (popupView != null) {
                        popupView.setLayoutParams(lp2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Binds the map widgets by id, so the content view must already contain these ids. It must
     * also run before onResume, because onResume, loadMapState and the mode logic use mapView and
     * modeSwitcher.
     */
    protected void initViews() {
        // Popup views are looked up first, so the list and adapter exist before any map event can
        // reach them.
        initPaopao();

        viewScrollActor = (ViewScrollActor) findViewById(R.id.viewScroll);
        mapView = (UIMapView) findViewById(R.id.mapview);
        backToMyPosition = (BackToMyPositionActor) findViewById(R.id.backToMyPosition);
        backToMyPosition.modeButton.setOnClickListener(backClickListener);
        viewScaleActor = (ViewScaleActor) findViewById(R.id.viewScale);
        centreActor = (ViewCentreActor) findViewById(R.id.viewCentre);

        statusText = (TextView) findViewById(R.id.realtimeStatus);

        myLocationOverlay = getLocationOverlay();
        mapView.setMyLocationOverlay(myLocationOverlay);
        modeSwitcher = new ModeSwitcher(
                Objects.requireNonNull(backToMyPosition));
        // Order matters here. ensureStartPoint fills savedCenter before loadMapState centers the map,
        // and loadMapState needs the overlay, modeSwitcher and viewScaleActor assigned above.
        initMapLayers();
        ensureStartPoint();
        loadMapState();
        mapView.setMapTouchListener(mapTouchListener);
    }

    /**
     * Only the heading is taken from the new location. dealLoactionChangeFun has already passed it
     * to the overlay.
     */
    protected void onLocationUpdated(Location location) {
        updateBearing((int) location.getBearing());
    }

    protected void showPopupOverlay(PopupOverlay overlay, GeoPoint point) {
        if (mapView != null) {
            mapView.showPopup(overlay, point);
        }
    }

    /**
     * 告知子类 地图已经移动过了<br>
     *
     * @param newMapCenter 新的地图中心
     */
    protected void onMapMoved(GeoPoint newMapCenter) {
        // Forwards to handleMapMoved, whose body here is empty. Subclasses can override it to
        // react. The new centre is not passed on.
        handleMapMoved();
    }

    protected void onMapPoiPicked(MapPickPOI mapPoi) {
        // Cleared first, so a POI that fails isPickablePoi leaves no pickup pending.
        pickupPending = false;
        if (isPickablePoi(mapPoi)) {
            SearchEngine.cancel();
            // Only non-local types ask the search engine for details. Local types show the bubble
            // from the tap data alone.
            if (!StringUtil.isLocalType(mapPoi.type)) {
                PickupRequire pickupRequire = new PickupRequire();
                pickupRequire.setPosition(mapPoi.point);
                pickupRequire.setKeyword(mapPoi.name);
                SearchEngine.requestPickup(pickupRequire);

                pickupPending = true;
            }
            ActorItem item = new ActorItem();
            item.setLongitude(mapPoi.point.getLongitude());
            item.setLatitude(mapPoi.point.getLatitude());
            item.setName(mapPoi.name);
            item.setType(mapPoi.type);
            short oriType = mapPoi.type;
            item.setIconType(0);
            item.setType(oriType);
            // For special types, the tapped name is split into a keyword, used as the name, and a
            // sub-type keyword, used as the description, and icon type 17 replaces 0.
            if (StringUtil.isSpecialType(mapPoi.type)) {
                StringUtil SIGN = StringUtil.parse(mapPoi.name);
                String keyword = SIGN.getKeyword();
                String subTypeKeyword = SIGN.getSubTypeKeyword();
                item.setName(keyword);
                item.setDescription(subTypeKeyword);
                item.setIconType(17);
            }

            IMLocationHolder.setItem(item);

            showPaopao(item);
            showPointMarker(mapPoi.point);
            requestMapRender();
        }
    }

    /**
     * 处理气泡点击事件<br>
     *
     * @param actorItem PoiItem
     * @param where     浮动框的点击位置
     */
    protected void onPopupClick(ActorItem actorItem, int where) {
        // 气泡是地图上的弹出框，或页面上的气泡视图（单个气泡 paopaoActor，列表的 popupView；消息 1538 带着它的项）
        if ((actorItem != null) && (mapView.getPopupOverlay() != null || paopaoActor != null && paopaoActor.hasContent()
                || popupView != null && popupView.getVisibility() == View.VISIBLE)) {
            // A null item is ignored. Otherwise any one of a map popup overlay, a filled bubble or
            // a visible popup list is enough to handle the click.
            handlePopupAction(actorItem, where);
        }
    }

    protected void showPoi(ActorItem actorItem, boolean changeCenter) {
        // Popups are hidden first, so each call replaces the previous markers and bubble.
        hidePopups();
        // A category-9 item without an address cancels any running search and starts a detail
        // search on a worker thread.
        if (actorItem.getCategory() == 9) {
            showPointMarker(new GeoPoint(actorItem.getLatitude(), actorItem.getLongitude()));
            if (TextUtils.isEmpty(actorItem.getAddress())) {
                SearchEngine.cancel();
                searchPending = true;
                searchPoiDetail(actorItem); // 请求触发
            }
        }

        if (actorItem.getCategory() == 2 || actorItem.getCategory() == 13) {
            showPointMarker(new GeoPoint(actorItem.getLatitude(), actorItem.getLongitude()));
        }

        // List items with a valid popup index jump to their page, except categories 2 and 13,
        // which always take the overlay path. The overlay path centres on the item only when
        // changeCenter is true.
        if (popupView != null && popupList != null && popupList.size() > 0
                && actorItem.getPopupIndex() >= 0
                && actorItem.getCategory() != 2 && actorItem.getCategory() != 13) {
            switchPopup(actorItem.getPopupIndex());
        } else {
            GeoPoint lc = changeCenter ? new GeoPoint(actorItem.getLatitude(),
                    actorItem.getLongitude()) : null;
            showPopupOverlay(createPopupOverlay(actorItem), lc);
        }
    }

    /**
     * 地图移动结束<br>
     */
    public void onMapMoveEnd(boolean target) {

    }

    /**
     * A missing centre, or one at exactly (0, 0), is replaced by the current location, then by the
     * login point, then by a fixed default point.
     */
    protected void ensureStartPoint() {
        if (savedCenter == null
                || (savedCenter.latitude == 0 && savedCenter.longitude == 0)) {
            if (myLocationOverlay != null
                    && myLocationOverlay.getMyLocation() != null) {
                savedCenter = new GeoPoint(myLocationOverlay.getMyLocation());
            } else {
                GeoPoint loginGpsPoint = AccountSession.getLoginPoint();
                if (loginGpsPoint != null) {
                    savedCenter = new GeoPoint(loginGpsPoint.getLatitude(),
                            loginGpsPoint.getLongitude());
                } else {
                    savedCenter = new GeoPoint(367777468, 1072721447);
                }
            }
        }
    }

    /**
     * Sends a pickup search for a tapped point, then shows a placeholder popup named for a map
     * position until a result arrives.
     */
    protected void pickupAtPoint(GeoPoint gp) {
        if (gp != null) {
            SearchEngine.cancel();
            PickupRequire pickupRequire = new PickupRequire();
            pickupRequire.setPosition(gp);
            SearchEngine.requestPickup(pickupRequire);

            pickupPending = true;
        }

        showMapPoint(gp);
    }

    /**
     * 启动详情界面<br>
     *
     * @param actorItem PoiItem
     */
    protected void openPoiDetail(ActorItem actorItem) {
        // Once set, this flag blocks further launches until onResume clears it. This also happens
        // on the category-5 path, which launches nothing.
        if (!this.launchingDetail) {
            this.launchingDetail = true;
            // An existing detail screen is closed back to first, so only one instance of it is on
            // the stack.
            if (UIActivity.IsActivityOpened(CellPoiDetailWebView.class)) {
                UIActivity
                        .ExitToActivityBefore(CellPoiDetailWebView.class);
            }

            // Category 5 clears the drive progress and hides popups instead of opening the detail
            // screen.
            if (actorItem.getCategory() == 5) {
                DriveProgressStore.clearRoute();
                hidePopups();
            } else {
                if (StringUtil.isSpecialType(actorItem.getType())) {
                    Intent iTent = new Intent();
                    IMLocationHolder.setItem(actorItem);
                    iTent.setClass(this, CellPoiDetailWebView.class);
                    startActivity(iTent);
                } else {
                    Intent iTent = new Intent();
                    IMLocationHolder.setItem(actorItem);
                    iTent.setClass(this, CellPoiDetailWebView.class);
                    startActivity(iTent);
                }
            }
        }
    }

    /**
     * POI等浮动框 点击后 处理气泡点击方案<br>
     *
     * @param item  目标气泡
     * @param where 点击动作
     */
    protected void handlePopupAction(ActorItem item, int where) {
        // Click positions: 1 starts an around search at the item, 2 sets it as a route point, 3
        // clears drive progress, and 4, 5 and 7 to 10 open details. Other values do nothing.
        switch (where) {
            case 1: {
                hidePopups();
                GeoPoint tempPoint = new GeoPoint(0, 0);
                tempPoint.setLatitude((item.getLatitude()));
                tempPoint.setLongitude((item.getLongitude()));
                AroundPointCache.setPoint(tempPoint);
                // Both caches get the same point before the around-search screen starts.
                SearchCenterCache.setCenter(tempPoint);
                if (!launchingDetail) {
                    launchingDetail = true;
                    ShowHintFlag.set(true);
                    if (IsActivityOpened(CellSearchArround.class)) {
                        ExitToActivityBefore(CellSearchArround.class);
                    }

                    Intent iTent = new Intent();
                    iTent.setClass(this, CellSearchArround.class);
                    startActivity(iTent);
                }
                break;
            }
            case 2:
                hidePopups();
                setAsStartOrDest(item);
                break;
            case 3:
                DriveProgressStore.clearRoute();
                hidePopups();
                break;
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                openPoiDetail(item);
                break;
            default:
                break;
        }
    }

    /**
     * Entering follow mode takes the button state from the network status and sets centre mode 0.
     * Leaving it, with a known location, applies the upword mode from the back state, sets centre
     * mode 1 and centres on the location.
     */
    protected void setFollowMode(boolean follow) {
        if (follow) {
            backToMyPosition.modeButton.setEnabled(true);
            lastMode = updateStatusText();
            updateModeButton(lastMode);
            myLocationOverlay.setCenterMode((byte) 0);
        } else if (myLocationOverlay.getMyLocation() != null) {
            applyUpwordMode(backToMyPosition.getBackState());

            myLocationOverlay.setCenterMode((byte) 1);
            setMapCenter(myLocationOverlay.getMyLocation());
        }
        updateCentreActor();

        // The location manager must already exist, since it is read without a null check. onCreate
        // creates it.
        if (ufoLocationManage.getLocation() != null) {
            updateBearing((int) ufoLocationManage.getLocation().getBearing());
        }
    }

    public PaopaoActor getPaopaoActor(int index) {
        return null;
    }

    protected void refreshMapLayers() {
        if (mapView != null) {
            MapUtils.refreshLayers(this, mapView, 0);
        }
    }

    /**
     * Passes the point to the map controller's one-argument setCenter. setMapCenterDirect passes
     * false as a second argument instead.
     */
    public void setMapCenter(GeoPoint point) {
        if (mapView != null)
            mapView.getController().setCenter(point);
    }

    /**
     * Builds a PlaceInfo from the item and hands it on with flags true and false. An empty name is
     * replaced by the map-point string, except for special types, which keep their name as it is.
     */
    protected void setAsStartOrDest(ActorItem item) {
        PlaceInfo placeInfo = new PlaceInfo();
        if (StringUtil.isSpecialType(item.getType())) {
            placeInfo.setName(item.getName());
        } else if ("".equals(item.getName())) {
            placeInfo.setName(getResources().getString(R.string.text_map_point));
        } else {
            placeInfo.setName(item.getName());
        }

        // The coordinates are copied into a new GeoPoint, so the PlaceInfo does not share a point
        // object with the item.
        GeoPoint gp = new GeoPoint(0, 0);
        gp.setLatitude((item.getLatitude()));
        gp.setLongitude((item.getLongitude()));
        placeInfo.setPoint(gp);
        placeInfo.setAddress(item.getAddress());
        placeInfo.setPostCode(item.getPostCode());
        placeInfo.setTel(item.getPhoneNumber());

        dealSetStartOrDestPoint(true, false, placeInfo);

        requestMapRender();
    }

    /**
     * Clears the map's memory data at once, then rebuilds the layers on the UI thread.
     */
    @Override
    protected void clearMapViewData() {
        if (mapView != null)
            mapView.clearMemoryData();

        runOnUiThread(new RebuildMapLayersRunnable(this));
    }

    /**
     * Clears searchPending but not pickupPending. onPause resets pickupPending itself after
     * calling this.
     */
    protected void cancelPickup() {
        // 关闭请求
        searchPending = false;
        SearchEngine.cancel();

        hidePopups();
    }

    /**
     * 切换当前气泡<br>
     *
     * @param position 气泡位置
     */
    public void switchPopup(int position) {
        // The index is recorded before the view changes, so layoutForPopup reads the new actor.
        // Any exception, such as an index outside the list, is printed and swallowed.
        try {
            currentPopupIndex = position;
            popupAnimDelay = 0;
            popupView.setCurrentPopup(position);
            popupAnimDelay = 800;
            showPopupAt(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMapCenterDirect(GeoPoint point) {
        if (mapView != null)
            mapView.getController().setCenter(point, false);
    }

    /**
     * 浮动框未显示时恢复scaleview的位置 <br>
     *
     * @param item
     */
    @SuppressWarnings("deprecation")
    public void adjustScaleLayout(ActorItem item) {
        // When the popup list is showing, its own layout stays. Otherwise the scale bar goes back
        // to its resting margin: 15 dp in landscape, or distanceOffset (72 dp) in portrait.
        if (showPopupView()) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            lp1.leftMargin = DensityUtil.dipToPx(this, 2);
            lp1.rightMargin = DensityUtil.dipToPx(this, 64);

            lp1.bottomMargin = DensityUtil.dipToPx(this, 15);
            if (viewScaleActor != null) {
                viewScaleActor.setLayoutParams(lp1);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            lp1.leftMargin = DensityUtil.dipToPx(this, 2);
            lp1.rightMargin = DensityUtil.dipToPx(this, 2);
            lp1.bottomMargin = DensityUtil.dipToPx(this, distanceOffset);
            if (viewScaleActor != null) {
                viewScaleActor.setLayoutParams(lp1);
            }
        }
    }

    @Override
    protected void dealDriveArrival() {
        super.dealDriveArrival();
        // After the arrival handling in the parent class, the drive route is removed if the
        // drive-guide screen is on top.
        clearDriveRouteLayer();
    }

    @Override
    public void dealLoactionChangeFun() {
        // The fallback target is mode 1. Only a stored upword mode of 1 with a logged-in account
        // changes it to 0.
        int targetMode = 1;
        super.dealLoactionChangeFun();

        Location aLocation = ufoLocationManage.getLocation();
        // Updates are ignored without a location or overlay, or when either coordinate is exactly
        // 0.
        if (aLocation == null || myLocationOverlay == null || aLocation.getLongitude() == 0 || aLocation.getLatitude() == 0) {
            return;
        }
        myLocationOverlay.onLocationChanged(aLocation);
        onLocationUpdated(aLocation);
        int mode = updateStatusText();
        if (isFollowing) {
            updateModeButton(mode);
            // 更新中心点按钮
            updateCentreActor();
        } else if (((3 == lastMode) || (2 == lastMode)) && (mode != lastMode)) {
            if (isZoomedFar) {
                upwordMode = 0;
            } else {
                AccountInfo info = AccountSession.getAccountInfo();
                if (info != null) {
                    if (MapStateStore.getUpwordMode() == 1) {
                        upwordMode = 1;
                        targetMode = 0;
                    } else {
                        upwordMode = 0;
                    }
                } else {
                    upwordMode = 0;
                }
            }
            updateModeButton(targetMode);
            setFollowMode(isFollowing);
        }
    }

    @Override
    protected void dealOsMsg(Message message) {
        if (message != null) {
            // Message codes: 1536 re-enables follow mode when the location is off screen, 1538
            // handles a popup click at position arg1, and 1548 and 1549 recheck zoom and the scale
            // bar. 1568 refreshes the mode button, 1573 shows the item held in IMLocationHolder,
            // and 16661 and 16663 handle voice and top layers. Other codes go to the parent class.
            switch (message.what) {
                case 1536:
                    // isLocationInMap returns true when there is no location, so without a fix
                    // this branch is skipped.
                    if (!isLocationInMap()) {
                        if (!isFollowing) {
                            isFollowing = true;
                            setFollowMode(isFollowing);
                        }
                        updateMapOffset();
                        if (ufoLocationManage.getLocation() != null) {
                            updateBearing((int) ufoLocationManage.getLocation()
                                    .getBearing());
                        }
                    }
                    updateCentreActor();
                    break;
                case 1538:
                    onPopupClick(message.obj instanceof ActorItem ? (ActorItem) message.obj : currentPoi, message.arg1);
                    break;
                case 1548:
                    checkZoomLevel();
                    break;
                case 1549:
                    viewScaleActor.refresh();
                    break;
                case 1568:
                    refreshModeButton();
                    break;
                case 1573:
                    currentPoi = IMLocationHolder.getItem();
                    if (currentPoi != null) {
                        showPoi(currentPoi, true);
                    }
                    break;
                case 16661:
                    onVoiceRequest();
                    break;
                case 16663:
                    refreshTopLayers();
                    break;
                default:
                    super.dealOsMsg(message);
                    break;
            }
        }
    }

    @Override
    protected void dealRGRerouteSuccess(int nLineTag) {
        System.out.println("cellViewBase重新算路成功");
        super.dealRGRerouteSuccess(nLineTag);
        // Runs after the parent class has handled the new route, so the redraw uses
        // CurrentRouteState's updated route.
        restoreRouteLayers();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the x positions of down and up are recorded, and the event is always passed on to
        // the parent class.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = touchLastX = event.getX();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchLastX = event.getX();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 切换当前气泡<br>
     *
     * @param position 气泡位置
     */
    public void selectPopup(int position) {
        try {
            currentPopupIndex = position;
            popupView.setCurrentPopup(position);
            showPopupAt(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-null mapView on first use to attach the overlay. Markers build up with each call
     * until hidePopups or clearPointOverlay empties the overlay.
     */
    public void showPointMarker(GeoPoint point) {
        if (pointOverlay == null) {
            pointOverlay = new CinemaMarkerOverlay(this, 0);
            mapView.addOverlay(pointOverlay);
        }

        setMapCenter(point);

        MapOverlayItem item = new MapOverlayItem();
        item.setPoint(point);
        item.setDrawable(getResources().getDrawable(R.drawable.bubble_bg_anim),
                false);

        pointOverlay.addItem(item);
    }

    public void searchPoiDetail(ActorItem item) {
        // Starts a new thread on each call, and the search runs there with the item.
        new Thread(new PoiSearchRunnable(this, item)).start();
    }

    /**
     * 切换浮动框真正显示的地方
     *
     * @param position
     */
    public void showPopupAt(int position) {
        // The previous actor gets onHidden before the lookup. If the index is outside the list,
        // that actor is hidden but currentPopup still refers to it, and the exception is printed.
        try {
            // 隐藏上一个气泡
            if (currentPopup != null) {
                currentPopup.onHidden();
            }

            PaopaoActor paopaoView = (PaopaoActor) popupList.get(position);
            currentPopup = paopaoView;
            currentPopup.onShown();
            ActorItem aItem = paopaoView.item;
            layoutForPopup(paopaoView.itemHeight, aItem);

            // As in showPaopao, the map is centred only when both coordinates are above 0.
            if (aItem.getLatitude() > 0 && aItem.getLongitude() > 0) {
                setMapCenter(new GeoPoint(aItem.getLatitude(), aItem.getLongitude()));
            }
            showPoiMarker(aItem);
            if (aItem.getCategory() == 2 || aItem.getCategory() == 13) {
                showPointMarker(new GeoPoint(aItem.getLatitude(), aItem.getLongitude()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在地图上显示带序号的标记<br>
     *
     * @param item 标记
     */
    protected void showPoiMarker(ActorItem item) {
        // Only list items get a numbered marker, and categories 2, 13 and 15 are skipped. The
        // number is the item's popup index drawn onto the location icon.
        if ((item.getCategory() != 2)
                && (item.getCategory() != 13)
                && (item.getCategory() != 15)) {
            if (item.isListItem()) {
                if (null == poiOverlay) {
                    poiOverlay = new CinemaMarkerOverlay(this, 0);
                    mapView.addOverlay(poiOverlay);
                }
                MapOverlayItem overlayItem = new MapOverlayItem();
                overlayItem.setPoint(new GeoPoint(item.getLatitude(), item.getLongitude()));
                overlayItem.setTitle(item.getName());
                overlayItem.setDrawable(new BitmapDrawable(this.getResources(), MapUtils.createIndexIcon(
                        this, item.getPopupIndex(), R.drawable.icon_my_location)), true);
                poiOverlay.addItem(overlayItem);

                requestMapRender();
            }
        }
    }

    protected PopupOverlay createPopupOverlay(ActorItem itemGp) {
        // Recorded before the bubble is shown, so message 1538 and other handlers can see the
        // current item.
        this.currentPoi = itemGp;
        PopupOverlay popup = showPaopao(itemGp);
        if (popup != null) {
            // The popup's distance and animation settings come from the item's own flags, applied
            // in this order.
            popup.setDisToPoint(itemGp.getDistance());
            // 判断当前请求气泡是否渐入
            if (itemGp.isGraduallyShow()) {
                popup.setGraduallyShow();
            }
            // 判断当前请求气泡是否弹跳的动画显示
            if (itemGp.isAnimated()) {
                popup.animateTo();
            }
        }

        return popup;
    }

    /**
     * 刷新车头方向,更新与车头相关的ui
     */
    public void updateBearing(int aBearing) {
        // Storing the bearing and refreshing the indicator run inside one try block, so an error
        // in the indicator does not reach location handling.
        try {
            bearing = aBearing;
            updateBearingIndicator();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void refreshExtraViews() {
    }

    public void applyUpwordMode(int state) {
        if (myLocationOverlay != null) {
            // Button state 0 gives overlay upword mode 1 and state 1 gives 0. Other states leave
            // the overlay alone, but the offset is still recomputed.
            switch (state) {
                case 0:
                    if (myLocationOverlay != null) {
                        myLocationOverlay
                                .setUpwordMode((byte) 1);
                    }
                    break;
                case 1:
                    if (myLocationOverlay != null) {
                        myLocationOverlay
                                .setUpwordMode((byte) 0);
                    }
                    break;
                default:
                    break;
            }
            updateMapOffset();
        }
    }

    /**
     * Same steps as click position 1 in handlePopupAction: both caches are set to the item's
     * point, then the around-search screen starts unless a launch is already in progress.
     */
    public void searchAround(ActorItem item) {
        hidePopups();
        GeoPoint tempPoint = new GeoPoint(0, 0);
        tempPoint.setLatitude((item.getLatitude()));
        tempPoint.setLongitude((item.getLongitude()));
        AroundPointCache.setPoint(tempPoint);
        SearchCenterCache.setCenter(tempPoint);
        if (!launchingDetail) {
            launchingDetail = true;
            ShowHintFlag.set(true);
            if (IsActivityOpened(CellSearchArround.class)) {
                ExitToActivityBefore(CellSearchArround.class);
            }

            Intent iTent = new Intent();
            iTent.setClass(this, CellSearchArround.class);
            startActivity(iTent);
        }
    }

    protected void handleMapMoved() {
    }

    // 更新模式切换按钮的状态
    protected void updateModeButton(int mode) {
        // Enabled first, so only the mode-3 and far-zoom rules below can leave it disabled. Modes
        // 0 and 1 also set the switcher, while 2, 4 and 5 change only the button state.
        backToMyPosition.modeButton.setEnabled(true);
        if (mode == 0) {
            modeSwitcher.setMode(mode);
        } else if (1 == mode) {
            modeSwitcher.setMode(mode);
        } else if (3 == mode) {
            backToMyPosition.modeButton.setEnabled(false);
        }
        if (isZoomedFar && !isFollowing) {
            backToMyPosition.modeButton.setEnabled(false);
        }
        lastMode = mode;
        backToMyPosition.setModeState(mode);
    }

    /**
     * Hides popups before setting the item as a route point, so no bubble stays open over the map.
     */
    public void selectAsRoutePoint(ActorItem actorItem) {
        hidePopups();
        setAsStartOrDest(actorItem);
    }

    protected void refreshTopLayers() {
        if (mapView != null) {
            // Same refresh as refreshMapLayers but with 12 instead of 0 as the last argument.
            MapUtils.refreshLayers(this, mapView, 12);
        }
    }

    protected void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void hideAndOpenDetail(ActorItem actorItem) {
        hidePopups();
        openPoiDetail(actorItem);
    }

    protected void onCancel() {
        cancelPickup();
    }

    protected void onExtraAction() {
    }

    public void drawRouteLayers() {
        // Draws a route only when the top screen matches the route mode: drive guide with mode 1,
        // bus with mode 0 and its stations, walk with mode 2.
        Class<?> topClass = ActivityStack.getTopActivityClass();
        if (topClass != null) {
            if (topClass.equals(CellRouteDriveRouteGuide.class)) {
                if (CurrentRouteState.getRouteMode() == 1) {
                    RouteOverlayUtils.drawDriveRoute(mapView,
                            CurrentRouteState.getRoute());
                }
            } else if (topClass.equals(CellRouteBusView.class)) {
                if (CurrentRouteState.getRouteMode() == 0) {
                    RouteOverlayUtils.drawBusRoute(mapView,
                            CurrentRouteState.getRoute(),
                            CurrentRouteState.getSegments());
                    RouteOverlayUtils.drawBusStations(mapView, CurrentRouteState.getSegments());
                }


            } else if (topClass.equals(CellRouteWalkView.class)) {
                if (CurrentRouteState.getRouteMode() == 2) {
                    RouteOverlayUtils.drawWalkRoute(mapView, CurrentRouteState.getRoute());
                }
            }
        }
    }

    protected void postMapTouch() {
        // Posts message 1536, which dealOsMsg handles by re-entering follow mode when the location
        // is off screen.
        UIActivity.UIPostMe(1536);
    }

    /**
     * 将新配置存储<br>
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The offset is recomputed from the display height before the parent class handles the
        // change, and the new orientation is stored.
        updateMapOffset();
        // 配置改变时保存至成员变量
        setOrientation(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The location manager is created and started only if none exists yet, so a recreated
        // screen reuses a running one.
        super.onCreate(savedInstanceState);
        // modeSwitcher is dropped here and rebuilt in initViews, which must run before any code
        // that uses it.
        modeSwitcher = null;
        if (null == ufoLocationManage) {
            ufoLocationManage = new UfoLocationManage(this);
            ufoLocationManage.start();
        }
        firstResume = true;
        Resources tmpResources = getResources();
        if (null != tmpResources) {
            Configuration tmpConfiguration = tmpResources.getConfiguration();
            if (null != tmpConfiguration) {
                setOrientation(tmpConfiguration.orientation);
            }
        }
    }

    /**
     * 释放资源<br>
     */
    @Override
    protected void onDestroy() {
        // Both cleanup calls use mapView, so they run before it is set to null.
        clearDriveRouteLayer();
        hidePopups();
        mapView = null;

        super.onDestroy();
    }

    @Override
    public void onGetPickupResult(PickupRequire require,
                                  PoiResult poiResult, SearchStatus status) {
        super.onGetPickupResult(require, poiResult, status);

        // On success the first result is shown, and the pending flag is cleared even when the list
        // is empty. On failure popups are hidden and the flag is left as it was.
        if (status.isSuccess()) {
            if (pickupPending) {
                List<PoiInfo> pics = poiResult.asNormalResult().getPoiInfoList();

                if (pics != null && !pics.isEmpty()) {
                    showPickupPoi(pics.get(0));
                    requestMapRender();
                }

                pickupPending = false;
            }
        } else {
            hidePopups();
            requestMapRender();
        }
    }

    /**
     * 暂停时，保存地图状态<br>
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {
        super.onPause();
        // The GPS thread is interrupted here, and onResume starts a fresh one.
        try {
            if (gpsThread != null && !gpsThread.isInterrupted()) {
                gpsThread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The centre goes both to MapCenterStore and, through saveMapState, to savedCenter.
        // mapView must be non-null here.
        MapCenterStore.save(new GeoPoint(mapView.getMapCenter()));

        saveMapState();
        if (pickupPending) {
            cancelPickup();
            pickupPending = false;
        }

        mapView.onPause();
        // A category-9 item's popup is hidden on pause, while other items keep theirs.
        ActorItem item = IMLocationHolder.getItem();
        if (item != null) {
            if (item.getCategory() == 9) {
                hidePopups();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 恢复原先的地图中心、缩放大小、方向、模式<br>
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        // Requires initViews to have run, since mapView and the mode switcher are used directly.
        super.onResume();
        if (mapResumeEnabled) {
            mapView.onResume();
        }
        jugdyCurGPSstatus();
        gpsThread = new Thread(new GpsRunnable(this));
        gpsThread.start();
        // Cleared here, so the detail and around-search launch guards reopen each time the screen
        // returns.
        launchingDetail = false;
        // The state is restored before the route layers, so routes are drawn over the restored
        // centre and scale.
        restoreMapState();
        if (firstResume) {
            firstResume = false;
            drawRouteLayers();
        }
        restoreRouteLayers();
        if (DriveProgressStore.isArrived()) {
            clearDriveRouteLayer();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    protected void applyMapScale() {
        if (mapView != null) {
            MapUtils.saveMapScale(mapView.getMapScale());
        }
    }

    /**
     * Looks up the views again only if one of the three is missing. initPopupView then replaces
     * the list with a new empty one.
     */
    public void initPaopao() {
        if (paopaoActor == null || popupView == null || popupList == null) {
            paopaoActor = (PaopaoActor) findViewById(R.id.paopaoview);
            paopaoActor.setListener(mapPopupListener);
            initPopupView();
        }
    }

    public void initPopupView() {
        popupView = (PopupView) findViewById(R.id.my_frameview);// 浮动框
        popupList = new ArrayList();
        popupList.clear();
        popupAdapter = new PopupAdapter(this);
        // The adapter is created with this instance and set on the popup view once the list
        // exists.
        popupView.setPopupAdapter(popupAdapter);
    }

    /**
     * 载入行车参数<br>
     */
    public void loadMapState() {
        // Scale and modes come first because updateMapOffset reads the overlay modes.
        // initModeSwitcher reads upwordMode, and modeSwitcher must already exist.
        mapView.getController().setMapScale(mapScale);
        myLocationOverlay.setUpwordMode((byte) upwordMode);
        myLocationOverlay.setCenterMode(centerModeValue);
        if (savedCenter != null) {
            setMapCenter(savedCenter);
        }
        updateMapOffset();
        initModeSwitcher();
        viewScaleActor.bindMapView(mapView);
    }

    /**
     * 保存行车参数<br>
     */
    public void saveMapState() {
        upwordMode = myLocationOverlay.getUpwordMode();
        centerModeValue = myLocationOverlay.getCenterMode();
        // The scale is truncated, so 1234.7 is stored as 1234.
        mapScale = (int) mapView.getMapScale();
        // A null centre keeps the previous savedCenter.
        if (mapView.getMapCenter() != null) {
            savedCenter = new GeoPoint(mapView.getMapCenter());
        }
    }

    public void initModeSwitcher() {
        if (upwordMode == 1) {
            modeSwitcher.setMode(0);
        } else {
            modeSwitcher.setMode(1);
        }
        // Same button choice as refreshModeButton: status mode 3 or follow mode takes the status
        // mode, otherwise the switcher's mode.
        int curMode = updateStatusText();
        if (3 == curMode) {
            updateModeButton(curMode);
        } else if (isFollowing) {
            updateModeButton(curMode);
        } else {
            updateModeButton(modeSwitcher.getMode());
        }
        updateCentreActor();
    }

    protected void updateCentreActor() {
        // Guide mode 0 with network state 0 hides the centre indicator. Otherwise it needs a
        // location, a map and a centre, and if any is missing the indicator is left as it was.
        if (RouteManager.getGuideMode() == 0 && NetworkState.getState() == 0) {
            centreActor.update(false, null, null, 0.0F);
        } else if (myLocationOverlay.getMyLocation() != null && mapView != null && mapView.getMapCenter() != null) {
            GeoPoint gpsPoint = new GeoPoint(myLocationOverlay.getMyLocation());
            GeoPoint centerPoint = new GeoPoint(mapView.getMapCenter());
            // The angle is measured from the map centre to the GPS point by the map controller.
            float angle = mapView
                    .getController()
                    .getAngleByPixel(centerPoint.getLongitude(),
                            centerPoint.getLatitude(),
                            gpsPoint.getLongitude(), gpsPoint.getLatitude());
            centreActor.update(isFollowing, gpsPoint, centerPoint, angle);
        }
    }

    public void restoreMapState() {
        // Normal path: when not following, the view recentres on the current location. Otherwise
        // the centre, modes, follow flag and scale saved in ActivityStack are loaded, and the
        // pending flag is cleared.
        if (!ActivityStack.isOverviewPending() && !ActivityStack.isStatePending()) {
            if (!isFollowing && myLocationOverlay != null && myLocationOverlay.getMyLocation() != null) {
                savedCenter = new GeoPoint(myLocationOverlay.getMyLocation());
            }
            loadMapState();
        } else {
            ActivityStack.setStatePending(false);
            int posX = ActivityStack.getSavedLatitude();
            int posY = ActivityStack.getSavedLongitude();
            savedCenter = new GeoPoint(posX, posY);
            centerModeValue = ActivityStack.getSavedCenterMode();
            upwordMode = ActivityStack.getSavedUpwordMode();
            isFollowing = ActivityStack.isSavedFollowing();
            int zoomScale = ActivityStack.getSavedScale();
            // For an overview, the saved scale is replaced by the one that fits the stored
            // rectangle. The rectangle's corners are copied into a new GeoRect first.
            if (ActivityStack.isOverviewPending()) {
                ActivityStack.setOverviewPending(false);
                // 缩放地图以完整显示overview路线
                GeoRect rect = ActivityStack.getOverviewRect();
                if (rect != null) {
                    GeoPoint pointLB = rect.getPointLB();
                    GeoPoint pointRT = rect.getPointRT();
                    GeoRect newRect = new GeoRect(new GeoPoint(pointLB.getLatitude(),
                            pointLB.getLongitude()), new GeoPoint(pointRT.getLatitude(),
                            pointRT.getLongitude()));
                    zoomScale = (int) SolvevelManager.getScale(SolvevelManager.getZoomIndex(mapView.getZoomlevelByGeoRect(newRect)));
                }
            }
            mapScale = zoomScale;
            loadMapState();
        }
        if (myLocationOverlay != null) {
            // Cleared after loading so the overlay does not request another update right after the
            // restore.
            myLocationOverlay.setNeedUpdate(false);
        }
        refreshMapLayers();
        requestMapRender();
    }

    public LocationOverlay getLocationOverlay() {
        // Also assigns the static field, so every instance then uses the overlay returned here.
        myLocationOverlay = CellViewBase.locationOverlay;
        if (myLocationOverlay == null) {
            myLocationOverlay = new LocationOverlay(this);
        }
        return myLocationOverlay;
    }

    public boolean isLocationInMap() {
        // Reports the location as in view when there is none, which stops message 1536 from acting
        // without a fix.
        boolean gpsInMap = true;
        if (myLocationOverlay.getMyLocation() == null) {
            gpsInMap = flagOn;
        } else if (myLocationOverlay.isCenterInMap()) {
            gpsInMap = flagOn;
        } else {
            gpsInMap = flagOff;
        }
        return gpsInMap;
    }

    /**
     * Called for message 16661. The body is empty here, and subclasses can override it.
     */
    protected void onVoiceRequest() {
    }
}
