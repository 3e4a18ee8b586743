/*
 * Runs the main map screen, whose bottom tab bar swaps the map panel for one of four actor panels:
 * search, around-thing, IM and found. onCreate registers message listeners and binds views. Each
 * onResume reads an optional navigation request from the launching intent, restores route and
 * drive state, pushes the last location into the map, and then calls applyMode to pick the visible
 * panel. The first resume also handles the navigation request, forwards notification targets and
 * sets up the account. Three pieces of state tie the methods together: currentMode (saved under
 * the "fu_map_bottom" setting), the panel visibility flags and naviType, which gates most startup
 * work. Background threads and dispatcher tasks report back through handler message codes that
 * dealOsMsg handles.
 */
package com.uu.uunavi.uicell;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevel.android.log.LogReportAgent;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.LogLibrary;
import com.uu.engine.download.DownloadTask;
import com.uu.engine.core.EngineCore;
import com.uu.engine.launch.LaunchState;
import com.uu.engine.launch.config.EngineConfig;
import com.uu.engine.location.LocationSources;
import com.uu.engine.route.bean.RouteStateInfo;
import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.im.ImConnection;
import com.uu.engine.user.im.ImListenerRegistry;
import com.uu.engine.user.im.ImMessageCenter;
import com.uu.engine.user.im.ImStateListener;
import com.uu.engine.user.im.business.listener.ImFriendListener;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.user.mark.MarkPointManager;
import com.uu.engine.user.mark.sync.MarkPointSync;
import com.uu.engine.user.note.data.NoteFlags;
import com.uu.engine.user.sns.SnsMessageManager;
import com.uu.engine.user.sns.friend.event.FriendChangeListener;
import com.uu.engine.util.AppConfig;
import com.uu.lib.common.AccountSession;
import com.uu.lib.map.DriveController;
import com.uu.lib.location.LocationProvider;
import com.uu.lib.map.MapEventBinder;
import com.uu.lib.map.MapUtils;
import com.uu.lib.location.model.GeoPosition;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.map.state.MapState;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapLayer;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.model.MarkPointInfo;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.R;
import com.uu.uunavi.config.AnalyticsConfig;
import com.uu.uunavi.dialog.RouteProgressDialog;
import com.uu.uunavi.uicell.actor.CellFoundActor;
import com.uu.uunavi.uicell.actor.CellFuMapMenu;
import com.uu.uunavi.uicell.actor.CellIMMainActor;
import com.uu.uunavi.uicell.actor.CellSearchArroundActor;
import com.uu.uunavi.uicell.aroundThing.CellArroundThingActor;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeNewMessages;
import com.uu.uunavi.uicell.aroundThing.mood.CellMoodNewMessages;
import com.uu.uunavi.uicell.aroundThing.mood.NotLoggedInDialog;
import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.uicell.im.CellIMConversation;
import com.uu.uunavi.uicell.im.ConversationLauncher;
import com.uu.uunavi.uicell.im.PendingConversation;
import com.uu.uunavi.uicell.im.actor.ConversationActionListener;
import com.uu.uunavi.uicell.im.notify.ImNotifyCenter;
import com.uu.uunavi.uicell.im.notify.ImNotifyListener;
import com.uu.uunavi.uicell.movie.CellMovieDetail;
import com.uu.uunavi.uicell.user.CellUserLogin;
import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.AppState;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.DriveProgressStore;
import com.uu.uunavi.uicommon.IMLocationHolder;
import com.uu.uunavi.uicommon.AroundPointCache;
import com.uu.uunavi.uicommon.MapStateStore;
import com.uu.uunavi.uicommon.NaviSettings;
import com.uu.uunavi.uicommon.NetworkState;
import com.uu.uunavi.uicommon.NetworkUtil;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.PendingMapState;
import com.uu.uunavi.uicommon.RouteClearFlag;
import com.uu.uunavi.uicommon.RouteHistory;
import com.uu.uunavi.uicommon.SpeedBoardSetting;
import com.uu.uunavi.uicommon.SpeedProvider;
import com.uu.uunavi.uicommon.TaskDispatcher;
import com.uu.uunavi.uicommon.UIActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity for the main map screen. The listener and task objects it creates receive this
 * instance, and many fields are package-private so that those objects can read and update them.
 */
public class CellFU1
    extends CellViewBase {
  /**
   * Static, so it keeps its value across instances of this screen in one process. It is set once
   * by hasThemeResource, and while it is true onResume skips the pending account reset.
   */
  private static boolean s_themeExists = false;

  private TextView speedText;
  private TextView stateText;
  /**
   * Thread running MarkPointLoadTask. It is started on every resume and by showPoiDetail when no
   * mark points are loaded, and updateRouteState interrupts it on destroy.
   */
  private Thread refreshThread;
  AccountManager account;
  /**
   * Network tip dialog. Every code path that replaces it dismisses the old one first and sets the
   * field to null, so at most one is referenced.
   */
  private NetworkTipDialog loadingDialog;
  /**
   * Starts true. onPause sets it false only when no network dialog was showing, and
   * refreshOnResume re-checks the network only while it is still true.
   */
  private boolean active;
  private boolean hasNetwork;
  /**
   * The next three flags hold the results of the last checkNetworkState call and decide whether
   * the tip dialog appears.
   */
  boolean connectionOk;
  boolean wifiConnected;
  boolean mobileConnected;
  private final boolean tutorialShown;
  private final boolean guideEnabled;
  /**
   * True until the very end of the first onResume. It gates the one-time startup block there and
   * the mode restore in applyMode.
   */
  private boolean firstResume;
  /**
   * If set before the first resume, that resume runs one network check (when no navigation request
   * is pending) and then clears the flag.
   */
  boolean pendingLocate;
  RouteProgressDialog progressDialog2;
  /**
   * -1 means no external navigation request. applyLayerToMap copies it from the intent byte extra
   * "naviType", and handleNaviType acts on 0 to 3. Update checks, route checks, network checks and
   * kicked-out handling run only while it is -1.
   */
  private byte naviType;
//按钮面板
  private RelativeLayout firstTabLayout;
  private ImageView firstTabIcon;
  private RelativeLayout secondTabLayout;
  private ImageView secondTabIcon;
  RelativeLayout bottomPanel;
  private RelativeLayout mapTabLayout;
  ImageView mapBottomIcon;
  private RelativeLayout locatePanel;
  ImageView locateIcon;
  private RelativeLayout fourthTabLayout;
  private ImageView fourthTabIcon;
  private ImageView mapTabIcon;
  private ImageView searchTabIcon;
  ImageView secondTabExtraIcon;
  ImageView fourthTabExtraIcon;
  private CellFuMapMenu mapMenu;
  private RelativeLayout mainPanel;
  private CellSearchArroundActor searchActor;
  private CellArroundThingActor aroundThingActor;
  CellFoundActor foundActor;
  CellIMMainActor imMainActor;
  private ImageButton backButton;
  private LinearLayout speedBoardLayout;

  boolean foreground;
  private Thread routeThread;

  /**
   * Never reset to null after it starts, so the update check runs at most once per instance.
   */
  private Thread updateThread;
  private MoodMessageListener moodListener;
  private AskLifeMessageListener askLifeListener;

  /** 加载控制 */
  private final int MSG_RESUME_FINISHED = 1551;
  private final int MSG_START_UPDATE = 1563;
  private final int MSG_START_ROUTE = 1564;
  private final int MSG_RESET = 1567;
  private final int MSG_END = 1578;
  private final int MSG_CLEAN_POINT = 1584;
  private View.OnClickListener mapBottomClickListener;
  /**
   * Makes sure the conversation list gets chatListener only the first time the IM panel is shown.
   */
  private boolean firstImMode = true;
  /**
   * setModeVisibility resets both of these flags to false on every call; only the matching case
   * sets one back to true.
   */
  boolean foundVisible = false;
  boolean imVisible = false;
  private static final String PARAM_NAVI_TYPE = "naviType";
  /**
   * True only after the around panel opened with a network available. pauseAroundThing clears it.
   */
  private boolean aroundVisible = false;
  /**
   * Mark point picked by index in showPoiDetail. loadUserInfo and removeCurrentItem dereference it
   * without a null check.
   */
  MarkPointInfo selectedItem;
  boolean busy;
  /**
   * While empty, showPoiDetail starts the load thread instead of opening the mark point dialog.
   */
  ArrayList<MarkPointInfo> itemList = new ArrayList<>();

  /**
   * These values are stored in the "fu_map_bottom" setting and read back by restoreMode, so
   * renumbering them would change which tab a stored setting restores.
   */
  static final int MODE_MAP = 1;
  static final int MODE_SEARCH = 2;
  static final int MODE_AROUND = 3;
  static final int MODE_IM = 4;
  static final int MODE_FOUND = 5;

  private int currentMode = MODE_MAP;
  /**
   * Cleared on every onResume. While it is true, postFlagUpdate clears overlays instead of showing
   * the popup.
   */
  boolean closing = false;

  private ImStateListener imListener;
  public ConversationActionListener chatListener;
  private ImNotifyListener imNotifier;
  ImMessageListener imBusinessListener;
  private ImFriendListener snsListener;
  private FriendChangeListener friendListener;

  /**
   * Double-press exit state for onKeyDown: a second back press within 3000 ms of the recorded time
   * exits.
   */
  private boolean backPressedOnce = false;
  private long lastBackPressTime = 0;

  /**
   * Builds each listener once per instance. registerListeners, updateRouteOverlay,
   * registerImCallbacks and unregisterListeners later pass these same objects to the add and
   * remove calls.
   */
  public CellFU1() {
    moodListener = new MoodMessageListener(this);
    askLifeListener = new AskLifeMessageListener(this);
    active = true;
    hasNetwork = false;
    connectionOk = true;
    wifiConnected = false;
    mobileConnected = false;
    tutorialShown = false;
    guideEnabled = true;
    firstResume = true;
    pendingLocate = false;
    progressDialog2 = null;
    naviType = -1;
    foreground = false;
    routeThread = null;
    updateThread = null;
    imListener = new ImStateHandler(this);
    chatListener = new ConversationActionHandler(this);
    imNotifier = new ImNotifyHandler(this);
    imBusinessListener = new ImMessageHandler(this);
    snsListener = new ImFriendHandler(this);
    friendListener = new FriendChangeHandler(this);
    mapBottomClickListener = new MapBottomClickListener(this);
  }

  /**
   * Uses the account field. onResume assigns it on the first resume before applyMode reaches this
   * method, so that order must be kept.
   */
  private void registerImCallbacks() {
    ImConnection.instance.addListener(imListener);
    ImConnection.instance.setUserCode(account.getUserCode());
  }

  /**
   * Called from onDestroy to undo registerListeners, updateRouteOverlay and registerImCallbacks.
   * ImNotifyCenter keeps a single listener, so it is cleared by setting null.
   */
  private void unregisterListeners() {
    MoodManager.getInstance().removeListener(moodListener);
    AskLifeManager.getInstance().removeListener(askLifeListener);
    ImMessageCenter.getInstance().removeListener(imBusinessListener);
    ImListenerRegistry.getInstance().removeListener(snsListener);
    SnsMessageManager.getInstance().removeListener(friendListener);
    ImNotifyCenter.getInstance().setListener(null);
    ImConnection.instance.removeListener(imListener);
    AccountManager.getInstance().removeStatusListener(new AccountStatusListener(this));
  }

  private void registerListeners() {
    ImMessageCenter.getInstance().addListener(imBusinessListener);
    ImListenerRegistry.getInstance().addListener(snsListener);
    SnsMessageManager.getInstance().addListener(friendListener);
    ImNotifyCenter.getInstance().setListener(imNotifier);
  }

  /**
   * Acts on the navigation request. With 3 it opens the login page. With 2 it fills RouteHistory's
   * start and end from NaviSettings and opens the route editor. With 1 it shows the target on the
   * map or searches for it by name. With 0 it shows a toast that the location cannot be
   * recognised. It returns naviType, which applyMode passes to restoreMode; there only 1 forces
   * the map tab. Any exception is logged, and naviType is still returned.
   */
  private int handleNaviType() {
    try {
      NaviSettings ns = NaviSettings.getInstance();
      if (naviType == 3) {
        Intent intent = new Intent();
        intent.setClass(this, CellUserLogin.class);
        startActivity(intent);

      }
      else if (naviType == 2) {
        // A blank or missing name falls back to the poi_name string. A missing or invalid point
        // sets that end of RouteHistory to null instead of keeping the previous value.
        GeoPoint startPoint = ns.getStartPoint();
        if (startPoint != null && startPoint.isValid()) {
          PlaceInfo start = new PlaceInfo();
          String startName = ns.getStartName();
          start.setPoint(ns.getStartPoint());
          if (startName != null && !startName.toString().trim().equals("")) {
            start.setName(startName);
          }
          else {
            start.setName(getResources().getString(R.string.poi_name));
          }
          RouteHistory.setStart(start);
        }
        else {
          RouteHistory.setStart(null);
        }

        GeoPoint endPoint = ns.getEndPoint();
        if (endPoint != null && endPoint.isValid()) {
          PlaceInfo end = new PlaceInfo();

          String endName = ns.getEndName();
          end.setPoint(endPoint);
          if (endName != null && !endName.toString().trim().equals("")) {
            end.setName(endName);
          }
          else {
            end.setName(getResources().getString(R.string.poi_name));
          }

          RouteHistory.setEnd(end);
        }
        else {
          RouteHistory.setEnd(null);
        }
        Intent intent = new Intent();
        intent.setClass(this, CellRouteEdit.class);
        startActivity(intent);
      }
      else if (naviType == 1) {
        // A valid point with a name gets a marker and a popup, and a valid point without a name is
        // picked up directly. With no valid point but a name, the name search page opens. With
        // neither, nothing happens.
        GeoPoint endPoint = ns.getTargetPoint();
        String endName = ns.getTargetName();

        if (endPoint != null && endPoint.isValid()) {
          if (endName != null && !endName.toString().trim().equals("")) {

            // Removes existing overlays before the marker is added, so only the target marker is
            // shown.
            clearOverlays();

            MapOverlayItem item = new MapOverlayItem();
            item.setPoint(endPoint);

            Drawable marker = getResources().getDrawable(
                R.drawable.special_icon_startpoint);
            item.setMarker(marker, false);

            CinemaMarkerOverlay markerOverlay
                = new CinemaMarkerOverlay(this, 15);

            markerOverlay.addItem(item);

            ActorItem paopaoItem = new ActorItem();

            paopaoItem.setType(11);
            paopaoItem.setLongitude(endPoint.getLongitude());
            paopaoItem.setLatitude(endPoint.getLatitude());
            paopaoItem.setName(endName);
            // A negative offset equal to the marker bitmap's height lifts the popup above the
            // marker. The cast assumes the marker drawable is a BitmapDrawable.
            paopaoItem.setOffsetY(-((BitmapDrawable) item.getMarker()).getBitmap()
                        .getHeight());
            paopaoItem.setClickable(false);
            IMLocationHolder.setItem(paopaoItem);
            this.showPopup(paopaoItem);

            if (markerOverlay != null) {
              if (this.activeLayer == null) {
                this.activeLayer = new MapLayer();
              }

              this.showLayerPopup(this.activeLayer, markerOverlay, null,
                  endPoint);
            }
          }
          else {
            pickupAt(endPoint);
          }
          hideBottomBarIfPortrait();
        }
        else if (endName != null && !endName.toString().trim().equals("")) {
          Intent intent = new Intent();
          intent.setClass(this, CellSearchNameViewPager.class);
          intent.putExtra("Search", endName);
          startActivity(intent);
        }
      }
      else if (naviType == 0) {
        try {
          Toast.makeText(this, "无法识别该位置", Toast.LENGTH_LONG).show();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      LogLibrary.sendOnlyOnceTimeDebug(e);
    }
    return naviType;
  }

  /**
   * Starts the update check thread only if none was ever started.
   */
  private void startUpdateThread() {
    if (updateThread == null) {
      updateThread = new Thread(new UpdateCheckTask(this));
      updateThread.start();
    }
  }

  /**
   * In map mode every icon uses its plain drawable. In each other mode the first tab icon and one
   * more icon use their "_tab" drawables: search uses the search icon, around the map tab icon, IM
   * the second tab icon, found the fourth tab icon. A mode outside 1 to 5 leaves the icons
   * unchanged.
   */
  private void updateTabIcons() {
    switch (currentMode) {
      case MODE_MAP:
        this.firstTabIcon.setBackgroundResource(R.drawable.map_found);
        this.searchTabIcon.setBackgroundResource(R.drawable.map_search);
        this.mapTabIcon.setBackgroundResource(R.drawable.map_tab_icon);
        this.secondTabIcon.setBackgroundResource(R.drawable.map_around);
        this.fourthTabIcon.setBackgroundResource(R.drawable.map_im);
        break;
      case MODE_SEARCH:
        this.searchTabIcon.setBackgroundResource(R.drawable.map_search_tab);
        this.firstTabIcon.setBackgroundResource(R.drawable.map_found_tab);
        this.mapTabIcon.setBackgroundResource(R.drawable.map_tab_icon);
        this.secondTabIcon.setBackgroundResource(R.drawable.map_around);
        this.fourthTabIcon.setBackgroundResource(R.drawable.map_im);
        break;
      case MODE_AROUND:
        this.mapTabIcon.setBackgroundResource(R.drawable.map_tab_icon_tab);
        this.firstTabIcon.setBackgroundResource(R.drawable.map_found_tab);
        this.searchTabIcon.setBackgroundResource(R.drawable.map_search);
        this.secondTabIcon.setBackgroundResource(R.drawable.map_around);
        this.fourthTabIcon.setBackgroundResource(R.drawable.map_im);
        break;
      case MODE_IM:
        this.secondTabIcon.setBackgroundResource(R.drawable.map_around_tab);
        this.firstTabIcon.setBackgroundResource(R.drawable.map_found_tab);
        this.searchTabIcon.setBackgroundResource(R.drawable.map_search);
        this.mapTabIcon.setBackgroundResource(R.drawable.map_tab_icon);
        this.fourthTabIcon.setBackgroundResource(R.drawable.map_im);
        break;
      case MODE_FOUND:
        this.fourthTabIcon.setBackgroundResource(R.drawable.map_im_tab);
        this.firstTabIcon.setBackgroundResource(R.drawable.map_found_tab);
        this.searchTabIcon.setBackgroundResource(R.drawable.map_search);
        this.mapTabIcon.setBackgroundResource(R.drawable.map_tab_icon);
        this.secondTabIcon.setBackgroundResource(R.drawable.map_around);
        break;
    }
  }

  /**
   * Runs from applyMode on every resume and reactivates the current panel: search registers its
   * listeners, around resumes, IM loads unread counts, found refreshes. Map mode does nothing.
   */
  private void pauseCurrentMode() {
    switch (currentMode) {
      case MODE_SEARCH:
        if (searchActor != null) {
          searchActor.registerListeners();
        }
        break;
      case MODE_AROUND:
        if (aroundThingActor != null) {
          aroundThingActor.onResume();
        }
        break;
      case MODE_IM:
        if (imMainActor != null) {
          imMainActor.loadUnread();
        }
        break;
      case MODE_FOUND:
        if (foundActor != null) {
          foundActor.refresh();
        }
        break;
    }
  }

  /**
   * Counterpart for onPause. Only the search and around panels get a call; the other modes need
   * none here.
   */
  private void pauseActorOnPause() {
    switch (currentMode) {
      case MODE_SEARCH:
        if (searchActor != null) {
          searchActor.unregisterListeners();
        }
        break;
      case MODE_AROUND:
        if (aroundThingActor != null) {
          aroundThingActor.onUserChanged();
        }
        break;
    }
  }

  /**
   * Notifies the around actor only when it was visible, then clears the flag, so repeated calls do
   * nothing until the panel opens again.
   */
  private void pauseAroundThing() {
    if (aroundVisible) {
      if (aroundThingActor != null) {
        aroundThingActor.onLoginChanged();
      }
      aroundVisible = false;
    }
  }

  /**
   * When the intent has no "naviType" extra, naviType keeps its previous value. onResume calls
   * this each time, so an intent that carries the extra yields the same value on every later
   * resume.
   */
  private void applyLayerToMap(NaviSettings ns) {
    Intent intent = getIntent();
    if (intent.getExtras() != null
        && intent.getExtras().containsKey(PARAM_NAVI_TYPE)) {
      naviType = intent.getExtras()
          .getByte(PARAM_NAVI_TYPE);
    }
  }

  /**
   * Called from onStop. It acts only while the around panel is visible and leaves aroundVisible
   * unchanged.
   */
  private void stopAroundThing() {
    if (aroundVisible) {
      if (aroundThingActor != null) {
        aroundThingActor.onNewsUpdate();
      }
    }
  }

  private void stopImActor() {
    if (imVisible && imMainActor != null) {
      imMainActor.stopConversationList();
    }
  }

  /**
   * Called from onDestroy. It shuts down the around or IM actor if that is the current mode; the
   * other modes need no teardown.
   */
  private void stopCurrentActor() {
    switch (currentMode) {
      case MODE_AROUND:
        if (aroundThingActor != null) {
          aroundThingActor.onDestroy();
        }
        break;
      case MODE_IM:
        if (imMainActor != null) {
          imMainActor.stopConversationList();
        }
        break;
    }
  }

  /**
   * Called from onStart. It restarts the around or IM actor for the current mode and mirrors
   * stopCurrentActor.
   */
  private void startCurrentActor() {
    switch (currentMode) {
      case MODE_AROUND:
        if (aroundThingActor != null) {
          aroundThingActor.onStart();
        }
        break;
      case MODE_IM:
        if (imMainActor != null) {
          imMainActor.startConversationList();
        }
        break;
    }
  }

  /**
   * Logs out once and clears the pending flag, so the logout is not repeated.
   */
  private void clearAccountSession() {
    if (AccountManager.getInstance().needsLogout()) {
      AccountManager.getInstance().logout();
      AccountManager.getInstance().setLogoutPending(false);
    }
  }

  /**
   * Reads the "uucode" and "type" extras and then blanks them in the launching intent. Because the
   * same intent is re-targeted for the mood, ask-life and movie pages, those pages receive all its
   * other extras with uucode and type already empty.
   */
  private void dispatchIntentTarget() {
    Intent intent = getIntent();
    String extra1 = intent.getStringExtra("uucode");
    String extra2 = intent.getStringExtra("type");
    intent.putExtra("uucode", "");
    intent.putExtra("type", "");
    if ("type_mood_new_message".equals(extra2)) {
      intent.setClass(this, CellMoodNewMessages.class);
      startActivity(intent);
    }
    else if ("type_asklife_new_message".equals(extra2)) {
      intent.setClass(this, CellAskLifeNewMessages.class);
      startActivity(intent);
    }
    else if ("type_film_new_message".equals(extra2)) {
      intent.setClass(this, CellMovieDetail.class);
      startActivity(intent);
    }
    else {
      // "style" defaults to Integer.MAX_VALUE when absent and is reset to 0. A style of 1 opens a
      // pending conversation if one exists. Otherwise a conversation page opens only when both the
      // original type and uucode are non-empty, and it carries the original style.
      int style = intent.getIntExtra("style", Integer.MAX_VALUE);
      intent.putExtra("style", 0);

      if (style == 1) {
        if (PendingConversation.exists()) {
          ConversationLauncher.instance.open(PendingConversation.getUuCode(),
                                             PendingConversation.getType(),
                                             PendingConversation.getStyle());
          PendingConversation.clear();
        }
      }
      else if (StringUtils.hasText(extra2)
          && StringUtils.hasText(extra1)) {
        final Intent intent2 = new Intent();
        intent2.putExtra("uucode", extra1);
        intent2.putExtra("type", extra2);
        intent2.putExtra("style", style);
        intent2.setClass(this, CellIMConversation.class);
        startActivity(intent2);
      }
    }
  }

  /**
   * Runs on every resume with three outcomes. If a clear is pending, the route, drive progress and
   * overlays are wiped and the flag is reset. If a drive is active, the route history is cleared
   * and drive progress restored. If there is no drive but no route points either, nothing changes.
   * If some route point is set without an active drive, both stores are cleared.
   */
  private void syncRouteState() {
    if (RouteClearFlag.isPending()) {
      RouteHistory.clear();
      DriveProgressStore.clear();
      clearOverlays();
      RouteClearFlag.setPending(false);
    }
    else if ((DriveProgressStore.isActive())
        || (RouteHistory.getStart() == null
            && RouteHistory.getEnd() == null)) {
      if (DriveProgressStore.isActive()) {
        RouteHistory.clear();
        DriveProgressStore.restore();
      }
    }
    else {
      RouteHistory.clear();
      DriveProgressStore.clear();
    }
  }

  /**
   * Runs only when theme checking is enabled. It lists the assets under uulife/resource and looks
   * for an entry named "stheme". If found, it posts OpenThemeShowRunnable with zero delay, so it
   * runs after the current onResume returns. An IOException while listing leaves the result false.
   */
  private boolean hasThemeResource() {
    AssetManager am = null;
    List<String> fileList = null;
    boolean result = false;
    if (EngineConfig.getInstance().isThemeCheckEnabled()) {
      try {
        String path = "uulife" + File.separator + "resource";
        am = getAssets();
        fileList = Arrays.asList(am.list(path));
        for (String name : fileList) {
          if (name.equals("stheme")) {
            result = true;
            break;
          }
        }

        if (result) {
          new Handler().postDelayed(new OpenThemeShowRunnable(this),
                                    0);
        }
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  /**
   * Chooses the around-search center. With no fix, it uses the last point saved in AccountSession.
   * A fix is used only if both its latitude and longitude are positive. A fix with a latitude of 0
   * stores null, because null is written to AroundPointCache as well.
   */
  private void updateCenterPoint() {
    GeoPoint center = null;
    GeoPosition fix = LocationProvider.getLastPosition();
    if (fix == null) {
      center = AccountSession.getLastPoint();
    }
    else if (fix != null && fix.getLatitude() > 0
        && fix.getLongitude() > 0) {
      center = new GeoPoint(fix.getLatitude(),
                              fix.getLongitude());
    }
    AroundPointCache.setCenter(center);
  }

  /**
   * restorePendingState runs first so the map state is applied before the network check, the speed
   * board, the route badge and the subscription thread. The network check happens only while
   * active and only with no navigation request.
   */
  private void refreshOnResume() {
    restorePendingState();
    if (active && naviType == -1) {
      if (loadingDialog != null && loadingDialog.isShowing()) {
        loadingDialog.dismiss();
        loadingDialog = null;
      }
      checkNetworkState(this);
    }
    updateSpeedBoardInfo();
    onSelectionCleared();
    startLoadingThread();
  }

  private void startLoadingThread() {
    new Thread(new SubscribeOnResumeTask(this)).start();
  }

  private void emptyInit() {

  }

  /**
   * Registered in onCreate and removed by unregisterMapListener in onDestroy.
   */
  private void registerMapListener() {
    MapEventBinder.register(this, mapView);
  }

  private void unregisterMapListener() {
    MapEventBinder.unregister(mapView);
  }

  /**
   * Each subscribe method hands its task to TaskDispatcher instead of running it on the calling
   * thread.
   */
  final void subscribeUserStatus() {
    TaskDispatcher.getInstance().execute(new UserStatusTask(this));
  }

  private void subscribeMessageStatus() {
    TaskDispatcher.getInstance().execute(new MessageStatusTask(this));
  }

  final void subscribeNetworkStatus() {
    TaskDispatcher.getInstance().execute(new NetworkStatusTask(this));
  }

  /**
   * Reads the note counter on the calling thread and passes the value to a task posted to the UI
   * thread.
   */
  final void showNewFunctionNote() {
    final int count = NoteFlags.get("note_new_function");
    runOnUiThread(new NewFunctionNoteTask(this, count));
  }

  /**
   * Reloads only the panels whose visibility flag is set.
   */
  final void refreshActorsVisible() {
    if (aroundThingActor != null && aroundVisible) {
      aroundThingActor.onReload();
    }

    if (foundActor != null && foundVisible) {
      foundActor.refresh();
    }
  }

  final void subscribeAll() {
    subscribeMessageStatus();
    subscribeNetworkStatus();
    subscribeUserStatus();
  }

  /**
   * In landscape the bottom bar and map bottom icon are left as they are.
   */
  private void hideBottomBarIfPortrait() {
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      bottomPanel.setVisibility(View.GONE);
      mapBottomIcon.setVisibility(View.GONE);
    }
  }

  private void startBackgroundThread() {
    refreshThread = new Thread(new MarkPointLoadTask(this));
    refreshThread.start();
  }

  /**
   * Stores the selected mark point, which must be non-null. A non-empty user code with a
   * non-anonymous status uploads it; otherwise it is saved locally. UI feedback goes through
   * runOnUiThread, so the method can run on a worker thread. busy is cleared after either result.
   */
  final void loadUserInfo() {
    selectedItem.setType(8);
    String account = AccountManager.getInstance().getUserCode();
    int accountType = AccountManager.getInstance().getStatus();

    boolean success = false;
    if (!TextUtils.isEmpty(account)
        && (AccountManager.STATUS_ANONYMOUS != accountType)) {
      success = MarkPointSync.upload(selectedItem);
    }
    else {
      success = MarkPointSync.saveLocal(selectedItem);
    }

    if (true == success) {
      runOnUiThread(new MarkPointSavedTask(this));
      MarkPointManager.getInstance().refresh();
    }
    else {
      runOnUiThread(new MarkPointFailedTask(this));
    }

    busy = false;
  }

  /**
   * Removes only the first item whose id matches. The break right after remove is required,
   * because continuing the for-each over a modified ArrayList would throw
   * ConcurrentModificationException. selectedItem.id must be non-null.
   */
  final void removeCurrentItem() {
    for (MarkPointInfo info : itemList) {
      if (selectedItem.id.equals(info.id)) {
        itemList.remove(info);
        break;
      }
    }

    MapUtils.clearOverlays(mapView);
    clearMapOverlays();
    clearOverlays();
    requestMapRender();
  }

  /**
   * Pairs keys[i] with faces[i] in faceMap. The face_arr array must be at least as long as
   * face_keys, or indexing faces throws.
   */
  private void loadFaceMap() {
    String[] faces = this.getResources().getStringArray(R.array.face_arr);
    String[] keys = this.getResources().getStringArray(R.array.face_keys);
    for (int i = 0; i < keys.length; i++) {
      faceMap.put(keys[i], faces[i]);
    }
  }

  /**
   * nextMode is handleNaviType's result on the first resume and -1 on later ones.
   * AppState.showAround forces the around panel first. On the first resume only, IM callbacks are
   * registered and restoreMode chooses the tab.
   */
  private void applyMode(int nextMode) {
    if (AppState.showAround) {
      setModeVisibility(MODE_AROUND);
    }

    pauseCurrentMode();

    if (firstResume) {
      registerImCallbacks();
      restoreMode(nextMode);
    }
  }

  /**
   * With nextMode 1 the map tab is forced and the bottom icon hidden. Otherwise a stored value of
   * -1 (unset) saves the current mode, and any other value restores it. For example, leaving the
   * screen with back while on IM stores 4, and the next launch reopens the IM tab.
   */
  private void restoreMode(int nextMode) {
    if (nextMode == 1) {
      currentMode = MODE_MAP;
    }
    else {
      if (UserSettingManager.getInt("fu_map_bottom") == -1) {
        UserSettingManager.putInt("fu_map_bottom", currentMode);
      }
      else {
        currentMode = UserSettingManager.getInt("fu_map_bottom");
      }
    }

    setModeVisibility(currentMode);
    updateTabIcons();

    if (nextMode == 1) {
      mapBottomIcon.setVisibility(View.GONE);
    }
  }

  /**
   * Leaving IM stops its conversation list first. Each case shows one panel and hides the rest, so
   * every actor field must already be bound by initViews. After the switch, the mode is recorded
   * and the icons are redrawn.
   */
  final void setModeVisibility(int mode) {
    if (mode != MODE_IM) {
      stopImActor();
    }
    this.imVisible = false;
    this.foundVisible = false;
    switch (mode) {
      case MODE_MAP:
        mainPanel.setVisibility(View.VISIBLE);
        mapBottomIcon.setVisibility(View.VISIBLE);
        searchActor.setVisibility(View.GONE);
        aroundThingActor.setVisibility(View.GONE);
        foundActor.setVisibility(View.GONE);
        imMainActor.setVisibility(View.GONE);
        pauseAroundThing();
        break;
      case MODE_SEARCH:
        // The around center is stored before searchActor.initialize runs.
        updateCenterPoint();
        mainPanel.setVisibility(View.GONE);
        mapBottomIcon.setVisibility(View.GONE);
        searchActor.setVisibility(View.VISIBLE);
        aroundThingActor.setVisibility(View.GONE);
        foundActor.setVisibility(View.GONE);
        imMainActor.setVisibility(View.GONE);
        searchActor.initialize();
        pauseAroundThing();
        break;
      case MODE_AROUND:
        mainPanel.setVisibility(View.GONE);
        mapBottomIcon.setVisibility(View.GONE);
        searchActor.setVisibility(View.GONE);
        aroundThingActor.setVisibility(View.VISIBLE);
        foundActor.setVisibility(View.GONE);
        imMainActor.setVisibility(View.GONE);
        // When NetworkState.getType() returns 0, a dialog is shown instead, and aroundVisible
        // stays false.
        if (NetworkState.getType() == 0) {
          new NotLoggedInDialog(this, R.style.deleteline).show();
        }
        else {
          aroundThingActor.onResume();
          this.aroundVisible = true;
        }
        break;
      case MODE_IM:
        mainPanel.setVisibility(View.GONE);
        mapBottomIcon.setVisibility(View.GONE);
        searchActor.setVisibility(View.GONE);
        aroundThingActor.setVisibility(View.GONE);
        foundActor.setVisibility(View.GONE);
        imMainActor.setVisibility(View.VISIBLE);
        imMainActor.ensureInitialized();
        imMainActor.startConversationList(); // the list loads its conversations when the tab shows it
        if (firstImMode) {
          firstImMode = false;
          imMainActor.conversationList.setActionListener(chatListener);
        }
        this.imVisible = true;
        pauseAroundThing();
        break;
      case MODE_FOUND:
        mainPanel.setVisibility(View.GONE);
        mapBottomIcon.setVisibility(View.GONE);
        searchActor.setVisibility(View.GONE);
        aroundThingActor.setVisibility(View.GONE);
        foundActor.setVisibility(View.VISIBLE);
        imMainActor.setVisibility(View.GONE);
        foundActor.show();
        this.foundVisible = true;
        pauseAroundThing();
        break;
    }
    currentMode = mode;
    updateTabIcons();
  }

  /**
   * Adds the mood and ask-life listeners from onCreate; unregisterListeners removes them.
   */
  private void updateRouteOverlay() {
    MoodManager.getInstance().addListener(this.moodListener);
    AskLifeManager.getInstance().addListener(this.askLifeListener);
  }

  /**
   * While closing, overlays are cleared instead of showing the popup. Otherwise the portrait
   * bottom bar is hidden before the base update.
   */
  @Override
  public void postFlagUpdate(int paopaoFlag, boolean animated) {
    if (closing) {
      clearOverlays();
    }
    else {
      hideBottomBarIfPortrait();
      super.postFlagUpdate(paopaoFlag, animated);
    }
  }

  /**
   * 网络状态检查提示
   */
  protected void checkNetworkState(Context context) {
    // Dismisses any earlier dialog so that only one can be on screen.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }

    // 首先判断是否WIFI已经连接或者移动网络已经连接
    wifiConnected = NetworkUtil.isWifiConnected(context);

    UserSettingManager.getInt("media_volume_show");
    UserSettingManager.getInt("network_show");

    // Wi-Fi counts as connected and OK. Otherwise, with a network, the connection and mobile state
    // are queried; with no network at all, both count as fine. The dialog appears when Wi-Fi or
    // mobile is connected or the connection is not OK, so with no network no dialog is shown.
    if (wifiConnected) {
      connectionOk = true;
      mobileConnected = false;
    }
    else {
      hasNetwork = NetworkUtil.isNetworkAvailable(context);
      if (hasNetwork) {
        connectionOk = NetworkUtil.isConnectionOk(context);
        mobileConnected = NetworkUtil.isMobileConnected(context);
      }
      else {
        connectionOk = true;
        mobileConnected = false;
      }
    }

    if (wifiConnected || mobileConnected || (!connectionOk)) {
      loadingDialog = new NetworkTipDialog(this, context, R.style.deleteline);
      // Exceptions from show() are logged and reported, not thrown.
      try {
        loadingDialog.show();
      }
      catch (Exception e) {
        e.printStackTrace();
        LogReportAgent.onExcept(e);
      }
    }
    else {
      if (loadingDialog != null && loadingDialog.isShowing()) {
        loadingDialog.dismiss();
        loadingDialog = null;
      }
    }
  }

  /**  
   * 根据定位位置定位地图中心点
   * 
   */
  @Override
  public void centerMapOn(GeoPoint geoPoint) {
    if (null != mapView) {
      mapView.getController().setCenter(geoPoint);
    }
  }

  /**
   * Called from onCreate and again from updateLayoutParams on configuration changes, so each click
   * listener is bound again to the newly found views. mapView is not assigned in this class and
   * must be non-null by the time this runs.
   */
  @Override
  protected void initViews() {
    super.initViews();

    mapMenu = (CellFuMapMenu) findViewById(R.id.map_menu);
    mapBottomIcon = (ImageView) findViewById(R.id.map_bottom_icon);
    mapBottomIcon.setOnClickListener(mapBottomClickListener);
    searchActor = (CellSearchArroundActor) findViewById(R.id.searcharound_actor);
    aroundThingActor = (CellArroundThingActor) findViewById(R.id.aroundthing_actor);

    imMainActor = (CellIMMainActor) findViewById(R.id.im_actor);
    foundActor = (CellFoundActor) findViewById(R.id.found_actor);
    mainPanel = (RelativeLayout) findViewById(R.id.map_main_panel);
    backButton = (ImageButton) findViewById(R.id.back_bottom_button);
    backButton.setOnClickListener(new BackButtonClickListener(this));
    bottomPanel = (RelativeLayout) findViewById(R.id.map_bottom_panel);
    mapTabLayout = (RelativeLayout) findViewById(R.id.map_tab_layout);
    searchTabIcon = (ImageView) findViewById(R.id.map_search_icon);
    mapTabLayout.setOnClickListener(new SearchTabClickListener(this));
    locatePanel = (RelativeLayout) findViewById(R.id.map_locate_panel);
    mapTabIcon = (ImageView) findViewById(R.id.map_tab_icon);
    locateIcon = (ImageView) locatePanel.findViewById(R.id.map_locate_image);
    locatePanel.setOnClickListener(new AroundTabClickListener(this));

    firstTabLayout = (RelativeLayout) findViewById(R.id.map_first_tab_holder);
    firstTabIcon = (ImageView) findViewById(R.id.map_first_tab_icon);
    firstTabLayout.setOnClickListener(new BackToMapTabClickListener(this));
    secondTabLayout = (RelativeLayout) findViewById(R.id.map_second_tab_holder);
    secondTabIcon = (ImageView) findViewById(R.id.map_second_tab_icon);
    secondTabExtraIcon = (ImageView) secondTabLayout
        .findViewById(R.id.map_second_tab_extra);
    secondTabLayout.setOnClickListener(new ImTabClickListener(this));
    fourthTabLayout = (RelativeLayout) findViewById(R.id.map_fourth_tab_holder);
    fourthTabIcon = (ImageView) findViewById(R.id.map_fourth_tab_icon);
    fourthTabExtraIcon = (ImageView) fourthTabLayout
        .findViewById(R.id.map_fourth_tab_extra);
    fourthTabLayout.setOnClickListener(new FoundTabClickListener(this));

    stateText = (TextView) findViewById(R.id.routestate_Text);

    speedBoardLayout = (LinearLayout) findViewById(R.id.speed_board);
    speedText = (TextView) findViewById(R.id.speedometer);

    mapView.isMapPickUp(true);
    mapView.isMapLongPressPickUp(true);

    loadFaceMap();

  }

  /**
   * Starts a new route check thread and replaces the stored reference. It is called from onResume,
   * from MSG_START_ROUTE and from dismissProgressDialog.
   */
  public void startRouteThread() {
    routeThread = new Thread(new RouteCheckTask(this));

    routeThread.start();

  }

  /**
   * Uses the saved map state's scale if there is one, otherwise zoomMin, with center mode 1 in
   * both cases. These fields are assigned before the superclass method runs.
   */
  @Override
  protected void ensureDefaultCenter() {
    MapState s = AccountSession.getMapState();
    if (s != null) {
      mapScale = s.getScale();
      centerMode = 1;
    }
    else {
      mapScale = zoomMin;
      centerMode = 1;
    }
    upwordMode = 0;
    followLocation = false;

    super.ensureDefaultCenter();

  }

  /**
   * Posts MSG_RESUME_FINISHED after the base handling of the feedback data.
   */
  @Override
  protected void dealFeedBackGetData(ArrayList listData) {
    super.dealFeedBackGetData(listData);
    UIPostMe(MSG_RESUME_FINISHED);
  }

  @Override
  protected void dealGetUGCFinish(int type) {
    super.dealGetUGCFinish(type);
  }

  @Override
  protected void dealOsMsg(Message msg) {
    // A null message is ignored. The update and route starts happen only with no navigation
    // request. MSG_END marks the screen as not in the foreground.
    if (msg != null) {
      int type = msg.what;
      if (type == MSG_START_UPDATE) {
        if (naviType == -1) {
          startUpdateThread();
        }
      }
      else if (type == MSG_START_ROUTE) {
        if (naviType == -1) {
          startRouteThread();
        }
      }
      else if (type == MSG_END) {
        foreground = false;
      }
      else if (type == MSG_CLEAN_POINT) {
        clearMapOverlays();
        requestMapRender();
      }
      else {
        super.dealOsMsg(msg);
      }
    }
  }

  /**
   * Passes the result page to the search panel only in search mode; the superclass is not called.
   */
  @Override
  protected void dealSearchSuccess(int curPage) {
    if (currentMode == MODE_SEARCH) {
      if (searchActor != null) {
        searchActor.startResultPage(curPage);
      }
    }
  }

  @Override
  protected void dealUUAccoutSwitch() {
    super.dealUUAccoutSwitch();
  }

  /**
   * Kicked-out handling is suppressed while a navigation request is being handled.
   */
  @Override
  protected void dealUserKickedOut() {
    if (-1 == naviType) {
      super.dealUserKickedOut();
    }
  }

  @Override
  protected void clearMapOverlays() {
    if (mapView != null) {
      MapUtils.refreshLayers(this, mapView, 13);
    }
  }

  /**
   * Once the base detail is shown, an empty list starts the mark point load. Otherwise the item's
   * index selects from itemList, and an out-of-range index throws into the catch below, so no
   * dialog opens.
   */
  @Override
  protected void showPoiDetail(ActorItem item) {
    try {
      super.showPoiDetail(item);
      if (itemList == null || (itemList != null && itemList.size() == 0)) {
        startBackgroundThread();
      }
      else {
        selectedItem = itemList.get(item.getIndex());
        if (selectedItem != null) {
          new MarkPointDialog(this, this, R.style.deleteline).show();
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Acts only if the progress dialog is showing: it dismisses it, interrupts the current route
   * thread and starts a new one.
   */
  public void dismissProgressDialog() {
    if ((progressDialog2 != null) && (progressDialog2.isShowing())) {
      progressDialog2.dismiss();
      progressDialog2 = null;
      try {
        if (routeThread != null) {
          if (!routeThread.isInterrupted()) {
            routeThread.interrupt();
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      routeThread = null;
      startRouteThread();
    }
  }

  /**
   * Unlike hideBottomBarIfPortrait, this shows the bottom bar in any orientation.
   */
  @Override
  public void updateLayoutForPoi(ActorItem item) {
    super.updateLayoutForPoi(item);
    bottomPanel.setVisibility(View.VISIBLE);
    mapBottomIcon.setVisibility(View.VISIBLE);
  }

  /**
   * -1 (unset) leaves SpeedBoardSetting unchanged, 1 shows the board, and any other value hides
   * it.
   */
  public void applySpeedBoardSetting() {
    int s = UserSettingManager.getInt("speed_board_show");
    if (s != -1) {
      if (s == 1) {
        SpeedBoardSetting.setVisible(true);
      }
      else {
        SpeedBoardSetting.setVisible(false);
      }
    }
  }

  /**
   * Sets the route state badge. States 4 to 6 show the route state count as text, the other listed
   * states only change the background, and a null or unlisted state hides the badge.
   */
  @Override
  public void onSelectionCleared() {
    super.onSelectionCleared();
    RouteStateInfo ri = RouteManager.getRouteState();
    if (ri != null) {
      stateText.setVisibility(View.VISIBLE);
      switch (ri.getState()) {
        case 0:
          stateText.setBackgroundResource(R.drawable.press1);
          stateText.setText("");
          break;
        case 1:
        case 2:
        case 3:
          stateText.setBackgroundResource(R.drawable.press);
          stateText.setText("");
          break;
        case 4:
        case 5:
        case 6:
          stateText.setBackgroundResource(R.drawable.remindstate);
          stateText.setText(String.valueOf(ri.getCount()));
          break;
        case 7:
        case 8:
          stateText.setBackgroundResource(R.drawable.press2);
          stateText.setText("");
          break;
        case 11:
        case 13:
        case 15:
          stateText.setBackgroundResource(R.drawable.press3);
          stateText.setText("");
          break;
        default:
          stateText.setVisibility(View.GONE);
          break;
      }

    }
    else {
      stateText.setVisibility(View.GONE);
    }
  }

  /**
   * True for any account status other than anonymous; updateLayoutParams uses it to decide whether
   * to call subscribeAll.
   */
  public boolean clearPending() {
    return AccountManager.getInstance().getStatus() != AccountManager.STATUS_ANONYMOUS;
  }

  /**
   * Applies a pending map state once and clears its flag before use. The saved center comes from
   * the pending coordinates when following location, otherwise from the current location overlay
   * if it has a position; if neither applies, the earlier savedCenter is kept. Route history and
   * overlays are then cleared, and drive progress only when no drive is active.
   */
  protected void restorePendingState() {
    if (PendingMapState.isPending()) {
      DriveController.setMode((short) 3);
      PendingMapState.setPending(false);

      mapScale = PendingMapState.getScale();
      upwordMode = PendingMapState.getUpwordMode();

      centerMode = PendingMapState.getCenterMode();
      followLocation = PendingMapState.isFollowLocation();

      if (followLocation) {
        savedCenter = new GeoPoint(PendingMapState.getLatitude(),
                                 PendingMapState.getLongitude());
      }
      else {
        if (locationOverlay != null
            && locationOverlay.getMyLocation() != null) {
          savedCenter = new GeoPoint(
              locationOverlay.getMyLocation().latitude,
              locationOverlay.getMyLocation().longitude);
        }
      }

      applyMapState();

      if (!DriveProgressStore.isActive()) {
        DriveProgressStore.clear();
      }

      RouteHistory.clear();

      clearOverlays();
    }
  }

  /**
   * Called from onConfigurationChanged before the superclass sees the new configuration. It binds
   * the views again, resubscribes for signed-in users, restarts the route thread if its dialog was
   * showing, brings back the popup, refreshes open dialogs and dismisses the launch dialog.
   */
  @Override
  protected void updateLayoutParams() {
    super.updateLayoutParams();
    this.emptyInit();
    this.initViews();
    if (true == this.clearPending()) {
      this.subscribeAll();
    }

    this.dismissProgressDialog();
    onReady();
    if (null != AnalyticsConfig.activeConfig) {
      AnalyticsConfig.activeConfig.refresh();
    }
    if (null != progressDialog2) {
      progressDialog2.refreshLayout();
    }
    if (LaunchState.dialog != null && LaunchState.dialog.isShowing()) {
      LaunchState.dismissDialog();
    }
  }

  /**
   * anchorMode is 2 when the orientation differs from the stored one, otherwise 1 or 0 from the
   * location overlay's center mode, and -1 without an overlay. Landscape shifts x by half of 55
   * dp: if dip2px returns 110, xOffset is 55. Center mode 1 with up mode 1 lowers the center by a
   * sixth of the display height, for example 320 for a height of 1920.
   */
  @Override
  protected void updateMapCenterOffset() {
    int xOffset = 0;
    int yOffset = 0;
    int anchorMode = -1;

    int orientation = getResources().getConfiguration().orientation;
    boolean changed = (orientation != this.orientation);
    if (changed) {
      anchorMode = 2;
    }

    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      xOffset += (DensityUtil.dip2px(this, 55.0f) / 2);
    }

    if (locationOverlay != null) {
      if (locationOverlay.getCenterMode() == 1) {
        if (locationOverlay.getUpwordMode() == 1) {
          Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
              .getDefaultDisplay();
          yOffset += (display.getHeight() / 6);
        }

        if (!changed) {
          anchorMode = 1;
        }
      }
      else {
        if (!changed) {
          yOffset = 0;
          anchorMode = 0;
        }
      }
    }

    mapView.setCenterOffset(xOffset, yOffset, anchorMode);
    requestMapRender();
  }

  /**
   * If the popup has content, it is shown again at its item index and the bottom bar is hidden in
   * portrait.
   */
  @Override
  public void onReady() {
    if (paopaoActor != null && paopaoActor.getChildCount() > 0) {
      showActor(paopaoActor.item.getIndex());
      if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        bottomPanel.setVisibility(View.GONE);
        mapBottomIcon.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Called from onDestroy. It interrupts the mark point thread and drops the reference; exceptions
   * are ignored.
   */
  public void updateRouteState() {
    try {
      if (refreshThread != null) {
        if (!refreshThread.isInterrupted()) {
          refreshThread.interrupt();
          refreshThread = null;

        }
      }
    }
    catch (Exception e) {

    }
  }

  /**
   * Forwards the result only to the around or IM panel when it is the current mode.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (currentMode == MODE_AROUND) {
      if (aroundThingActor != null) {
        aroundThingActor.onActivityResult(requestCode, resultCode, intent);
      }
    }
    else if (currentMode == MODE_IM) {
      if (imMainActor != null) {
        imMainActor.onActivityResult(requestCode, resultCode, intent);
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    updateLayoutParams();
    super.onConfigurationChanged(newConfig);
  }

  /**
   * setContentView must come before initViews, whose findViewById calls need the layout. Listeners
   * are registered before the views are bound.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.uu_cell_fu1);
    updateRouteOverlay();
    registerListeners();
    emptyInit();
    applySpeedBoardSetting();

    initViews();
    registerMapListener();

    DriveController.setMode((short) 3);
  }

  /**
   * Tears down in reverse: first the current actor, then the listeners, the map binding and the
   * load thread.
   */
  @Override
  protected void onDestroy() {
    stopCurrentActor();

    unregisterListeners();

    unregisterMapListener();
    updateRouteState();

    super.onDestroy();

  }

  /**
   * Search results reach the search panel only in search mode and are dropped otherwise.
   */
  @Override
  public void onGetPoiResult(PoiSearchRequest mSearchRequest, PoiResult mPoiResult,
                             SearchStatus searchstatus) {

    if (currentMode == MODE_SEARCH) {
      if (searchActor != null) {
        searchActor.onSearchResult(mSearchRequest, mPoiResult,
                      searchstatus);
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = false;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      try {
        // An open popup is closed first, and the press goes no further.
        if (paopaoActor != null && paopaoActor.hasContent()) {
          clearOverlays();
          result = true;
        }
        else {
          long curTime = System.currentTimeMillis();
          // Example: a press at 0 ms records the time. A press at 2500 ms exits. A press at 4000
          // ms is too late, so the toast shows again and the timer restarts.
          if (backPressedOnce && (curTime - lastBackPressTime) <= 3 * 1000) {
            ExitProgram();
            result = true;
          }
          else {
            try {
              List<DownloadTask> list = EngineCore.getInstance().getTasks();
              result = false;
              if (list != null && list.size() > 0) {
                for (DownloadTask task : list) {
                  if (task != null) {
                    // Any download task whose state equals 1 opens the exit confirmation instead
                    // of the toast.
                    if (task.state == 1) {
                      result = true;
                      break;
                    }
                  }
                }
              }
              if (result) {
                new ExitConfirmDialog(this, this,
                    R.style.deleteline).show();
              }
              else {
                UIActivity.showToast("再按一次，退出程序");
                lastBackPressTime = System.currentTimeMillis();
                backPressedOnce = true;
              }
              // The current tab is saved on every such press, so restoreMode can reopen it.
              UserSettingManager.putInt("fu_map_bottom", currentMode);
            }
            catch (Exception e) {
              ExitProgram();
            }
            // The back key is always consumed here, whichever dialog or toast was chosen.
            result = true;
          }
        }
      }
      catch (Exception e) {
        ExitProgram();
        result = true;

      }
    }
    else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  /**
   * If the network dialog was showing, it is dismissed and active stays true, so the next resume
   * checks the network again; otherwise active becomes false.
   */
  @Override
  protected void onPause() {
    super.onPause();

    foreground = false;

    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
    else {
      active = false;
    }

    pauseActorOnPause();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  @Override
  protected void onResume() {
    closing = false;

    if (mapMenu != null) {
      mapMenu.refreshState();
    }

    int targetTabTag = -1;
    /** 应用标志置为前台*/
    foreground = true;
    NaviSettings ns = NaviSettings.getInstance();
    // Reads naviType before any of the checks below that test it.
    applyLayerToMap(ns);

    // Kicked-out handling runs only without a navigation request; the flag is cleared in both
    // cases.
    if (CellThemeShow.loggedOut) {
      if (naviType == -1) {
        dealUserKickedOut();
      }
      CellThemeShow.loggedOut = false;
    }
    super.onResume();

    startBackgroundThread();
    syncRouteState();

    PageNavigator.setCurrentPage(CellFU1.class.getName());

    // The stored bearing is applied only for providers other than cell and cached and only when it
    // is not -1. The location is then passed to DriveController and ufoLocationManage.
    Location location = AppConfig.getInstance().getLocationService().getLastLocation();
    if (location != null && ufoLocationManage != null) {
      if (!location.getProvider().equals(LocationSources.CELL_PROVIDER)
          && !location.getProvider().equals(
          LocationSources.CACHED_PROVIDER)
          && (-1 != ufoLocationManage.bearing)) {
        location.setBearing(ufoLocationManage.bearing);
      }

      DriveController.updateLocation(location);
      ufoLocationManage.updateLocation(location);
    }
    refreshOnResume();

    // One-time work on the first resume: the theme check, the navigation request, the intent
    // target, the account logout, the account field used by registerImCallbacks, and the notifier
    // listener.
    if (firstResume) {
      if (naviType == -1
          && !s_themeExists) {
        s_themeExists = hasThemeResource();
      }
      AccountManager.getInstance().refresh();
      AnalyticsConfig.getInstance().attach(this);

      if (UserSettingManager.getInt("track_node") == 1) {
        RouteManager.startTrack();
      }

      targetTabTag = handleNaviType();
      dispatchIntentTarget();
      clearAccountSession();
      account = AccountManager.getInstance();
      if (pendingLocate) {
        if (naviType == -1) {
          checkNetworkState(this);
        }
        pendingLocate = false;
      }
      if (LaunchState.updatePending) {
        if (naviType == -1) {
          PostME(MSG_START_UPDATE);
        }
      }
      AppConfig.getInstance().getNotifier().register(new EngineNotifyListener(this));
    }

    if (EngineConfig.getInstance().isRouteCheckEnabled()) {
      if (naviType == -1) {
        startRouteThread();
      }
    }

    // A pending account reset is posted only when no theme resource was found and no navigation
    // request is active.
    if (s_themeExists == false) {

      if (AccountManager.getInstance().isResetPending()
          && naviType == -1) {
        UIActivity.UIPostMe(MSG_RESET);
        AccountManager.getInstance().setResetPending(false);
      }

    }

    RouteManager.resetTrafficInfo();
    RouteManager.resetGuideInfo();

    RouteManager.resetRemindInfo();

    AccountManager.getInstance().addStatusListener(new AccountStatusListener(this));
    // targetTabTag stays -1 on later resumes, so only the first resume can force a tab.
    applyMode(targetTabTag);
    // Cleared last, so every step above, including applyMode, still sees the first resume as such.
    firstResume = false;

  }

  /**
   * Restarts the current panel's actor and records this class as the current activity.
   */
  @Override
  protected void onStart() {
    super.onStart();
    startCurrentActor();
    ActivityStack.setCurrent(CellFU1.class);
  }

  /**
   * Stops only the around and IM panels, and only while they are visible.
   */
  @Override
  protected void onStop() {
    stopAroundThing();
    stopImActor();
    super.onStop();
  }

  /**
   * Saves the map scale and up mode before the superclass handles focus; mapView must be non-null
   * because it is used without a check.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    if (mapView.getController() != null) {
      MapStateStore.setScale(mapView.getController().getMapScale());
    }
    if (locationOverlay != null) {
      MapStateStore.setUpwordMode(locationOverlay.getUpwordMode());
    }
    super.onWindowFocusChanged(hasFocus);
  }

  /**
   * The speed is cast to long before formatting, so 42.9 is shown as 42.
   */
  @Override
  protected void updateSpeedBoardInfo() {
    if (SpeedBoardSetting.isVisible()) {
      speedBoardLayout.setVisibility(View.VISIBLE);
      speedText.setText(DensityUtil.formatSpeed((long) SpeedProvider.getSpeed()));
    }
    else {
      speedBoardLayout.setVisibility(View.GONE);
    }
  }
}
