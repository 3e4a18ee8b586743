/*
 * Two-page screen in a ViewPager. Page 0 is the near-thing actor, which shows new-item counts, and
 * page 1 is the search-around actor. The title bar tabs get view ids 0 and 1, which double as page
 * indices. Tab clicks and page swipes both go through selectTab. selectTab keeps the pager, the
 * tab colours, the filter button and currentTabTag in step. currentTabTag then decides whether
 * back presses, filter clicks and search results reach the search-around actor. Mood and ask-life
 * new counts feed both the actor's badges and one shared countBadge. The counts refresh on every
 * resume, and the manager listeners are registered in onCreate and removed in onDestroy.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.lib.uiactor.SearchArroundActor;
import com.uu.lib.uiactor.SearchNearThingActor;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.LocationSettings;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;

public class CellSearchArroundViewPager extends UIActivity {

	/**
	 * Read from the isFromBottom intent extra, defaulting to false.
	 */
	public boolean isFromBottom;
	public String address;
	
	private ViewPager viewPager;
	public RelativeLayout titleBar;
	/** 页眉（标题栏）：周边名称检索面板显示结果时收起它 */
	public static View headerView;
	private ImageButton backButton;
	private ImageView filterButton;


	
	private DisplayMetrics metrics = new DisplayMetrics();
	ArrayList pageViews;
	SearchArroundActor searchArroundActor;
	private SearchNearThingActor nearThingActor;
	/**
	 * Defaults to page 1, the search-around page; onCreate switches it to 0 when
	 * LocationSettings.isAutoShowNearAround is set.
	 */
	private int currentTab = 1;
	

	private ArrayList tabViews = new ArrayList();

	public MoodManager moodManager = MoodManager.getInstance();

	

	private SearchArroundMoodListener moodCallback = new SearchArroundMoodListener(this);
	
	public AskLifeManager askLifeManager = AskLifeManager.getInstance();

	
	private SearchArroundAskLifeListener askLifeCallback = new SearchArroundAskLifeListener(this);



	/**
	 * Order matters: the near-thing page must be index 0 and the search-around page index 1, to
	 * match the tab ids set in initTabs.
	 */
	private void initPages() {
		pageViews = new ArrayList();
		pageViews.clear();

		View nearThingPage = createNearThingPage();
		View searchArroundPage = createSearchArroundPage();

		pageViews.add(nearThingPage);
		pageViews.add(searchArroundPage);
		
	}

	private View createNearThingPage() {
		nearThingActor = new SearchNearThingActor(this,null);
		return nearThingActor;
	}



	private View createSearchArroundPage() {
		searchArroundActor = new SearchArroundActor(this,null,this);
		return searchArroundActor;
	}



	private ImageView countBadge;
	public TextView nearThingTab;
	private TextView searchArroundTab;
	private View nearThingIndicator;
	private View searchArroundIndicator;
	/**
	 * Starts on the search-around tag; selectTab in onCreate sets it again to match the chosen
	 * page.
	 */
	private String currentTabTag = "tabSearchArround";
	private final String searchArroundTag = "tabSearchArround";
	private final String nearThingTag = "tabNearThing";
	/**
	 * Reads titleBar, so initTitleBar must run first. Overwriting the tab ids with 0 and 1 lets
	 * tabClickListener pass the view id straight to selectTab as a page index.
	 */
	private void initTabs() {

		nearThingTab = (TextView) titleBar.findViewById(R.id.tab_near_thing);
		nearThingIndicator = titleBar.findViewById(R.id.indicator_near_thing);
		nearThingTab.setGravity(Gravity.CENTER);
		nearThingTab.setId(0);
		nearThingTab.setOnClickListener(tabClickListener);
		tabViews.add(nearThingTab);

		searchArroundTab = (TextView) titleBar.findViewById(R.id.tab_search_around);
		searchArroundIndicator = titleBar.findViewById(R.id.indicator_search_around);
		searchArroundTab.setGravity(Gravity.CENTER);
		searchArroundTab.setId(1);
		searchArroundTab.setOnClickListener(tabClickListener);
		tabViews.add(searchArroundTab);

	}
	
	/**
	 * The two flags let the shared countBadge hide only when both counts are zero. With mood 0 and
	 * ask-life 2, for example, the badge stays visible.
	 */
	private boolean nearThingHasData;
	private boolean searchArroundHasData;
	/**
	 * Reads the mood manager's new count into the near-thing actor's first badge; needs
	 * nearThingActor and countBadge, which exist once onCreate has finished.
	 */
	final void refreshNearThingCount() {
		int count = moodManager.getNewCount();
		if (count > 0) {
			nearThingHasData = true;
			nearThingActor.setFirstCount(count);
			countBadge.setVisibility(View.VISIBLE);
		}else{
			nearThingHasData = false;
			nearThingActor.setFirstCount(0);
			if(!searchArroundHasData){
				countBadge.setVisibility(View.GONE);
			}
		}

	}
	
	/**
	 * Mirror of refreshNearThingCount, taking the ask-life count into the actor's second badge.
	 */
	final void refreshSearchArroundCount(){

		int count = askLifeManager.getNewCount();
		if (count > 0) {
			searchArroundHasData = true;
			nearThingActor.setSecondCount(count);
			countBadge.setVisibility(View.VISIBLE);
		} else {
			searchArroundHasData = false;
			nearThingActor.setSecondCount(0);
			if(!nearThingHasData){
				countBadge.setVisibility(View.GONE);
			}
		}
	
	}

	protected void initTitleBar(){
		titleBar = (RelativeLayout)findViewById(R.id.near_aroud_title_bar);
		// Publishes this screen's title bar in the static headerView; onDestroy clears it only if
		// it still points at this instance's bar.
		headerView = titleBar;
		
		backButton = (ImageButton)titleBar.findViewById(R.id.near_title_back);
		backButton.setOnClickListener(backClickListener);
		filterButton = (ImageView)titleBar.findViewById(R.id.search);
		filterButton.setOnClickListener(searchClickListener);
		
	}
	
	public boolean needsRefresh = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cell_search_arround_view_pager);

		address = this.getIntent().getStringExtra("address");
		// A null or empty address extra falls back to a fixed current-location label.
		if(address == null || "".equals(address)){
			address = "当前位置";
		}
		isFromBottom = this.getIntent().getBooleanExtra("isFromBottom", false);
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Listeners are added before any view exists; the count refreshes that touch views run
		// from onResume, after onCreate has finished.
		moodManager.addListener(moodCallback);
		askLifeManager.addListener(askLifeCallback);
		initTitleBar();
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		countBadge = (ImageView) findViewById(R.id.count_badge);

		

		
		initTabs();

		// Runs after initTabs and before selectTab, because selectTab needs the tab views and, for
		// tab 0, searchArroundActor.
		initPages();

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		// Both branches call selectTab; only the auto-show setting changes the starting page to 0.
		if(LocationSettings.isAutoShowNearAround){
			currentTab  = 0;
			selectTab(currentTab);
		}else{
			selectTab(currentTab);
		}

	}

	/**
	 * Moving the pager to a new page fires onPageSelected, which calls selectTab again with the
	 * same index. That nested call finds the pager already on that page, so the recursion stops
	 * after one level.
	 */
	public void selectTab(int tabId) {
		currentTab = tabId;
		viewPager.setCurrentItem(currentTab);
		switch (currentTab) {
		case 0: {
			currentTabTag = nearThingTag;
			nearThingTab.setTextColor(getResources().getColor(R.color.deep_green));
			nearThingIndicator.setBackgroundColor(getResources().getColor(R.color.deep_green));
			searchArroundTab.setTextColor(getResources().getColor(R.color.deep_gray));
			searchArroundIndicator.setBackgroundColor(getResources().getColor(R.color.gray3));
			
			filterButton.setVisibility(View.INVISIBLE);
			// Switching to the near-thing tab also runs the search-around actor's back handling;
			// its return value is ignored here.
			searchArroundActor.handleBackPressed();
			break;
		}
		case 1: {
			currentTabTag = searchArroundTag;
			nearThingTab.setTextColor(getResources().getColor(R.color.deep_gray));
			nearThingIndicator.setBackgroundColor(getResources().getColor(R.color.gray3));
			searchArroundTab.setTextColor(getResources().getColor(R.color.deep_green));
			searchArroundIndicator.setBackgroundColor(getResources().getColor(R.color.deep_green));
			filterButton.setVisibility(View.VISIBLE);
			break;
		}
		}
	
		onTabChanged();
	}
	protected View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The id is the 0 or 1 assigned in initTabs, so it is the page index.
			int id = v.getId();
			selectTab(id);
		}

	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int index) {
			viewPager.setCurrentItem(index);
			selectTab(index);

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageScrollStateChanged(int state) {
		}
	};
	
	private PagerAdapter pagerAdapter = new PagerAdapter() {
		// Only detaches the view; pages live in pageViews for the whole activity and are reused by
		// instantiateItem.
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) pageViews.get(position));

		}

		public Object instantiateItem(ViewGroup container, int position) {
			View v = (View) pageViews.get(position);
			((ViewPager) container).addView(v, 0);
			return pageViews.get(position);

		}

		public int getCount() {
			// Returns 0 while pageViews is still null, before initPages has run.
			return pageViews == null ? 0 : pageViews.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	};


	View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CellSearchArroundViewPager.this.finish();

		}
	};
	View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the search-around tab opens the filter page; the button is invisible on the
			// near-thing tab anyway.
			if(currentTabTag.equals(searchArroundTag)){
				searchArroundActor.startFilterPage();
			}else if(currentTabTag.equals(nearThingTag)){
			}
		}

	};
	
	@Override
	protected void dealOsMsg(Message msg) {

		if (msg == null) {
			return;
		}
		// Message codes 1569 and 17417 are consumed with no action, and every other code is passed
		// to the superclass.
		switch (msg.what) {
		case 1569: {
			if (msg.arg1 == 0) {

			} else if (msg.arg1 == 1) {

			}
		}
			break;
		case 17417: {

		}
			break;
		default:
			super.dealOsMsg(msg);
		}
	}

	@Override
	protected void dealSearchSuccess(int searchType) {

		super.dealSearchSuccess(searchType);
		// Search results go to the search-around actor only while its tab is current; any
		// exception is printed and does not escape the callback.
		try {
			if(currentTabTag.equals(searchArroundTag)){
				searchArroundActor.startResultActivity(searchType);
			}else if(currentTabTag.equals(nearThingTag)){

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void dealSearchError(int searchType) {
		super.dealSearchError(searchType);

	}

	@Override
	public void dealSearchSuggest(int resultCode) {
		super.dealSearchSuggest(resultCode);
	
	}


	@Override
	protected void onPause() {

		// The actor is paused before the superclass pauses.
		if(searchArroundActor != null){
			searchArroundActor.pause();
		}
		super.onPause();
	}
	@Override
	protected void onStop(){
		super.onStop();
		// onResume also resets this flag, so it is false after both a stop and a resume.
		needsRefresh = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both counts refresh on every return to the screen, so badges catch up with changes made
		// elsewhere.
		refreshNearThingCount();
		refreshSearchArroundCount();
	
		if(searchArroundActor != null){
			searchArroundActor.resume();
		}
		needsRefresh = false;
	}

	@Override
	protected void onDestroy() {
		moodManager.removeListener(moodCallback);
		askLifeManager.removeListener(askLifeCallback);
		// Another instance may have replaced the static headerView, so it is cleared only while it
		// still points at this bar.
		if (headerView == titleBar) {
			headerView = null;
		}
		super.onDestroy();
	}

	public void onTabChanged() {
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A back press the current tab consumes stops here; otherwise the default back behaviour
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (handleBackKey()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true only when the search-around tab is current and its actor consumes the press;
	 * the near-thing tab never consumes it.
	 */
	public boolean handleBackKey() {
		boolean handlded = false;
		if (currentTabTag.equals(searchArroundTag)) {
			handlded = searchArroundActor.handleBackPressed();
		} else if (currentTabTag.equals(nearThingTag)) {

		}

		return handlded;

	}

	@Override
	public void onGetPoiResult(PoiSearchRequest query,
			PoiResult poiResult, SearchStatus searchOption) {
		// Same routing as dealSearchSuccess: POI results reach the search-around actor only while
		// its tab is current.
		try {
			if(currentTabTag.equals(searchArroundTag)){
				searchArroundActor.onSearchResult(query, poiResult, searchOption);
			}else if(currentTabTag.equals(nearThingTag)){
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
