/*
 * Wraps a ViewPager that shows one VehicleInfoView page per VehicleInfo. setVehicles creates and
 * attaches the adapter on its first call; after that it only asks the pager to rebuild its pages.
 * Because getItemPosition always answers POSITION_NONE, every page is destroyed and rebuilt on
 * each refresh. The current page and page change listeners are passed straight through to the
 * ViewPager.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.vehicle.VehicleInfo;

import java.util.ArrayList;

public class VehicleInfoPagerLayout extends LinearLayout {

    private Context context;
    public VehiclePagerAdapter adapter;
    private ViewPager viewPager;
    private int currentItem;

    public VehicleInfoPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.vehicle_viewpager_layout, this, true);
        viewPager = (ViewPager)findViewById(R.id.vehicle_view_pager);
    }

    /**
     * The adapter keeps the list from the first call and later calls do not replace it, so updates
     * must be made to that same list before calling again.
     */
    public void setVehicles(ArrayList<VehicleInfo> data) {
        if(adapter == null){
            adapter = new VehiclePagerAdapter(data);
            viewPager.setAdapter(adapter);
        } else {
            refreshPages();
        }
    }

    public void refreshPages() {
        adapter.notifyDataSetChanged();
    }

    /**
     * currentItem only records the requested index; getCurrentItem reads the pager's own value
     * instead.
     */
    public void setCurrentItem(int whichId) {
        currentItem = whichId;
        viewPager.setCurrentItem(whichId);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.setOnPageChangeListener(listener);
    }

    class VehiclePagerAdapter extends PagerAdapter {

        private ArrayList<VehicleInfo> vehicles = new ArrayList<VehicleInfo>();

        public VehiclePagerAdapter(ArrayList<VehicleInfo> list) {
            this.vehicles = list;
        }

        @Override
        public int getCount() {
            return vehicles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((VehicleInfoView) object).clearImage();
            container.removeView((VehicleInfoView) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page already in the container whose tag equals this position is reused and given
            // the current data; otherwise a new page is made, tagged with its position and added.
            VehicleInfoView temp = (VehicleInfoView) container.findViewWithTag(position);
            if (temp == null) {
                temp = new VehicleInfoView(context);
                temp.setTag(position);
                container.addView(temp);
            }
            temp.setVehicleInfo(vehicles.get(position));
            return temp;
        }
    }
}
