/*
 * Hosts two swipeable pages, one listing added electronic eyes and one listing misreported ones,
 * and keeps the title tabs, the add button and the ViewPager in step. Tab taps, swipes and
 * onResume all go through selectPage, which starts the shown page's load and stops the other
 * page's load. The firstLoaded and secondLoaded flags decide whether a page still needs loading,
 * and onResume sets both so the current page reloads each time the screen returns. A message bar
 * shows the unsynced record count given to showUnsyncCount and opens login when tapped.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.CollectionEeyeHelper;
import com.uu.uunavi.ui.preferences.AddEeyeLayout;
import com.uu.uunavi.ui.preferences.MistakeEeyeLayout;
import com.uu.uunavi.ui.vo.MarkDataVo;

import java.util.ArrayList;

/**************************************************************************************
 * 收藏夹-电子眼界面
 **************************************************************************************/
public class CollectionEeyeActivity extends BaseActivity {

	/** 添加电子眼页面 */
	AddEeyeLayout addLayout;
	/** 误报电子眼页面 */
	private MistakeEeyeLayout mistakeLayout;
	/** 辅助实体对象 */
	private CollectionEeyeHelper helper;
	/** 添加的电子眼标签 */
	private TextView firstTab;
	/** 添加的电子眼标签线 */
	private View firstTabLine;
	/** 误报的电子眼标签 */
	private TextView secondTab;
	/** 误报的电子眼标签线 */
	private View secondTabLine;
	/** 添加按钮 */
	private ImageButton addButton;
	/** 滑动视图控件 */
	public static ViewPager viewPager;
	/** 滑动布局列表 */
	private ArrayList<View> pages;
	/** 用户登录提示信息 */
	private TextView msgText;
	/**
	 * Set when the add button opens the map so that further taps are ignored; onResume clears it,
	 * allowing one map launch per return to this screen.
	 */
	boolean addInProgress = false;
	/** 当前页 */
	int currentPage = 0;
	/** 首次加载标识 */
	private boolean firstLoaded = true;
	/** 首次加载标识 */
	private boolean secondLoaded = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eeye_layout);

		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.eeye_title_layout);
		View backButton = titleLayout.findViewById(R.id.viewpaper_title_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CollectionEeyeActivity.this.finish();
			}
		});

		firstTab = (TextView) titleLayout.findViewById(R.id.first_text);
		firstTab.setText("添加的电子眼");
		firstTabLine = titleLayout.findViewById(R.id.first_tab_line);
		firstTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPage(0);
			}
		});

		secondTab = (TextView) titleLayout.findViewById(R.id.second_text);
		secondTab.setText("误报的电子眼");
		secondTabLine = titleLayout.findViewById(R.id.second_tab_line);
		secondTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPage(1);
			}
		});
		// blankSpace and addButton use the same view id, so the GONE set here is overridden by the
		// VISIBLE set just below.
		View blankSpace = findViewById(R.id.viewpaper_title_quick_back);
		blankSpace.setVisibility(View.GONE);

		addButton = (ImageButton) findViewById(R.id.viewpaper_title_quick_back);
		addButton.setVisibility(View.VISIBLE);
		addButton.setImageResource(R.drawable.title_add);
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The add action works only on the first page and only once addLayout exists; on
				// the second page selectPage also hides the button.
				if (currentPage == 0 && addLayout != null && !addInProgress) {
					addInProgress = true;
					addLayout.openMap();
				}
			}
		});

		msgText = (TextView) this.findViewById(R.id.my_eeye_msg);
		msgText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CollectionEeyeActivity.this,LoginActivity.class);
				CollectionEeyeActivity.this.startActivity(intent);
			}
		});

		// pages holds the two layouts in tab order, so index 0 is the added list and index 1 the
		// misreported list, matching the cases in selectPage.
		viewPager = (ViewPager) this.findViewById(R.id.eeye_viewpaper);
		pages = new ArrayList<View>();
		pages.clear();
		addLayout = new AddEeyeLayout(this);
		mistakeLayout = new MistakeEeyeLayout(this);
		pages.add(addLayout);
		pages.add(mistakeLayout);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		helper = new CollectionEeyeHelper(this);
	}

	/**
	 * 当Activity获得焦点
	 */
	@Override
	protected void onResume() {
		// Both flags are raised before selectPage so the page being shown reloads its list after
		// returning from another screen, and the add guard is released.
		firstLoaded = true;
		secondLoaded = true;
		selectPage(currentPage);
		addInProgress = false;
		helper.refreshCount();
		super.onResume();
	}

	/**
	 * 刷新界面数据
	 */
	public final void refreshData() {
		helper.refreshCount();
	}

	/**
	 * 当Activity暂停
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 当Activity销毁
	 */
	@Override
	protected void onDestroy() {
		// Each stop call has its own try, so a failure in the first still lets the second layout
		// stop and the shared collection data be cleared.
		try {
			addLayout.stopLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mistakeLayout.stopLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
		MarkDataVo.SaveCollectionData.setEeyeInfos(null);
		super.onDestroy();
	}

	/**
	 * 未同步数据提示信息
	 * 
	 * @param count 未同步数据条数
	 */
	public final void showUnsyncCount(int count) {
		// For example, a count of 3 shows the bar with text built from 3; zero or a negative count
		// hides the bar and empties its text.
		if (count > 0) {
			msgText.setVisibility(View.VISIBLE);
			msgText.setText("有" + count + "条本地数据未同步到云端，建议立即同步！");
		} else {
			msgText.setVisibility(View.GONE);
			msgText.setText("");
		}
	}

	/**
	 * 隐藏未同步数据提示信息
	 */
	public final void hideMessage() {
		msgText.setVisibility(View.GONE);
	}

	/**
	 * 选择页卡
	 * 
	 * @param page 页卡索引
	 */
	public final void selectPage(final int page) {
		currentPage = page;
		// When the index changes, setCurrentItem fires onPageSelected, which calls selectPage
		// again; whichever call reaches the switch first loads and clears the flag, so the list
		// loads only once.
		viewPager.setCurrentItem(page);
		switch (page) {
		case 0:
			addButton.setVisibility(View.VISIBLE);
			if (firstLoaded) {
				addLayout.loadEeyeList();
				mistakeLayout.stopLoading();
				firstLoaded = false;
			}
			firstTab.setTextColor(getResources().getColor(R.color.theme_color));
			firstTabLine.setBackgroundColor(getResources().getColor(R.color.theme_color));
			secondTab.setTextColor(getResources().getColor(R.color.black_title_color));
			secondTabLine.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
			break;
		case 1:
			// INVISIBLE rather than GONE keeps the button's space in the title bar.
			addButton.setVisibility(View.INVISIBLE);
			if (secondLoaded) {
				mistakeLayout.loadEeyeData();
				addLayout.stopLoading();
				firstLoaded = true; // the stopped load of the first page runs again when it is shown
				secondLoaded = false;
			}
			secondTab.setTextColor(getResources().getColor(R.color.theme_color));
			secondTabLine.setBackgroundColor(getResources().getColor(R.color.theme_color));
			firstTab.setTextColor(getResources().getColor(R.color.black_title_color));
			firstTabLine.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
			break;
		}
	}

	/**
	 * 刷新页面
	 * 
	 * @param tag 为2时刷新添加的电子眼页，否则刷新误报的电子眼页
	 */
	public final void refreshPage(final int tag) {
		try {
			// Only tag 2 targets the added list; every other value, including 0 and 1, reloads the
			// misreported list, and each reload stops the running load before starting a new one.
			if (tag == 2) {
				if (addLayout != null) {
					addLayout.stopLoading();
					addLayout.loadEeyeList();
				}
			} else if (mistakeLayout != null) {
				mistakeLayout.stopLoading();
				mistakeLayout.loadEeyeData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 内容页适配器
	 */
	private PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page views double as the adapter's item objects, so an identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Delegating to super reports positions as unchanged, so notifyDataSetChanged does not
			// rebuild the two fixed pages.
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		// Each page view is created once in onCreate and only attached or detached here, so the
		// same view object is reused when it is swiped back on screen.
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position));
			return pages.get(position);
		}
	};

	/**
	 * 页面切換监听对象
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			selectPage(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK with request code 0 is handled: the returned data goes to
		// addLayout.editEeye, and any exception from that edit is shown as an edit-failure toast.
		if (resultCode == RESULT_OK){
			switch (requestCode) {
			case 0:
				try {
					addLayout.editEeye(data);
				} catch (Exception e) {
					e.printStackTrace();
					helper.showToast(getString(R.string.eeye_edit_fail));
				}
				break;
			default:
				break;
			}
		}
	}
}
