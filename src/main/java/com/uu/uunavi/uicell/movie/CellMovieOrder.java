/*
 * Hosts the ticket list as two swipeable pages, one for seat-selection tickets and one for
 * exchange tickets, with a tab bar kept in step with the pager. onCreate sets the layout, then
 * runs bindTabViews and initPager in that order, because selectTab, called at the end of
 * initPager, uses the tab views and both actors. Tab clicks and page swipes both end in selectTab,
 * which recolours the tabs and asks the chosen actor to load if it holds nothing. Poster loading
 * is cancelled on pause and restarted on resume, and image caches are cleared on destroy.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.movie.actor.MovieOrderExchangeActor;
import com.uu.uunavi.uicell.movie.actor.MovieOrderSelectActor;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;

/**
 * 我的电影票.
 *
 */

public class CellMovieOrder extends UIActivity {
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * 切换滑动显示的ViewPager.
	 */
	private ViewPager viewPager;
	/**
	 * 当前选择的Tab index.
	 */
	private int currentTab;

	private TextView firstTabText;
	private View firstTabLine;
	
	private TextView secondTabText;
	private View secondTabLine;
	
	private MovieOrderSelectActor selectActor;
	private MovieOrderExchangeActor exchangeActor;
	
	/**
	 * Holds the two page actors in tab order: index 0 is the seat-selection actor and index 1 the
	 * exchange actor.
	 */
	ArrayList actors;
	
	/**
	 * 初始化View.
	 */
	private void initViews() {
		bindTabViews();
		initPager();
	}
	
	/**
	 * 初始化Tab View并绑定点击方法.
	 */
	private void bindTabViews() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.rl_movieorder);
		ImageButton backBtn = (ImageButton) title.findViewById(R.id.btn_movieorder_back);
		backBtn.setOnClickListener(backClickListener);
		
		firstTabText = (TextView) title.findViewById(R.id.first_tab_text);
		firstTabLine = title.findViewById(R.id.first_tab_line);
		// Overwriting the view ids with 0 and 1 lets tabClickListener use getId() directly as the
		// tab index.
		firstTabText.setId(0);
		firstTabText.setOnClickListener(tabClickListener);
		
		secondTabText = (TextView) title.findViewById(R.id.second_tab_text);
		secondTabLine = title.findViewById(R.id.second_tab_line);
		secondTabText.setId(1);
		secondTabText.setOnClickListener(tabClickListener);
	}
	
	/**
	 * 初始化ViewPager，并添加适配器pagerAdapter.
	 */
	private void initPager()
	{
		// The actors must exist before selectTab below, which calls loadIfEmpty on them.
		actors = new ArrayList();
		actors.clear();
	    selectActor = new MovieOrderSelectActor(this,null,this);
		exchangeActor = new MovieOrderExchangeActor(this,null,this);
	    
	    actors.add(selectActor);
	    actors.add(exchangeActor);

		
		viewPager = (ViewPager) findViewById(R.id.order_viewpager);
        
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        
        // currentTab still holds its default 0 here, so the first tab opens first.
        selectTab(currentTab);
	}


	protected View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int tab = v.getId();
			selectTab(tab);
		}
	};
	
	/**
	 * 切换至指定Tab/Page.
	 * 
	 * @param tab
	 *            - 需要切换的Tab
	 */
	public void selectTab(int tab) {
		// Tab clicks, page swipes and initPager all come through here, so the tab highlight and
		// the pager page are set to the same index; an index other than 0 or 1 leaves both tabs in
		// their default colours.
		currentTab = tab;
		viewPager.setCurrentItem(tab);

		// Both tabs are reset first so only the chosen one keeps the highlight colour.
		resetTabColors();
		switch (tab) {
		case 0:
			firstTabText.setTextColor(getResources().getColor(R.color.lightblueselectedcolor));
			firstTabLine.setBackgroundColor(getResources().getColor(R.color.lightblueselectedcolor));
            selectActor.loadIfEmpty();
			break;
		case 1:
			secondTabText.setTextColor(getResources().getColor(R.color.lightblueselectedcolor));
			secondTabLine.setBackgroundColor(getResources().getColor(R.color.lightblueselectedcolor));
			exchangeActor.loadIfEmpty();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 将Tab颜色还原成默认值.
	 */
	private void resetTabColors() {
			try {
				firstTabText.setTextColor(getResources().getColor(R.color.white));
				firstTabLine.setBackgroundColor(getResources().getColor(R.color.deepbackgroundcolor));	
				secondTabText.setTextColor(getResources().getColor(R.color.white));
				secondTabLine.setBackgroundColor(getResources().getColor(R.color.deepbackgroundcolor));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	}
	
	/**
	 * 页面滑动变化事件处理.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int tab) {
			// A swipe reuses selectTab so the tab bar follows the pager.
			selectTab(tab);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	};
	
	
	/**
	 * ViewPager的适配器.
	 */
	private PagerAdapter pagerAdapter = new MovieOrderPagerAdapter(this);

	/**
	 * 生命周期方法
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_order);
        initViews();
    }
        	
	/**
	 * 生命周期方法.
	 */
	@Override
	protected void onDestroy() {
        selectActor.clearImageCache();
		exchangeActor.clearImageCache();
        super.onDestroy();
	}
	
	@Override
	protected void onPause() {
        selectActor.cancelPosterLoading();
		exchangeActor.cancelPosterLoading();
        super.onPause();
	}
	
	@Override
	protected void onResume() {
        selectActor.loadPosterImages();
		exchangeActor.loadPosterImages();
        super.onResume();
	}
}
