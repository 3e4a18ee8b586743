/*
 * Wraps a ViewPager that pages through a list of views supplied by the caller. Callers set the
 * list with setViews and then call refreshPages, which either builds a new MyAdapter over that
 * list or notifies the existing one. The inner adapter adds and removes the given views directly
 * in the pager and uses each view as its own page key.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.uu.uunavi.R;

import java.util.ArrayList;

public class WeatherViewPagerLayout extends LinearLayout{
	
	private ArrayList<View> views = new ArrayList<View>();
	private MyAdapter pagerAdapter;
	private ViewPager viewPager;
	
	public WeatherViewPagerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.weather_viewpager_layout, this, true);
		viewPager = (ViewPager) findViewById(R.id.weather_view_pager);
	}
	
	public final void setViews(ArrayList<View> views){
		this.views = views;
	}
	
	public final View getView(int i){
		// Returns null for an index at or past the end, and when the list is null.
		return views != null && views.size() > i ? views.get(i) : null;
	}
	
	public final void refreshPages(){
		// A new adapter is built when none exists, the current one is empty, or it holds another
		// list, because an adapter made before setViews still holds the old list.
		if(pagerAdapter == null || pagerAdapter.getCount() == 0 || pagerAdapter.views != views){
			pagerAdapter = new MyAdapter(views);
			viewPager.setAdapter(pagerAdapter);
		}else{
			pagerAdapter.notifyDataSetChanged();
		}
	}
	
	public final void setCurrentPage(int i){
		viewPager.setCurrentItem(i);
	}
	
	public final void setPageChangeListener(ViewPager.OnPageChangeListener lis){
		viewPager.setOnPageChangeListener(lis);
	}
	
	class MyAdapter extends PagerAdapter{
		
		private ArrayList<View> views = new ArrayList<View>();
		
		public MyAdapter(ArrayList<View> views){
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView((View) object);
		}

		/**
		 * Each view is inserted at child index 0 of the pager and returned as the page key, which
		 * isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			
			return views.get(position);
		}
	}

}
