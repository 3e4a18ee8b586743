/*
 * Runs the route-editing screen: the user sets a start and an end point, picks drive, bus or walk
 * mode, manages two preset favourite places and a name history list, and starts route calculation
 * through RouteManager. onCreate binds views and listeners, loads the endpoints from RouteHistory
 * and asks SearchEngine to resolve the current location; onResume calls refreshRoute to rebuild
 * the mode, presets and history list. A place picked on another screen comes back through the
 * static LocationPicker fields and is applied in onRestart according to pendingAction. Calculation
 * callbacks whose id matches calcRequestId are forwarded as messages to handler.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.util.GeoPoint;
import com.uu.history.NameHistoryItem;
import com.uu.model.PlaceInfo;
import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.route.model.BusRoute;
import com.uu.engine.route.model.DriveRoute;
import com.uu.engine.route.model.WalkRoute;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.user.favorite.FavoriteManager;
import com.uu.engine.user.favorite.FavoritePlace;
import com.uu.lib.common.AccountSession;
import com.uu.lib.map.DriveController;
import com.uu.lib.location.LocationProvider;
import com.uu.lib.location.model.GeoPosition;
import com.uu.storage.NameHistoryManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.BackState;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.LocateState;
import com.uu.uunavi.uicommon.LocationPicker;
import com.uu.uunavi.uicommon.NetworkState;
import com.uu.uunavi.uicommon.RouteHistory;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CellRouteEdit
  extends UIActivity
{
  /**
   * Read without a null check by requestRoute and checkRouteInput, so it must be set first;
   * initEndpoints always assigns a non-null PlaceInfo.
   */
  private PlaceInfo startPlace;
  PlaceInfo endPlace;
  int calcRequestId;
  FavoritePlace customPlace;
  private TextView presetNameA;
  private TextView presetNameB;
  private RelativeLayout startLayout;
  private RelativeLayout endLayout;
  private ListView routeListView;
  private SimpleModeAdapter adapter;
  private Button actionButton;
  ImageView presetIconA;
  ImageView presetIconB;
  private LinearLayout presetLayoutA;
  private LinearLayout presetLayoutB;
  private LinearLayout thirdOptionLayout;
  private LinearLayout firstOptionLayout;
  private LinearLayout secondOptionLayout;
  private LinearLayout sixthOptionLayout;
  private LinearLayout fourthOptionLayout;
  private LinearLayout fifthOptionLayout;
  RouteMode routeMode;
  RouteModeOption pendingMode;
  NameHistoryItem[] historyItems;
  TextView startText;
  TextView endText;
  private ImageView startLocateIcon;
  ImageButton startSearchButton;
  ImageButton endSearchButton;
  ImageButton swapRouteButton;
  /**
   * Holds the raw code returned by the last RouteManager.calculate*Route call; requestRoute
   * reduces it to 0 or 1.
   */
  int calcResult;
  boolean locationPending;
  /**
   * Codes for pendingAction; the switch in applyPendingAction uses the literals 1 to 6, which
   * match these constants.
   */
  private final byte actionNone = 0;
  private final byte actionSetStart = 1;
  private final byte actionSetEnd = 2;
  private final byte actionSetPresetA = 3;
  private final byte actionSetPresetB = 4;
  private final byte actionSetPresetC = 5;
  private final byte actionSetCustom = 6;
  /**
   * Tells applyPendingAction what to do with the next picked place; applyPendingAction resets it
   * to 0 after every call, whether or not a place was applied.
   */
  byte pendingAction = 0;
  boolean busy = false;
  public byte routeType = 1;
  public int delayMs = 200;
  private final int optionTwo = 2;
  private final int optionThree = 3;
  private final int optionZero = 0;
  private final int optionOne = 1;
  private final int optionFour = 2;
  int noSelection = -1;
  /**
   * Rebuilt by updatePresets to hold exactly two entries, preset A then preset B, real or
   * placeholder.
   */
  ArrayList presetList = new ArrayList();
  /**
   * Rows for routeListView: one group per readable history item plus one trailing clear-history
   * group; its size also sets the list height.
   */
  ArrayList routeRows = new ArrayList();
  /**
   * Flipped by every swapEndpoints call, so it tracks whether the number of swaps is odd or even.
   */
  boolean swapped = true;
  /**
   * Chooses the light or dark collection icon for preset A in updatePresets; presetBChecked does
   * the same for preset B.
   */
  Boolean presetAChecked = Boolean.valueOf(false);
  Boolean presetBChecked = Boolean.valueOf(false);
  RouteMode walkMode = new WalkRouteMode(this);
  RouteMode driveMode = new DriveRouteMode(this);
  RouteMode busMode = new BusRouteMode(this);
  private View.OnClickListener startClickListener = new StartTextClickListener(this);
  private View.OnClickListener endClickListener = new EndTextClickListener(this);
  private View.OnClickListener locateClickListener = new LocateIconClickListener(this);
  DialogInterface.OnCancelListener cancelListener = new CalcCancelListener(this);

  /**
   * Receives the messages sent by postMessage; the callback gets the what and arg1 values, such as
   * what 3 for calculation results.
   */
  private Handler handler= new Handler(new RouteEditHandlerCallback(this));

  private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this);
  private View.OnClickListener locationClickListener = new PresetFrameClickListener(this);
  private View.OnClickListener driveModeListener = new DriveModeClickListener(this);
  private View.OnClickListener busModeListener = new BusModeClickListener(this);
  private View.OnClickListener walkModeListener = new WalkModeClickListener(this);
  private View.OnClickListener firstCommonPlaceListener = new PickFirstCommonPlaceClickListener(this);
  private View.OnClickListener secondCommonPlaceListener = new PickSecondCommonPlaceClickListener(this);
  private View.OnClickListener thirdCommonPlaceListener = new PickThirdCommonPlaceClickListener(this);

  /**
   * The mode must be stored before apply() runs, because apply() may read routeMode from this
   * activity.
   */
  private void setRouteMode(RouteMode mode)
  {
    this.routeMode = mode;
    this.routeMode.apply();
  }

  // routeType: 0 = walk, 1 = drive, 2 = bus
  final int requestRoute(int routeType, int routePriority)
  {
    // Removes any CellFU1 instance from the activity stack before a new calculation starts.
    ActivityStack.removeActivity(CellFU1.class);

    // Stops active guidance so that the new calculation does not run while an old route is being
    // followed.
    if (RouteManager.isGuiding())
      RouteManager.stopGuide();

    DriveController.setState((short)3);

    // A start labelled with the myAddress string takes the latest fix at request time; with no
    // fix, the start point becomes null and that null point is sent on. The refreshed start is
    // also saved to RouteHistory.
    if (getString(R.string.myAddress).equals(this.startPlace.getName())) {
      GeoPosition position = LocationProvider.getPosition();
      GeoPoint nowPosition = null;
      if (position != null)
        nowPosition = new GeoPoint(position.getLatitude(), position.getLongitude());
      this.startPlace.setPoint(nowPosition);
      RouteHistory.setStart(this.startPlace);
    }
    if (routeType == 1)
    {
      DriveRoute driveRoute = new DriveRoute();
      driveRoute.setStartPoint(this.startPlace.getPoint());
      driveRoute.setEndPoint(this.endPlace.getPoint());
      driveRoute.setStartName(this.startPlace.getName());
      driveRoute.setEndName(this.endPlace.getName());
      // The end is flagged as a position only when its name is exactly the R.string.position text;
      // the walk and bus branches apply the same rule.
      if (getString(R.string.position).equals(this.endPlace.getName()))
        driveRoute.setEndAtPosition(true);
      else {
        driveRoute.setEndAtPosition(false);
      }
      driveRoute.setPriority(routePriority);
      this.calcResult = RouteManager.calculateDriveRoute(driveRoute);
    }
    else if (routeType == 0)
    {
      WalkRoute walkRoute = new WalkRoute();
      walkRoute.setStartPoint(this.startPlace.getPoint());
      walkRoute.setEndPoint(this.endPlace.getPoint());
      walkRoute.setStartName(this.startPlace.getName());
      walkRoute.setEndName(this.endPlace.getName());
      if (getString(R.string.position).equals(this.endPlace.getName()))
        walkRoute.setEndAtPosition(true);
      else {
        walkRoute.setEndAtPosition(false);
      }
      walkRoute.setPriority(routePriority);
      this.calcResult = RouteManager.calculateWalkRoute(walkRoute);
    }
    else if (routeType == 2)
    {
      BusRoute busRoute = new BusRoute();
      busRoute.setStartPoint(this.startPlace.getPoint());
      busRoute.setEndPoint(this.endPlace.getPoint());
      busRoute.setStartName(this.startPlace.getName());
      busRoute.setEndName(this.endPlace.getName());
      if (getString(R.string.position).equals(this.endPlace.getName()))
        busRoute.setEndAtPosition(true);
      else {
        busRoute.setEndAtPosition(false);
      }
      busRoute.setPriority(routePriority);
      this.calcResult = RouteManager.calculateBusRoute(busRoute);
    }

    // 0 means the manager accepted the request; any non-zero code collapses to 1.
    return this.calcResult == 0 ? 0 : 1;
  }

  /**
   * Requests a reverse lookup of the saved start point only when the start label shows one of the
   * two current-location strings; the answer arrives in onGetPickupResult. Any exception is
   * caught, including a null start from RouteHistory.
   */
  private void refreshCurrentLocation()
  {
    try
    {
      GeoPoint start = RouteHistory.getStart().getPoint();
      if ((start != null) && ((this.startText.getText().toString().equals(getString(R.string.myAddress))) || (this.startText.getText().toString().equals(getString(R.string.current_location)))))
      {
        PickupRequire pickupRequest = new PickupRequire();
        pickupRequest.setPosition(start);
        SearchEngine.requestPickup(pickupRequest);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Must run after setContentView, because every lookup goes through findViewById. Both the start
   * and end frames share locationClickListener.
   */
  private void bindViews()
  {
    bindTopButtons();
    this.locationPending = false;
    this.startText = ((TextView)findViewById(R.id.txtStartName));
    this.endText = ((TextView)findViewById(R.id.txtEndName));
    this.startLocateIcon = ((ImageView)findViewById(R.id.imgView));
    this.startLayout = ((RelativeLayout)findViewById(R.id.startFrame));
    this.presetNameA = ((TextView)findViewById(R.id.presetNameA));
    this.startLayout.setOnClickListener(this.locationClickListener);
    this.endLayout = ((RelativeLayout)findViewById(R.id.endFrame));
    this.presetNameB = ((TextView)findViewById(R.id.presetNameB));
    this.endLayout.setOnClickListener(this.locationClickListener);
    this.routeListView = ((ListView)findViewById(R.id.routeList));
    // Keeps the history list from taking focus away from the other controls on the screen.
    this.routeListView.setFocusable(false);

    this.actionButton = ((Button)findViewById(R.id.btnActionPanel));
    this.actionButton.setOnClickListener(new ActionButtonClickListener(this));

    this.presetIconA = ((ImageView)findViewById(R.id.presetIconA));
    this.presetLayoutA = ((LinearLayout)findViewById(R.id.layoutPreset1));
    this.presetLayoutA.setOnClickListener(new PresetLayoutAClickListener(this));

    this.presetIconB = ((ImageView)findViewById(R.id.imgViewCollect2));
    this.presetLayoutB = ((LinearLayout)findViewById(R.id.layoutPreset2));
    this.presetLayoutB.setOnClickListener(new PresetLayoutBClickListener(this));

    this.firstOptionLayout = ((LinearLayout)findViewById(R.id.layoutBtn));
    this.firstOptionLayout.setOnClickListener(this.driveModeListener);

    this.secondOptionLayout = ((LinearLayout)findViewById(R.id.layoutBtn2));
    this.secondOptionLayout.setOnClickListener(this.busModeListener);

    this.thirdOptionLayout = ((LinearLayout)findViewById(R.id.layoutBtn3));
    this.thirdOptionLayout.setOnClickListener(this.walkModeListener);

    this.fourthOptionLayout = ((LinearLayout)findViewById(R.id.layoutPreset3));
    this.fourthOptionLayout.setOnClickListener(this.firstCommonPlaceListener);

    this.fifthOptionLayout = ((LinearLayout)findViewById(R.id.layoutPreset4));
    this.fifthOptionLayout.setOnClickListener(this.secondCommonPlaceListener);

    this.sixthOptionLayout = ((LinearLayout)findViewById(R.id.layoutPreset5));
    this.sixthOptionLayout.setOnClickListener(this.thirdCommonPlaceListener);
  }

  /**
   * The search buttons get their own new Start/End listener instances, separate from the ones
   * setListeners puts on the text views.
   */
  private void bindTopButtons()
  {
    findViewById(R.id.backToHome).setOnClickListener(new FinishActivityClickListener(this));
    this.endSearchButton = ((ImageButton)findViewById(R.id.endSearchButton));
    this.endSearchButton.setOnClickListener(new EndTextClickListener(this));
    this.startSearchButton = ((ImageButton)findViewById(R.id.startSearchButton));
    this.startSearchButton.setOnClickListener(new StartTextClickListener(this));
    this.swapRouteButton = ((ImageButton)findViewById(R.id.swapRouteButton));
    this.swapRouteButton.setOnClickListener(new SwapClickListener(this));
  }

  /**
   * Needs bindViews to have run first; otherwise startText and the other views are still null.
   */
  private void setListeners()
  {
    this.startText.setOnClickListener(this.startClickListener);
    this.endText.setOnClickListener(this.endClickListener);
    this.startLocateIcon.setOnClickListener(this.locateClickListener);
    this.routeListView.setOnItemClickListener(this.itemClickListener);
  }

  /**
   * Order matters: buildHistoryRows must fill routeRows before updateHistoryList reads its size
   * and builds the adapter.
   */
  final void refreshRoute()
  {
    selectRouteMode();
    updatePresets();
    buildHistoryRows();
    updateHistoryList();
  }

  /**
   * Any value other than "bus_calc" or "walk_calc", including null, falls back to drive mode.
   */
  private void selectRouteMode()
  {
    String calcMode = UserSettingManager.getString("calc_mode");
    if ("bus_calc".equals(calcMode))
      setRouteMode(this.busMode);
    else if ("walk_calc".equals(calcMode))
      setRouteMode(this.walkMode);
    else
      setRouteMode(this.driveMode);
  }

  /**
   * Rebuilds routeRows from NameHistoryManager. Each item gives a three-cell group: name text,
   * history icon and an empty sub text. An item whose JSON cannot be parsed or has no "name" key
   * is skipped with its stack trace printed, so routeRows can be shorter than historyItems.
   */
  private void buildHistoryRows()
  {
    this.routeRows.clear();
    this.historyItems = NameHistoryManager.getInstance(32768).getItems();
    if (this.historyItems != null) {
      for (int i = 0; i < this.historyItems.length; i++) {
        try {
          ListGroupItem itemGroup = new ListGroupItem();
          List rowList = new ArrayList();
          ListCell nameCell = new ListCell();
          itemGroup.setLayoutId(R.layout.cell_list_header);
          itemGroup.setType(2);
          nameCell.setViewId(R.id.textListHeader);
          nameCell.setCellType(0);
          // new JSONObject throws on malformed JSON and getString throws when "name" is missing;
          // the catch below drops only this item.
          nameCell.setText(new JSONObject(this.historyItems[i].getJson()).getString("name"));
          rowList.add(nameCell);
          ListCell iconCell = new ListCell();
          iconCell.setViewId(R.id.listMainText);
          iconCell.setCellType(2);
          iconCell.setImageId(R.drawable.history_tmp);
          iconCell.setPressedImageId(R.drawable.history_tmp);
          rowList.add(iconCell);
          ListCell actionCell = new ListCell();
          actionCell.setViewId(R.id.listSubText);
          actionCell.setCellType(0);
          actionCell.setText("");
          rowList.add(actionCell);
          itemGroup.setCells(rowList);
          this.routeRows.add(itemGroup);
        } catch (Exception e) {
        	e.printStackTrace();
        }
      }
      // trailing row that clears the history
      if (this.historyItems.length > 0) {
        ListGroupItem actionGroup = new ListGroupItem();
        List actionRows = new ArrayList();
        ListCell headerCell = new ListCell();
        actionGroup.setLayoutId(R.layout.cell_list_header);
        actionGroup.setType(2);
        headerCell.setViewId(R.id.textListHeader);
        headerCell.setCellType(0);
        headerCell.setText("");
        actionRows.add(headerCell);
        ListCell actionCell = new ListCell();
        actionCell.setViewId(R.id.listSubText);
        actionCell.setCellType(0);
        // The label reads "clear history records"; style 16 is passed to the adapter for this cell
        // only.
        actionCell.setText("清除历史记录");
        actionCell.setStyle(16);
        actionRows.add(actionCell);
        actionGroup.setCells(actionRows);
        this.routeRows.add(actionGroup);
      }
    }
  }

  /**
   * Called from onRestart to consume a place picked on another screen. The place is used only when
   * it has a point with non-zero latitude and longitude. Codes 1 and 2 replace the start or end
   * and save it to RouteHistory. Codes 3 to 5 store the place as a preset, and code 6 overwrites
   * customPlace's entry; each of these refreshes the screen on success or shows a retry toast.
   */
  private void applyPendingAction() {
    if (LocationPicker.pickedPlace != null)
    {
      PlaceInfo place = LocationPicker.pickedPlace;
      if ((place.getPoint() != null) && (place.getPoint().getLatitude() != 0) && (place.getPoint().getLongitude() != 0))
      {
        SpannableString label;
        switch (this.pendingAction) {
        case 1:
          this.startPlace = place;

          RouteHistory.setStart(this.startPlace);
          // The span colours characters 0 to 3, which are the first four characters of the name;
          // flag 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE. A name shorter than four characters
          // cannot reach this branch, because it must contain the four-character string.
          if (place.getName().contains("当前位置")) {
            label = new SpannableString(place.getName());

            label.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cell_item_main_text_color)), 0, 4, 33);
            this.startText.setText(label);
          }
          else
          {
            this.startText.setText(place.getName());
          }
          break;
        case 2:
          this.endPlace = place;
          RouteHistory.setEnd(this.endPlace);
          if (place.getName().contains("当前位置")) {
            label = new SpannableString(place.getName());

            label.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cell_item_main_text_color)), 0, 4, 33);
            this.endText.setText(label);
          }
          else
          {
            this.endText.setText(place.getName());
          }
          break;
        case 3:
        {
          short presetKind = FavoriteManager.PRESET_FIRST;
          // setPreset takes longitude before latitude. The "操作出现问题,请重试" toast ("something went
          // wrong, please retry") appears when it returns false.
          if (FavoriteManager.getInstance().setPreset(presetKind, place.getName(), place.getAddress(), place.getPoint().getLongitude(), place.getPoint().getLatitude())) {
            refreshRoute();
          }
          else
          {
            showToast("操作出现问题,请重试");
          }
          break;
        }
        case 4:
        {
          short presetKind = FavoriteManager.PRESET_SECOND;

          if (FavoriteManager.getInstance().setPreset(presetKind, place.getName(), place.getAddress(), place.getPoint().getLongitude(), place.getPoint().getLatitude())) {
            refreshRoute();
          }
          else
          {
            showToast("操作出现问题,请重试");
          }
          break;
        }
        case 5:
        {
          short presetKind = FavoriteManager.PRESET_THIRD;

          if (FavoriteManager.getInstance().setPreset(presetKind, place.getName(), place.getAddress(), place.getPoint().getLongitude(), place.getPoint().getLatitude())) {
            refreshRoute();
          }
          else
          {
            showToast("操作出现问题,请重试");
          }
          break;
        }
        case 6:
          // customPlace must have been set before action 6 was chosen; its type is used as the
          // index of the entry to update.
          short index = this.customPlace.getType();

          if (FavoriteManager.getInstance().updatePlace(index, place.getName(), place.getAddress(), place.getPoint().getLongitude(), place.getPoint().getLatitude())) {
            refreshRoute();
          }
          else {
            showToast("操作出现问题,请重试");
          }

        }

      }

    }

    // Clears the pick whether or not it was applied, so a stale place is never reapplied on a
    // later restart.
    this.pendingAction = 0;
    LocationPicker.pickedResult = null;
    LocationPicker.pickedPlace = null;
  }

  /**
   * Takes the preset A and preset B entries out of the favourites list, or makes "点击设置" ("tap to
   * set") placeholders for missing ones, then shows their names and icons. A missing preset hides
   * its icon and divider (visibility 8 is GONE, 0 is VISIBLE).
   */
  private void updatePresets()
  {
    ArrayList presets = FavoriteManager.getInstance().getPlaces();
    if (presets == null)
      presets = new ArrayList();
    FavoritePlace presetA = null;
    FavoritePlace presetB = null;

    if ((presets != null) && (presets.size() > 0)) {
      // Walks backwards so that remove(i) shifts only indices already visited. If two entries
      // share a preset type, the one at the lowest index is kept, because it is assigned last.
      for (int i = presets.size() - 1; i >= 0; i--) {
        FavoritePlace preset = (FavoritePlace)presets.get(i);
        if (preset != null) {
          if (preset.getType() == FavoriteManager.PRESET_FIRST)
            presetA = (FavoritePlace)presets.remove(i);
          else if (preset.getType() == FavoriteManager.PRESET_SECOND)
            presetB = (FavoritePlace)presets.remove(i);
        }
      }
    }
    if (presetA == null) {
      presetA = new FavoritePlace();

      presetA.setName("点击设置");
      presetA.setType(FavoriteManager.PRESET_FIRST);
      this.presetIconA.setVisibility(8);
      findViewById(R.id.splitLine1).setVisibility(8);
    }
    else {
      this.presetIconA.setVisibility(0);
      findViewById(R.id.splitLine1).setVisibility(0);
      if (this.presetAChecked.booleanValue())
        this.presetIconA.setImageResource(R.drawable.collection_light);
      else {
        this.presetIconA.setImageResource(R.drawable.collection_dark);
      }
    }
    if (presetB == null) {
      presetB = new FavoritePlace();

      presetB.setName("点击设置");
      presetB.setType(FavoriteManager.PRESET_SECOND);
      this.presetIconB.setVisibility(8);
      findViewById(R.id.imgViewCollect7).setVisibility(8);
    }
    else {
      this.presetIconB.setVisibility(0);
      findViewById(R.id.imgViewCollect7).setVisibility(0);
      if (this.presetBChecked.booleanValue())
        this.presetIconB.setImageResource(R.drawable.collection_light);
      else {
        this.presetIconB.setImageResource(R.drawable.collection_dark);
      }
    }
    this.presetList.clear();
    this.presetList.add(presetA);
    this.presetList.add(presetB);

    // Writes each name into the matching label by type; the list always holds one entry of each
    // type, so both labels are set.
    Iterator it= presetList.iterator();
    while (it.hasNext()){
    	FavoritePlace preset = (FavoritePlace) it.next();
    	if (preset.getType() == FavoriteManager.PRESET_FIRST)
        this.presetNameA.setText(preset.getName());
      else if (preset.getType() == FavoriteManager.PRESET_SECOND)
        this.presetNameB.setText(preset.getName());
    }
  }

  /**
   * Sizes the list to show every row without its own scrolling: height = rows × (50dp in px +
   * divider). For example, 3 rows at density 2 with a 2px divider gives 3 × (100 + 2) = 306px. An
   * empty list is hidden (8 is GONE).
   */
  private void updateHistoryList()
  {
    int rowCount = this.routeRows.size();
    if (rowCount > 0) {
      ViewGroup.LayoutParams params = this.routeListView.getLayoutParams();
      params.height = (rowCount * (DensityUtil.dipToPx(this, 50.0F) + this.routeListView.getDividerHeight()));
      this.adapter = new SimpleModeAdapter(this, this.routeRows);

      this.routeListView.setAdapter(this.adapter);
      this.routeListView.setVisibility(0);
    }
    else {
      this.routeListView.setVisibility(8);
    }
  }

  /**
   * Swaps the start and end places, saves both to RouteHistory and swaps the labels. A label
   * containing "当前位置" ("current location") gets its first four characters coloured again. The swap
   * runs while holding the activity's monitor.
   */
  public void swapEndpoints()
  {
    synchronized (this) {
      if (this.swapped)
        this.swapped = false;
      else {
        this.swapped = true;
      }
      PlaceInfo oldStart = this.startPlace;
      this.startPlace = this.endPlace;
      this.endPlace = oldStart;
      RouteHistory.setStart(this.startPlace);
      RouteHistory.setEnd(this.endPlace);
      // Both labels are read before either view is written; reading after the first setText would
      // copy the new text back.
      String endLabel = this.endText.getText().toString();
      String startLabel = this.startText.getText().toString();

      if ((endLabel != null) && (!endLabel.equals(""))) {
        // highlight the leading "current position" label
        if (endLabel.contains("当前位置")) {
          SpannableString startSpan = new SpannableString(endLabel);

          startSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cell_item_main_text_color)), 0, 4, 33);
          this.startText.setText(startSpan);
        }
        else
        {
          this.startText.setText(endLabel);
        }
      }
      else {
        this.startText.setText("");
      }
      if ((startLabel != null) && (!startLabel.equals(""))) {
        if (startLabel.contains("当前位置")) {
          SpannableString endSpan = new SpannableString(startLabel);

          endSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cell_item_main_text_color)), 0, 4, 33);
          this.endText.setText(endSpan);
        }
        else
        {
          this.endText.setText(startLabel);
        }
      }
      else
        this.endText.setText("");
    }
  }

  /**
   * Message.obtain takes a message from the global pool; what selects the handler case and arg1
   * carries the result code.
   */
  public void postMessage(int what, int code)
  {
    Message msg = Message.obtain();
    msg.what = what;
    msg.arg1 = code;
    this.handler.sendMessage(msg);
  }

  /**
   * Checks, in order: start text not empty, end text not empty, both points valid; each failure
   * shows its own toast and returns false. Then distance limits apply by type. Walk (0) accepts
   * more than 100 and up to 100000. Drive (1) accepts more than 100. Bus (2) accepts more than 10
   * and up to 100000. For example, a distance of 50 passes for bus but fails for walk. Any other
   * type returns false with no toast.
   */
  public boolean checkRouteInput(int type)
  {
    boolean result = false;

    if ("".equals(this.startText.getText().toString())) {
      showToastInThis(R.string.toast_start_required);
    } else if ("".equals(this.endText.getText().toString())) {
      showToastInThis(R.string.toast_end_required);
    } else if (!isValidPoint(this.startPlace.getPoint())) {
      showToastInThis(R.string.search_address_null);
    } else if (!isValidPoint(this.endPlace.getPoint())) {
      showToastInThis(R.string.end_point_null);
    }
    else {
      double distance = DensityUtil.getDistance(this.startPlace.getPoint().getLongitude(), this.startPlace.getPoint().getLatitude(), this.endPlace.getPoint().getLongitude(), this.endPlace.getPoint().getLatitude());

      switch (type) {
      case 0:
        if (distance > 100000.0D) {
          showToastInThis(R.string.walk_plan_max_message);
        } else if (distance <= 100.0D) {
          showToastInThis(R.string.walk_plan_min_message);
        } else {
          result = true;
        }

        break;
      case 1:
        if (distance <= 100.0D) {
          showToastInThis(R.string.walk_plan_min_message);
        }
        else
          result = true;
        break;
      case 2:
        if (distance > 100000.0D) {
          showToastInThis(R.string.bus_plan_max_message);
        } else if (distance <= 10.0D) {
          showToastInThis(R.string.walk_plan_min_message);
        }
        else
          result = true;

        break;
      }
    }
    return result;
  }

  /**
   * Both coordinates must be strictly greater than zero; null or zero values fail.
   */
  public boolean isValidPoint(GeoPoint point) {
    return (point != null) && (point.getLongitude() > 0) && (point.getLatitude() > 0);
  }

  /**
   * Loads the endpoints from RouteHistory. An empty start is rebuilt from the current fix, or from
   * AccountSession's last point when there is no fix and the network state is 5. Its label is
   * current_location for network states 0 and 5 and myAddress otherwise. A missing end becomes an
   * empty PlaceInfo, so both fields are non-null afterwards.
   */
  public void initEndpoints()
  {
    this.startPlace = RouteHistory.getStart();
    if ((this.startPlace == null) || (this.startPlace.getName() == null) || ("".equals(this.startPlace.getName()))) {
      this.startPlace = new PlaceInfo();
      GeoPosition position = LocationProvider.getPosition();
      GeoPoint start = null;
      int networkState = NetworkState.getState();
      if (position != null)
      {
        start = new GeoPoint(position.getLatitude(), position.getLongitude());
      } else if (networkState == 5) {
        GeoPoint lastGeoPoint = AccountSession.getLastPoint();
        if (lastGeoPoint != null)
          start = new GeoPoint(lastGeoPoint.getLatitude(), lastGeoPoint.getLongitude());
      }
      this.startPlace.setPoint(start);
      if ((networkState == 0) || (networkState == 5))
        this.startPlace.setName(getString(R.string.current_location));
      else {
        this.startPlace.setName(getString(R.string.myAddress));
      }
      RouteHistory.setStart(this.startPlace);
      LocateState.setLocated(false);
    }
    this.startText.setText(this.startPlace.getName());
    this.endPlace = RouteHistory.getEnd();
    if ((this.endPlace == null) || (this.endPlace.getName() == null) || ("".equals(this.endPlace.getName())))
      this.endPlace = new PlaceInfo();
    this.endText.setText(this.endPlace.getName());
  }

  /**
   * Callbacks for any other request id are ignored; a matching one is forwarded as message 3 with
   * the result code, and dealRGCalcSuccess does the same below.
   */
  protected void dealRGCalcErro(int resultCode, int requestId) {
    if (this.calcRequestId == requestId) {
      super.dealRGCalcErro(resultCode, requestId);
      postMessage(3, resultCode);
    }
  }

  protected void dealRGCalcSuccess(int resultCode, int requestId) {
    if (this.calcRequestId == requestId) {
      super.dealRGCalcSuccess(resultCode, requestId);
      postMessage(3, resultCode);
    }
  }

  protected void dealUserKickedOut()
  {
    // The UI work is queued on the main thread before the base class handles the kick-out.
    runOnUiThread(new KickedOutRunnable(this));
    super.dealUserKickedOut();
  }

  /**
   * resultCode -1 is Activity.RESULT_OK; data is then read without a null check. A new, different
   * non-empty name renames customPlace and saves it with its existing coordinates. An empty name
   * shows "名称不能为空" ("name cannot be empty").
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == -1) {
      String customPlaceName = data.getStringExtra("inputString");
      if (!TextUtils.isEmpty(customPlaceName)) {
        if (!customPlaceName.equals(this.customPlace.getName())) {
          this.customPlace.setName(customPlaceName);
          if (FavoriteManager.getInstance().updatePlace(this.customPlace.getType(), this.customPlace.getName(), this.customPlace.getAddress(), this.customPlace.getLongitude(), this.customPlace.getLatitude()))
            refreshRoute();
          else
            showToast("操作出现问题,请重试");
        }
      }
      else {
        showToast("名称不能为空");
      }
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
      // The layout is set before the base onCreate runs. bindViews must come before setListeners
      // and initEndpoints, which both use the bound views.
      setContentView(R.layout.view_route_edit);
      super.onCreate(savedInstanceState);
      bindViews();
      setListeners();
      initEndpoints();
      refreshCurrentLocation();
  }

  protected void onDestroy() {
    super.onDestroy();
  }

  public void onGetPickupResult(PickupRequire request, PoiResult result, SearchStatus status) {
    // Search results may arrive off the UI thread, so the status and result are passed to a
    // runnable on the main thread.
    runOnUiThread(new PickupResultRunnable(this, status, result));
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 is KeyEvent.KEYCODE_BACK: it records the back press and moves to the exit target
    // if there is one, but still passes the key to the base class.
    if (keyCode == 4) {
      BackState.setBackPressed(true);
      Class exitTarget = ActivityStack.getExitTarget();
      if (exitTarget != null) {
        ExitToActivity(exitTarget);
      }
    }

    return super.onKeyDown(keyCode, event);
  }

  protected void onPause() {
    super.onPause();
  }

  protected void onRestart() {
    super.onRestart();
    // The picked place is applied before RouteManager's result, request and pending state are
    // cleared; onResume then redraws the screen.
    applyPendingAction();
    RouteManager.clearResult();
    RouteManager.resetRequest();
    RouteManager.cancelPending();
  }

  protected void onResume() {
    // The screen is rebuilt before the base onResume runs, so presets and history changed
    // elsewhere show up on every return.
    refreshRoute();
    super.onResume();
  }

  protected void onStart() {
    super.onStart();
  }

  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
  }
}
