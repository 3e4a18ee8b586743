/*
 * Manages the user's saved places: home, work, and up to three common places, shown in one list.
 * loadPlaces rebuilds the shared places list from PlaceManager, remapping storage types to display
 * categories 5, 6 and 7, and updateAdapter pushes that list to the view. Choosing a location opens
 * RouteSelectPoiActivity after setting PlaceSelection.value and pendingAction, and onResume later
 * finishes the add or reselect. The nested dialogs edit a place's name or delete it, then call
 * back into the activity to write to PlaceManager and reload. PlaceManager change and sync
 * callbacks also trigger a reload.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.NaviSession;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.biz.route.place.CommonPlaceListener;
import com.uu.uunavi.biz.route.place.PlaceInfo;
import com.uu.uunavi.biz.route.place.PlaceManager;
import com.uu.uunavi.geo.GeoPoint;
import com.uu.uunavi.common.PlaceSelection;
import com.uu.uunavi.ui.adapter.RouteCommonPlaceAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.DeviceIdUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteCommonUsePlaceActivity extends BaseActivity {
	/**
	 * Records what the return from RouteSelectPoiActivity should do: 0 adds a new common place, 1
	 * moves the place at editIndex, and -1 means nothing is pending.
	 */
	public int pendingAction = -1;
	/**
	 * Index into places of the place chosen in PlaceActionDialog; applyPoiSelection reads it and
	 * does nothing while it is -1.
	 */
	public int editIndex = -1;

	private Button addButton;
	private RouteCommonPlaceAdapter placeAdapter;
	private ListView placeListView;

	/**
	 * The adapter holds this same list instance, so loadPlaces refills it in place instead of
	 * replacing it.
	 */
	private ArrayList<PlaceInfo> places = new ArrayList<PlaceInfo>();

	// 加载地点数据
	public ArrayList<PlaceInfo> loadPlaces() {
		places.clear();

		ArrayList<PlaceInfo> placeInfos = fetchStoredPlaces();

		PlaceInfo homePlace = null;

		PlaceInfo companyPlace = null;

		PlaceInfo commonPlace1 = null;

		PlaceInfo commonPlace2 = null;

		PlaceInfo commonPlace3 = null;

		// Walks backwards so that removing entry i does not shift entries not yet visited. Each
		// kept item has its storage type replaced by a display category (home 5, work 6, common
		// 7). For home and work the entry found last in the walk (the lowest index) wins. Only the
		// first three common places met from the end are kept, and any further ones are skipped.
		for (int i = placeInfos.size() - 1; i >= 0; i--) {
			PlaceInfo item = placeInfos.get(i);

			if (item != null) {
				PlaceInfo placeInfo = null;
				if (item.getType() == PlaceManager.TYPE_HOME) {
					placeInfo = placeInfos.remove(i);
					placeInfo.setType(5);
					homePlace = placeInfo;
				} else if (item.getType() == PlaceManager.TYPE_COMPANY) {
					placeInfo = placeInfos.remove(i);
					placeInfo.setType(6);
					companyPlace = placeInfo;
				} else if (item.getType() == PlaceManager.TYPE_COMMON) {
					if (commonPlace1 == null) {
						placeInfo = placeInfos.remove(i);
						placeInfo.setType(7);
						commonPlace1 = placeInfo;
					} else if (commonPlace2 == null) {
						placeInfo = placeInfos.remove(i);
						placeInfo.setType(7);
						commonPlace2 = placeInfo;
					} else if (commonPlace3 == null) {
						placeInfo = placeInfos.remove(i);
						placeInfo.setType(7);
						commonPlace3 = placeInfo;
					}
				}
			}
		}

		places.clear();

		// 没有回家/上班地点时使用默认项
		if (homePlace == null) {
			homePlace = new PlaceInfo();
			homePlace.setName(resources.getString(R.string.click_set_home));
			homePlace.setExpand("回家");
			homePlace.setType(5);
		}
		places.add(homePlace);

		if (companyPlace == null) {
			companyPlace = new PlaceInfo();
			companyPlace.setName(resources.getString(R.string.click_set_place));
			companyPlace.setExpand("上班");
			companyPlace.setType(6);
		}
		places.add(companyPlace);

		// Common slots fill in order 1, 2, 3, so these three branches cover every non-empty case
		// and keep the order in which the loop found the places.
		if (commonPlace1 != null && commonPlace2 == null && commonPlace3 == null) {
			places.add(commonPlace1);
		} else if (commonPlace1 != null && commonPlace2 != null && commonPlace3 == null) {
			places.add(commonPlace1);
			places.add(commonPlace2);
		} else if (commonPlace1 != null && commonPlace2 != null && commonPlace3 != null) {
			places.add(commonPlace1);
			places.add(commonPlace2);
			places.add(commonPlace3);
		}

		return places;
	}

	// 获取地点列表
	private ArrayList<PlaceInfo> fetchStoredPlaces() {
		ArrayList<PlaceInfo> placeInfos = PlaceManager.getInstance()
				.getAllPlaces();
		if (placeInfos == null) {
			placeInfos = new ArrayList<PlaceInfo>();
		}
		return placeInfos;
	}

	public class PlaceActionDialog extends Dialog {
		private Context context;
		private ListView actionList;
		private PlaceInfo place;

		/**
		 * Stores index in the outer editIndex so that a later reselect can find this place in
		 * places.
		 */
		public PlaceActionDialog(Context context, int theme, PlaceInfo place,
				int index) {
			super(context, theme);
			this.context = context;
			this.place = place;
			editIndex = index;
			setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_common_use_place_edit);
			TextView tvDialogTitle = (TextView) findViewById(R.id.dialogTitle);
			tvDialogTitle.setText("选择操作");
			actionList = (ListView) findViewById(R.id.listView);
			List<String> actions = new ArrayList<String>();
			actions.add("重选位置");
			actions.add("修改名称");
			actions.add("删除");

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					R.layout.common_use_place_list_item, R.id.itemtext, actions);
			actionList.setAdapter(adapter);
			actionList.setOnItemClickListener(itemClickListener);

			ViewUtil.fitListHeight(context, actionList, (int) context
					.getResources().getDimension(R.dimen.dialog_top_title_height));
		}

		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					Intent intent = new Intent(RouteCommonUsePlaceActivity.this,
							RouteSelectPoiActivity.class);
					// Tells the selection screen the display category, and pendingAction 1 makes
					// onResume run applyPoiSelection on return.
					PlaceSelection.value = place.getType();
					pendingAction = 1;
					startActivity(intent);
					break;
				case 1:
					new EditPlaceNameDialog(context, R.style.Dialog, place).show();
					break;
				case 2:
					new ConfirmDeleteDialog(context, R.style.Dialog, place).show();
					break;

				default:
					break;
				}
				// Runs for every choice, so this menu closes before the next dialog or screen
				// takes over.
				dismiss();
			}
		};
	}

	// 修改地点名称
	public class EditPlaceNameDialog extends Dialog {
		private Context context;
		private PlaceInfo place;
		private EditText nameEdit;

		public EditPlaceNameDialog(Context context, int theme, PlaceInfo place) {
			super(context, theme);
			this.context = context;
			// The layout is set in the constructor, so the views exist when onCreate looks them
			// up.
			setContentView(R.layout.dialog_common_use_place_modify);
			this.place = place;
			setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			TextView tvTitle = (TextView) findViewById(R.id.title);
			tvTitle.setText("编辑名称");

			nameEdit = (EditText) findViewById(R.id.content_edit);
			nameEdit.setText(place.getExpand());

			if (place.getExpand() != null) {
				nameEdit.setSelection(place.getExpand().length());
			}
			// Limits the name to five characters, matching the hint.
			nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					5) });
			nameEdit.setHint("例如:小猪家(最多五个字)");

			TextView placeText = (TextView) findViewById(R.id.content_text_view);
			placeText.setText("地点:" + place.getName());
			placeText.setVisibility(View.VISIBLE);

			Button sureBtn = (Button) findViewById(R.id.sureBtn);
			Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
			cancelBtn.setText("以后再说");

			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					refreshPlaces();
				}
			});
			sureBtn.setOnClickListener(saveClickListener);
		}

		private View.OnClickListener saveClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String newName = nameEdit.getText().toString().trim();

				// The text is trimmed first, so a name of only spaces is rejected here.
				if ((newName == null) || newName.length() == 0) {
					ToastUtils.showMessage(context, "名称不能为空");
					return;
				}

				// An unchanged name closes the dialog without writing to PlaceManager.
				if (!newName.equals(place.getExpand())) {
					place.setExpand(newName);

					// updatePlace passes the storage type and keeps the display category in place;
					// the reload in refreshPlaces rebuilds the list.
					if (updatePlace(place)) {
						refreshPlaces();
						dismiss();
					} else {
						ToastUtils.showMessage(context, "操作出现问题,请重试");
					}
				} else {
					dismiss();
				}
			}
		};

		@Override
		public void show() {
			super.show();
			// 弹出软键盘
			getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}

		@Override
		public void dismiss() {
			// Uses the name field's window token, which onCreate assigns.
			InputMethodManager imm = (InputMethodManager) RouteCommonUsePlaceActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏软键盘
			imm.hideSoftInputFromWindow(nameEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			super.dismiss();
		}
	}

	public class ConfirmDeleteDialog extends Dialog {
		private Context context;
		private PlaceInfo place;

		public ConfirmDeleteDialog(Context context, int theme, PlaceInfo place) {
			super(context, theme);
			this.context = context;
			this.place = place;
			setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dual_button_msg_dialog);
			TextView tvTitle = (TextView) findViewById(R.id.dual_button_msg_title);
			tvTitle.setText("提示");

			TextView tvContent = (TextView) findViewById(R.id.dual_button_msg_description1);
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// Converts a 15dp left margin to pixels for the current screen density, e.g. 30px at
			// density 2.0.
			contentParams.setMargins((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 15, RouteCommonUsePlaceActivity.this.getResources().getDisplayMetrics()), 0, 0, 0);
			tvContent.setLayoutParams(contentParams);
			tvContent.setText("确定删除？");
			ViewUtil.limitTextHeight(context, tvContent);

			Button sureBtn = (Button) findViewById(R.id.dual_button_msg_updateBtn);
			sureBtn.setText("确定");

			Button cancelBtn = (Button) findViewById(R.id.dual_button_msg_cancelBtn);
			cancelBtn.setText("取消");

			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a successful delete reloads the list, updates the add button and closes
					// the dialog; on failure the dialog stays open behind the toast.
					if (deletePlace(place)) {
						loadPlaces();
						updateAdapter();
						addButton.setEnabled(canAddPlace());
						ConfirmDeleteDialog.this.dismiss();
					} else {
						ToastUtils.showMessage(context, "操作出现问题,请重试");
					}
				}
			});

			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/**
	 * Reloads from PlaceManager, refreshes the list view, and re-evaluates whether another place
	 * may be added.
	 */
	public void refreshPlaces() {
		loadPlaces();
		updateAdapter();
		addButton.setEnabled(canAddPlace());
	}

	public void showEditDialog(PlaceInfo place) {
		EditPlaceNameDialog dialog = new EditPlaceNameDialog(this, R.style.Dialog, place);
		dialog.show();
	}

	// 处理选点返回的位置
	public void handlePendingResult() {
		if (pendingAction == 1) {
			applyPoiSelection();
		} else if (pendingAction == 0) {
			PlaceInfo place = createPlaceFromSelection();
			showEditDialog(place);
		}
	}

	// 应用POI选中位置
	private void applyPoiSelection() { 
		if (editIndex == -1) {
			return;
		}

		ParkingLocation car = null;
		// Picks the RouteManager record matching the display category that was set before the
		// selection screen opened.
		switch (PlaceSelection.value) {
		case 5:
			car = RouteManager.getInstance().getWalkPlan();
			break;
		case 6:
			car = RouteManager.getInstance().getBikePlan();
			break;
		case 7:
			car = RouteManager.getInstance().getTaxiPlan();
			break;
		}

		String address = car.getAddress();
		// Converts the record's location with GeoUtils.toMapPoint, and its integer latitude and
		// longitude are stored on the place.
		GeoPoint mapPoint = GeoUtils.toMapPoint(car.getLocation());
		int latitude = mapPoint.getLatitude();
		int longitude = mapPoint.getLongitude();
		String name = car.getParkingName();

		PlaceInfo place = places.get(editIndex);
		place.setName(name);
		place.setAddress(address);
		place.setLocation(longitude, latitude);

		// Writes with the place's own type, which loadPlaces has already set to the display
		// category 5, 6 or 7.
		if (PlaceManager.getInstance().updatePlaceByType(place.getType(), place.getName(), place.getAddress(), place.getLon(), place.getLat(), place.getInfoId())) {
			refreshPlaces();
		} else {
			ToastUtils.showMessage(this, "操作出现问题,请重试");
		}
	}

	// 根据选点结果创建地点
	public PlaceInfo createPlaceFromSelection() {
		ParkingLocation car = null;
		switch (PlaceSelection.value) {
		case 5:
			car = RouteManager.getInstance().getWalkPlan();
			break;
		case 6:
			car = RouteManager.getInstance().getBikePlan();
			break;
		case 7:
			car = RouteManager.getInstance().getTaxiPlan();
			break;
		}
		String address = car.getAddress();
		// Category 7 gets a fresh random id, so each new common place has a distinct infoId.
		String infoId = getPlaceCategory(PlaceSelection.value);
		GeoPoint mapPoint = GeoUtils.toMapPoint(car.getLocation());
		int latitude = mapPoint.getLatitude();
		int longitude = mapPoint.getLongitude();
		String expand = "";

		// The stored record uses the storage type and an empty label, while the returned PlaceInfo
		// carries the display category for the name editor.
		int type = getRouteType(PlaceSelection.value);
		boolean result = PlaceManager.getInstance().addPlace(type, car.getParkingName(), address,
				longitude, latitude, expand, infoId);

		// On failure a toast is shown, but the place is still built and returned, and the name
		// editor still opens.
		if (!result) {
			ToastUtils.showMessage(this, "操作出现问题,请重试");
		}

		PlaceInfo place = new PlaceInfo();
		// 设置自定义地点分类
		place.setType(PlaceSelection.value);
		place.setTime(System.currentTimeMillis());
		place.setName(car.getParkingName());
		place.setLocation(longitude, latitude);
		place.setAddress(car.getAddress());
		place.setInfoId(infoId);

		return place;
	}

	/**
	 * Home and work get ids derived from the fixed strings "1" and "2", common places get a random
	 * UUID, and any other category gets an empty string.
	 */
	private String getPlaceCategory(int category) {
		String result = "";

		if (5 == category) {
			result = DeviceIdUtil.encodeDeviceId("1");
		} else if (6 == category) {
			result = DeviceIdUtil.encodeDeviceId("2");
		} else if (7 == category) {
			result = DeviceIdUtil.randomUuid();
		}

		return result;
	}

	/**
	 * Builds the list label. For home or work with a zero longitude or latitude, the label is just
	 * the expand text, which is "回家" or "上班" for the defaults. With a location, a label "A"
	 * becomes "A(回家)", and an empty one becomes "回家". Common places show their label or "常用地点",
	 * and any other type gets an empty string.
	 */
	public String getPlaceLabel(PlaceInfo placeInfo) {
		String name = "";
		int type = placeInfo.getType();

		I: if (type == 5) { // 分类为回家
			// 如果位置信息为空
			if (placeInfo.getLon() == 0 || placeInfo.getLat() == 0) {
				name = placeInfo.getExpand();
				break I;
			}
			name = TextUtils.isEmpty(placeInfo.getExpand()) ? "回家" : (placeInfo
					.getExpand() + "(回家)");
		} else if (type == 6) { // 分类为上班
			// 如果位置信息为空
			if (placeInfo.getLon() == 0 || placeInfo.getLat() == 0) {
				name = placeInfo.getExpand();
			} else {
				name = TextUtils.isEmpty(placeInfo.getExpand()) ? "上班"
						: (placeInfo.getExpand() + "(上班)");
			}
		} else if (type == 7) {
			name = TextUtils.isEmpty(placeInfo.getExpand()) ? "常用地点"
					: placeInfo.getExpand();
		}

		return name;
	}

	/**
	 * Home and work can be edited only once a location is set, since a zero longitude or latitude
	 * marks a placeholder; common places can always be edited.
	 */
	public boolean isEditable(PlaceInfo placeInfo) {
		int type = placeInfo.getType();
		if ((type == 5)
				|| (type == 6)) {
			return placeInfo.getLon() != 0 && placeInfo.getLat() != 0;
		} else {

			return true;
		}
	}

	public boolean updatePlace(PlaceInfo placeInfo) {
		// 转换为存储使用的地点类型
		int type = getRouteType(placeInfo.getType());
		return PlaceManager.getInstance().modifyPlace(type,
				placeInfo.getName(), placeInfo.getAddress(),
				placeInfo.getLon(), placeInfo.getLat(), placeInfo.getInfoId(),
				placeInfo.getExpand());
	}

	public boolean deletePlace(PlaceInfo placeInfo) {
		// 转换为存储使用的地点类型
		int type = getRouteType(placeInfo.getType());
		return PlaceManager.getInstance().deletePlace(type,
				placeInfo.getInfoId());
	}

	// 将界面上的地点分类转换为存储使用的地点类型
	private int getRouteType(int category) {
		int result = PlaceManager.TYPE_HOME;

		switch (category) {
		case 5:
			result = PlaceManager.TYPE_HOME;
			break;
		case 6:
			result = PlaceManager.TYPE_COMPANY;
			break;
		case 7:
			result = PlaceManager.TYPE_COMMON;
			break;
		}

		return result;
	}

	// 能否加入地点（小于5）
	public boolean canAddPlace() {
		return places.size() < 5;
	}

	private Resources resources;

	/**
	 * Both callbacks reload and refresh the list but leave the add button's enabled state
	 * unchanged.
	 */
	private CommonPlaceListener routeListener = new CommonPlaceListener() {

		@Override
		public void onPlacesChanged() {

			loadPlaces();
			updateAdapter();
		}

		@Override
		public void onPlacesSynced() {

			loadPlaces();
			updateAdapter();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_common_use_place);

		// Must be set before initListView, because loadPlaces reads the placeholder strings from
		// it.
		resources = getResources();
		// 注册监听并请求地点数据
		PlaceManager.getInstance().setListener(routeListener);

		PlaceInfo homePlace = new PlaceInfo();
		// The request is keyed by the storage type constant, not by the display categories 5, 6
		// and 7.
		homePlace.setType(PlaceManager.TYPE_HOME);
		PlaceManager.getInstance().fetchFixedPlace(homePlace);

		PlaceInfo comPlace = new PlaceInfo();
		comPlace.setType(PlaceManager.TYPE_COMPANY);
		PlaceManager.getInstance().fetchFixedPlace(comPlace);

		PlaceManager.getInstance().fetchCommonPlaces();

		// 初始化标题
		initTitleBar();

		// The list is built before initAddButton, and onResume later relies on addButton being
		// bound.
		initListView();

		initAddButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When NaviSession reports active, the return is treated as coming from a selection and
		// the pending action is applied, and the flag is then cleared so a later resume just
		// reloads.
		if (NaviSession.getInstance().isNaviActive()) {
			handlePendingResult();
			NaviSession.getInstance().setNaviActive(false);
		} else {
			loadPlaces();
			updateAdapter();
			addButton.setEnabled(canAddPlace());
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Detaches the listener so PlaceManager stops calling back into this destroyed activity.
		PlaceManager.getInstance().setListener((CommonPlaceListener) null);
		routeListener = null;
	}

	private void initTitleBar() {

		// 设置标题
		TextView title = (TextView) findViewById(R.id.common_title_name);
		title.setText(R.string.normal_address);

		// 设置返回按钮
		View backBtn = findViewById(R.id.common_title_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 设置右按钮
		ImageButton searchBtn = (ImageButton) this
				.findViewById(R.id.common_title_right_btn);
		searchBtn.setVisibility(View.VISIBLE);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearAppState();
			}
		});
	}

	// 地点显示list（回家、上班）
	private void initListView() {
		placeListView = (ListView) findViewById(R.id.common_use_place_listview);

		loadPlaces();

		updateAdapter();
	}

	// 添加按钮
	private void initAddButton() {
		addButton = (Button) findViewById(R.id.add_often_use_place);

		addButton.setOnClickListener(addClickListener);
	}

	private void updateAdapter() {
		// The adapter is created once around places; later calls only notify it, because
		// loadPlaces mutates that same list.
		if (placeAdapter == null) {
			placeAdapter = new RouteCommonPlaceAdapter(this, places);
			placeListView.setAdapter(placeAdapter);
		} else {
			placeAdapter.notifyDataSetChanged();
		}
	}

	private View.OnClickListener addClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(RouteCommonUsePlaceActivity.this,
					RouteSelectPoiActivity.class);
			// Selects the common category and pendingAction 0, so on return handlePendingResult
			// stores a new common place and opens its name editor.
			PlaceSelection.value = 7;
			pendingAction = 0;
			startActivity(intent);
		}
	};
}
