/*
 * Runs a name-search screen as a RelativeLayout: it inflates its own layout, picks the search city
 * from shared city slot 0, the account's current city or a fixed fallback, and builds a history
 * tag list and a grid of category tags. User input reaches it through listener objects built with
 * this instance, and those feed searchFromInput, searchByTag, dispatchSearch or showKeyword. Each
 * of these sets searchMode and the keyword fields, usually opens a progress dialog, and sends a
 * PoiSearchRequest through SearchEngine. Results are passed to the UI thread by postPoiResult.
 * showPoiResults, onSearchFinished, openResultPage and openOtherCities then render a list or start
 * another screen chosen by searchMode. The busy flag and progressDialog keep searches from
 * overlapping, and resetSearchState clears both.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.LogLibrary;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.data.city.CityDao;
import com.uu.engine.search.data.near.NearSearchManager;
import com.uu.engine.search.data.near.NearSearchTag;
import com.uu.engine.search.model.CityDetail;
import com.uu.engine.search.bean.PoiCategory;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.user.listener.UserListener;
import com.uu.history.NameHistory;
import com.uu.history.NameHistoryItem;
import com.uu.lib.common.AccountSession;
import com.uu.lib.location.LocationProvider;
import com.uu.engine.search.model.CityRecord;
import com.uu.lib.location.model.LocationFix;
import com.uu.storage.NameHistoryManager;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.widget.LoadingDialog;
import com.uu.uunavi.uicell.CellSearchBusRoute;
import com.uu.uunavi.uicell.CellSearchIntersectionFirstRoad;
import com.uu.uunavi.uicell.CellSearchNameCitySetting;
import com.uu.uunavi.uicell.CellSearchNameResult;
import com.uu.uunavi.uicell.CellSearchNameViewPager;
import com.uu.uunavi.uicell.CellSearchNationRoad;
import com.uu.uunavi.uicell.CellSearchTryOtherCitys;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SearchHistoryAdapter;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.CenterCache;
import com.uu.uunavi.uicommon.CenterPoiHolder;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.AroundPointCache;
import com.uu.uunavi.uicommon.PoiResultPageCache;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地名界面
 *
 */
public class SearchNameActor extends RelativeLayout {

	/** 界面控件 **/
	Context context;
	private View headerView;
	LinearLayout resultContainer;
	public EditText searchInput;
	Button searchButton;
	ListView tagListView, resultListView;
	public LoadingDialog progressDialog;
	public ScrollView suggestScrollView;
	private View tagSeparator, tagFooter;
	private ImageButton voiceButton;
	private ImageView searchIcon;
	private RelativeLayout searchBar;
	ImageButton clearButton;

	/** 布局类 **/
	LinearLayout cityTagLayout;// 当前城市热门分类
	/** 数据 **/
	String centerAddress;
	/**
	 * Base city name used to build request city names. getCityName appends cityNameSuffix to it
	 * unless the two are equal. getSearchCenter and reloadCity both overwrite it with the parent
	 * city's name.
	 */
	private String cityName = "";
	/**
	 * Keyword text sent to the engine. sendKeywordSearch and sendCitySearch read this field rather
	 * than their parameter, so it must be set before they are called.
	 */
	String searchKeywords = "";
	/**
	 * Text highlighted in result rows and passed to result screens. It can differ from
	 * searchKeywords when a category tag has a display name separate from its keyword list.
	 */
	String searchTagName = "";
	/**
	 * Set from the PoiCategory in dispatchSearch. openResultPage takes an int parameter of the
	 * same name, which hides this field inside that method.
	 */
	private String searchType = "";

	public int loadCount = 0;

	/**
	 * Category tags for the current city. buildCityTags appends to this list and never clears it.
	 */
	List<PoiCategory> cityTags = new ArrayList<PoiCategory>();
	PoiCategory searchRequest = new PoiCategory();
	/**
	 * Rows for the history list: saved search names, then a final clear-all label when history is
	 * not empty. tagAdapter wraps this same list instance, so in-place changes show up after
	 * notifyDataSetChanged.
	 */
	ArrayList tagNames = new ArrayList();
	/**
	 * Pixel width passed to the constructor. buildCityTags splits it, minus a 20dp margin, into
	 * four tag columns.
	 */
	int contentWidth;
	int contentHeight;
	/** 标识量 **/
	// 搜索线程是否空闲
	public boolean busy = false;
	// 搜索请求是否挂起
	boolean searchPending = false;
	// 搜索城市代码
	int cityCode = -1;
	private final boolean cityLocked = false;
	// 无效城市代码
	private final int invalidCode = -1;
	// 默认区域搜索模式
	public final int modeNone = 0;
	// 搜索内容模式
	public int searchMode = 0;
	// 搜索输入框模式
	public final int modeKeyword = 1;
	// 搜索城市模式
	public final int modeCity = 2;
	// 搜索标签模式
	public final int modeTag = 3;
	// 搜索在其他城市模式
	public final int modeOtherCity = 4;
	public final int maxItems = 12;
	// 搜索记录数据源
	private NameHistory searchHistory;
	// 搜索输入框下面标签记录适配器
	private SearchHistoryAdapter tagAdapter;
	// 搜索结果数据源
	private List resultItems = new ArrayList();
	// 搜索结果适配器
	private SimpleModeAdapter resultAdapter;
	List poiInfos;
	/**
	 * City the search runs in. initViews fills it from slot 0, from the account city, or from a
	 * fixed fallback record. reloadCity replaces it whenever slot 0 holds a city.
	 */
	CityRecord currentCity;// 定位客户端保存的城市

	// 上次的城市代码
	private int lastCityCode;
	// 所选城市是否不同于定位城市
	public boolean cityChanged = false;
	/** 中心点 **/
	GeoPoint anchorPoint;

	/** 监听器 **/
	AnswerClickListener answerClickListener;
	UserListener userStatusListener = new UserStatusListener(
			this);

	// 点击搜索标签监听
	private AdapterView.OnItemClickListener tagItemClick = new TagItemClickListener(this);
	// 点击结果监听
	private AdapterView.OnItemClickListener resultItemClick = new InlineResultClickListener(
			this);
	// 输入字符变化响应监听
	private TextWatcher inputWatcher = new NameInputTextWatcher(this);
	private OnTouchListener inputTouchListener = new NameInputTouchListener(this);
	// 搜索按钮点击监听
	private OnClickListener searchClickListener = new NameSearchClickListener(this);
	// 输入框按键监听
	private OnKeyListener keyListener = new CancelListener(this);
	// 进度框取消
	private DialogInterface.OnCancelListener dialogCancelListener = new SearchProgressCancelListener(
			this);
	public DialogInterface.OnCancelListener cancelListener = new CountrySearchDialogCancelListener(this);
	// 选择城市分类标签点击监听
	private OnClickListener cellClickListener = new BackClickListener(this);
	private OnClickListener layoutClickListener = new SearchCityClickListener(this);
	private OnClickListener gasClickListener = new TagSearchClickListener(this);
	/**
	 * Gas and parking share the same listener class, so the view tags set in initViews are what
	 * tell the two clicks apart.
	 */
	private OnClickListener parkingClickListener = new TagSearchClickListener(this);
	private OnClickListener layoutOneClickListener = new NearbySearchClickListener(
			this);
	private OnTouchListener layoutTouchListener = new HideKeyboardTouchListener(this);
	private OnClickListener clearClickListener = new ClearInputClickListener(this);

	/** 对话框 **/
	private String cityNameSuffix = "";// 后缀
	/**
	 * Cleared when the city-setting screen is opened from openResultPage and when a dialog is
	 * cancelled in onDialogCancel.
	 */
	public boolean cityDialogShown = false;
	/**
	 * The country-search dialog last shown by onSearchFinished. dismissDialog closes it before a
	 * new one replaces it.
	 */
	CountrySearchDialog searchDialog;

	/** 视图类 **/
	private CellSearchNameViewPager viewPager;
	public Thread dataThread;

	public SearchNameActor(Context context, AttributeSet attrs, int width,
			int height, CellSearchNameViewPager scnv) {
		// The layout is attached to this view, which lets the findViewById calls in initViews
		// resolve. It must therefore come before initViews.
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.search_name_name_view,
				this, true);
		this.viewPager = scnv;
		this.context = context;
		this.contentWidth = width;
		this.contentHeight = height;

		// Order matters here. initViews sets the views and currentCity, reloadCity then needs
		// searchInput and the static city label, loadHistory fills the tag list, and showLoading
		// starts the background tag load last.
		try {
			initViews();
			reloadCity();
			loadHistory();
			showLoading();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// A local value that hides the field. It is used only for the one-time debug
				// report below.
				int cityCode = 0;
				// 获得当前定位客户端 保存的城市代码
				if (CityManager.hasCity(0) == true) {
					// Reads the same slot-0 city that initViews uses. If slot 0 is empty it reads
					// the account city, and a null account city throws into the inner catch.
					CityRecord curCity = CityManager
							.getCity(0);
					cityCode = curCity.getCityCode();
				} else {
					CityRecord localCity = AccountSession.getCurrentCity();
					cityCode = localCity.getCityCode();
				}

				String searchContent = "";
				if (AroundPointCache.get() != null) {
					searchContent = AroundPointCache.get().toString();
				}

				LogLibrary
						.sendOnlyOnceTimeDebug(
								this.getClass().getName(),
								"Dead! cityCode = " + cityCode
										+ " searchContent =  searchPoint = "
										+ searchContent);
				// After an init failure the hosting screen is closed. This assumes the context is
				// a CellSearchNameViewPager; a failed cast is swallowed by the inner catch.
				CellSearchNameViewPager activity = (CellSearchNameViewPager) context;
				activity.finish();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 发送搜索名称或分类检索requset
	 *
	 * @param poi
	 */
	void dispatchSearch(PoiCategory poi) {
		// A non-null progressDialog means a search is in flight, so taps are ignored until
		// resetSearchState clears it. This path neither checks nor sets busy and leaves searchMode
		// unchanged.
		if (progressDialog == null && poi != null) {
			searchType = poi.getSearchType();
			// An empty or "classsearch" type runs an ordinary name or category search. Three other
			// known types open their own screens, and any other type only shows an upgrade toast.
			if (searchType != null && !"".equals(searchType)
					&& !"classsearch".equals(searchType)) {
				if ("buslinesearch".equals(searchType)) {
					// 汽车-公交搜索点击
					Intent intent = new Intent();
					// The bus-route and intersection screens receive currentCity's code, not the
					// cityCode field. The two values differ only if they were set apart.
					intent.setClass(context, CellSearchBusRoute.class);
					intent.putExtra("cityCode", currentCity.getCityCode());
					this.context.startActivity(intent);
				} else if ("roadsearch".equals(searchType)) {
					// 搜索目标路段
					Intent intent = new Intent();
					intent.setClass(context, CellSearchNationRoad.class);
					this.context.startActivity(intent);
				} else if ("crosssearch".equals(searchType)) {
					// 搜索结果进入路段-路口搜索
					Intent intent = new Intent();
					intent.putExtra("cityCode", currentCity.getCityCode());
					intent.setClass(context,
							CellSearchIntersectionFirstRoad.class);
					this.context.startActivity(intent);
				} else {
					UIActivity.showToast("请升级到最新版本");
				}
			} else {
				// 根据名称和分类搜索
				progressDialog = UIActivity.getDialog(
						context,
						getResources().getString(
								R.string.search_name_cancel_theme), getResources()
								.getString(R.string.search_name_searching),
						true, true, dialogCancelListener);
				progressDialog.setCanceledOnTouchOutside(false);
				// 设置标签名
				searchTagName = poi.getTagName();
				searchKeywords = poi.getKeywords();
				sendTagSearch(searchKeywords);
			}
		}
	}

	/**
	 * 根据输入或分类发送请求
	 *
	 * @param keyword
	 */
	final void showKeyword(String keyword) {
		// Hides every list, the result area and the suggestion panel while the request runs, and
		// leaves the clear button and the search button usable.
		resultContainer.setVisibility(View.GONE);
		resultListView.setVisibility(View.GONE);

		tagListView.setVisibility(View.GONE);
		tagFooter.setVisibility(View.GONE);
		tagSeparator.setVisibility(View.GONE);

		suggestScrollView.setVisibility(View.GONE);
		clearButton.setVisibility(View.VISIBLE);
		searchButton.setEnabled(true);
		// The literal 3 equals modeTag.
		searchMode = 3;
		searchKeywords = keyword;
		searchTagName = keyword;
		// sendKeywordSearch ignores its argument and reads searchKeywords, which was assigned just
		// above.
		sendKeywordSearch(keyword);
	}

	/**
	 * Gets the full name of the city.
	 *
	 * @return String
	 */
	private String getCityName() {
		// Builds the full city name for requests and intents. For example, cityName "A" with
		// suffix "B" gives "AB", while equal values give "A" alone so the name is not doubled.
		String ret = null;
		try {
			// cityName starts as "" and is only ever assigned city names. The catch falls back to
			// the bare name if the concatenation throws.
			if (!this.cityName.equals(cityNameSuffix)) {
				ret = this.cityName + cityNameSuffix;
			} else {
				ret = this.cityName;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = this.cityName;
		}
		return ret;
	}

	/**
	 * 获取城市信息
	 *
	 * @return
	 */
	private CityDetail getCurrentCityInfo() {
		// Looks the code up directly. Codes whose decimal form starts with "8" are looked up again
		// through toParentCityCode, and that result replaces the first one.
		CityDetail cityInfo = new CityDao()
				.findByCode(cityCode);
		if (String.valueOf(cityCode).startsWith("8")) {
			cityInfo = new CityDao().findByCode(DensityUtil
					.toParentCityCode(cityCode));
		}
		return cityInfo;
	}

	/**
	 * 获取搜索中心点
	 *
	 * @return
	 */
	private GeoPoint getSearchCenter() {
		// Picks the request center in this order: the selected city's center if the city differs
		// from the local one, then the last location fix, then the account's last valid point,
		// then the account default point.
		GeoPoint searchCenterGeoPoint = new GeoPoint(0, 0);
		// This branch also refreshes cityNameSuffix and cityName as a side effect. Every send
		// method therefore calls this before getCityName, so the name it sends matches the chosen
		// city.
		if (cityChanged) {
			// 如果外地获取城市名字
			CityDetail pareCity = new CityDao()
					.findByCode(DensityUtil.toParentCityCode(cityCode));
			// When no city detail is found, or its center is invalid, the code drops to the same
			// location fallback chain as the local branch.
			GeoPoint center = null;
			CityDetail myCity = new CityDao()
					.findByCode(cityCode);
			if (myCity != null) {
				center = myCity.getCenter();
				// 获得外地城市后缀
				cityNameSuffix = myCity.getName();
			}

			if (pareCity != null) {
				cityName = pareCity.getName();
			}

			// Copies the coordinates into the zero-initialised point rather than keeping the DAO's
			// GeoPoint object.
			if (center != null && center.isValid()) {
				int sizeLat = center.latitude;
				int sizeLon = center.longitude;
				searchCenterGeoPoint.setLatitude(sizeLat);
				searchCenterGeoPoint.setLongitude(sizeLon);
			} else {
				// 使用定位点
				LocationFix loc = LocationProvider.getLastLocation();
				// The default point replaces the whole object, whereas the other cases fill in the
				// (0,0) point created at the top.
				if (loc != null) {
					searchCenterGeoPoint.setLatitude(loc.getLatitude());
					searchCenterGeoPoint.setLongitude(loc.getLongitude());
				} else {
					GeoPoint pt2 = AccountSession.getLastPoint();
					if (pt2 != null && pt2.isValid()) {
						searchCenterGeoPoint.setLatitude(pt2.getLatitude());
						searchCenterGeoPoint.setLongitude(pt2.getLongitude());
					} else {
						searchCenterGeoPoint = AccountSession.getDefaultPoint();
					}
				}
			}
		} else {
			// 如果本地获取当前位置
			LocationFix loc = LocationProvider.getLastLocation();
			// Same fallback chain as the remote branch, without the city-center step.
			if (loc != null) {
				searchCenterGeoPoint.setLatitude(loc.getLatitude());
				searchCenterGeoPoint.setLongitude(loc.getLongitude());
			} else {
				GeoPoint pt2 = AccountSession.getLastPoint();
				if (pt2 != null && pt2.isValid()) {
					searchCenterGeoPoint.setLatitude(pt2.getLatitude());
					searchCenterGeoPoint.setLongitude(pt2.getLongitude());
				} else {
					searchCenterGeoPoint = AccountSession.getDefaultPoint();
				}
			}
		}
		return searchCenterGeoPoint;
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		// Voice search starts disabled. Focus goes to the input so typing can begin at once.
		voiceButton = (ImageButton) findViewById(R.id.voice_search);
		voiceButton.setEnabled(false);
		searchIcon = (ImageView) findViewById(R.id.search_icon);
		searchBar = (RelativeLayout) findViewById(R.id.search_bar);
		headerView = findViewById(R.id.search_header);
		tagSeparator = findViewById(R.id.seperator2);
		tagFooter = findViewById(R.id.delete_all);
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.requestFocus();
		searchButton = (Button) findViewById(R.id.search_button);
		clearButton = (ImageButton) findViewById(R.id.cell_search_clear_button);
		clearButton.setOnClickListener(clearClickListener);

		LinearLayout cellSearch = (LinearLayout) findViewById(R.id.search_cell);
		LinearLayout layoutOne = (LinearLayout) findViewById(R.id.search_carlayout_one);
		LinearLayout gasSearch = (LinearLayout) findViewById(R.id.search_carlayout_two);
		LinearLayout parkingSearch = (LinearLayout) findViewById(R.id.search_carlayout_three);
		cellSearch.setOnClickListener(layoutClickListener);
		cellSearch.setOnTouchListener(layoutTouchListener);
		layoutOne.setOnClickListener(layoutOneClickListener);
		layoutOne.setOnTouchListener(layoutTouchListener);
		gasSearch.setOnClickListener(gasClickListener);
		// Each of the two tag keys holds one value per view: the label "加油站" and the keyword list
		// "加油站,加气站,加电站". The parking view below stores its own pair under the same keys.
		gasSearch.setTag(2131428302, "加油站");// 加油站
		gasSearch.setTag(2131428301, "加油站,加气站,加电站");// 加油站

		gasSearch.setOnTouchListener(layoutTouchListener);
		parkingSearch.setOnClickListener(parkingClickListener);
		parkingSearch.setTag(2131428302, "停车场");// 停车场
		parkingSearch.setTag(2131428301, "停车场,停车区");// 停车场
		parkingSearch.setOnTouchListener(layoutTouchListener);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		resultContainer = (LinearLayout) findViewById(R.id.search_result);

		tagListView = (ListView) findViewById(R.id.search_listview);
		tagListView.setOnItemClickListener(tagItemClick);
		tagListView.setOnTouchListener(new HideKeyboardTouchListener(this));

		resultListView = (ListView) findViewById(R.id.search_result_listview);
		resultListView.setOnItemClickListener(resultItemClick);
		resultListView.setOnTouchListener(new HideKeyboardTouchListener(this));

		searchButton.setOnClickListener(searchClickListener);
		searchInput.setOnKeyListener(keyListener);
		searchInput.addTextChangedListener(inputWatcher);
		searchInput.setOnTouchListener(inputTouchListener);

		suggestScrollView = (ScrollView) findViewById(R.id.search_suggest_scroll_view);
		suggestScrollView
				.setOnTouchListener(new HideKeyboardTouchListener(this));

		// 获取地址
		CityRecord uuCity = CityManager.getCity(0);
		// City choice: slot 0 if present. Otherwise a copy of the account's current city is made
		// and written back into slot 0, or, if that is also null, the fixed fallback record is
		// written.
		CityRecord localCity = AccountSession.getCurrentCity();
		if (uuCity != null) {
			currentCity = uuCity;
		} else {
			if (localCity != null) {
				currentCity = new CityRecord();
				currentCity.setCityCode(localCity.getCityCode());
				currentCity.setCityName(localCity.getCityName());
				currentCity.setRegionName(localCity.getRegionName());
			}

			if (currentCity == null) {
				currentCity = new CityRecord();
				currentCity.setCityCode(110000);
				currentCity
						.setCityName("北京市");
				currentCity.setRegionName("");
			}
			// Slot 0 is written with the record chosen above.
			CityManager.setCity(0, currentCity);
		}
		// cityChanged is true only when the account city is known and is not the same city as the
		// selected one. If the account city is null, the field keeps its false default.
		cityCode = currentCity.getCityCode();
		if (localCity != null) {
			cityChanged = !DensityUtil.isSameCity(
					localCity.getCityCode(), cityCode);
		}
		cityName = currentCity.getCityName();
		// moveToCenter reads both cityChanged and cityCode, so it must run after they are set.
		moveToCenter();
		CellSearchNameViewPager.cityLabel.setText(currentCity.getCityName());
	}

	/**
	 * 设置目标中心
	 */
	private void moveToCenter() {
		// 移至当前中心
		GeoPoint cityCenter = new GeoPoint(367782605, 1072863929);
		// The fixed starting point stays in use when a remote city has no detail record, or when
		// there is no location fix for the local city.
		if (cityChanged) {
			CityDetail cityInfo = new CityDao()
					.findByCode(cityCode);
			if (cityInfo != null) {
				cityCenter = cityInfo.getCenter();
			}
		} else {
			LocationFix loc = LocationProvider
					.getLastLocation();
			if (loc != null) {
				cityCenter = new GeoPoint(loc.getLatitude(), loc.getLongitude());
			}
		}
		CenterCache.setCenter(cityCenter);
	}

	/**
	 * 构建标签布局
	 */
	final void buildCityTags() {
		// Builds a grid of four columns from the city's category tags, with a 1-pixel grey line
		// between rows. For example, 10 tags give rows of 4, 4 and 2, with lines after the first
		// two rows only.
		List<PoiCategory> tagList = NearSearchManager
				.getInstance().getCategories(
						NearSearchTag.CITY_SEARCH_TAG);
		if (tagList != null) {
			cityTags.addAll(tagList);
		}
		if (cityTags != null && cityTags.size() > 0) {
			cityTagLayout = new LinearLayout(context);
			cityTagLayout.setOrientation(LinearLayout.VERTICAL);
			final int allWidth = contentWidth
					- DensityUtil.dip2px(context, 20.0F);
			int itemWidth = (contentWidth - DensityUtil.dip2px(
					context, 20.0F))
					/ 4;
			final int itemHeight = DensityUtil.dip2px(context, 50.0F);
			int dividerWidth = 1;

			// Row divider size: the full grid width by 1 pixel. For example, a 1080px width with a
			// 20dp margin that comes to 60px gives 1020px.
			RelativeLayout.LayoutParams dParams = new RelativeLayout.LayoutParams(
					allWidth, dividerWidth);

			int len = cityTags.size();
			LinearLayout layout = new LinearLayout(context);
			int column = 0;
			LinearLayout.LayoutParams lp;
			for (int i = 0; i < len; i++) {
				View baseTagView = LayoutInflater.from(context).inflate(
						R.layout.search_name_explore_city_lable, null);
				RelativeLayout divider = (RelativeLayout) baseTagView
						.findViewById(R.id.search_city_label_root);
				TextView label = (TextView) baseTagView
						.findViewById(R.id.search_city_label);

				label.setText(cityTags.get(i).getTagName());
				if (cityTags.get(i).getLabel() != null && "hot".equals(cityTags.get(i).getLabel())) {//热门
					label.setTextColor(Color.parseColor("#e60000"));
				}
				View seperator = baseTagView
						.findViewById(R.id.search_city_label_dicvider);
				// The first cell of each row hides its left separator, so a row never starts with
				// a line.
				if (column == 0) {
					seperator.setVisibility(View.GONE);
				}
				seperator.getLayoutParams().width = dividerWidth;// 设置分隔线的宽度
				seperator.getLayoutParams().height = itemHeight;// 设置分隔线的高度
				// Stores the tag's index in cityTags, the list that buildCityTags fills, on the
				// clickable root before cellClickListener is attached to it.
				divider.setTag(2131428300, i);
				divider.setOnClickListener(cellClickListener);
				// 注册点击监听
				divider.setOnTouchListener(new HideKeyboardTouchListener(this));
				column++;
				// Each cell takes a quarter of the width with weight 1, so a short last row shares
				// its width among fewer cells.
				lp = new LinearLayout.LayoutParams(itemWidth, itemHeight, 1.0F);
				layout.addView(baseTagView, lp);
				// 换行
				if (column == 4 || i == len - 1) {
					// A row is flushed after the fourth cell or the last tag. A fresh row layout
					// and a reset column count then start the next row.
					cityTagLayout.addView(layout);
					// 如果不是最后一行则添加分隔线
					if (i < len - 1) {
						// The divider is skipped after the final row.
						View view = new View(context);
						view.setBackgroundColor(Color.parseColor("#b4b4b4"));
						cityTagLayout.addView(view, dParams);
					}

					layout = new LinearLayout(context);
					column = 0;
				}
			}
		}
	}

	/**
	 * 弹出进度对话框
	 */
	private void showLoading() {
		// Shows a loading dialog, then does the city-tag loading in CityTagLoadTask on a new
		// thread so the constructor returns without waiting.
		UIActivity.showDialog(context,
				getResources().getString(R.string.search_name_cancel_theme), getResources()
						.getString(R.string.search_name_loading), true, false, null);
		new Thread(new CityTagLoadTask(this)).start();
	}

	/**
	 * 计算中心点位文字
	 */
	private void buildCenterLabel() {
		// The label is remote only when both slot 0 and the account city are known and are not the
		// same city. If either is missing, the label falls back to "当前位置".
		boolean isRemoteSearch = false;
		CityRecord uuCity = CityManager.getCity(0);
		CityRecord localCity = AccountSession.getCurrentCity();
		if (localCity != null && uuCity != null) {
			if (!DensityUtil.isSameCity(localCity.getCityCode(),
					uuCity.getCityCode())) {
				isRemoteSearch = true;
			}
		}
		if (isRemoteSearch) {
			// 计算中心点文字
			String city = "";
			if (uuCity.getRegionName() != null && !"".equals(uuCity.getRegionName())) {
				city += uuCity.getRegionName();
			}
			city += uuCity.getCityName();
			// Dashes are removed from the combined text. For example, region "R-1" with city "C"
			// gives "R1C中心".
			centerAddress = city.replaceAll("-", "") + "中心";
		} else {
			// 当前位置
			centerAddress = "当前位置";
		}
	}

	/**
	 * 清除查询结果
	 */
	final void clearResults() {
		// Cancels any engine request first, so a late callback finds the list already emptied.
		// poiInfos gets a new empty list so showPoiResults cannot redraw old rows.
		SearchEngine.cancel();
		poiInfos = new ArrayList();
		resultItems.clear();
		resultAdapter = new SimpleModeAdapter(context, resultItems);
		resultListView.setAdapter(resultAdapter);
		resultAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取数据记录
	 */
	final void loadHistory() {
		tagNames.clear();
		// History id 2 is the same id under which this class saves names through
		// NameHistoryManager.addName.
		searchHistory = NameHistoryManager
				.getHistory(2);
		if (searchHistory != null) {
			if (searchHistory.size() > 0) {
				tagNames.clear();
				NameHistoryItem[] nameHistorys = searchHistory.getItems();
				for (int i = 0; i < nameHistorys.length; i++) {
					if (nameHistorys[i] != null) {
						tagNames.add(nameHistorys[i].getName());
					}
				}
				// The clear-all label is added as the last row only when at least one saved name
				// exists.
				tagNames.add(getResources().getString(R.string.clear_all_history));
			}
			updateTagVisibility();

			// The adapter is created once. Later loads only notify it, which works because
			// tagNames stays the same list instance.
			if (tagAdapter == null) {
				tagAdapter = new SearchHistoryAdapter(context, tagNames);
				tagListView.setAdapter(tagAdapter);
			} else {
				tagAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * 切换标签是否显示
	 */
	final void updateTagVisibility() {
		// Does nothing while searchHistory is null. The three history views are shown or hidden
		// together.
		if (searchHistory != null) {
			if (searchHistory.size() > 0) {
				tagListView.setVisibility(View.VISIBLE);
				tagSeparator.setVisibility(View.VISIBLE);
				tagFooter.setVisibility(View.VISIBLE);
			} else {
				tagListView.setVisibility(View.GONE);
				tagSeparator.setVisibility(View.GONE);
				tagFooter.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 输入区背景图不同状态
	 *
	 * @param enabled
	 */
	final void setSearchTileImage(boolean enabled) {
		// The search button and the highlighted bar colour appear only in the enabled state.
		if (enabled) {
			searchBar.setBackgroundColor(context.getResources().getColor(
					R.color.search_edit_line_bg_color_pass));
			searchButton.setVisibility(View.VISIBLE);
		} else {
			searchBar.setBackgroundColor(context.getResources().getColor(
					R.color.search_edit_line_bg_color));
			searchButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 关闭对话框
	 */
	final void dismissDialog() {
		// Only a dialog that is still showing is dismissed, so repeated calls do no harm.
		if (searchDialog != null && searchDialog.isShowing()) {
			searchDialog.dismiss();
		}
	}

	/**
	 * @param cityCode
	 * @return 城市中心点
	 */
	public GeoPoint getCityCenter(int cityCode) {
		GeoPoint cityCenter = new GeoPoint(367782605, 1072863929);
		// 选择的城市取城市中心点，定位城市则取当前坐标
		if (cityChanged) {
			// Same rule as moveToCenter, but for the given code: the city center when the selected
			// city is remote, otherwise the last fix. The result is returned instead of cached.
			// cityChanged still decides which branch runs.
			CityDetail cityInfo = new CityDao()
					.findByCode(cityCode);
			if (cityInfo != null) {
				cityCenter = cityInfo.getCenter();
			}
		} else {
			LocationFix loc = LocationProvider
					.getLastLocation();
			if (loc != null) {
				cityCenter = new GeoPoint(loc.getLatitude(), loc.getLongitude());
			}
		}
		return cityCenter;
	}

	// 重置
	public void reset() {
		// Clears busy and dialog state before reloading city and history, so the reload starts
		// with no search pending.
		resetSearchState();
		reloadCity();
		loadHistory();
	}

	/**
	 * 显示检索结果
	 *
	 * @param result
	 */
	public void showPoiResults(PoiResult result) {
		try {
			// poiInfos is replaced only when the new result has a non-null list. Otherwise the
			// previous list is drawn again.
			resultItems.clear();
			if (result != null) {
				PoiNormalResult normalResult = result.asNormalResult();
				if (normalResult != null) {
					List<PoiInfo> poiInfoList = normalResult.getPoiInfoList();
					if (poiInfoList != null) {
						poiInfos = poiInfoList;
					}
				}
			}

			if (poiInfos != null) {
				int ln = poiInfos.size();

				// The adapter is rebuilt only for a non-empty list. With zero results the row list
				// is cleared but no adapter is notified.
				if (ln > 0) {
					for (int i = 0; i < ln; i++) {

						PoiInfo poiInfo = (PoiInfo) poiInfos
								.get(i);
						ListGroupItem group = new ListGroupItem();
						group.setViewType(4);
						group.setLayoutId(R.layout.search_poi_result_item);
						group.setClickable(true);

						List cells = new ArrayList();

						ListCell num = new ListCell();
						num.setViewId(R.id.search_list_num);
						// 0 equals View.VISIBLE.
						num.setVisibility(0);
						// Row numbers start at 1; index 0 shows "1.".
						num.setText((i + 1) + ".");
						cells.add(num);

						ListCell index = new ListCell();
						index.setViewId(R.id.search_list_name);
						index.setVisibility(0);
						index.setHighlight(true);
						// Matches in each name are highlighted with searchTagName, not with the
						// raw input.
						index.setHighlightText(searchTagName);
						index.setText(poiInfo.getName());
						cells.add(index);

						ListCell addr = new ListCell();
						addr.setViewId(R.id.search_list_desc);
						addr.setVisibility(0);
						addr.setText(poiInfo.getAddress());
						cells.add(addr);

						ListCell distance = new ListCell();
						distance.setViewId(R.id.search_list_distance);
						distance.setVisibility(0);
						distance.setText(DensityUtil.formatDistance(poiInfo
								.getDistance()));
						cells.add(distance);

						group.setCells(cells);
						resultItems.add(group);
					}

					resultAdapter = new SimpleModeAdapter(context, resultItems);
					resultListView.setAdapter(resultAdapter);
					resultListView.smoothScrollToPosition(0);
				}
			}

			// Results are shown only when the input holds non-blank text and the history list is
			// not visible. In every other case the result area is hidden.
			int vis = View.GONE;
			if (!"".equals(searchInput.getText().toString().trim())) {
				if (tagListView.getVisibility() != View.VISIBLE) {
					vis = View.VISIBLE;
				}
			}
			if (vis == View.VISIBLE) {
				resultContainer.setVisibility(View.VISIBLE);
				resultListView.setVisibility(View.VISIBLE);
				tagListView.setVisibility(View.GONE);
				tagSeparator.setVisibility(View.GONE);
				tagFooter.setVisibility(View.GONE);
				suggestScrollView.setVisibility(View.GONE);
			} else {
				resultContainer.setVisibility(View.GONE);
				resultListView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询结束时，弹出选择框（选择跳转到出访列表界面或者在全国搜索）
	 */
	protected void onSearchFinished(PoiSearchRequest request) {
		try {
			// In keyword mode the trimmed input is saved to history, and any earlier
			// country-search dialog is closed before a new one opens with the request's search
			// type.
			if (modeKeyword == searchMode) {
				// 存本地
				String featureNeme = searchInput.getText().toString().trim();
				if (featureNeme != null && !"".equals(featureNeme)) {
					NameHistoryManager.addName(2, featureNeme);
				}
				dismissDialog();
				searchDialog = new CountrySearchDialog(this, context,
						R.style.SearchAlertDialog, request.getSearchType());
				searchDialog.show();
			} else {
				// Other-city mode opens the try-other-cities screen. REORDER_TO_FRONT brings an
				// existing instance forward instead of stacking a new one. All other modes do
				// nothing here.
				if (modeOtherCity == searchMode) {
					// 自定义返回结果
					Intent intent = new Intent();
					intent.setClass(context, CellSearchTryOtherCitys.class);
					intent.putExtra("isExistData", true);
					intent.putExtra("cityName", cityName);
					intent.putExtra("cityCode", cityCode);
					intent.putExtra("isChangeCity", cityChanged);
					intent.putExtra("searchType", request.getSearchType());
					intent.putExtra("searchTagName", searchTagName);
					intent.putExtra("searchKeywords", searchKeywords);
					intent.putExtra("isNeedHightLight", false);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					this.context.startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送查询结果，并提示跳转
	 *
	 * @param request
	 * @param result
	 * @param status
	 */
	public void postPoiResult(final PoiSearchRequest request,
			final PoiResult result, final SearchStatus status) {
		((Activity) context).runOnUiThread(new NameSearchResultRunnable(this,
				request, status,result));
	}

	/**
	 * 根据标签发送请求
	 *
	 * @param keyword
	 */
	protected void searchByTag(String keyword) {
		try {
			// busy rejects a second call until resetSearchState runs. Blank input clears busy
			// right away and shows a toast.
			if (!busy) {
				busy = true;
				keyword = trimKeyword(keyword);
				if ("".equals(keyword)) {
					Toast.makeText(this.context, R.string.search_name_empty,
							Toast.LENGTH_SHORT).show();
					busy = false;
					searchPending = false;
				} else {
					progressDialog = UIActivity.getDialog(
							context,
							getResources().getString(
									R.string.search_name_cancel_theme), getResources()
									.getString(R.string.search_name_searching),
							true, true, dialogCancelListener);
					progressDialog.setCanceledOnTouchOutside(false);
					// searchKeywords and searchTagName are left untouched, and sendTagSearch gets
					// the trimmed keyword directly.
					searchMode = modeOtherCity;
					sendTagSearch(keyword);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新载入并设置城市代码
	 */
	public void reloadCity() {
		// Runs only when slot 0 holds a city. The display name falls back to the city's own
		// display name when no parent city record exists.
		if (CityManager
				.hasCity(0) == true) {
			CityRecord uuCity = CityManager
					.getCity(0);
			if (uuCity != null) {
				currentCity = uuCity;
				cityCode = uuCity.getCityCode();
				CityDetail pareCity = new CityDao()
						.findByCode(DensityUtil.toParentCityCode(cityCode));
				CityDetail myCity = new CityDao()
						.findByCode(cityCode);
				if (myCity != null) {
					// 获得外地城市后缀
					cityNameSuffix = myCity.getName();
				}
				if (pareCity != null) {
					cityName = pareCity.getName();
				} else {
					cityName = uuCity.getDisplayName();
				}
			}
			// The shared static label is rewritten only when its text differs from the current
			// city's display name.
			String shownCity = CellSearchNameViewPager.cityLabel.getText().toString();
			boolean change = !currentCity.getDisplayName().equals(shownCity);
			if (change) {
				CellSearchNameViewPager.cityLabel.setText(currentCity.getDisplayName());
			}
			moveToCenter();
		}

		// lastCityCode is seeded with the account city on the first call, while it is still 0.
		int localCityCode = AccountSession.getCurrentCity().getCityCode();
		if (lastCityCode == 0) {
			lastCityCode = localCityCode;
		}

		// cityChanged is recomputed on every reload. The input is cleared whenever the selected
		// city differs from the account city, not just when the selection changed.
		if (DensityUtil.isSameCity(localCityCode, cityCode)) {
			cityChanged = false;
		} else {
			cityChanged = true;
			// 城市变化清空搜索内容
			searchInput.setText("");
		}
		// After this, a dialog-cancel task is posted to the UI thread, so this method may be
		// called from any thread.
		lastCityCode = cityCode;

		// 计算搜索中心文字
		buildCenterLabel();
		((Activity) context).runOnUiThread(new DialogCancelListener(this));
	}

	/**
	 * 启动结果页
	 */
	public void openResultPage(int searchType) {
		// The int parameter hides the searchType field, so the intents below carry the parameter.
		// Keyword mode saves the input to history and sends the selected cityCode as is.
		if (modeKeyword == searchMode) {
			// 存本地
			String featureNeme = searchInput.getText().toString().trim();
			if (featureNeme != null && !"".equals(featureNeme)) {
				NameHistoryManager.addName(2, featureNeme);
			}

			// 跳转
			Intent intent = new Intent();
			intent.setClass(context, CellSearchNameResult.class);
			intent.putExtra("searchTagName", searchTagName);
			intent.putExtra("searchKeywords", searchKeywords);
			intent.putExtra("address", centerAddress);
			intent.putExtra("searchType", searchType);

			// cityName is put in only when a city record exists for the code. The result screen
			// then gets the full name from getCityName.
			CityDetail cityInfo = new CityDao()
					.findByCode(cityCode);
			if (cityInfo != null) {
				intent.putExtra("cityName", getCityName());
			}

			intent.putExtra("cityCode", cityCode);
			intent.putExtra("isChangeCity", cityChanged);
			GeoPoint cityCenter = getCityCenter(cityCode);
			if (cityCenter != null) {
				intent.putExtra("lat", cityCenter.getLatitude());
				intent.putExtra("lon", cityCenter.getLongitude());
			}
			intent.putExtra("isNeedHightLight", true);

			// Calls UIActivity.ExitToActivityBefore when a result screen is already open, then
			// resets the page cache to mode 1 and index 0 before the new screen starts.
			if (UIActivity.IsActivityOpened(CellSearchNameResult.class)) {
				UIActivity.ExitToActivityBefore(CellSearchNameResult.class);
			}

			PoiResultPageCache.setResultMode(1);
			PoiResultPageCache.setResultIndex(0);
			this.context.startActivity(intent);
		} else if (modeCity == searchMode) {
			// 城市设置
			Intent intent = new Intent(context, CellSearchNameCitySetting.class);
			// The byte value 0 is passed as the city_setting_type extra.
			intent.putExtra("city_setting_type", (byte) 0);
			this.context.startActivity(intent);
			cityDialogShown = false;
		} else if (modeOtherCity == searchMode) {
			// 打开结果页
			Intent intent = new Intent();
			intent.setClass(context, CellSearchNameResult.class);
			intent.putExtra("searchTagName", searchTagName);
			intent.putExtra("searchKeywords", searchKeywords);
			intent.putExtra("address", centerAddress);
			intent.putExtra("searchType", searchType);

			// Unlike keyword mode, other-city mode looks up the parent city, sends the parent
			// code, and asks the result screen to show the search-center point.
			CityDetail cityInfo = new CityDao()
					.findByCode(DensityUtil.toParentCityCode(cityCode));
			if (cityInfo != null) {
				intent.putExtra("cityName", getCityName());
			}

			intent.putExtra("cityCode", DensityUtil
					.toParentCityCode(cityCode));
			intent.putExtra("isChangeCity", cityChanged);
			intent.putExtra("isShowSearchCentrePoi", true);
			GeoPoint cityCenter = getCityCenter(cityCode);
			if (cityCenter != null) {
				intent.putExtra("lat", cityCenter.getLatitude());
				intent.putExtra("lon", cityCenter.getLongitude());
			}
			if (UIActivity.IsActivityOpened(CellSearchNameResult.class)) {
				UIActivity.ExitToActivityBefore(CellSearchNameResult.class);
			}

			PoiResultPageCache.setResultMode(1);
			PoiResultPageCache.setResultIndex(0);
			this.context.startActivity(intent);
		}
	}

	/**
	 * 启动其他城市
	 */
	protected void openOtherCities(PoiSearchRequest request) {
		try {
			Intent intent = new Intent();
			// Keyword searches save the input and turn on highlighting. Tag searches turn
			// highlighting off and show the search-center point instead.
			if (modeKeyword == searchMode) {
				// 存本地
				String featureNeme = searchInput.getText().toString().trim();
				if (featureNeme != null && !"".equals(featureNeme)) {
					NameHistoryManager.addName(2, featureNeme);
				}
				intent.putExtra("isNeedHightLight", true);
			} else {
				intent.putExtra("isNeedHightLight", false);
				// 就地搜索
				intent.putExtra("isShowSearchCentrePoi", true);
			}
			// 是否是搜索在全国
			intent.putExtra("isFromSearchNameInCountry", true);
			intent.setClass(context, CellSearchTryOtherCitys.class);
			intent.putExtra("searchType", request.getSearchType());
			intent.putExtra("isExistData", true);
			intent.putExtra("searchTagName",searchTagName);
			intent.putExtra("searchKeywords",searchKeywords);
			// The fixed name "全国" is sent as the city for the country-wide list.
			intent.putExtra("cityName", "全国");
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送请求关键字检索
	 *
	 * @param keyword
	 */
	protected void sendCitySearch(String keyword) {
		// The center is stored in CenterPoiHolder before the request goes out. It is computed
		// first because getSearchCenter may update the city name that getCityName then reads.
		GeoPoint searchCenter = getSearchCenter();
		CenterPoiHolder.setCenter(searchCenter);
		PoiSearchRequest request = new PoiSearchRequest();
		// For cityCode 96489486 the request uses source 9 and the city name "全国". Every other code
		// uses source 2 and the full city name.
		if (cityCode != 96489486) {
			request.setSearchFrom(2);
			request.setCityName(getCityName());
		} else {
			request.setSearchFrom(9);
			request.setCityName("全国");
		}
		// Sends the searchKeywords field; the keyword parameter is not read.
		request.setKeyword(searchKeywords);
		request.setCenter(searchCenter);
		request.setPageIndex(1);
		SearchEngine.search(request);
	}

	/**
	 * 根据输入框内容发送请求
	 */
	protected void searchFromInput() {
		try {
			if (!busy) {
				busy = true;
				// Both trim() and trimKeyword run here, so null-safe handling also covers text
				// that is blank after trimming.
				String keyword = searchInput.getEditableText().toString().trim();
				keyword = trimKeyword(keyword);

				if ("".equals(keyword)) {
					Toast.makeText(this.context, R.string.search_name_empty,
							Toast.LENGTH_SHORT).show();
					busy = false;
					searchPending = false;
				} else {
					progressDialog = UIActivity.getDialog(
							context,
							getResources().getString(
									R.string.search_name_cancel_theme), getResources()
									.getString(R.string.search_name_searching),
							true, true, dialogCancelListener);
					progressDialog.setCanceledOnTouchOutside(false);
					// These fields must be set before sendCitySearch, because that method reads
					// searchKeywords.
					searchKeywords = keyword;
					searchTagName = keyword;
					searchMode = modeKeyword;
					sendCitySearch(keyword);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据标签发送请求
	 *
	 * @param featureNeme
	 */
	protected void sendTagSearch(String featureNeme) {
		// Tag searches use source 7 and the given keyword, which may be a comma-separated list.
		GeoPoint searchCenter = getSearchCenter();
		PoiSearchRequest request = new PoiSearchRequest();
		request.setSearchFrom(7);
		request.setCityName(getCityName());
		CenterPoiHolder.setCenter(searchCenter);
		request.setCenter(searchCenter);
		request.setKeyword(featureNeme);
		request.setPageIndex(1);
		SearchEngine.search(request);
	}

	/**
	 * 根据搜索模式跳转，然后重设状态
	 */
	public void onBackAction() {
		// After the mode-specific action, resetSearchState always runs, whatever the mode.
		if (modeKeyword == searchMode) {
			// 存本地
			String featureNeme = searchInput.getText().toString().trim();
			if (featureNeme != null && !"".equals(featureNeme)) {
				NameHistoryManager.addName(2, featureNeme);
			}
			// Keyword mode shows the country-search dialog built with true, while onDialogCancel
			// builds it with false.
			new CountrySearchDialog(this, context,
					R.style.SearchAlertDialog, true).show();
		} else if (modeCity == searchMode) {
			// 修改城市
			Intent intent = new Intent(context, CellSearchNameCitySetting.class);
			this.context.startActivity(intent);
		} else if (modeOtherCity == searchMode) {
			// The city is sent as a display name under "city", with kind 4. Highlighting is off.
			Intent intent = new Intent();
			intent.setClass(context, CellSearchTryOtherCitys.class);
			intent.putExtra("srchKind", 4);
			intent.putExtra("isExistData", true);
			intent.putExtra("city", currentCity.getDisplayName());
			intent.putExtra("searchTagName", searchTagName);
			intent.putExtra("searchKeywords", searchKeywords);
			intent.putExtra("isNeedHightLight", false);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.context.startActivity(intent);
		}
		resetSearchState();
	}

	/**
	 * 发送请求关键字检索
	 *
	 * @param keyword
	 */
	protected void sendKeywordSearch(String keyword) { // 发送请求到搜索引擎
		GeoPoint searchCenter = getSearchCenter();
		PoiSearchRequest request = new PoiSearchRequest();
		// Keyword searches use source 1 and send the searchKeywords field, not the parameter.
		request.setSearchFrom(1);
		request.setCityName(getCityName());
		request.setKeyword(searchKeywords);
		request.setPageIndex(1);
		CenterPoiHolder.setCenter(searchCenter);
		request.setCenter(searchCenter);
		SearchEngine.search(request);
	}

	/**
	 * 高容错性的搜索参数处理，如null则返回""
	 *
	 * @param value
	 * @return
	 */
	public String trimKeyword(String value) {
		// Returns "" for null, empty or all-whitespace input, otherwise the trimmed text. For
		// example, " a " gives "a".
		String searchValue = "";
		if (value != null && !"".equals(value)) {
			value = value.trim();
			if (value == null || "".equals(value)) {
				return searchValue;
			} else {
				searchValue = value;
			}
		}
		return searchValue;
	}

	/**
	 * 对话框取消
	 */
	public void onDialogCancel() {
		cityDialogShown = false;
		// Both branches reset state. Keyword mode then shows the country-search dialog again.
		if (modeKeyword == searchMode) {
			resetSearchState();
			new CountrySearchDialog(this, context,
					R.style.SearchAlertDialog, false).show();
		} else {
			resetSearchState();
		}
	}

	/**
	 * 搜索结束后重设状态
	 */
	public synchronized void resetSearchState() {
		// Synchronized, so resets from several threads do not interleave. progressDialog is always
		// set to null, even when it was not showing, which lets dispatchSearch accept the next
		// tap.
		try {
			busy = false;
			searchPending = false;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = null;
			// Also clears the pager's searching flag that the hosting screen holds.
			viewPager.searching = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 关闭键盘
	 */
	public void hideKeyboard() {
		((InputMethodManager) searchInput.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				searchInput.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 执行打开和关闭键盘操作时，将查询模式重置为默认
	 */
	public void resetMode() {
		// Both changes happen together: the mode goes back to modeNone and the soft keyboard is
		// hidden.
		searchMode = modeNone;
		hideKeyboard();
	}

	/**
	 * 处理返回按键，返回false表示未处理
	 *
	 * @return
	 */
	public boolean handleBack() {
		// Returns true when the back press was consumed here and false when the caller should
		// handle it.
		boolean result = true;

		// Apart from cityCode 96489486: with suggestions hidden, back clears the input. If the
		// history list was also hidden, it drops the results and restores the history. Otherwise
		// it hides the keyboard and refreshes the state. Visible suggestions let back pass
		// through.
		if (cityCode != 96489486) {
			if (suggestScrollView.getVisibility() == View.GONE) {
				if (tagListView.getVisibility() == View.GONE) {
					searchInput.setText("");
					resultContainer.setVisibility(View.GONE);
					resultListView.setVisibility(View.GONE);
					updateTagVisibility();
				} else {
					searchInput.setText("");
					hideKeyboard();
					updateSearchState();
				}
			} else {
				result = false;
			}
		} else {
			// For cityCode 96489486, back only clears non-empty input and otherwise passes
			// through.
			if (!TextUtils.isEmpty(searchInput.getText())) {
				searchInput.setText("");
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * 更新搜索框状态，没有输入时显示标签，有时显示查询列表
	 */
	public void updateSearchState() {
		// Any non-empty text, including spaces, puts the search bar into its active state.
		if (StringUtils.isNotEmpty(searchInput.getText().toString())) {
			setSearchTileImage(true);
		} else {
			setSearchTileImage(false);
		}

		resultContainer.setVisibility(View.GONE);
		resultListView.setVisibility(View.GONE);

		// The suggestion panel stays hidden for cityCode 96489486 and is shown for every other
		// code.
		if (cityCode == 96489486) {
			suggestScrollView.setVisibility(View.GONE);
		} else {
			suggestScrollView.setVisibility(View.VISIBLE);
		}
		updateTagVisibility();
	}

	/**
	 * 刷新搜索记录标签
	 */
	public void refreshHistory() {
		loadHistory();
	}

	/**
	 * 设置搜索框文字
	 *
	 * @param name
	 */
	public void setSearchName(String name) {
		// Setting the text fires inputWatcher. A null name or a missing input field is ignored.
		if (searchInput != null && name != null) {
			searchInput.setText(name);
			try {
				setSearchTileImage(true);
				// The cursor goes to the end of the text. Errors here are swallowed, so the text
				// stays set.
				searchInput.setSelection(name.length());// 光标移到末尾
			} catch (Exception e) {

			}
		}
	}

}
