/*
 * Hosts a two-page weather screen, with weather details and a living index, and keeps the
 * title-bar tabs in step with a WeatherViewPagerLayout. A WeatherHelper does the loading;
 * listening starts once both pages exist and stops in onDestroy. updateWeatherPage and
 * updateHealthPage are the public entry points that fill each page. Selecting a tab, tapping
 * refresh or returning from the city picker each triggers a load for the current tab.
 * cityChangePending keeps the picker from opening twice before the activity resumes.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.HealthBeanResultBO;
import com.uu.uunavi.biz.bo.WeatherAlarmBeanResultBO;
import com.uu.uunavi.biz.bo.WeatherBeanResultBO;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.WeatherHelper;
import com.uu.uunavi.ui.preferences.HealthLivingIndexLayout;
import com.uu.uunavi.ui.preferences.WeatherDetailsLayout;
import com.uu.uunavi.ui.preferences.WeatherViewPagerLayout;

import java.util.ArrayList;

/**
 * 天气activity
 * 
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener {

	private TextView firstText;
	private View firstTabLine;
	private TextView secondText;
	private View secondTabLine;

	private WeatherViewPagerLayout viewPager;

	/**
	 * Index of the selected tab: 0 for weather details, 1 for living index, matching the page
	 * order built in onCreate.
	 */
	private int currentTab = 0;
	/**
	 * Set when the city picker opens and cleared in onResume, so repeated taps on either city row
	 * open the picker only once.
	 */
	public boolean cityChangePending = false;
	
	private WeatherHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weather);
		
		helper = new WeatherHelper(this);

		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.weather_title_layout);

		// 配置title中的"返回"
		ImageButton btnBack = (ImageButton) layout.findViewById(R.id.viewpaper_title_back);
		btnBack.setOnClickListener(this);

		// 配置title中的"刷新"
		ImageButton btnHome = (ImageButton) layout.findViewById(R.id.viewpaper_title_quick_back);
		btnHome.setImageResource(R.drawable.title_refresh);
		btnHome.setOnClickListener(this);

		firstText = (TextView) layout.findViewById(R.id.first_text);
		firstText.setText("天气详情");
		firstTabLine = layout.findViewById(R.id.first_tab_line);
		firstText.setOnClickListener(this);
		
		secondText = (TextView) layout.findViewById(R.id.second_text);
		secondText.setText("生活指数");
		secondTabLine = layout.findViewById(R.id.second_tab_line);
		secondText.setOnClickListener(this);
		
		viewPager = (WeatherViewPagerLayout) findViewById(R.id.weather_pager);
		ArrayList<View> pages = new ArrayList<View>();
		// Page order fixes the indices: details is page 0 and living index is page 1. selectTab,
		// updateWeatherPage and updateHealthPage all rely on this order.
		WeatherDetailsLayout pager1 = new WeatherDetailsLayout(this);
		// Both pages' city rows route to onClick, where they share the city-change case.
		pager1.cityLayout.setOnClickListener(this);
		pages.add(pager1);
		HealthLivingIndexLayout pager2 = new HealthLivingIndexLayout(this);
		pager2.cityLayout.setOnClickListener(this);
		pages.add(pager2);
		viewPager.setViews(pages);
		viewPager.refreshPages();
		viewPager.setPageChangeListener(pageChangeListener);
		
		// Selecting tab 0 here colours the tabs and starts the first weather load.
		selectTab(0);
		
		// Listening starts only after the pager holds both pages, so the update methods have views
		// to fill.
		helper.startListening();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Returning to this activity, for example from the picker, re-enables the city rows.
		cityChangePending = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with startListening in onCreate.
		helper.stopListening();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weather_details_city_layout:
		case R.id.health_living_index_city_layout:
			//城市更改
			if (!cityChangePending) {
				// The flag is set before the picker opens, so a second tap on either page is
				// ignored.
				cityChangePending = true;
				helper.openCityPicker();
			}
			break;

		case R.id.viewpaper_title_back:
			// 销毁 Activity
			finish();
			break;

		// Refresh reloads only the visible tab; on tab 0 it calls loadWeatherAndAlarm, not the
		// loadWeatherBundle used when a tab is selected.
		case R.id.viewpaper_title_quick_back:
			//重载天气
			if (currentTab == 1)
				helper.loadHealthIndex();
			else if (currentTab == 0)
				helper.loadWeatherAndAlarm();
			break;
		case R.id.first_text:
			selectTab(0);
			break;
		case R.id.second_text:
			selectTab(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Called from onCreate, from the tab labels and from the pager's page-change listener. It
	 * records the tab, moves the pager, recolours the labels and lines, and loads that tab's data,
	 * so every switch reloads. Values other than 0 or 1 only record the tab and move the pager.
	 */
	public final void selectTab(int tab) {
		currentTab = tab;
		viewPager.setCurrentPage(tab);
		
		switch (tab) {
		case 0:
			firstText.setTextColor(getResources().getColor(R.color.theme_color));
			firstTabLine.setBackgroundColor(getResources().getColor(R.color.theme_color));
			secondText.setTextColor(getResources().getColor(R.color.black_title_color));
			secondTabLine.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
			helper.loadWeatherBundle();
			break;

		case 1:
			firstText.setTextColor(getResources().getColor(R.color.black_title_color));
			firstTabLine.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
			secondText.setTextColor(getResources().getColor(R.color.theme_color));
			secondTabLine.setBackgroundColor(getResources().getColor(R.color.theme_color));
			helper.loadHealthIndex();
			break;
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 0 with RESULT_OK is handled; any other result leaves the current data
		// in place.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			//城市列表返回，重新加载当前城市
			helper.reloadCurrentCity();
			
			if (currentTab == 0) {
				//天气详情
				helper.loadWeatherBundle();
			} else if (currentTab == 1) {
				//生活指数
				helper.loadHealthIndex();
			}
		}
	}
	
	public final void updateWeatherPage(String city, WeatherBeanResultBO weather, WeatherAlarmBeanResultBO alarm, String updateTime) {
		// Looks up page 0 and skips the update when it is missing.
		WeatherDetailsLayout w = (WeatherDetailsLayout)viewPager.getView(0);
		if (w != null) {
			w.showWeather(city, weather, alarm, updateTime);
		}
	}
	
	public final void updateHealthPage(String city, HealthBeanResultBO health, String updateTime) {
		// Page 1 is the living-index page; a missing page is skipped.
		HealthLivingIndexLayout w = (HealthLivingIndexLayout)viewPager.getView(1);
		if (w != null) {
			w.showHealthResult(city, health, updateTime);
		}
	}
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int newIndex) {
			// Swipes also go through selectTab, so the tab colours and the data load follow the
			// visible page.
			selectTab(newIndex);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
}
