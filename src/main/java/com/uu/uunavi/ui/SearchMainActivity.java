/*
 * Builds the search home screen: a title bar with back and switch-city controls over a ViewPager
 * holding a single AreaSearchRelativeLayout page. Switching city checks address data on a
 * background thread behind a progress dialog, then opens SearchCitySettingsActivity for a result.
 * currentTab and currentTabTag decide whether lifecycle events and the back key are forwarded to
 * the area search layout; only tab 0 is handled.
 */
package com.uu.uunavi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.AreaSearchRLHelper;
import com.uu.uunavi.ui.helper.SearchMainHelper;
import com.uu.uunavi.ui.preferences.AreaSearchRelativeLayout;

import java.util.ArrayList;

/**
 * 搜索的主要活动
 */
public class SearchMainActivity extends BaseActivity {

	/** 上下文 */
	private Context context;

	/** 搜索主界面助理 */
	private SearchMainHelper helper;

	/** 屏幕尺寸 */
	private DisplayMetrics metrics = new DisplayMetrics();

	/** 右按钮 */
	private TextView rightTextView;

	/** 搜索选择标签 */
	private final String tabSelectAreaTag = "tabSelectArea";

	/** 全国 */
	private final String nationwideTag = "tdabNationwide";

	/** 选项卡索引 */
	private int currentTab = 0;

	/** 选项卡标签 */
	private String currentTabTag = tabSelectAreaTag;

	/** 选项卡标题 */
	private ArrayList<TextView> tabTitles = new ArrayList<TextView>();

	/** 返回按钮 */
	private ImageButton backButton;

	/** 标题栏 */
	private TextView titleView;

	/** 标题布局 */
	private RelativeLayout titleLayout;

	/** 视图翻页器 */
	private ViewPager viewPager;

	/** 搜索区域布局 */
	private AreaSearchRelativeLayout areaSearchLayout;

	/** 页视图 */
	private ArrayList<View> pageViews;

	/** 返回按钮监听器 */
	private OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The soft keyboard is hidden before the screen closes.
			AreaSearchRLHelper.hideSoftInput(areaSearchLayout.searchEdit);
			finish();
		}
	};

	/** 切换城市监听器 */
	private OnClickListener switchCityClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// This runs only on the first tab and only while no check is running. The flags are
			// set before the dialog so repeated taps are ignored until the UI callback clears
			// them.
			if (currentTab == 0 && !helper.addressReady
					&& !areaSearchLayout.dialogCancelled) {
				helper.addressReady = true;
				areaSearchLayout.dialogCancelled = true;
				areaSearchLayout.awaitingResult = true;

				SearchMainHelper.showProgressDialog(SearchMainActivity.this,
						getResources().getString(R.string.pleawse_wait),
						getResources().getString(R.string.data_append_load),
						true, areaSearchLayout.cancelListener);
				// isAddressDataReady runs off the main thread. Its result is posted back through
				// runOnUiThread because dismissing the dialog and starting an activity are
				// UI-thread work.
				new Thread(new Runnable() {
					@Override
					public void run() {
						final boolean ready = SearchMainHelper
								.isAddressDataReady();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SearchMainHelper.dismissProgressDialog();
								if (ready) {
									Intent intent = new Intent();
									intent.setClass(SearchMainActivity.this,
											SearchCitySettingsActivity.class);
									// The city screen is started with comeFromType 3 and request
									// code 0.
									intent.putExtra("comeFromType", 3);
									startActivityForResult(intent, 0);
								} else {
									helper.showToast(
											context,
											context.getString(R.string.data_load_fail));
								}
								// The flags are cleared on both outcomes, which re-enables the
								// button.
								helper.addressReady = false;
								areaSearchLayout.dialogCancelled = false;
							}
						});
					}
				}).start();
			}
		}
	};

	/** 页面选择监听器 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/** 页面适配器 */
	private PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// Each page object is the page view itself, as instantiateItem returns it.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_main_layout);
		context = this;

		helper = new SearchMainHelper(this);

		// The screen width measured here is passed to the area search layout.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// 视图分页器
		viewPager = (ViewPager) findViewById(R.id.view_paper);

		// 标题布局
		titleLayout = (RelativeLayout) findViewById(R.id.search_main_title_layout);
		// 标题返回按钮
		backButton = (ImageButton) titleLayout
				.findViewById(R.id.common_title_back);
		backButton.setOnClickListener(backClickListener);

		// 标题栏右按钮
		rightTextView = (TextView) titleLayout
				.findViewById(R.id.common_title_right_textview);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(getResources().getString(R.string.switch_city));
		rightTextView.setOnClickListener(switchCityClickListener);

		// 标题
		titleView = (TextView) titleLayout
				.findViewById(R.id.common_title_name);
		// The title view gets id 0 and becomes the title of tab index 0.
		titleView.setId(0);
		tabTitles.add(titleView);

		// 界面列表
		pageViews = new ArrayList<View>();
		pageViews.clear();

		// 目前视图
		View currentView;
		Bundle extras = getIntent().getExtras();

		areaSearchLayout = new AreaSearchRelativeLayout(this, metrics.widthPixels);

		currentView = areaSearchLayout;
		pageViews.add(currentView);

		// The adapter and listener are set before selectTab, which moves the pager.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		selectTab(currentTab);
	}

	/** 恢复 */
	@Override
	protected void onResume() {
		super.onResume();
		// The area search state is reset on every resume while the area tab is current.
		if (currentTabTag.equals(tabSelectAreaTag)) {
			areaSearchLayout.resetSearchState();
		}

		SearchMainHelper.hideSoftInput(areaSearchLayout.searchEdit);
	}

	@Override
	protected void onRestart() {

		// The area layout reloads its state before super.onRestart. Exceptions are printed and
		// swallowed.
		if (currentTabTag.equals(tabSelectAreaTag)) {
			try {
				if (areaSearchLayout != null) {
					areaSearchLayout.reloadState();
				}
			} catch (Exception err) {
				err.printStackTrace();
			}
		}

		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The area search layout releases its listener when the activity is destroyed.
		areaSearchLayout.releaseListener();
	}

	/**
	 * 选择选项卡
	 */
	public final void selectTab(int position) {

		// Hides the keyboard, records the tab and moves the pager. Only tab 0 configures the right
		// button and scroll view. The title bar is shown and the area layout is reset to its home
		// state on every call.
		AreaSearchRLHelper.hideSoftInput(areaSearchLayout.searchEdit);

		currentTab = position;
		viewPager.setCurrentItem(position);
		switch (position) {
		case 0:
			currentTabTag = tabSelectAreaTag;

			if (rightTextView != null) {
				rightTextView.setEnabled(true);
			}
			rightTextView.setVisibility(View.VISIBLE);
			if (areaSearchLayout.scrollView != null) {
				areaSearchLayout.scrollView.setVisibility(View.VISIBLE);
			}
			break;

		}
		titleLayout.setVisibility(View.VISIBLE);

		areaSearchLayout.resetToHome();

	}

	public final void setTitleText(String title) {
		titleView.setText(title);
	}

	public final String getTitleText() {
		return titleView.getText().toString();
	}

	public final RelativeLayout getTitleLayout() {
		return titleLayout;
	}

	/**
	 * 按键按下
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 搜索时候
			if (currentTabTag.equals(tabSelectAreaTag)) {
				// The back key is first offered to the area search layout, and a true return
				// consumes it.
				if (areaSearchLayout.handleBackPress()) {
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
