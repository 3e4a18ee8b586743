/*
 * Shows the details of one picked map point and wires its action buttons. onCreate takes the point
 * from PickPointHolder, binds the views and draws them according to the point's type. For opening
 * types 0, 5 and 9 it also shows a spinner and starts PoiDetailLoadTask on a new thread. A pickup
 * result is caught in onGetPickupResult and kept in pickupResult, then merged into poiInfo by
 * dealSearchSuccess, which redraws through refreshPoiInfo. dealSearchError and onPause only stop
 * the spinner. The static helpers take the activity as an argument and act on its poiInfo or its
 * base-class start/destination call.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.core.EngineManager;
import com.uu.engine.location.LocationProviders;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.search.SearchStatus;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.poi.PickupRequire;
import com.uu.engine.search.model.PoiResult;
import com.uu.lib.map.point.MapPickPoint;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.BusNameParser;
import com.uu.uunavi.uicommon.LocationStatus;
import com.uu.uunavi.uicommon.PickPointHolder;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * Shows the detail of the point held by PickPointHolder when the screen opens; for types 0, 5 and
 * 9 the detail is filled in later by a background pickup that ends in dealSearchSuccess.
 */
public class CellPoiDetailInfo extends UIActivity {
    private TextView nameView;

    private final String lineBreak = "\n";

    /**
     * Route and navigation both go through the base page's dealSetStartOrDestPoint; the first
     * argument is the only difference: false sets the point as the route's start, true as its
     * destination (navigation).
     */
    static void requestRoute(CellPoiDetailInfo info, Boolean flag, PlaceInfo point) {
	info.dealSetStartOrDestPoint(false, flag, point);
    }

    /**
     * Opens CellCollectionMarkPointEdit with the point's name as the only extra, under "name".
     * poiInfo must already have been set by onCreate, or getName() is called on null.
     */
    static void openStoreMarkPoint(CellPoiDetailInfo info) {
	Intent intent = new Intent();
	intent.putExtra("name", info.poiInfo.getName());
	intent.setClass(info, CellCollectionMarkPointEdit.class);
	info.startActivity(intent);
    }

    static void requestNavigation(CellPoiDetailInfo info, Boolean flag, PlaceInfo point) {
	info.dealSetStartOrDestPoint(true, flag, point);
    }

    /** The first place of the last pickup at the point, kept for dealSearchSuccess. */
    private PoiResult pickupResult;

    /**
     * Keeps only the first place of a successful pickup. A failed status, a null result, a result
     * with no normal form or an empty list all leave pickupResult null. The field is set before
     * super is called, so anything the base class runs from there reads this pickup and not an
     * earlier one.
     */
    @Override
    public void onGetPickupResult(PickupRequire request, com.solvevel.android.search.beans.PoiResult result,
	    SearchStatus status) {
	java.util.List places = status.isSuccess() && result != null && result.asNormalResult() != null
	    ? result.asNormalResult().getPoiInfoList() : null;
	pickupResult = places == null || places.isEmpty() ? null : new PoiResult((PoiInfo) places.get(0));
	super.onGetPickupResult(request, result, status);
    }

    /**
     * Merges the kept place into poiInfo and sets type 1, the type that onCreate also draws with
     * refreshPoiInfo. Ids 0 and -1 are both stored as 0, so a place returned with id -1 ends up
     * with id 0; any other id is copied. With no kept place, poiInfo is left as it was but the
     * view is still redrawn, which hides the spinner.
     */
    @Override
    protected final void dealSearchSuccess(int errorCode) {
	super.dealSearchSuccess(errorCode);
	PoiResult result = pickupResult;
	if (result != null) {
	    poiInfo.setType(1);
	    long poiID = result.getId();
	    if (0L != poiID && -1L != poiID) {
		poiInfo.setId(poiID);
	    } else {
		poiInfo.setId(0L);
	    }
	    poiInfo.setName(result.getName());
	    poiInfo.setAddress(result.getAddress());
	    poiInfo.setPhone(result.getPhone());
	    poiInfo.setCityCode(result.getCityCode());
	    poiInfo.setExtraInfo(result.getExtraInfo());
	}
	refreshPoiInfo();
    }

    /**
     * 刷新POI基本信息
     * 
     */
    private void refreshPoiInfo() {
	// Address and phone rows appear only for non-empty values, each wrapped in its format string.
	// Description, distance and postcode are always hidden here, and the spinner is hidden
	// whichever branch runs. A null poiInfo leaves every view untouched.
	if (poiInfo != null) {
	    nameView.setText(poiInfo.getName());
	    if (poiInfo.getAddress() != null && !"".equals(poiInfo.getAddress())) {
		String strTmp = String.format(this.getResources().getString(
		    R.string.poi_info_address), poiInfo.getAddress());
		addressText.setText(strTmp);
		addressText.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		addressLayout.setVisibility(View.VISIBLE);
	    } else {
		addressText.setVisibility(View.GONE);
		addressLayout.setVisibility(View.GONE);
	    }
	    if (poiInfo.getPhone() != null && !"".equals(poiInfo.getPhone())) {
		String strTmp = String.format(this.getResources().getString(
		    R.string.poi_info_phone), poiInfo.getPhone());
		phoneText.setText(strTmp);
		phoneText.setVisibility(View.VISIBLE);
		phoneButton.setVisibility(View.VISIBLE);
	    } else {
		phoneText.setVisibility(View.GONE);
		phoneButton.setVisibility(View.GONE);
	    }
	    loadingBar.setVisibility(View.GONE);
	    descriptionText.setVisibility(View.GONE);
	    distanceText.setVisibility(View.GONE);
	    postcodeText.setVisibility(View.GONE);
	}
    }

    @Override
    protected final void dealSearchError(int errorCode) {
	// On a failed pickup the views keep what onCreate drew; for opening types 0, 5 and 9 that is
	// the name alone, now without the spinner.
	super.dealSearchError(errorCode);
	loadingBar.setVisibility(View.GONE);
    }

    /**
     * onCreate shows this spinner for opening types 0, 5 and 9 while the pickup runs;
     * refreshPoiInfo, dealSearchError and onPause hide it.
     */
    private ProgressBar loadingBar;

    private RadioButton radioFirst;

    private RadioButton radioSecond;

    private RadioButton radioThird;

    private RadioButton radioFourth;

    private RadioButton radioFifth;

    private RadioButton radioSixth;

    private TextView addressText;

    private TextView phoneText;

    private TextView postcodeText;

    private TextView descriptionText;

    private TextView distanceText;

    private RelativeLayout addressLayout;

    private ImageButton phoneButton;

    /**
     * The point on screen, taken from PickPointHolder.getCurrent() in onCreate. dealSearchSuccess
     * and the storable check in onCreate change that same object, not a copy.
     */
    MapPickPoint poiInfo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(2130903182);
	loadingBar = (ProgressBar) findViewById(R.id.poi_info_loading);
	radioFirst = (RadioButton) findViewById(R.id.poi_info_map);
	radioSecond = (RadioButton) findViewById(R.id.poi_info_nearby);
	radioThird = (RadioButton) findViewById(R.id.poi_info_navigate);
	radioFourth = (RadioButton) findViewById(R.id.poi_info_route);
	radioFifth = (RadioButton) findViewById(R.id.poi_info_share);
	radioSixth = (RadioButton) findViewById(R.id.poi_info_store);

	nameView = (TextView) findViewById(R.id.poi_info_name);
	addressText = (TextView) findViewById(R.id.poi_info_address);
	phoneText = (TextView) findViewById(R.id.poi_info_phone);
	phoneButton = (ImageButton) findViewById(R.id.poi_info_dial);
	postcodeText = (TextView) findViewById(R.id.poi_info_postcode);
	descriptionText = (TextView) findViewById(R.id.poi_info_description);
	distanceText = (TextView) findViewById(R.id.poi_info_distance);
	addressLayout = (RelativeLayout) findViewById(R.id.poi_info_address_row);

	RelativeLayout title = (RelativeLayout) findViewById(R.id.cell_navibar_relative);
	TextView title_for_Text = (TextView) title
	    .findViewById(R.id.navibar_title);
	title_for_Text.setText(getResources().getString(
	    R.string.poi_info_title));

	ImageButton backBtn = (ImageButton) title
	    .findViewById(R.id.navibar_btn_back);
	ImageButton selectBtn = (ImageButton) title.findViewById(R.id.navibar_btn_next);

	// Listeners are paired by the field each button is stored in, not by name order. radioFirst
	// gets onFourthClick, a TitleAction like the one on the title's next button, and radioSecond
	// gets onThirdClick.
	backBtn.setOnClickListener(onBackClick);
	selectBtn.setOnClickListener(onLocateClick);
	radioThird.setOnClickListener(onNavigateClick);
	radioFourth.setOnClickListener(onRouteClick);
	radioSixth.setOnClickListener(onSixthClick);
	radioFifth.setOnClickListener(onFifthClick);
	radioFirst.setOnClickListener(onFourthClick);
	phoneButton.setOnClickListener(onPhoneClick);
	radioSecond.setOnClickListener(onThirdClick);

	// All views are bound above before the point is drawn, because every case below writes into
	// them.
	poiInfo = PickPointHolder.getCurrent();
	// The type is read here, before the null check and before dealSearchSuccess can change it to
	// 1. Every later branch that uses poiInfoType sees the type the screen opened with.
	int poiInfoType = poiInfo.getType();
	if (poiInfo != null) {
	    // Types 1, 11 and 12 share refreshPoiInfo. Any type not listed falls to default and keeps
	    // the layout's initial visibility.
	    switch (poiInfo.getType()) {
	    case 1:
		refreshPoiInfo();
		break;
	    // Type 2 is drawn fully from poiInfo with no pickup. The name and the postcode pass
	    // through BusNameParser.formatName. The address is shown raw, while distance, postcode,
	    // phone and description use their format strings. Each row is hidden when its value is
	    // null or empty.
	    case 2:
		if (poiInfo != null) {
		    String poiNameTemp = BusNameParser.formatName(poiInfo.getName());
		    nameView.setText(poiNameTemp);
		    String distanceTemp = poiInfo.getDistance();
		    if (!"".equals(distanceTemp) && distanceTemp != null) {
			String strTmp = String.format(this.getResources()
			    .getString(R.string.poi_info_distance),
			    distanceTemp);
			distanceText.setVisibility(View.VISIBLE);
			distanceText.setText(strTmp);
		    } else {
			distanceText.setVisibility(View.GONE);
		    }
		    if (poiInfo.getAddress() != null && !"".equals(poiInfo.getAddress())) {
			addressText.setText(poiInfo.getAddress());
			addressLayout.setVisibility(View.VISIBLE);
		    } else {
			addressText.setVisibility(View.GONE);
			addressLayout.setVisibility(View.GONE);
		    }

		    String postCodeTemp = poiInfo.getPostCode();
		    if (postCodeTemp != null && !"".equals(postCodeTemp)) {
			postCodeTemp = BusNameParser.formatName(postCodeTemp);
			String strTmp = String.format(this.getResources()
			    .getString(R.string.poi_info_postcode),
			    postCodeTemp);
			postcodeText.setVisibility(View.VISIBLE);
			postcodeText.setText(strTmp);
		    } else {
			postcodeText.setVisibility(View.GONE);
		    }

		    if (poiInfo.getPhone() != null && !"".equals(poiInfo.getPhone())) {
			String strTmp = String.format(this.getResources()
			    .getString(R.string.poi_info_phone),
			    poiInfo.getPhone());
			phoneText.setText(strTmp);
			phoneText.setVisibility(View.VISIBLE);
			phoneButton.setVisibility(View.VISIBLE);
		    } else {
			phoneText.setVisibility(View.GONE);
			phoneButton.setVisibility(View.GONE);
		    }

		    String descriptionTemp = poiInfo
			.getDescription();
		    if (!"".equals(descriptionTemp) && descriptionTemp != null) {
			String strTmp = String.format(this.getResources()
			    .getString(R.string.poi_info_description),
			    descriptionTemp);
			descriptionText.setVisibility(View.VISIBLE);
			descriptionText.setText(strTmp);
		    } else {
			descriptionText.setVisibility(View.GONE);
		    }
		}
		loadingBar.setVisibility(View.GONE);
		break;
	    // The name gets a suffix from the last known location. LocationStatus 0 or 5 adds the
	    // locating note. Otherwise a GPS fix adds the precise note and any other provider the
	    // coarse one, each with the accuracy in metres; a GPS accuracy of 12.0 appears as 12.0m.
	    // With no last location the bare name is shown. Every detail row is hidden and the spinner
	    // stays up for the pickup.
	    case 9:// 当前点
		if (poiInfo != null) {
		    String poiNameTemp = poiInfo.getName();
		    StringBuffer strBufTmp = new StringBuffer(poiNameTemp);
		    Location locationTemp = EngineManager.getInstance()
			.getLastLocation();
		    if (locationTemp != null) {
			int locationState = LocationStatus.getStatus();
			if (locationState == 0
			    || locationState == 5) {
			    strBufTmp.append("（正在定位中）");
			} else {
			    if (LocationProviders.GPS
				.equals(locationTemp.getProvider())) {
				strBufTmp.append("（精确定位 "
				    + "精度:" + locationTemp.getAccuracy()
				    + "m）");
			    } else {
				strBufTmp.append("（粗略定位 "
				    + "精度:" + locationTemp.getAccuracy()
				    + "m）");
			    }
			}
		    }
		    nameView.setText(strBufTmp.toString());
		    loadingBar.setVisibility(View.VISIBLE);
		    addressText.setVisibility(View.GONE);
		    addressLayout.setVisibility(View.GONE);
		    descriptionText.setVisibility(View.GONE);
		    distanceText.setVisibility(View.GONE);
		    postcodeText.setVisibility(View.GONE);
		    phoneText.setVisibility(View.GONE);
		    phoneButton.setVisibility(View.GONE);
		}
		break;
	    case 11:
	    case 12:
		refreshPoiInfo();
		break;
	    // Like type 9 but with the plain name. All other rows wait for the pickup that starts at
	    // the end of onCreate.
	    case 0:
	    case 5:
		if (poiInfo != null) {
		    nameView.setText(poiInfo.getName());
		    loadingBar.setVisibility(View.VISIBLE);
		    addressText.setVisibility(View.GONE);
		    addressLayout.setVisibility(View.GONE);
		    descriptionText.setVisibility(View.GONE);
		    distanceText.setVisibility(View.GONE);
		    postcodeText.setVisibility(View.GONE);
		    phoneText.setVisibility(View.GONE);
		    phoneButton.setVisibility(View.GONE);
		}
		break;
	    default:
		break;
	    }
	}
	// This runs before the store-button test below, which reads isStorable, so these two
	// categories never show the store button.
	if (0x4300 == poiInfo.getCategory()
	    || 0x4200 == poiInfo.getCategory()) {
	    poiInfo.setStorable(false);
	}
	// 隐藏第六个按钮并调整第五个按钮的位置
	if (!poiInfo.isStorable() || (poiInfoType != 0
	    && poiInfoType != 1
	    && poiInfoType != 9
	    && poiInfoType != 11)) {
	    // The store button shows only when the point is storable and the opening type is 0, 1, 9
	    // or 11, so types 2, 5 and 12 always hide it. The fifth radio gets 100 density-scaled
	    // pixels of left padding, rounded; at density 1.5 that is 150.5, cast to 150 px.
	    radioSixth.setVisibility(View.GONE);
	    radioFifth.setPadding(
		(int) (100 * getResources().getDisplayMetrics().density + 0.5f),
		0, 0, 0);
	}
	// The nearby radio is greyed out and disabled for type 2. Type 2 starts no pickup, so this
	// reads the opening type.
	if (poiInfo.getType() == 2) {
	    radioSecond
		.setBackgroundColor(getResources().getColor(R.color.poi_info_disabled));
	    radioSecond.setEnabled(false);
	    radioSecond.setClickable(false);
	}
	// 后台线程加载详情
	if (poiInfoType == 0
	    || poiInfoType == 5
	    || poiInfoType == 9) {
	    // Started last, after every view is bound and drawn, so dealSearchSuccess finds the views
	    // ready. It starts only for the three types that showed the spinner.
	    Thread t = new Thread(new PoiDetailLoadTask(this));
	    t.start();
	}
    }

    /**
     * These field initialisers run when the activity is constructed, so each listener, holding
     * this activity, exists before onCreate attaches it.
     */
    private View.OnClickListener onBackClick = new FinishActivityClickListener(this);

    private View.OnClickListener onNavigateClick = new PoiNavigateClickListener(this);

    private View.OnClickListener onRouteClick = new PoiRouteClickListener(this);

    private View.OnClickListener onThirdClick = new PoiNearbyClickListener(this);

    private View.OnClickListener onFourthClick = new TitleAction(this);

    private View.OnClickListener onFifthClick = new PoiShareClickListener(this);

    private View.OnClickListener onPhoneClick = new PoiPhoneClickListener(this);

    private View.OnClickListener onSixthClick = new PoiStoreClickListener(this);

    private View.OnClickListener onLocateClick = new TitleAction(this);

    @Override
    protected void onPause() {
	super.onPause();
	// Cancels any pickup still in flight and hides the spinner; onResume does not restart the
	// load.
	SearchEngine.cancelPickup();
	loadingBar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
	super.onResume();
    }
}
