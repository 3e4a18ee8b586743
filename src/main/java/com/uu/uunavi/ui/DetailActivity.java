/*
 * Shows the details of one point of interest handed in through Intent extras and offers actions on
 * it: calling, sharing by SMS, saving it as a favourite, searching nearby categories, and using it
 * as a route start or destination. onCreate binds the views, then showPoi copies the extras into
 * the public fields and fills the views, then the listeners are attached, and every later action
 * reads those fields. When RouteManager reports a ready route, the start and destination actions
 * go through RouteChoiceDialog, which writes the point into the primary or secondary plan;
 * otherwise RouteEditorActivity is opened. A category search runs through PoiSearcher with this
 * activity as the callback, and onPoiSearched caches the results in SearchCache before opening
 * SearchResultActivity.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.SearchCache;
import com.uu.uunavi.biz.cache.FavoriteCache;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.biz.poi.PoiSearcher;
import com.uu.uunavi.biz.poi.PoiSelection;
import com.uu.uunavi.geo.GeoPoint;
import com.uu.uunavi.common.ExtraKeys;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.widget.PhoneSelectDialog;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.NamedItems;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * poi详情页
 */
public class DetailActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

	private CheckBox collectCheck;
	private ImageButton shareButton;
	// 标记类型
	public int pointType;
	/**
	 * Never assigned in the code shown here, so it stays 0 unless set from outside;
	 * showNameAddress and clickCollectEvent compare it with 6, and only when it is not 6 does
	 * folder mode take effect.
	 */
	public int pointKind;
	public int iconType;
	public String sourceId;
	public String pointName;
	public String cityCode;
	public String collectDate;
	public String appraise;

	// 地址
	public String address;
	// 电话
	public String phoneNumber;
	// 坐标点
	public GeoPoint location;

	private Button collectButton;
	private TextView nameText;
	private TextView addressText;
	private TextView collectDateText;
	private TextView appraiseText;
	private TextView phoneText;
	private ImageButton phoneButton;
	private ProgressBar loadingProgress;
	private RelativeLayout phoneLayout;
	private RelativeLayout nearLayout;
	private RelativeLayout startLayout;
	private RelativeLayout destLayout;

	// 收藏时间
	public long collectTime;

	/**
	 * Set to true only by parseIntent when the origin extra is "2", and never set back to false;
	 * hideLoading reads it to tick the collect checkbox.
	 */
	private boolean collected;

	public int fromWhere;

	private LinearLayout busLayout;

	private LinearLayout busContentLayout;
	private Button foodButton;
	private Button hotelButton;
	private Button busButton;
	private Button shopButton;
	private Button moreButton;

	/**
	 * searchKeyword and searchIndex come from the tags of the category button last tapped, and
	 * onPoiSearched reads them back to label the result page, so they always describe the most
	 * recent search.
	 */
	private String searchKeyword;
	private String searchIndex;

	/**
	 * One listener is shared by the nearby, start and destination rows and dispatches on the view
	 * id.
	 */
	private View.OnClickListener routeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.detail_near_layout:
				searchAround();
				break;

			case R.id.detail_start_layout:
				setStartPoint();
				break;
			case R.id.detail_dest_layout:
				setDestination();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * If a route is ready, a confirmation dialog in mode 0 handles the change. Otherwise
	 * RouteEditorActivity opens with setStart=true, and the point is attached as "poiItem" only
	 * when it has a name. Because parseIntent always builds a location, the null check passes
	 * after onCreate.
	 */
	private void setStartPoint() {

		if (RouteManager.getInstance().isRouteReady()) {
			if (!TextUtils.isEmpty(pointName) && location != null) {

				// The id and snippet are empty, so RouteChoiceDialog later copies an empty string
				// into the plan's address.
				PoiItem poi = new PoiItem("",
						GeoUtils.toLatLonPoint(location), pointName, "");
				RouteChoiceDialog dialog = new RouteChoiceDialog(this,
						R.style.Dialog, poi, 0);
				dialog.show();
			}
		} else {
			Intent intent = new Intent(DetailActivity.this,
					RouteEditorActivity.class);
			intent.putExtra("setStart", true);

			if (!TextUtils.isEmpty(pointName) && location != null) {

				PoiItem poi = new PoiItem("",
						GeoUtils.toLatLonPoint(location), pointName, "");
				intent.putExtra("poiItem", poi);
			}

			startActivity(intent);
		}

	}

	/**
	 * Mirrors setStartPoint with dialog mode 1, except that no setStart extra is sent and the
	 * source extra is added only together with the poi.
	 */
	private void setDestination() {
		if (RouteManager.getInstance().isRouteReady()) {
			if (!TextUtils.isEmpty(pointName) && location != null) {

				PoiItem poi = new PoiItem("",
						GeoUtils.toLatLonPoint(location), pointName, "");
				RouteChoiceDialog dialog = new RouteChoiceDialog(this,
						R.style.Dialog, poi, 1);
				dialog.show();
			}
		} else {
			Intent intent = new Intent(DetailActivity.this,
					RouteEditorActivity.class);
			if (!TextUtils.isEmpty(pointName) && location != null) {

				PoiItem poi = new PoiItem("",
						GeoUtils.toLatLonPoint(location), pointName, "");
				intent.putExtra(ExtraKeys.KEY_SOURCE,
						ExtraKeys.SOURCE_ROUTE);
				intent.putExtra("poiItem", poi);
			}

			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		// isRouteReady is cleared each time this screen leaves the foreground, so after returning
		// from another screen the dialog path is taken only if something sets the flag again.
		super.onPause();
		if (RouteManager.getInstance().isRouteReady()) {
			RouteManager.getInstance().setRouteReady(false);
		}
	}

	/**
	 * Asks the user to confirm before replacing a point of the current route; mode 0 writes the
	 * start and mode 1 the destination, while any other value only closes the dialog and finishes
	 * the activity.
	 */
	class RouteChoiceDialog extends Dialog {

		private Context context;
		private PoiItem poiItem;
		// 0 : start 1: end.
		private int mode;

		public RouteChoiceDialog(Context context, int theme, PoiItem item,
				int setStart) {
			super(context, theme);
			this.context = context;
			setCanceledOnTouchOutside(true);
			this.poiItem = item;
			this.mode = setStart;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_textview);
			((TextView) findViewById(R.id.title)).setText("提示");
			TextView contentTip = (TextView) findViewById(R.id.contentTip);
			contentTip.setText("该操作将会停止当前引导，确定继续？");
			ViewUtil.limitTextHeight(context, contentTip);
			Button sureBtn = (Button) findViewById(R.id.sureBtn);
			Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
			sureBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closing the dialog and finishing this screen happen before the plan is
					// updated, and the listed route screens are handed to addExemptActivities of
					// the base class.
					RouteChoiceDialog.this.dismiss();
					DetailActivity.this.finish();
					DetailActivity.this.addExemptActivities(
							RouteBusAllRouteListActivity.class,
							RouteBusAllRouteMapActivity.class,
							RouteBusDetailListActivity.class,
							RouteBusDetailMapActivity.class,
							RouteWalkDetailListActivity.class,
							RouteWalkDetailMapActivity.class);

					// Mode 0 sets the map-loaded flag and writes into the primary plan; mode 1
					// enables traffic and writes into the secondary plan. Both branches then call
					// clearWalkResult and clearBusResults.
					if (mode == 0) {
						RouteManager manager = RouteManager.getInstance();
						manager.setMapLoaded(true);
						if (poiItem != null) {

							ParkingLocation pl = manager.getPrimaryPlan();
							LatLonPoint point = poiItem.getLatLonPoint();
							// The latitude and longitude of the LatLonPoint are copied unchanged
							// into a NaviLatLng; title and snippet become the parking name and
							// address.
							pl.setLocation(new NaviLatLng(point
									.getLatitude(), point.getLongitude()));
							pl.setParkingName(poiItem.getTitle());
							pl.setAddress(poiItem.getSnippet());
						}

						RouteManager.getInstance().clearWalkResult();
						RouteManager.getInstance().clearBusResults();

					} else if (mode == 1) {
						RouteManager manager = RouteManager.getInstance();
						manager.setTrafficEnabled(true);
						if (poiItem != null) {

							ParkingLocation pl = manager.getSecondaryPlan();
							LatLonPoint point = poiItem.getLatLonPoint();
							pl.setLocation(new NaviLatLng(point
									.getLatitude(), point.getLongitude()));
							pl.setParkingName(poiItem.getTitle());
							pl.setAddress(poiItem.getSnippet());
						}

						RouteManager.getInstance().clearWalkResult();
						RouteManager.getInstance().clearBusResults();
					}

				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RouteChoiceDialog.this.dismiss();
				}
			});
		}
	}

	/**
	 * The food, hotel, bus and shop buttons all run searchCategory, which learns what to search
	 * from the tapped view's tags; the more button opens the same nearby page as the nearby row.
	 */
	private View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.detail_food_btn:
				searchCategory(v);
				break;

			case R.id.detail_hotel_btn:
				searchCategory(v);
				break;

			case R.id.detail_bus_btn:
				searchCategory(v);
				break;

			case R.id.detail_shop_btn:
				searchCategory(v);
				break;

			case R.id.detail_more_btn:
				searchAround();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Reads the two tags that bindViews put on the button and opens a blocking progress dialog,
	 * which onPoiSearched dismisses on success and failure alike. Only searchIndex enters the
	 * query, centred on location, with page 1 and 15 items; searchKeyword is kept just to label
	 * the results.
	 */
	private void searchCategory(View v) {
		searchKeyword = (String) v.getTag(R.string.search_tag_keyword);
		searchIndex = (String) v.getTag(R.string.search_tag_index);

		ProgressDialogUtils.showDialog(this, getResources().getString(
				R.string.pleawse_wait), getResources().getString(
				R.string.retrieving_data), true, false, null);
		PoiSearcher searcher = new PoiSearcher();
		searcher.searchPoiNearby("", searchIndex, "", 1, 15,
				GeoUtils.toLatLonPoint(location), 20000, true, true, this, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bindViews must run before showPoi because the show methods write into the bound views;
		// listeners are attached last, once the fields hold the point's data.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detail);
		bindViews();
		Intent intent = getIntent();

		showPoi(intent);
		bindListeners();
	}

	private void bindViews() {
		shareButton = (ImageButton) findViewById(R.id.title_share_btn);
		collectCheck = (CheckBox) findViewById(R.id.title_collect_check);
		collectButton = (Button) findViewById(R.id.title_collect_btn);
		nameText = (TextView) findViewById(R.id.detail_name_text);
		addressText = (TextView) findViewById(R.id.detail_address_text);
		collectDateText = (TextView) findViewById(R.id.detail_collect_date_text);
		appraiseText = (TextView) findViewById(R.id.detail_appraise_text);

		loadingProgress = (ProgressBar) findViewById(R.id.detail_loading_progress);
		phoneLayout = (RelativeLayout) findViewById(R.id.detail_phone_layout);
		phoneText = (TextView) findViewById(R.id.detail_phone_text);
		phoneButton = (ImageButton) findViewById(R.id.detail_phont_button);

		nearLayout = (RelativeLayout) findViewById(R.id.detail_near_layout);
		startLayout = (RelativeLayout) findViewById(R.id.detail_start_layout);
		destLayout = (RelativeLayout) findViewById(R.id.detail_dest_layout);
		busLayout = (LinearLayout) findViewById(R.id.detail_bus_layout);
		busContentLayout = (LinearLayout) findViewById(R.id.detail_bus_content_layout);
		// 周边搜索
		foodButton = (Button) findViewById(R.id.detail_food_btn);
		// Each category button carries the index string used in the query and a keyword for
		// display; the shop button holds two codes joined by "|".
		foodButton.setTag(R.string.search_tag_index, "050000");
		foodButton.setTag(R.string.search_tag_keyword, getResources()
				.getString(R.string.food));
		hotelButton = (Button) findViewById(R.id.detail_hotel_btn);
		hotelButton.setTag(R.string.search_tag_index, "100100");
		hotelButton.setTag(R.string.search_tag_keyword, getResources()
				.getString(R.string.hotel));
		busButton = (Button) findViewById(R.id.detail_bus_btn);
		busButton.setTag(R.string.search_tag_index, "150700");
		busButton.setTag(R.string.search_tag_keyword, getResources()
				.getString(R.string.bus));
		shopButton = (Button) findViewById(R.id.detail_shop_btn);
		shopButton.setTag(R.string.search_tag_index, "060101|060102");
		shopButton.setTag(R.string.search_tag_keyword, getResources()
				.getString(R.string.shopping));
		moreButton = (Button) findViewById(R.id.detail_more_btn);
	}

	private void bindListeners() {
		// phoneNumber may hold several numbers separated by ";". For example "111;222" splits into
		// two entries and opens PhoneSelectDialog, while a single number opens the dialer through
		// a tel: URI. An empty number does nothing, and any exception, such as no app handling the
		// URI, is only printed.
		phoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String phone;
					phone = phoneNumber;
					if (!TextUtils.isEmpty(phone)) {
						String[] phones = phone.split(";");
						if (phones.length > 1) {

							PhoneSelectDialog dialog = new PhoneSelectDialog(
									DetailActivity.this, R.style.Dialog,
									Arrays.asList(phones));
							dialog.show();
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri
									.parse("tel:" + phone));
							startActivity(intent);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		findViewById(R.id.title_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The SMS body always starts with the name; the address and phone lines are
				// appended only when non-empty. The smsto: URI has no recipient, so the user picks
				// one.
				StringBuilder message = new StringBuilder();
				message.append("名称: ");
				message.append(pointName);
				if (!TextUtils.isEmpty(address)) {
					message.append("\n");
					message.append("地址: ");
					message.append(address);
				}

				if (!TextUtils.isEmpty(phoneNumber)) {
					message.append("\n");
					message.append("电话: ");
					message.append(phoneNumber);
				}

				Uri uri = Uri.parse("smsto:");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.putExtra("sms_body", message.toString());
				startActivity(it);
			}
		});

		collectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A ticked checkbox means the point is already saved, so only a message is shown;
				// otherwise the favourite cap is checked first.
				if (collectCheck.isChecked()) {
					ToastUtils.showMessage(DetailActivity.this, "该地点已收藏");
				} else {
					collectIfRoomLeft();
				}
			}
		});
		nearLayout.setOnClickListener(routeClickListener);
		startLayout.setOnClickListener(routeClickListener);
		destLayout.setOnClickListener(routeClickListener);
		foodButton.setOnClickListener(searchClickListener);
		hotelButton.setOnClickListener(searchClickListener);
		busButton.setOnClickListener(searchClickListener);
		shopButton.setOnClickListener(searchClickListener);
		moreButton.setOnClickListener(searchClickListener);
	}

	/**
	 * Used by onCreate and again by onActivityResult; parsing must come first because every later
	 * step reads the fields it fills.
	 */
	private void showPoi(Intent intent) {
		// 解析参数
		parseIntent(intent);
		// 隐藏进度圈
		hideLoading();
		// 显示名称地址
		showNameAddress(pointName, address, pointType);

		// 显示收藏日期评价
		showCollectInfo(collectDate, appraise);

		// 显示电话
		showPhone(phoneNumber);

		// Called last so that an override sees all views already filled.
		onInfoShown();
	}

	/**
	 * Only ever ticks the collect checkbox and never clears it, so a checked state survives a
	 * later call.
	 */
	public void hideLoading() {
		loadingProgress.setVisibility(View.GONE);
		if (collected) {
			collectCheck.setChecked(true);
		}
	}

	public void showNameAddress(String name, String addressStr,
			int nameaddtype) {
		// In folder mode, unless pointKind is 6, the address is treated as a comma-separated list
		// shown as tags instead of one line; for example "A,B,C" becomes three tags, and an empty
		// address hides the tag area.
		if (NamedItems.isFolderMode(nameaddtype) && pointKind != 6) {
			// 公交ui效果
			nameText.setText(name);
			addressText.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(addressStr)) {
				busLayout.setVisibility(View.VISIBLE);
				List<String> list = Arrays.asList(addressStr.split(","));
				fillTags(busContentLayout, list);
			} else {
				busLayout.setVisibility(View.GONE);
			}
		} else {
			busLayout.setVisibility(View.GONE);
			nameText.setText(name);
			if (TextUtils.isEmpty(addressStr)) {
				addressText.setVisibility(View.GONE);
			} else {
				addressText.setText(addressStr);
				addressText.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
			}
		}
	}

	public void showCollectInfo(String collectDate, String appraise) {
		if (TextUtils.isEmpty(collectDate)) {
			collectDateText.setVisibility(View.GONE);
		} else {
			// The view's hint serves as the label, and the value is appended to it.
			collectDateText.setText(collectDateText.getHint() + collectDate);
			collectDateText.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(appraise)) {
			appraiseText.setVisibility(View.GONE);
		} else {
			appraiseText.setText(appraiseText.getHint() + appraise);
			appraiseText.setVisibility(View.VISIBLE);
		}
	}

	public void showPhone(String tel) {

		if (TextUtils.isEmpty(tel)) {
			phoneLayout.setVisibility(View.GONE);
		} else {
			phoneText.setText(tel);
			phoneLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 覆盖此方法，用来显示额外的内容 */
	public void onInfoShown() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is the hash of CollectionMarkPointEditActivity's class, matching
		// clickCollectEvent. On RESULT_OK the returned Intent goes through showPoi, so its extras
		// replace all fields, and missing extras become null or 0.
		if (requestCode == CollectionMarkPointEditActivity.class.hashCode()
				&& resultCode == RESULT_OK) {
			collectCheck.setChecked(true);
			showPoi(data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 解析参数
	 * 
	 * @param intent
	 */
	public void parseIntent(Intent intent) {

		// collectDate and appraise are assigned only when origin is "2", so on a later parse
		// without that origin they keep their earlier values.
		pointType = intent.getIntExtra("type", 0);
		String origin = intent.getStringExtra("origin");

		if (ValueUtil.isNotBlank(origin)) {
			if (String.valueOf(2).equals(origin)) {
				collectDate = intent.getStringExtra("collect_date");
				appraise = intent.getStringExtra("appraise");
				collected = true;
			}
		}
		iconType = intent.getIntExtra("icon_type", 0);
		sourceId = intent.getStringExtra("source_id");
		pointName = intent.getStringExtra("name");
		cityCode = intent.getStringExtra("cityCode");
		address = intent.getStringExtra("address");
		phoneNumber = intent.getStringExtra("phone_number");
		// A new GeoPoint is always built from the int extras, so location is never null after
		// parsing, and missing extras give 0,0.
		location = new GeoPoint(intent.getIntExtra("lat", 0),
				intent.getIntExtra("lon", 0));
		fromWhere = intent.getIntExtra("fromWhere", 0);
	}

	public void collectIfRoomLeft() {
		// 查询总收藏数
		if (FavoriteCache.countGroups() >= 1000) {
			ToastUtils.showMessage(this, "标记点数量已满,请删除后再添加");
		} else {
			clickCollectEvent();
		}
	}

	private void clickCollectEvent() {

		// Packs the point for the favourite editor. In folder mode the address is sent empty,
		// because it then holds the tag list. collectTime records when the editor was opened, and
		// the result returns through onActivityResult.
		Intent intentx = new Intent();
		Bundle bundle = new Bundle();
		// 名称
		bundle.putString("name", pointName);
		// 评价
		bundle.putString("appraise", appraise);
		// 电话号码
		bundle.putString("tele", phoneNumber);
		// 收藏类型

		bundle.putInt("type", pointType);
		// 地址
		if (NamedItems.isFolderMode(pointType) && pointKind != 6) {
			bundle.putString("addrName", "");
		} else {
			bundle.putString("addrName", address);
		}

		bundle.putLong("time", collectTime = System.currentTimeMillis());
		bundle.putInt("lon", location.longitude);
		bundle.putInt("lat", location.latitude);
		bundle.putBoolean("isFromPoiDetail", true);
		intentx.putExtras(bundle);
		intentx.setClass(this, CollectionMarkPointEditActivity.class);
		startActivityForResult(intentx,
				CollectionMarkPointEditActivity.class.hashCode());

	}

	public void searchAround() {
		Intent intent = new Intent();
		intent.setClass(this, SearchAroundActivity.class);
		// With CLEAR_TOP, an existing SearchAroundActivity in the task is brought forward with the
		// activities above it removed, instead of stacking another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// the around page reads degrees
		LatLonPoint center = GeoUtils.toLatLonPoint(location);
		intent.putExtra("lat", center.getLatitude());
		intent.putExtra("lon", center.getLongitude());
		intent.putExtra("cityCode", cityCode);
		// The point's name, not its address, goes out under the "address" key.
		intent.putExtra("address", pointName);
		startActivity(intent);

	}

	/**
	 * 将文字逐个排入多行，超出屏幕宽度时换行
	 * 
	 * @param layout
	 * @param linelist
	 */
	public void fillTags(LinearLayout layout, List<String> linelist) {
		// Lays the strings out row by row in a greedy way. The usable width is the screen width
		// minus 10dp on each side, and each item takes its measured text width plus padding.
		// Before the next item is placed, the current row width plus the next text and padding is
		// compared with that limit.
		LinearLayout tempLayout;
		// 当前行已占宽度
		int itemslong = 0;
		tempLayout = new LinearLayout(this);
		tempLayout.setOrientation(LinearLayout.HORIZONTAL);
		int linecount = linelist.size();

		int color = getResources().getColor(R.color.grey_text_color);
		int padding = ViewUtil.dipToPx(this, 10.0F);
		Paint paint = new Paint();
		float textSize = ViewUtil.dipToPx(this, 16.0F);
		paint.setTextSize(textSize);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float scaddsize = dm.widthPixels
				- (ViewUtil.dipToPx(this, 10.0F) * 2);
		for (int i = 0; i < linecount; i++) {
			// Worked example: with a limit of 1000px, padding 30 and three texts of 400px, the row
			// reaches 430 and then 860. The check for the third gives 400+860+30=1290>1000, so the
			// row is committed and the third starts a new row.
			itemslong = (int) (paint.measureText(linelist.get(i)) + padding + itemslong);
			TextView item = new TextView(this);
			item.setTextColor(color);
			item.setTextSize(16);
			item.setPadding(0, 0, padding, 0);
			item.setId(i);
			item.setText(linelist.get(i));
			item.setTag(linelist.get(i));
			tempLayout.addView(item);
			// The last item always commits the current row, so no row is lost. The loop doesn't
			// run for an empty list, but split in showNameAddress always yields at least one
			// element.
			if (i == linecount - 1) {
				layout.addView(tempLayout);
			} else {
				// 换行
				if (i < linecount - 1) {
					float nextwidth = paint.measureText(linelist.get(i + 1)) + itemslong + padding;
					if ((nextwidth > scaddsize)) {
						layout.addView(tempLayout);
						itemslong = 0;
						tempLayout = new LinearLayout(this);
					}
				}
			}
		}
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Only rCode 1000 counts as success, and the progress dialog is dismissed on both
		// branches. A successful search with no POIs shows the same "no results" message as a
		// failure.
		if (rCode == 1000) {
			ProgressDialogUtils.dismissDialog();
			if (result != null && result.getPois().size() > 0) {
				ArrayList<PoiSelection> poisToShow = new ArrayList<>();
				List<PoiItem> poiItems = result.getPois();
				// Each result gets the distance from its position to this point, formatted and
				// stored as the selection's keyword, so the list can show it.
				for (PoiItem poi : poiItems) {
					LatLng endLatLng = GeoUtils.toLatLng(location);
					String distanceStr = DistanceFormatter.format(DistanceFormatter.calculateDistance(
							GeoUtils.toLatLng(poi.getLatLonPoint()), endLatLng));
					PoiSelection selection = new PoiSelection();
					selection.setPoiItem(poi);
					selection.setKeyword(distanceStr);
					poisToShow.add(selection);
				}
				// The first page is cached under index 0 before the result screen opens; the page
				// count, the category index, the keyword and the centre let that screen continue
				// the same search.
				SearchCache.PoiResultCache.putPoiResults(0, poisToShow);

				Intent intent = new Intent(this, SearchResultActivity.class);
				intent.putExtra("totlePage", result.getPageCount());
				intent.putExtra("searchType", searchIndex);
				intent.putExtra("keyword", searchKeyword);
				intent.putExtra("cityCode", cityCode);
				LatLonPoint point = GeoUtils.toLatLonPoint(location);
				intent.putExtra("lon", point.getLongitude());
				intent.putExtra("lat", point.getLatitude());
				intent.putExtra("fromSearch", true);
				intent.putExtra("fromType", 2);
				intent.putExtra("showHighLight", false);
				startActivity(intent);
			} else {
				ToastUtils.showMessage(this, "未检索到结果");
			}
		} else {
			ProgressDialogUtils.dismissDialog();
			ToastUtils.showMessage(this, "未检索到结果");
		}
	}

	/**
	 * Required by the listener interface; lookups of a single item are not handled here.
	 */
	@Override
	public void onPoiItemSearched(PoiItem arg0, int arg1) {

	}
}
