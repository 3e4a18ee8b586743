/*
 * Lets the user pick a city from a search box, a located-city entry, a recent-city list and an
 * expandable city tree, all inside one ScrollView. A WeatherChageCityHelper loads the data and
 * handles selections. This activity exposes public methods that bind adapters, toggle the search
 * and recent sections, and size the lists. Each list's height is set from its row count, row
 * height and divider height, and scrollToGroup reuses that arithmetic to scroll the outer view to
 * a tree group. Launch extras choose the title and whether the located and recent sections appear,
 * and finishWithResult returns RESULT_OK once.
 */
package com.uu.uunavi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.adapter.WeatherCityAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.WeatherChageCityHelper;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;

public class WeatherChangeCityActivity extends BaseActivity {

	private SimpleModeAdapter useAdapter;
	private WeatherCityAdapter cityAdapter;
	
	private WeatherChageCityHelper helper = new WeatherChageCityHelper(this); //区域更改辅助类
	
	private ListView useList; //最近使用城市列表
	private ListView searchResultList; //查询结果列表
	private RelativeLayout searchResultLayout; //包含查询结果列表的查询结果包裹层
	protected ExpandableListView cityListView; //树形子城市列表 
	private ScrollView scrollView; //最外层包裹层
	private EditText searchInput;
	
	private LinearLayout useLayout; //最近使用城市的包裹层
	
	/**
	 * Pixel height of the recent list, set by setUseListHeight; it stays 0 until then and is added
	 * to tree offsets in scrollToGroup.
	 */
	private int useListHeight; //最近使用列表的高度
	private int cityItemHeight; //子城市的高度
	/**
	 * Guards finishWithResult against a second finish; reset in onResume.
	 */
	private boolean finishing = false; //是否关闭当前Activity
	/**
	 * -1 means no group has been opened yet.
	 */
	private int lastGroupPosition = -1; //上次打开的树形子城市的位置
	public int comeFromType; //当前界面启动的模式
	private boolean showLocation = true; //是否显示定位城市
	
	/*
	 * 树形城市列表的Group打开事件
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListView.OnGroupExpandListener#onGroupExpand(int)
	 */
	private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
		@Override
		public void onGroupExpand(final int groupPosition) {
			//重置树形子城市列表的高度
			int h = cityListView.getDividerHeight();
			ViewGroup.LayoutParams lp = cityListView.getLayoutParams();
			// Height = divider × (count − 1) + row height × count. For example, 6 items of 40 px
			// with 1 px dividers give 5 + 240 = 245.
			lp.height = (h) * (cityListView.getCount() - 1) + cityItemHeight * cityListView.getCount();
		}
	};
	
	/*
	 * 树形城市列表的Group关闭事件
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListView.OnGroupCollapseListener#onGroupCollapse(int)
	 */
	private ExpandableListView.OnGroupCollapseListener groupCollapseListener = new ExpandableListView.OnGroupCollapseListener() {
		@Override
		public void onGroupCollapse(final int groupPosition) {
			//重置树形子城市列表的高度
			ViewGroup.LayoutParams lp = cityListView.getLayoutParams();
			// Same formula as on expand, so the height follows the list's current item count
			// either way.
			lp.height = cityItemHeight * cityListView.getCount() + (cityListView.getCount() - 1) * cityListView.getDividerHeight();
		}
	};
	
	/*
	 * 树形城市列表的Group点击事件
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListView.OnGroupClickListener#onGroupClick(android.widget.ExpandableListView, android.view.View, int, long)
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
			
			//关闭上次打开的树形子城市
			UICommonUtil.expandOnlyGroup(groupPosition, lastGroupPosition, cityListView);
			
			// Remembered so the next group click can pass it as the previously opened group.
			lastGroupPosition = groupPosition;
			
			helper.onTreeGroupClick(groupPosition);
			
			// Returning true marks the click as handled, so ExpandableListView does not toggle the
			// group itself; expandOnlyGroup above does that work.
			return true;
		}
	};
	
	/*
	 * 树形城市列表的Item点击事件
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListView.OnChildClickListener#onChildClick(android.widget.ExpandableListView, android.view.View, int, int, long)
	 */
	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
			
			helper.onTreeChildClick(groupPosition, childPosition);
			
			// The child click is reported as handled after the helper acts on it.
			return true;
		}
	};
	
	/*
	 * 查询结果列表的Item点击事件
	 */
	private AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> arg0, final View arg1, final int pos, long arg3) {
			
			helper.onSearchResultClick(pos);
		}
	};
	
	/*
	 * 定位城市按钮点击事件 
	 */
	private android.view.View.OnClickListener locationClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			helper.selectAreaCity();
		}
	};
	
	/*
	 * 最近使用列表的Item点击事件
	 */
	private AdapterView.OnItemClickListener useItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> arg0, final View arg1, final int pos, long arg3) {
			
			helper.onHistoryClick(pos);
		}
	};
	
	/*
	 * 搜索输入框的文字监听
	 */
	private TextWatcher searchTextWatcher = new TextWatcher() {

		// Latest text from the before/on callbacks; onTextChanged runs after beforeTextChanged, so
		// afterTextChanged passes the updated text on.
		private CharSequence temp;

		@Override
		public void afterTextChanged(Editable s) {
			onSearchTextChanged(temp);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}
	};
	
	/*
	 * 收起输入框输入监听事件
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
			hideSoftInput();
			// Returning false leaves the event to the list, so scrolling and item clicks still
			// work while the keyboard is dismissed.
			return false;
		}
	};

	/*
	 * 返回按钮点击事件
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_city_setting);
		// Row height of a tree group, used by every tree height and scroll offset below.
		cityItemHeight = (int) getResources().getDimension(R.dimen.dimen_city_height);
		
		// 获取启动参数
		Intent intent = getIntent();
		// -1 when the extra is absent, which leads to the default title.
		comeFromType = intent.getIntExtra("comeFromType", -1);
		showLocation = intent.getBooleanExtra("isShowLocationLayout", true);
		
		TextView title = (TextView) this.findViewById(R.id.common_title_name);
		String t = "城市选择";
		// Types 5 and 3 get their own titles; any other value keeps the default.
		if (comeFromType == 5) {
			t = "省市县搜索";
		} else if (comeFromType == 3) {
			t = "切换城市";
		}
		title.setText(t);

		ImageButton btnBack = (ImageButton) this.findViewById(R.id.common_title_back);
		btnBack.setOnClickListener(backClickListener);

		ImageButton btnOK = (ImageButton) this.findViewById(R.id.common_title_right_btn);
		btnOK.setVisibility(View.VISIBLE);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				finishWithResult();
			}
		});

		cityAdapter = new WeatherCityAdapter(this);
		scrollView = (ScrollView) findViewById(R.id.search_city_scroll);
		cityListView = (ExpandableListView) findViewById(R.id.search_city_all_List);
		cityListView.setGroupIndicator(null);
		cityListView.setOnGroupExpandListener(groupExpandListener);
		cityListView.setOnGroupCollapseListener(groupCollapseListener);
		cityListView.setOnGroupClickListener(groupClickListener);
		cityListView.setOnChildClickListener(childClickListener);
		cityListView.setOnTouchListener(touchListener);
		cityListView.setScrollingCacheEnabled(false);
		cityListView.setDrawingCacheEnabled(false);
		
		searchInput = (EditText) this.findViewById(R.id.search_city_search_input_edit);
		searchInput.addTextChangedListener(searchTextWatcher);

		searchResultLayout = (RelativeLayout) this.findViewById(R.id.search_city_search_result_layout);
		searchResultList = (ListView) this.findViewById(R.id.search_city_search_list);
		searchResultList.setOnItemClickListener(searchItemClickListener);
		searchResultList.setScrollingCacheEnabled(false);
		searchResultList.setDrawingCacheEnabled(false);
		searchResultList.setOnTouchListener(touchListener);
		
		useLayout = (LinearLayout) this.findViewById(R.id.search_city_use_layout);
		useList = (ListView) this.findViewById(R.id.search_city_use_list);

		TextView locationTextView = (TextView) this.findViewById(R.id.search_city_location_text);
		LinearLayout locationLayout = (LinearLayout) this.findViewById(R.id.search_city_location_layout);
		// With the location section hidden, the recent list gets no click listener and no history
		// is loaded; only the tree is loaded below.
		if (!showLocation) {
			locationLayout.setVisibility(View.GONE);
			findViewById(R.id.search_city_all_textview).setVisibility(View.GONE);
		} else {
			// The text is read from helper.cityName after the load call. The entry becomes
			// clickable only when loading returns true and the helper has a selected area.
			boolean located = helper.loadLocatedArea();
			locationTextView.setText(helper.cityName);
			if (located) {
				if (helper.selectedArea != null)
					locationTextView.setOnClickListener(locationClickListener);
			}
			
			useList.setOnItemClickListener(useItemClickListener);
			helper.loadHistoryCities();
		}
		
		// The tree loads in every launch mode.
		helper.loadCityTree();
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
		finishing = false;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		// Any exception while hiding the keyboard is printed, so super.onPause still runs.
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	/*
	 * 查询结果改变事件
	 */
	final void onSearchTextChanged(CharSequence str) {
		// Whitespace-only input counts as empty: the search results hide and the recent list
		// returns. Otherwise the trimmed text and comeFromType go to the helper.
		String time_str = str.toString().trim();
		if ("".equals(time_str)) {
			searchResultLayout.setVisibility(View.GONE);
			searchResultList.setVisibility(View.GONE);
			useList.setVisibility(View.VISIBLE);
		} else {
			helper.searchCities(time_str, comeFromType);
		}
	}
	
	/**
	 * Synchronized and guarded by the flag, so repeated OK taps call setResult and finish only
	 * once; the result intent carries no extras.
	 */
	public final synchronized void finishWithResult() {
		if (!finishing) {
			finishing = true;

			Intent back = new Intent();
			setResult(RESULT_OK, back);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 清空cityAdapter中的树形子城市列表
	 */
	public final void resetCityAdapter() {
		// Clears the tree's groups and redraws it empty.
		cityAdapter.clear();
		cityAdapter.notifyDataSetChanged();
	}

	/*
	 * 设置城市列表数据
	 */
	public final void showCityTree(ArrayList<WeatherCityAdapter.SuperTreeNode> groups) {
		cityAdapter.setGroups(groups);
		// Sizes the tree to its groups alone; for example, 5 groups of 40 px with 1 px dividers
		// give 200 + 4 = 204 px.
		cityListView.getLayoutParams().height = cityItemHeight * groups.size() + (groups.size() - 1) * cityListView.getDividerHeight();
		cityListView.setAdapter(cityAdapter);
	}
	
	/*
	 * 重置查询结果列表高度值
	 */
	public final void setSearchResultHeight(int itemCount) {
		// Row height = title_height dimension plus one divider; for example, 48 px plus 1 px over
		// 3 rows gives 147 px.
		int height = (int)(getResources().getDimension(R.dimen.title_height) + searchResultList.getDividerHeight());
		ViewGroup.LayoutParams lp = searchResultList.getLayoutParams();
		lp.height = height * itemCount;
	}

	/*
	 * 隐藏查询结果
	 */
	public final void hideSearchResults(){
		// Hides only the list; the surrounding result layout and the recent list keep their
		// visibility.
		searchResultList.setVisibility(View.GONE);
	}
	
	/*
	 * 显示查询结果
	 */
	public final void showSearchResults(){
		// Shows both result views and hides the recent list; onSearchTextChanged reverses this for
		// empty input.
		searchResultLayout.setVisibility(View.VISIBLE);
		searchResultList.setVisibility(View.VISIBLE);
		useList.setVisibility(View.GONE);
	}

	/*
	 * 设置查询结果列表数据
	 */
	public final void showSearchAdapter() {
		// A new adapter is built on every call from the helper's current search rows.
		SimpleModeAdapter adapter = new SimpleModeAdapter(this, helper.getSearchRows());
		searchResultList.setAdapter(adapter);
	}

	/*
	 * scrollView滚动到树形的城市列表的位置
	 */
	public final void scrollToGroup(int groupPosition) {
		// Offset = group × (row height + divider) + recent-list height. For example, group 3 with
		// 40 px rows, 1 px dividers and a 147 px recent list gives 123 + 147 = 270.
		int height = (int) (groupPosition * (cityItemHeight + cityListView.getDividerHeight()) + useListHeight);
		UICommonUtil.scrollViewTo(scrollView, cityListView, height);
	}
	
	/*
	 * 显示最近使用城市列表表的选择控制层
	 */
	public final void showUseLayout(){
		useLayout.setVisibility(View.VISIBLE);
	}
	
	/*
	 * 设置最近使用城市列表高度值
	 */
	public final void setUseListHeight(int itemCount){
		// Same row arithmetic as setSearchResultHeight, and the result is kept in useListHeight
		// for scrollToGroup.
		int height = (int)(getResources().getDimension(R.dimen.title_height) + useList.getDividerHeight());
		ViewGroup.LayoutParams lp = useList.getLayoutParams();
		lp.height = height * itemCount;
		useListHeight = lp.height;
	}
	
	/*
	 * 设置最近使用城市列表数据
	 */
	public final void showUseList(){
		// The first call binds an adapter over the rows getHistoryRows returns at that moment.
		// Later calls only notify that adapter, so new data shows only through those same rows.
		if (useAdapter == null) {
			useAdapter = new SimpleModeAdapter(this, helper.getHistoryRows());
			useList.setAdapter(useAdapter);
		} else {
			useAdapter.notifyDataSetChanged();
		}
	}
	
	/*
	 * 隐藏最近使用城市列表表的选择控制层
	 */
	public final void hideUseLayout(){
		useLayout.setVisibility(View.GONE);
	}

	/*
	 * 输入键盘的收起方法
	 */
	private void hideSoftInput() {
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0, unlike HIDE_NOT_ALWAYS in onPause, also hide a keyboard that was forced open.
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}
}
