/*
 * Shows four collection lists in a ViewPager, one actor object per list, with four text tabs above
 * it. onCreate builds the top bar, the tabs and the actors, then gives the pager an adapter and a
 * page-change listener that each take this activity. selectTab keeps the pager page, the tab
 * highlight, the add-point controls and actor loading in step, with only the selected actor
 * loading. onPause stops all four actors until onResume selects currentTab again. onResume also
 * shows a count button when CollectionManager reports unsynced items, and moves the pager's bottom
 * margin to make room for it.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.data.collection.CollectionManager;
import com.uu.lib.uiactor.CollectionEleEyeActor;
import com.uu.lib.uiactor.CollectionHistoryDestinationActor;
import com.uu.lib.uiactor.CollectionMarkPointActor;
import com.uu.lib.uiactor.CollectionTrackActor;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.CollectionLoadFlags;
import com.uu.uunavi.uicommon.StatisticsAgent;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;

public class CellCollectionViewPager extends UIActivity
{
	private CollectionHistoryDestinationActor historyActor;
	private CollectionMarkPointActor markPointActor;
	private CollectionEleEyeActor eleEyeActor;
	private CollectionTrackActor trackActor;
	private ImageButton addPointButton;
	private View markPointPanel;

	/**
	 * Holds the four actors in tab order (history, mark point, ele eye, track), the same order as
	 * tabViews and as the ids 0 to 3 given to the tabs.
	 */
	ArrayList actors;

	/**
	 * Only its length is read in this class; it bounds the highlight loop in selectTab, so it
	 * needs as many entries as tabViews.
	 */
	private String[] tabNames =
	{ "历史目的地", "标记点", "电子眼", "我的足迹" };
	
	/**
	 * Index of the selected tab; onResume passes it back to selectTab, so the chosen tab is kept
	 * across a pause.
	 */
	private int currentTab = 0;
	private TextView historyTab, markPointTab, eleEyeTab, myTrackTab;
	
	/**
	 * Static, so these references outlive the activity instance; onDestroy clears them only when
	 * they still belong to this instance.
	 */
	public static ViewPager viewPager;
	public static Button countButton;
	
	private ArrayList tabViews = new ArrayList();
	
	private String currentTabTag = this.historyTabTag;
	
	final private String historyTabTag = "tabHistoryDest";
	final private String markPointTabTag = "tabMarkPoint";
	final private String myTrackTabTag = "tabMyTrack";
	final private String eleEyeTabTag = "tabEleEye";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.collection_viewpager);
		
		// CollectionLoadFlags is static state, so it is reset and all three flags are switched on
		// each time a new screen is created.
		CollectionLoadFlags.reset();
		CollectionLoadFlags.setRefreshEnabled(true);
		CollectionLoadFlags.setReloadEnabled(true);
		CollectionLoadFlags.setUpdateEnabled(true);
		
		// 导航栏
		// ------------------------------------------------
		RelativeLayout topbar = (RelativeLayout) findViewById(R.id.navibar);
		TextView viewTitle = (TextView) topbar.findViewById(R.id.tv_title);
		viewTitle.setText(getResources().getString(R.string.settings_collection));
		markPointPanel = topbar.findViewById(R.id.markpoint_panel);
		
		// 添加点
		addPointButton = (ImageButton) topbar.findViewById(R.id.btn_add_point);
		// Made visible here, but the selectTab call in onResume hides it again unless the mark
		// point tab is current.
		addPointButton.setVisibility(View.VISIBLE);
		addPointButton.setImageResource(R.drawable.add_point_btn_selector);
		addPointButton.setOnClickListener(new AddMarkPointClickListener(this));
		
		// 后退
		View backButton = findViewById(R.id.btn_back);
		backButton.setOnClickListener(new FinishActivityClickListener(this));
		

		// 完成
		View doneButton = findViewById(R.id.btn_done);
		doneButton.setOnClickListener(new FinishActivityClickListener(this));
		// -----------------------------------------------------

		// 收藏夹显示部分
		viewPager = (ViewPager) findViewById(R.id.collection_viewpager);
		historyTab = (TextView) findViewById(R.id.history_destination_tab);

		historyTab.getPaint().setFakeBoldText(true);
		historyTab.setGravity(Gravity.CENTER);
		// Replacing the view id with the tab's index makes the id equal to the tab's position in
		// tabViews and actors and to the case number in selectTab; after this, findViewById with
		// R.id.history_destination_tab no longer finds the view.
		historyTab.setId(0);
		historyTab.setOnClickListener(tabClickListener);
		tabViews.add(historyTab);

		markPointTab = (TextView) findViewById(R.id.mark_point_tab);

		markPointTab.getPaint().setFakeBoldText(true);
		markPointTab.setGravity(Gravity.CENTER);
		markPointTab.setId(1);
		markPointTab.setOnClickListener(tabClickListener);
		tabViews.add(markPointTab);

		eleEyeTab = (TextView) findViewById(R.id.ele_eye_tab);

		eleEyeTab.getPaint().setFakeBoldText(true);
		eleEyeTab.setGravity(Gravity.CENTER);
		eleEyeTab.setId(2);
		eleEyeTab.setOnClickListener(tabClickListener);
		tabViews.add(eleEyeTab);

		myTrackTab = (TextView) findViewById(R.id.my_track_tab);
		myTrackTab.getPaint().setFakeBoldText(true);
		myTrackTab.setGravity(Gravity.CENTER);
		myTrackTab.setId(3);
		myTrackTab.setOnClickListener(tabClickListener);
		tabViews.add(myTrackTab);
		
		countButton = (Button)findViewById(R.id.hint_btn);

		// -------------------------------------------------------
		actors = new ArrayList();
		actors.clear();

		historyActor = new CollectionHistoryDestinationActor(this, null);
		markPointActor = new CollectionMarkPointActor(this, null);
		eleEyeActor = new CollectionEleEyeActor(this, null);
		trackActor = new CollectionTrackActor(this, null);

		actors.add(historyActor);
		actors.add(markPointActor);
		actors.add(eleEyeActor);
		actors.add(trackActor);

		// The adapter and listener fields are set by their initializers when the activity object
		// is constructed, before onCreate runs, so they already exist here.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		StatisticsAgent.onEvent("CellCollection");	

	}	

	/**
	 * Makes tab i current: moves the pager, starts loading for the matching actor and stops the
	 * other three, restyles the tabs, and shows the add-point controls only for the mark point
	 * tab. For an i outside 0 to 3 no case matches, so no actor changes and currentTabTag keeps
	 * its old value, but the pager still moves and every tab gets the normal style.
	 */
	public final void selectTab(int i)
	{
		currentTab = i;
		viewPager.setCurrentItem(i);
		switch (i)
		{
		case 0:
			currentTabTag = historyTabTag;
			historyActor.startLoading();
			markPointActor.stopLoading();
			eleEyeActor.stopLoading();
			trackActor.stopLoading();
			break;
		case 1:
			currentTabTag = markPointTabTag;
			markPointActor.startLoading();
			historyActor.stopLoading();
			eleEyeActor.stopLoading();
			trackActor.stopLoading();
			break;
		case 2:
			currentTabTag = eleEyeTabTag;
			eleEyeActor.startLoading();
			historyActor.stopLoading();
			markPointActor.stopLoading();
			trackActor.stopLoading();
			break;
		case 3:
			currentTabTag = myTrackTabTag;
			trackActor.startLoading();
			historyActor.stopLoading();
			markPointActor.stopLoading();
			eleEyeActor.stopLoading();
			break;

		}

		// For example, i = 2 gives tab 2 the titlebar background and color and the other three a
		// transparent background with the normal color.
		for (int j = 0; j < tabNames.length; j++)
		{
			if (i == j)
			{
				((TextView) tabViews.get(j)).setBackgroundResource(R.drawable.sliding_tab_bg_titlebar);
				((TextView) tabViews.get(j)).setTextColor(getResources().getColor(R.color.tab_titlebar));
			} else
			{
				((TextView) tabViews.get(j)).setBackgroundResource(android.R.color.transparent);
				((TextView) tabViews.get(j)).setTextColor(getResources().getColor(R.color.tab_normal));
			}
		}

		// This is a reference comparison; it matches because selectTab only assigns currentTabTag
		// from the tag fields.
		if (currentTabTag == markPointTabTag)
		{
			addPointButton.setVisibility(View.VISIBLE);
			markPointPanel.setVisibility(View.VISIBLE);
		} else
		{
			addPointButton.setVisibility(View.GONE);
			markPointPanel.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy()
	{
		// A static view is nulled only if it came from this instance, so destroying an older
		// instance does not clear views that a newer instance has already stored.
		if (viewPager != null && viewPager.getContext() == this)
		{
			viewPager = null;
		}
		if (countButton != null && countButton.getContext() == this)
		{
			countButton = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// All four actors stop here; onResume restarts only the current one through selectTab.
		historyActor.stopLoading();
		markPointActor.stopLoading();
		eleEyeActor.stopLoading();
		trackActor.stopLoading();
	}

	@Override
	protected void onResume()
	{
		
		// This runs before super.onResume and restarts loading for the remembered tab.
		selectTab(currentTab);
		
		countButton.setOnClickListener(new CollectionUploadClickListener(this));
		
		String hintContentStr = getResources().getString(R.string.collection_hint);
		int collectionCount = CollectionManager.getInstance().getUnsyncedCount();
		// When items are unsynced, the hint string is formatted with the count, and the pager gets
		// a 100 dp top margin and a 50 dp bottom margin so it ends above the button. Each dp value
		// is converted as dp times density plus 0.5, truncated; for example, density 1.5 gives 150
		// and 75 pixels.
		if(collectionCount > 0)
		{
			countButton.setVisibility(View.VISIBLE);
			String showStr = String.format(hintContentStr, collectionCount);
			countButton.setText(showStr);
	    	RelativeLayout.LayoutParams viewpagerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    	viewpagerLayoutParams.setMargins(0, (int) (getResources().getDisplayMetrics().density * 100.0F + 0.5F), 0, (int) (getResources().getDisplayMetrics().density * 50.0F + 0.5F));
	    	viewPager.setLayoutParams(viewpagerLayoutParams); 
		}
		else
		{
			// When nothing is unsynced, the button is hidden and the bottom margin drops to 0
			// while the top margin stays the same.
			countButton.setVisibility(View.GONE);
			RelativeLayout.LayoutParams viewpagerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    	viewpagerLayoutParams.setMargins(0, (int) (getResources().getDisplayMetrics().density * 100.0F + 0.5F), 0, 0);
	    	viewPager.setLayoutParams(viewpagerLayoutParams); 
		}

		super.onResume();
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new CollectionPageChangeListener(this);

	private PagerAdapter pagerAdapter = new CollectionPagerAdapter(this);

	private View.OnClickListener tabClickListener = new CollectionTabClickListener(this);
}
