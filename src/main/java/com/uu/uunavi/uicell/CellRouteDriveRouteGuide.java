/*
 * Drives the on-screen side of turn-by-turn car guidance: it starts guidance for the route
 * category passed in the intent, lays out guide widgets differently for portrait and landscape,
 * and redraws them as engine messages arrive in dealOsMsg. The screen switches between a guide
 * mode (overlayLayout visible) and a result mode (overlayLayout gone), and panelState records
 * which of the four orientation-specific panels is showing so that updateLayoutForPoi can restore
 * it. Keyword searches show a loading dialog and come back through onGetPoiResult, with results
 * kept in stopList and in PoiListCache for the map popups. Lifecycle callbacks pair start with
 * stop: GuideManager.startGuide and ServiceCenter start(3) in onCreate are undone in
 * onActivityFinished, and the location layer attached in onCreate is removed in onDestroy.
 */
package com.uu.uunavi.uicell;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.log.LogReportAgent;
import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.maps.animation.element.PositionElement;
import com.solvevel.android.maps.animation.element.ScaleElement;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.engine.guide.bean.RouteSummary;
import com.uu.engine.guide.bean.TrafficStatus;
import com.uu.engine.guide.control.GuideManager;
import com.uu.engine.search.SearchService;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.engine.service.ServiceCenter;
import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.lib.map.LocationLayerHelper;
import com.uu.lib.map.LocationSource;
import com.uu.lib.map.MapModeHelper;
import com.uu.lib.map.MapOverlayHelper;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.map.location.LocationPoint;
import com.uu.lib.uiactor.ICSimpleGuideActor;
import com.uu.lib.uiactor.PaopaoActor;
import com.uu.lib.uiactor.RestInfoActor;
import com.uu.lib.uiactor.SAPASimpleGuideActor;
import com.uu.lib.uiactor.SimpleGuideActor;
import com.uu.uunavi.ui.widget.LoadingDialog;
import com.uu.uunavi.uicell.base.CellMarkViewBase;
import com.uu.uunavi.uicell.im.CellIMConversation;
import com.uu.uunavi.uicell.im.PendingConversation;
import com.uu.uunavi.uicommon.ActivityRecorder;
import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.DisplayUtil;
import com.uu.uunavi.uicommon.GuideStatus;
import com.uu.uunavi.uicommon.MapStateStore;
import com.uu.uunavi.uicommon.NaviParams;
import com.uu.uunavi.uicommon.PoiListCache;
import com.uu.uunavi.uicommon.RerouteStatus;
import com.uu.uunavi.uicommon.PickPointHolder;
import com.uu.uunavi.uicommon.SettingChecker;
import com.uu.uunavi.uicommon.SpeedMonitor;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellRouteDriveRouteGuide extends CellMarkViewBase {

   /**
    * Landscape guide panel; applyPanelLayoutParams looks it up again on every layout pass, so the
    * reference always matches the current content view.
    */
   LinearLayout topPanel;
   LinearLayout bottomPanel;
   ImageButton mainToggleButton;
   LinearLayout routeInfoPanel;
   private TextView trafficBadge;
   private TextView nameView;
   private TextView addressView;
   LinearLayout guidePanel;
   private RelativeLayout overlayLayout;
   private ImageButton muteButton;
   boolean followingLocation;
   private SimpleGuideActor simpleGuideActor;
   private RestInfoActor restInfoActor;
   int startMode;
   private int rcType;
   private SAPASimpleGuideActor sapaGuideActor;
   private ICSimpleGuideActor iconGuideActor;
   private LinearLayout speedBoardPanel;
   private TextView speedBoardValue;
   /**
    * Starts true and is cleared in onStart when returning from the map or detail screens;
    * applyMapGestures turns every map gesture off while it is true, and updateSoundIcon picks the
    * muteButton image from it.
    */
   boolean mapLocked = true;
   private VolumeTipDialog volumeDialog;
   /**
    * Holds the result of SettingChecker.isMobileNetAllowed, checked in onCreate only when the
    * device is on a network but not on Wi-Fi; when false the network dialog is shown.
    */
   private boolean wifiAllowed = true;
   NetworkTipDialog networkDialog;
   /**
    * Starts at the base class zoomMin, the same scale ensureDefaultCenter applies.
    */
   double defaultScale = zoomMin;
   int pendingType = 1;
   private final int typeFirst = 0;
   private final int typeSecond = 1;
   private final int typeThird = 2;
   private final int typeFourth = 3;
   /**
    * Encodes which panel is showing: 0 is topPanel (landscape guide), 1 is guidePanel (portrait
    * guide), 2 is routeInfoPanel (landscape result), 3 is bottomPanel (portrait result);
    * showGuidePanels and hideAllPanels set it and updateLayoutForPoi replays it.
    */
   private int panelState = 1;
   private LoadingDialog loadingDialog;
   private View.OnClickListener deleteClickListener = new DeleteClickListener(this);
   private View.OnClickListener navClickListener = new NavClickListener(this);
   private View.OnClickListener mapClickListener = new MapClickListener(this);
   private View.OnClickListener routeClickListener = new RouteClickListener(this);
   private View.OnClickListener openClickListener = new OpenClickListener(this);
   private View.OnClickListener callClickListener = new CallClickListener(this);
   private View.OnClickListener imageClickListener = new ImageClickListener(this);
   /**
    * Search results shown as map popups; createPaopaoActor indexes into it, and fitStopsInView
    * replaces it with the list held in PoiListCache.
    */
   List stopList = new ArrayList();
   private DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(this);
   /**
    * When set, onResume runs checkVolume once more and then clears it, so the tip is retried only
    * a single time.
    */
   boolean pendingVolumeTip = false;
   private final boolean defaultVolumeTipNeeded = false;
   private final boolean defaultVolumeTipEnabled = true;
   private boolean volumeTipEnabled = true;
   boolean volumeTipNeeded = false;

   /**
    * Wires the delete, call and image actions of the result panels; each action has a portrait and
    * a landscape view, and both get the same listener so that switching orientation keeps
    * behaviour the same. The views are looked up here without null checks, so the content view
    * must already be set.
    */
   private void bindViews() {
      this.bottomPanel = (LinearLayout)this.findViewById(2131560832);
      this.routeInfoPanel = (LinearLayout)this.findViewById(2131560843);
      LinearLayout callLayout = (LinearLayout)this.findViewById(2131560833);
      LinearLayout callLayoutLand = (LinearLayout)this.findViewById(2131560844);
      LinearLayout imageLayout = (LinearLayout)this.findViewById(2131560834);
      LinearLayout imageLayoutLand = (LinearLayout)this.findViewById(2131560845);
      Button deleteButton = (Button)this.findViewById(2131560835);
      Button deleteButtonLand = (Button)this.findViewById(2131560846);
      deleteButton.setOnClickListener(this.deleteClickListener);
      deleteButtonLand.setOnClickListener(this.deleteClickListener);
      callLayout.setOnClickListener(this.callClickListener);
      callLayoutLand.setOnClickListener(this.callClickListener);
      imageLayout.setOnClickListener(this.imageClickListener);
      imageLayoutLand.setOnClickListener(this.imageClickListener);
   }

   // Hides the guide overlay and shows the result panel that matches the orientation.
   final void hideAllPanels() {
      this.overlayLayout.setVisibility(8);
      if(this.getResources().getConfiguration().orientation == 1) {
         this.topPanel.setVisibility(8);
         this.routeInfoPanel.setVisibility(8);
         this.guidePanel.setVisibility(8);
         this.bottomPanel.setVisibility(0);
         // Visibility 0 is View.VISIBLE and 8 is View.GONE; orientation 1 is portrait, where the
         // bottom panel holds the result, whereas landscape uses routeInfoPanel.
         this.panelState = 3;
      } else {
         this.topPanel.setVisibility(8);
         this.routeInfoPanel.setVisibility(0);
         this.guidePanel.setVisibility(8);
         this.bottomPanel.setVisibility(8);
         this.panelState = 2;
      }

   }

   // Fits the route bounds together with the current location into the visible map area.
   private void fitToLocation() {
      // Does nothing until a location fix exists or while the engine has no route rectangle.
      if(this.locationOverlay.getMyLocation() != null) {
         GeoRect routeRect = GuideManager.getRouteRect();
         if(routeRect != null) {
            int minLon = routeRect.getPointLB().getLongitude();
            int minLat = routeRect.getPointLB().getLatitude();
            int maxLon = routeRect.getPointRT().getLongitude();
            int maxLat = routeRect.getPointRT().getLatitude();
            // Grows the route box so it also contains the current position; for example a route
            // box spanning longitudes 100 to 200 with the car at 250 becomes 100 to 250.
            if(minLon > this.locationOverlay.getMyLocation().longitude) {
               minLon = this.locationOverlay.getMyLocation().longitude;
            }

            if(minLat > this.locationOverlay.getMyLocation().latitude) {
               minLat = this.locationOverlay.getMyLocation().latitude;
            }

            if(maxLon < this.locationOverlay.getMyLocation().longitude) {
               maxLon = this.locationOverlay.getMyLocation().longitude;
            }

            if(maxLat < this.locationOverlay.getMyLocation().latitude) {
               maxLat = this.locationOverlay.getMyLocation().latitude;
            }

            GeoRect fitRect = new GeoRect(new GeoPoint(minLat, minLon), new GeoPoint(maxLat, maxLon));
            Display display = this.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            int reservedHeight;
            // Reserves space for the panel: 90dp in portrait (width smaller than height) and 45dp
            // in landscape, so the fitted zoom is computed on the map height left once the panel
            // is taken away.
            if(width < height) {
               reservedHeight = DisplayUtil.dipToPx(this, 90.0F);
            } else {
               reservedHeight = DisplayUtil.dipToPx(this, 45.0F);
            }

            // Converts the fitted zoom level back to a scale and then to the nearest discrete zoom
            // step before reading the scale, so mapScale always matches a level the map supports.
            int scale = (int)SolvevelManager.getScale((int)SolvevelManager.getZoomLevelByScale(this.mapView.getZoomlevelByGeoRect(fitRect, width, height - reservedHeight)));
            // Adds the bounds as long values so the sum cannot overflow; for example 1160000000 +
            // 1170000000 = 2330000000, above the int maximum of 2147483647, yet halving it gives
            // 1165000000, which fits in an int.
            int centerLon = (int)(((long)minLon + maxLon) / 2L);
            int centerLat = (int)(((long)maxLat + minLat) / 2L);
            // Only stores the new scale and center in the shared map state fields; the caller must
            // then run applyMapState, as the 16665 case in dealOsMsg does, for the map to move.
            this.mapScale = scale;
            this.mapView.stopAnimation(ScaleElement.class);
            this.centerMode = 0;
            this.upwordMode = 0;
            this.savedCenter = new GeoPoint(centerLat, centerLon);
            // Setting savedState to -1 together with centerMode 0 sets the next applyMapState to
            // center on savedCenter rather than on the car.
            this.savedState = -1;
            this.followLocation = true;
         }
      }
   }

   /**
    * Asks to stop navigation when a chat conversation is waiting, which requires a valid code, a
    * valid type and a style other than 1. The pending data goes into the intent and is cleared
    * before the dialog is shown, so the same conversation does not trigger the prompt on the next
    * resume.
    */
   private void showPendingMessageDialog() {
      if(StringUtils.isValid(PendingConversation.getUuCode()) && StringUtils.isValid(PendingConversation.getType()) && 1 != PendingConversation.getStyle()) {
         ExitNavigationDialog dialog = new ExitNavigationDialog(this, this, 2131492871);
         dialog.setMessageText("停止导航后才能查看新消息，是否停止？");
         dialog.setOkText("是");
         dialog.setCancelText("否");
         Intent intent = new Intent();
         intent.putExtra("uucode", PendingConversation.getUuCode());
         intent.putExtra("type", PendingConversation.getType());
         intent.putExtra("style", PendingConversation.getStyle());
         PendingConversation.clear();
         dialog.setForwardTarget(CellIMConversation.class, intent);
         dialog.show();
      }

   }

   // Zooms and centers the map so that all cached POIs are visible.
   final void fitStopsInView() {
      int minLon = 0;
      int minLat = 0;
      int maxLon = 0;
      int maxLat = 0;
      this.stopList = PoiListCache.getList();
      if(this.stopList != null) {
         int count = this.stopList.size();
         PoiInfo info = new PoiInfo();

         // The first POI sets all four bounds and each later one only widens them, so the
         // rectangle is the exact bounding box of the list.
         for(int i = 0; i < count; ++i) {
            info = (PoiInfo)this.stopList.get(i);
            if(i == 0) {
               minLon = info.getLon();
               minLat = info.getLat();
               maxLon = info.getLon();
               maxLat = info.getLat();
            } else {
               int lon = info.getLon();
               int lat = info.getLat();
               if(lon > maxLon) {
                  maxLon = lon;
               }

               if(lon < minLon) {
                  minLon = lon;
               }

               if(lat > maxLat) {
                  maxLat = lat;
               }

               if(lat < minLat) {
                  minLat = lat;
               }
            }
         }

         GeoRect rect = new GeoRect(new GeoPoint(minLat, minLon), new GeoPoint(maxLat, maxLon));
         int scale = (int)SolvevelManager.getScale((int)SolvevelManager.getZoomLevelByScale(this.mapView.getZoomlevelByGeoRect(rect)));
         // Clamps the scale to the range 50 to 10000; a fitted scale of 20000 becomes 10000 and
         // one of 30 becomes 50.
         if(scale > 10000) {
            scale = 10000;
         }

         if(scale < 50) {
            scale = 50;
         }

         int centerLon = (int)(((long)minLon + maxLon) / 2L);
         int centerLat = (int)(((long)minLat + maxLat) / 2L);
         this.mapScale = scale;
         this.centerMode = 0;
         // Keeps the heading mode the location overlay currently uses, unlike fitToLocation, which
         // sets it to 0.
         this.upwordMode = this.locationOverlay.getUpwordMode();
         this.savedCenter = new GeoPoint(centerLat, centerLon);
         this.savedState = -1;
         // applyMapState consumes the saved center and scale fields set just above; the explicit
         // setMapScale call after it then sets the scale on the controller directly.
         this.applyMapState();
         this.mapView.getController().setMapScale(this.mapScale);
      }
   }

   /**
    * Reverses hideAllPanels: shows the guide overlay and the guide panel for the current
    * orientation, recording panelState 1 for portrait and 0 for landscape.
    */
   final void showGuidePanels() {
      this.overlayLayout.setVisibility(0);
      if(this.getResources().getConfiguration().orientation == 1) {
         this.topPanel.setVisibility(8);
         this.routeInfoPanel.setVisibility(8);
         this.guidePanel.setVisibility(0);
         this.bottomPanel.setVisibility(8);
         this.panelState = 1;
      } else {
         this.topPanel.setVisibility(0);
         this.routeInfoPanel.setVisibility(8);
         this.guidePanel.setVisibility(8);
         this.bottomPanel.setVisibility(8);
         this.panelState = 0;
      }

   }

   /**
    * Positions the guide widgets for the current orientation and re-reads topPanel, guidePanel,
    * mainToggleButton and muteButton, whose view ids differ between the landscape and portrait
    * layouts. Every later use of muteButton or mainToggleButton, including updateSoundIcon at the
    * end of this method, depends on these lookups having run.
    */
   private void applyPanelLayoutParams() {
      this.topPanel = (LinearLayout)this.findViewById(2131560836);
      this.guidePanel = (LinearLayout)this.findViewById(2131560825);
      if(this.getResources().getConfiguration().orientation == 2) {
         // Layout size -2 is WRAP_CONTENT and -1 is MATCH_PARENT; relative rules 9, 10, 11 and 12
         // align to the parent left, top, right and bottom, 3 places a view below another, and 1
         // and 0 place it right of or left of another.
         LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(-2, -2);
         centerParams.rightMargin = DisplayUtil.dipToPx(this, 45.0F);
         centerParams.topMargin = DisplayUtil.dipToPx(this, 40.0F);
         this.viewCentreActor.setCenterPosLayoutParams(centerParams);
         this.topPanel.setVisibility(0);
         this.guidePanel.setVisibility(8);
         this.mainToggleButton = (ImageButton)this.findViewById(2131560839);
         this.muteButton = (ImageButton)this.findViewById(2131560838);
         RelativeLayout.LayoutParams restParams = new RelativeLayout.LayoutParams(-2, -2);
         restParams.addRule(10, -1);
         restParams.addRule(11, -1);
         // In landscape the right-side widgets sit 50dp in from the right edge, while in portrait
         // they keep a zero right margin.
         restParams.rightMargin = DisplayUtil.dipToPx(this, 50.0F);
         restParams.topMargin = DisplayUtil.dipToPx(this, 0.0F);
         if(this.restInfoActor != null) {
            this.restInfoActor.setLayoutParams(restParams);
         }

         int panelWidth = DisplayUtil.dipToPx(this, 110.0F);
         // The speed, SAPA and icon guide boxes share a 110dp width; landscape adds one pixel to
         // all three, while portrait adds one to the speed box and takes one off the other two.
         RelativeLayout.LayoutParams speedParams = new RelativeLayout.LayoutParams(panelWidth + 1, -2);
         speedParams.addRule(11, -1);
         speedParams.addRule(3, 2131560820);
         speedParams.rightMargin = DisplayUtil.dipToPx(this, 50.0F);
         speedParams.topMargin = DisplayUtil.dipToPx(this, -2.0F);
         if(this.speedBoardPanel != null) {
            this.speedBoardPanel.setLayoutParams(speedParams);
         }

         RelativeLayout.LayoutParams sapaParams = new RelativeLayout.LayoutParams(panelWidth + 1, -2);
         sapaParams.addRule(11, -1);
         sapaParams.addRule(3, 2131559133);
         sapaParams.rightMargin = DisplayUtil.dipToPx(this, 50.0F);
         sapaParams.topMargin = DisplayUtil.dipToPx(this, -2.0F);
         if(this.sapaGuideActor != null) {
            this.sapaGuideActor.setLayoutParams(sapaParams);
         }

         RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(panelWidth + 1, -2);
         iconParams.addRule(11, -1);
         iconParams.addRule(3, 2131560823);
         iconParams.rightMargin = DisplayUtil.dipToPx(this, 50.0F);
         iconParams.topMargin = DisplayUtil.dipToPx(this, -2.0F);
         if(this.iconGuideActor != null) {
            this.iconGuideActor.setLayoutParams(iconParams);
         }

         RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(-2, -2);
         guideParams.addRule(10, -1);
         guideParams.addRule(9, -1);
         guideParams.leftMargin = DisplayUtil.dipToPx(this, 0.0F);
         guideParams.topMargin = DisplayUtil.dipToPx(this, 0.0F);
         if(this.simpleGuideActor != null) {
            this.simpleGuideActor.setLayoutParams(guideParams);
         }

         int barHeight = DisplayUtil.dipToPx(this, 45.0F);
         RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, barHeight);
         titleParams.addRule(10, -1);
         // In landscape the title bar spans only the space between the simple guide actor on its
         // left and the rest info actor on its right, rather than the full width used in portrait.
         titleParams.addRule(1, 2131560818);
         titleParams.addRule(0, 2131560820);
         titleParams.leftMargin = 0;
         titleParams.rightMargin = 0;
         titleParams.topMargin = 0;
         LinearLayout titleLayout = (LinearLayout)this.findViewById(2131560815);
         if(titleLayout != null) {
            titleLayout.setLayoutParams(titleParams);
         }

         RelativeLayout.LayoutParams scaleParams = new RelativeLayout.LayoutParams(-2, -2);
         scaleParams.addRule(11, -1);
         scaleParams.addRule(12, -1);
         scaleParams.rightMargin = DisplayUtil.dipToPx(this, 50.0F);
         scaleParams.leftMargin = DisplayUtil.dipToPx(this, 2.0F);
         if(this.viewScaleActor != null) {
            this.viewScaleActor.setLayoutParams(scaleParams);
         }
      } else if(this.getResources().getConfiguration().orientation == 1) {
         LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(-2, -2);
         centerParams.rightMargin = 0;
         centerParams.topMargin = 0;
         this.viewCentreActor.setCenterPosLayoutParams(centerParams);
         this.topPanel.setVisibility(8);
         this.guidePanel.setVisibility(0);
         this.mainToggleButton = (ImageButton)this.findViewById(2131560828);
         this.muteButton = (ImageButton)this.findViewById(2131560827);
         int barHeight = DisplayUtil.dipToPx(this, 45.0F);
         RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, barHeight);
         titleParams.addRule(10, -1);
         titleParams.addRule(11, -1);
         titleParams.leftMargin = DisplayUtil.dipToPx(this, 0.0F);
         titleParams.topMargin = DisplayUtil.dipToPx(this, 0.0F);
         LinearLayout titleLayout = (LinearLayout)this.findViewById(2131560815);
         if(titleLayout != null) {
            titleLayout.setLayoutParams(titleParams);
         }

         RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(-2, -2);
         guideParams.addRule(10, -1);
         guideParams.addRule(9, -1);
         // In portrait the guide and rest info actors start just below the 45dp title bar instead
         // of at the top edge.
         guideParams.topMargin = barHeight;
         if(this.simpleGuideActor != null) {
            this.simpleGuideActor.setLayoutParams(guideParams);
         }

         RelativeLayout.LayoutParams restParams = new RelativeLayout.LayoutParams(-2, -2);
         restParams.addRule(10, -1);
         restParams.addRule(11, -1);
         restParams.topMargin = barHeight;
         if(this.restInfoActor != null) {
            this.restInfoActor.setLayoutParams(restParams);
         }

         int panelWidth = DisplayUtil.dipToPx(this, 110.0F);
         RelativeLayout.LayoutParams speedParams = new RelativeLayout.LayoutParams(panelWidth + 1, -2);
         speedParams.addRule(11, -1);
         speedParams.addRule(3, 2131560820);
         speedParams.topMargin = DisplayUtil.dipToPx(this, -2.0F);
         if(this.speedBoardPanel != null) {
            this.speedBoardPanel.setLayoutParams(speedParams);
         }

         RelativeLayout.LayoutParams sapaParams = new RelativeLayout.LayoutParams(panelWidth - 1, -2);
         sapaParams.addRule(11, -1);
         sapaParams.addRule(3, 2131559133);
         sapaParams.topMargin = DisplayUtil.dipToPx(this, -2.0F);
         if(this.sapaGuideActor != null) {
            this.sapaGuideActor.setLayoutParams(sapaParams);
         }

         RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(panelWidth - 1, -2);
         iconParams.addRule(11, -1);
         iconParams.addRule(3, 2131560823);
         iconParams.topMargin = DisplayUtil.dipToPx(this, -2.0F);
         if(this.iconGuideActor != null) {
            this.iconGuideActor.setLayoutParams(iconParams);
         }

         RelativeLayout.LayoutParams scaleParams = new RelativeLayout.LayoutParams(-2, -2);
         scaleParams.addRule(11, -1);
         scaleParams.addRule(12, -1);
         scaleParams.leftMargin = DisplayUtil.dipToPx(this, 2.0F);
         scaleParams.rightMargin = DisplayUtil.dipToPx(this, 2.0F);
         scaleParams.bottomMargin = DisplayUtil.dipToPx(this, 60.0F);
         if(this.viewScaleActor != null) {
            this.viewScaleActor.setLayoutParams(scaleParams);
         }
      }

      // Picks the toggle button image from followingLocation, so the icon stays correct after an
      // orientation change swaps in the other button view.
      if(this.followingLocation) {
         this.mainToggleButton.setImageResource(2130837907);
      } else {
         this.mainToggleButton.setImageResource(2130838083);
      }

      this.updateSoundIcon();
   }

   private void updateSoundIcon() {
      if(this.mapLocked) {
         this.muteButton.setImageResource(2130837733);
      } else {
         this.muteButton.setImageResource(2130837734);
      }

   }

   /**
    * Copies the given list into stopList, reusing the existing list object when there is one, and
    * publishes it to PoiListCache so other screens see the same results. Any exception is printed
    * and swallowed, so the cache may then hold a partly copied list.
    */
   private void updateStopList(List list) {
      try {
         if(this.stopList == null) {
            this.stopList = new ArrayList();
         } else {
            this.stopList.clear();
         }

         for(int i = 0; i < list.size(); ++i) {
            this.stopList.add(list.get(i));
         }

         PoiListCache.setList(this.stopList);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void updateLeftGuide() {
      // Guide info of type 1 shows the icon actor with fresh data, while type 2 shows it with
      // distance -1; when neither is present the actor is hidden.
      if(GuideManager.hasGuideInfo(1)) {
         this.iconGuideActor.setVisibility(0);
         this.iconGuideActor.refresh();
      } else if(GuideManager.hasGuideInfo(2)) {
         this.iconGuideActor.setVisibility(0);
         this.iconGuideActor.setDist(-1);
      } else {
         this.iconGuideActor.setVisibility(8);
      }

   }

   private void updateRightGuide() {
      // Same pattern as updateLeftGuide for the SAPA actor, using guide info types 3 and 4.
      if(GuideManager.hasGuideInfo(3)) {
         this.sapaGuideActor.setVisibility(0);
         this.sapaGuideActor.refresh();
      } else if(GuideManager.hasGuideInfo(4)) {
         this.sapaGuideActor.setVisibility(0);
         this.sapaGuideActor.setDist(-1);
      } else {
         this.sapaGuideActor.setVisibility(8);
      }

   }

   /**
    * Removes and then re-adds the location layers, as done after a successful reroute so the
    * layers are rebuilt for the current map.
    */
   private void rebindMapLayers() {
      this.detachLocationLayer();
      this.attachLocationLayer();
   }

   private void detachLocationLayer() {
      LocationLayerHelper.removeLayers(this.mapView);
   }

   private void attachLocationLayer() {
      LocationLayerHelper.addLayers(this, this.mapView);
   }

   private void attachMapView() {
      LocationLayerHelper.release((MapView)this.mapView);
   }

   private void applyMapGestures() {
      if(this.mapLocked) {
         this.mapView.isSupportMapSlipping(false);
         this.mapView.isMapPickUp(false);
         this.mapView.isMapLongPressPickUp(false);
         this.mapView.setCanTap(false);
         this.locationOverlay.setTapEnabled(false);
      } else {
         this.mapView.isSupportMapSlipping(true);
         this.mapView.isMapPickUp(true);
         this.mapView.isMapLongPressPickUp(true);
         this.mapView.setCanTap(true);
         this.locationOverlay.setTapEnabled(true);
      }

   }

   /**
    * Only runs when the volume tip is enabled; any visible volume dialog is dismissed and dropped
    * before checkVolume decides whether to show a new one.
    */
   private void handleVolumeTip() {
      if(this.volumeTipEnabled) {
         if(this.volumeDialog != null && this.volumeDialog.isShowing()) {
            this.volumeDialog.dismiss();
            this.volumeDialog = null;
         }

         this.checkVolume(this);
      }

   }

   @Override
   public PaopaoActor createPaopaoActor(int index) {
      PaopaoActor actor = null;

      try {
         // An empty or null stopList yields no popup; an index outside the list throws inside the
         // try, which is printed, and null is returned because the actor is only created after the
         // get succeeds.
         if(this.stopList != null && this.stopList.size() != 0) {
            PoiInfo info = (PoiInfo)this.stopList.get(index);
            actor = new PaopaoActor(this, false, false);
            ActorItem item = new ActorItem();
            item.setId(info.getId());
            item.setLon(info.getLon());
            item.setLat(info.getLat());
            item.setName(info.getName());
            item.setMinType(info.getMin_type());
            item.setAddress(info.getAddress());
            item.setIndex(index);
            List phoneNums = info.getPhoneNum();
            if(phoneNums != null && !phoneNums.isEmpty()) {
               String phones = "";

               // Joins the phone numbers with semicolons and no trailing separator; for example
               // ["123", "456"] becomes "123;456".
               for(int i = 0; i < phoneNums.size(); ++i) {
                  String phone = (String)phoneNums.get(i);
                  phones = phones + phone;
                  if(i < phoneNums.size() - 1) {
                     phones = phones + ";";
                  }
               }

               if(phones != null && !"".equals(phones)) {
                  item.setPhone(phones);
               }
            }

            item.setGroupBuyInfo(info.getGroupBuyInfo());
            item.setHotelInfo(info.getHotelInfo());
            item.setSourceType(1);
            item.setDetailEnabled(true);
            actor.showItem(6, item);
            actor.setListener(this.paopaoListener);
         } else {
            actor = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return actor;
   }

   @Override
   protected void updateByMapScale() {
      super.updateByMapScale();
   }

   @Override
   public void postFlagUpdate(int flag, boolean value) {
      super.postFlagUpdate(flag, value);
      // In portrait the guide and bottom panels are hidden after the base update, leaving room for
      // the popup content.
      if(this.getResources().getConfiguration().orientation == 1) {
         this.guidePanel.setVisibility(8);
         this.bottomPanel.setVisibility(8);
      }

   }

   /**
    * Always dismisses a visible volume dialog first. The tip is shown only when the
    * "media_volume_show" user setting equals 1 and SettingChecker agrees; with any other setting
    * value the fixed default false applies. A failure to show the dialog is printed and reported
    * through LogReportAgent.
    */
   protected void checkVolume(Context context) {
      if(this.volumeDialog != null && this.volumeDialog.isShowing()) {
         this.volumeDialog.dismiss();
         this.volumeDialog = null;
      }

      if(1 == UserSettingManager.getInt("media_volume_show")) {
         this.volumeTipNeeded = SettingChecker.shouldShowVolumeTip(this);
      } else {
         this.volumeTipNeeded = this.defaultVolumeTipNeeded;
      }

      if(this.volumeTipNeeded) {
         this.volumeDialog = new VolumeTipDialog(this, context, 2131492871);

         try {
            this.volumeDialog.show();
         } catch (Exception e) {
            e.printStackTrace();
            LogReportAgent.onExcept(e);
         }
      } else if(this.volumeDialog != null && this.volumeDialog.isShowing()) {
         this.volumeDialog.dismiss();
         this.volumeDialog = null;
      }

   }

   /**
    * Ignores the call while a loading dialog from an earlier search is still showing, so only one
    * search runs at a time. The search is centered on the last known location, or on (0, 0) when
    * none exists, and asks for page 1 with request type 7. The result arrives through
    * onGetPoiResult, and cancelling the dialog invokes cancelListener.
    */
   protected void searchKeyword(String keyword) {
      if(this.loadingDialog == null || !this.loadingDialog.isShowing()) {
         LocationPoint location = LocationSource.getLastLocation();
         int lon = 0;
         int lat = 0;
         if(location != null) {
            lon = location.getLongitude();
            lat = location.getLatitude();
         }
         PoiSearchRequest request = new PoiSearchRequest();
         request.setType(7);
         request.setPageIndex(1);
         request.setKeyword(keyword);
         request.setCenter(new GeoPoint(lat, lon));
         this.loadingDialog = UIActivity.getDialog(this, this.getResources().getString(2131428189), this.getResources().getString(2131427501), true, true, this.cancelListener);
         this.loadingDialog.setCanceledOnTouchOutside(false);
         SearchService.search(request);
      }

   }

   @Override
   protected PopupOverlay showPaopao(ActorItem item) {
      // Actor items are redrawn from the actor cache at the selected id; any other item clears the
      // pickup marker and is shown in the shared paopao actor. Both paths return null, so callers
      // get no overlay object back.
      if(item.isActorItem()) {
         this.showActorAt(this.selectedActorId);
      } else {
         this.clearPickupMarker();
         this.paopaoActor.bringToFront();
         this.paopaoActor.showItem(6, item);
      }

      return null;
   }

   @Override
   protected void initViews() {
      super.initViews();
      // Guide widgets must be found before applyPanelLayoutParams runs, since that method sets
      // their layout params and skips any that are still null; it also assigns muteButton, which
      // is used just below.
      this.overlayLayout = (RelativeLayout)this.findViewById(2131560814);
      this.simpleGuideActor = (SimpleGuideActor)this.findViewById(2131560818);
      this.sapaGuideActor = (SAPASimpleGuideActor)this.findViewById(2131560823);
      this.iconGuideActor = (ICSimpleGuideActor)this.findViewById(2131560824);
      this.restInfoActor = (RestInfoActor)this.findViewById(2131560820);
      this.addressView = (TextView)this.findViewById(2131560817);
      this.nameView = (TextView)this.findViewById(2131560816);
      this.trafficBadge = (TextView)this.findViewById(2131560819);
      this.speedBoardPanel = (LinearLayout)this.findViewById(2131559133);
      this.speedBoardValue = (TextView)this.findViewById(2131559134);
      this.applyPanelLayoutParams();
      this.bindViews();
      this.muteButton.setVisibility(0);
      this.muteButton.setEnabled(true);
      this.resumeRouteView();
      this.mapView.isMapPickUp(true);
      this.mapView.isMapLongPressPickUp(true);
   }

   @Override
   protected void setOrientation(int orientation) {
      // In landscape the map base offset is half of 40dp; in portrait it is 0. This is applied
      // before the base class handles the orientation.
      if(this.mapView != null) {
         int offset;
         if(orientation == 2) {
            offset = DisplayUtil.dipToPx(this, 40.0F) / 2;
         } else {
            offset = 0;
         }

         this.mapView.setBaseOffset(offset);
      }

      super.setOrientation(orientation);
   }

   @Override
   protected void ensureDefaultCenter() {
      // Resets to the minimum scale with car-centered heading mode and no follow flag before the
      // base class applies its default center.
      this.mapScale = zoomMin;
      this.upwordMode = 1;
      this.centerMode = 1;
      this.followLocation = false;
      super.ensureDefaultCenter();
   }

   @Override
   protected void dealDriveArrival() {
      // On arrival, track recording stops and the screen leaves for CellFU1.
      super.dealDriveArrival();
      RouteManager.stopTrackNode();
      this.ExitToActivity(CellFU1.class);
   }

   @Override
   protected void dealOsMsg(Message message) {
      if(message != null) {
         switch(message.what) {
         // Messages 1551 and 1561 are consumed here with no action, which keeps them from reaching
         // the base handler.
         case 1551:
         case 1561:
            break;
         case 16652:
            this.simpleGuideActor.refresh();
            break;
         case 16654: {
            RouteSummary summary = GuideManager.getRouteSummary();
            // Only updates when the summary has a non-empty name and address, and each label is
            // rewritten only when its text differs, so repeated messages do not reset the text or
            // size.
            if(summary != null && !"".equals(summary.getName()) && !"".equals(summary.getAddress())) {
               if(!summary.getName().equals(this.nameView.getText().toString())) {
                  this.nameView.setText(summary.getName());
                  this.nameView.setTextSize(20.0F);
               }

               if(!summary.getAddress().equals(this.addressView.getText().toString())) {
                  this.addressView.setText(summary.getAddress());
                  this.addressView.setTextSize(20.0F);
               }
            }
            break;
         }
         case 16659:
            this.updateLeftGuide();
            break;
         case 16660:
            this.updateRightGuide();
            break;
         case 16665:
            // An arg1 of 0 while following triggers a refit: the running position animation stops
            // first so it cannot override the new center; then fitToLocation stores the bounds,
            // applyMapState moves the map and the scale-dependent views are refreshed before a
            // redraw.
            if(message.arg1 == 0 && this.followingLocation) {
               this.mapView.stopAnimation(PositionElement.class);
               this.fitToLocation();
               this.applyMapState();
               this.updateByMapScale();
               this.requestMapRender();
            }
            break;
         case 16666:
            this.restInfoActor.refresh();
            break;
         case 17159: {
            // Opens the overview map for the same route category and passes rcType along.
            Intent intent = new Intent(this, CellBroaderMap.class);
            intent.putExtra("rcType", this.rcType);
            this.startActivity(intent);
            this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
            break;
         }
         default:
            super.dealOsMsg(message);
            break;
         }
      }

   }

   @Override
   protected void dealRGRerouteFail(int code) {
      super.dealRGRerouteFail(code);
      this.ExitToActivity(CellFU1.class);
   }

   @Override
   protected void dealRGRerouteSuccess(int code) {
      // After a successful reroute the location layers and guide widgets are rebuilt before the
      // rerouting flag is cleared.
      super.dealRGRerouteSuccess(code);
      this.rebindMapLayers();
      this.updateRouteState();
      RerouteStatus.setRerouting(false);
   }

   @Override
   protected void clearMapOverlays() {
      if(this.mapView != null) {
         MapOverlayHelper.clearOverlays(this, this.mapView, 10);
      }

   }

   @Override
   protected void clearOverlays() {
      super.clearOverlays();
      // In portrait the popup view is also hidden and the pickup marker cleared, as the popup
      // shares the screen with the guide panels there.
      if(this.getResources().getConfiguration().orientation == 1) {
         this.popupView.setVisibility(8);
         this.clearPickupMarker();
      }

   }

   @Override
   public void updateLayoutForPoi(ActorItem item) {
      super.updateLayoutForPoi(item);
      // Restores the panel recorded in panelState after the base class changes layout for a POI;
      // an unknown value leaves visibility as it is.
      switch(this.panelState) {
      case 0:
         this.topPanel.setVisibility(0);
         this.routeInfoPanel.setVisibility(8);
         this.guidePanel.setVisibility(8);
         this.bottomPanel.setVisibility(8);
         break;
      case 1:
         this.topPanel.setVisibility(8);
         this.routeInfoPanel.setVisibility(8);
         this.guidePanel.setVisibility(0);
         this.bottomPanel.setVisibility(8);
         break;
      case 2:
         this.topPanel.setVisibility(8);
         this.routeInfoPanel.setVisibility(0);
         this.guidePanel.setVisibility(8);
         this.bottomPanel.setVisibility(8);
         break;
      case 3:
         this.topPanel.setVisibility(8);
         this.routeInfoPanel.setVisibility(8);
         this.guidePanel.setVisibility(8);
         this.bottomPanel.setVisibility(0);
         break;
      default:
         break;
      }

   }

   @Override
   public boolean isPopupVisible() {
      boolean visible;
      // Landscape defers to the base class; portrait counts a popup as visible only when the actor
      // cache has entries and the popup view is VISIBLE.
      if(this.getResources().getConfiguration().orientation == 2) {
         visible = super.isPopupVisible();
      } else if(this.actorCache != null && this.actorCache.size() > 0 && this.popupView.getVisibility() == 0) {
         visible = true;
      } else {
         visible = false;
      }

      return visible;
   }

   @Override
   public void onSelectionCleared() {
      super.onSelectionCleared();
      // Sets the traffic badge from the current traffic status type: only types 4 to 6 show the
      // numeric value as text, the listed types each pick a background with empty text, and any
      // other type or a null status hides the badge.
      TrafficStatus status = GuideManager.getTrafficStatus();
      if(status != null) {
         this.trafficBadge.setVisibility(0);
         switch(status.getType()) {
         case 0:
            this.trafficBadge.setBackgroundResource(2130837825);
            this.trafficBadge.setText("");
            break;
         case 1:
         case 2:
         case 3:
            this.trafficBadge.setBackgroundResource(2130839220);
            this.trafficBadge.setText("");
            break;
         case 4:
         case 5:
         case 6:
            this.trafficBadge.setBackgroundResource(2130838567);
            this.trafficBadge.setText(String.valueOf(status.getValue()));
            break;
         case 7:
         case 8:
            this.trafficBadge.setBackgroundResource(2130837823);
            this.trafficBadge.setText("");
            break;
         case 11:
         case 13:
         case 15:
            this.trafficBadge.setBackgroundResource(2130837824);
            this.trafficBadge.setText("");
            break;
         default:
            this.trafficBadge.setVisibility(8);
            break;
         }
      } else {
         this.trafficBadge.setVisibility(8);
      }

   }

   /**
    * Closes the search loading dialog if it is up and always drops the reference, which lets
    * searchKeyword start a new search.
    */
   protected void clearPending() {
      if(this.loadingDialog != null && this.loadingDialog.isShowing()) {
         this.loadingDialog.dismiss();
      }

      this.loadingDialog = null;
   }

   /**
    * Each listener is bound to two views, one per orientation; ids 2131560827 and 2131560838 are
    * also the views applyPanelLayoutParams uses as muteButton, and 2131560828 and 2131560839 are
    * those it uses as mainToggleButton.
    */
   void bindGuideClicks() {
      this.findViewById(2131560826).setOnClickListener(this.navClickListener);
      this.findViewById(2131560837).setOnClickListener(this.navClickListener);
      this.findViewById(2131560827).setOnClickListener(this.routeClickListener);
      this.findViewById(2131560838).setOnClickListener(this.routeClickListener);
      this.findViewById(2131560828).setOnClickListener(this.mapClickListener);
      this.findViewById(2131560839).setOnClickListener(this.mapClickListener);
      this.findViewById(2131560829).setOnClickListener(this.openClickListener);
      this.findViewById(2131560840).setOnClickListener(this.openClickListener);
   }

   @Override
   protected void updateLayoutParams() {
      super.updateLayoutParams();
      this.applyPanelLayoutParams();
      // Overlay visibility is the record of the current mode: a GONE overlay means result mode, so
      // hideAllPanels is re-run for the new orientation; otherwise showGuidePanels is.
      if(this.overlayLayout.getVisibility() == 8) {
         this.hideAllPanels();
      } else {
         this.showGuidePanels();
      }

      // onReady then restores any open popup on top of the freshly chosen panels.
      this.onReady();
   }

   // Shifts the map center for landscape layouts and heading-up mode.
   @Override
   protected void updateMapCenterOffset() {
      try {
         int centerType = 0;
         int orientation = this.getResources().getConfiguration().orientation;
         // this.orientation is the orientation the base class last recorded; a mismatch means the
         // layout has just rotated.
         boolean orientationChanged = orientation != this.orientation;
         int changedType;
         if(orientationChanged) {
            changedType = 2;
         } else {
            changedType = 0;
         }

         int offsetX = 0;
         int offsetY = 0;
         // Landscape shifts the center by half of 45dp horizontally and half of 40dp vertically.
         if(orientation == 2) {
            offsetX = 0 + DisplayUtil.dipToPx(this, 45.0F) / 2;
            offsetY = DisplayUtil.dipToPx(this, 40.0F) / 2 + 0;
         }

         if(this.locationOverlay != null) {
            // When the map is centered on the car in heading-up mode, the center also moves down
            // by a sixth of the screen height; for example a 1920-pixel-high display adds 320
            // pixels.
            if(this.locationOverlay.getCenterMode() == 1) {
               if(this.locationOverlay.getUpwordMode() == 1) {
                  offsetY = ((WindowManager)this.getSystemService("window")).getDefaultDisplay().getHeight() / 6 + offsetY;
               }

               // The center type sent to the map is 2 after a rotation, 1 when the view is
               // centered on the car without a rotation, and 0 otherwise.
               if(orientationChanged) {
                  centerType = changedType;
               } else {
                  centerType = 1;
               }
            } else if(orientationChanged) {
               centerType = changedType;
            }
         } else {
            centerType = changedType;
         }

         this.mapView.setCenterOffset(offsetX, offsetY, centerType);
         this.requestMapRender();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public void onReady() {
      try {
         // Re-shows an open paopao first, or else the selected cached actor; in portrait both
         // paths hide the guide and bottom panels for the popup.
         if(this.paopaoActor != null && this.paopaoActor.getChildCount() > 0) {
            this.showPaopao(this.paopaoActor.item);
            if(this.getResources().getConfiguration().orientation == 1) {
               this.guidePanel.setVisibility(8);
               this.bottomPanel.setVisibility(8);
            }
         } else if(this.actorCache != null && this.actorCache.size() > 0) {
            this.showActorAt(this.selectedActorId);
            if(this.getResources().getConfiguration().orientation == 1) {
               this.guidePanel.setVisibility(8);
               this.bottomPanel.setVisibility(8);
            }
         } else {
            // Calls the base method rather than this class's updateLayoutParams, which itself
            // calls onReady and would otherwise loop back here.
            super.updateLayoutParams();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   protected void updateRouteState() {
      this.simpleGuideActor.refresh();
      this.restInfoActor.refresh();
      RouteSummary summary = GuideManager.getRouteSummary();
      // Labels, guide overlays, speed board and traffic badge are updated only when the summary
      // has a non-empty name and address; the two guide actors above are refreshed in every case.
      if(summary != null && !"".equals(summary.getName()) && !"".equals(summary.getAddress())) {
         this.nameView.setText(summary.getName());
         this.nameView.setTextSize(20.0F);
         this.addressView.setText(summary.getAddress());
         this.addressView.setTextSize(20.0F);
         this.updateRouteOverlay();
         this.updateSpeedBoardInfo();
         this.onSelectionCleared();
      }

   }

   @Override
   protected void onActivityFinished() {
      super.onActivityFinished();
      RerouteStatus.setRerouting(false);
      // Stops guidance and service 3, the pair started in onCreate; the rerouting flag is cleared
      // before guidance stops.
      GuideManager.stopGuide();
      ServiceCenter.getInstance().stop(3);
   }

   @Override
   public void onConfigurationChanged(Configuration configuration) {
      // Rebuilds the layout before passing the change to the base class, and refreshes the guide
      // view only while the map is locked and following the location.
      this.updateLayoutParams();
      if(this.mapLocked && this.followingLocation) {
         GuideManager.refreshGuideView();
      }

      super.onConfigurationChanged(configuration);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ActivityRecorder.setCurrent(CellRouteDriveRouteGuide.class);
      ActivityStack.setRouteActivity(CellRouteDriveRouteGuide.class);
      // The content view must be set before initViews, as every findViewById in it reads from this
      // layout.
      this.setContentView(2130903498);
      MapModeHelper.setMode((short)0);
      // The route category comes from the intent extra "rcType", defaulting to -1, and is stored
      // in NaviParams and later passed to GuideManager.startGuide and to the overview map.
      this.rcType = this.getIntent().getIntExtra("rcType", -1);
      NaviParams.setNaviType(1);
      NaviParams.setRouteCategory(this.rcType);
      this.initViews();
      this.bindGuideClicks();
      GuideStatus.setGuiding(true);
      this.networkDialog = new NetworkTipDialog(this, this, 2131492871);
      // The mobile data check only runs when the device has a network connection that is not
      // Wi-Fi; on Wi-Fi or with no network the dialog is never shown.
      if(!SettingChecker.isWifiConnected(this) && SettingChecker.isNetworkConnected(this)) {
         this.wifiAllowed = SettingChecker.isMobileNetAllowed(this);
         if(!this.wifiAllowed) {
            this.networkDialog.show();
         }
      }

      // Guidance starts before the location layer is attached and before the first layout pass, so
      // the widgets can read guide data when they are laid out.
      GuideManager.startGuide(this.rcType);
      this.attachLocationLayer();
      this.startMode = 2;
      this.updateLayoutParams();
      this.resetBackToMyPosition();
      ServiceCenter.getInstance().start(3);
   }

   @Override
   protected void onDestroy() {
      // Removes the location layer added in onCreate and clears all overlays before the base class
      // tears down the map.
      this.detachLocationLayer();
      this.attachMapView();
      ActivityRecorder.setCurrent(CellFU1.class);
      ActivityStack.removeActivity(CellRouteDriveRouteGuide.class);
      MapOverlayHelper.clearAll(this.mapView);
      super.onDestroy();
   }

   @Override
   public void onGetPoiResult(PoiSearchRequest request, PoiResult result, SearchStatus status) {
      super.onGetPoiResult(request, result, status);
      // The base callback may arrive off the main thread, so the results are applied through a
      // runnable on the UI thread.
      this.runOnUiThread(new PoiResultRunnable(this, status, result));
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled = true;
      // Key code 4 is the back key. In result mode (overlay GONE) back clears the pick point,
      // cached actors, popup and overlays and returns to the guide panels; in guide mode it asks
      // whether to exit navigation. Back is always reported as handled.
      if(keyCode == 4) {
         if(this.overlayLayout.getVisibility() == 8) {
            MapOverlayHelper.clearAll(this.mapView);
            if(PickPointHolder.get() != null) {
               PickPointHolder.set(null);
            }

            this.actorCache.clear();
            this.popupView.setVisibility(8);
            this.clearOverlays();
            this.clearPickupMarker();
            this.requestMapRender();
            this.showGuidePanels();
            this.resumeRouteView();
         } else {
            (new ExitNavigationDialog(this, this, 2131492871)).show();
         }
      } else {
         handled = super.onKeyDown(keyCode, event);
      }

      return handled;
   }

   @Override
   protected void onPause() {
      super.onPause();
      if(this.locationOverlay != null) {
         this.locationOverlay.setTapEnabled(true);
         this.locationOverlay.stopUpdate();
      }

      // Stores heading mode, scale and map mode in MapStateStore and marks them restorable, so
      // another map screen can pick up where guidance left off.
      MapStateStore.saveUpwordMode(this.locationOverlay.getUpwordMode());
      MapStateStore.saveMapScale((int)this.mapView.getMapScale());
      MapStateStore.setSearchMode(false);
      MapStateStore.setMapMode((byte)1);
      MapStateStore.setRestorable(true);
   }

   @Override
   protected void onResume() {
      super.onResume();
      ActivityRecorder.setCurrent(CellRouteDriveRouteGuide.class);
      // Widgets and gestures are refreshed first; the pending message prompt and the volume tip
      // come after so they appear over an up-to-date screen.
      this.updateRouteState();
      this.applyMapGestures();
      this.showPendingMessageDialog();
      if(this.locationOverlay != null) {
         this.locationOverlay.setLocationIcon(2130839227);
      }

      this.handleVolumeTip();
      if(this.pendingVolumeTip) {
         this.checkVolume(this);
         this.pendingVolumeTip = false;
      }

   }

   @Override
   protected void onStart() {
      super.onStart();
      // Returning from the map or detail screen unlocks the map; if guidance has stopped in the
      // meantime the screen exits to CellFU1 instead of staying.
      if(ActivityRecorder.isReturnFromMap() || ActivityRecorder.isReturnFromDetail()) {
         this.mapLocked = false;
         this.resumeRouteView();
      }

      if(!GuideStatus.isGuiding()) {
         this.ExitToActivity(CellFU1.class);
      } else {
         ActivityRecorder.setCurrent(CellRouteDriveRouteGuide.class);
      }

   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      return super.onTouchEvent(event);
   }

   /**
    * Re-applies the mute icon and gesture lock from mapLocked. While locked, a following view
    * refreshes the guide view; if not following but the base follow flag is set, toggleFollowMode
    * switches the follow mode.
    */
   final void resumeRouteView() {
      this.updateSoundIcon();
      this.applyMapGestures();
      if(this.mapLocked) {
         if(this.followingLocation) {
            GuideManager.refreshGuideView();
         } else if(this.followLocation) {
            this.toggleFollowMode();
         }
      }

   }

   protected void updateRouteOverlay() {
      this.updateLeftGuide();
      this.updateRightGuide();
   }

   @Override
   protected void updateSpeedBoardInfo() {
      // Always shows the speed board and formats the current speed from SpeedMonitor.
      this.speedBoardPanel.setVisibility(0);
      this.speedBoardValue.setText(DisplayUtil.formatSpeed((long)SpeedMonitor.getSpeed()));
   }
}
