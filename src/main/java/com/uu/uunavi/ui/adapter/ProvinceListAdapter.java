/*
 * Backs an expandable list of offline-map provinces as groups and their cities as children, using
 * the AMap offline map SDK types. setProvinces must run before the list asks for counts, because
 * provinces starts null and getGroupCount, getChildrenCount and the row views read it directly.
 * Group rows show the province name with a city count and an up or down arrow. Child rows show
 * only the city name.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.uu.uunavi.R;
import com.uu.uunavi.util.ValueUtil;

import java.util.ArrayList;

public class ProvinceListAdapter extends BaseExpandableListAdapter {

    /**
     * Holds the very list passed to setProvinces, so later changes the caller makes to it are what
     * subsequent calls read.
     */
    private ArrayList<OfflineMapProvince> provinces;
    private LayoutInflater inflater;

    public ProvinceListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return getCity(groupPosition, childPosition);
    }

    public void setProvinces(ArrayList<OfflineMapProvince> provinces) {
        this.provinces = provinces;
    }

    public int getGroupCount() {
        return provinces.size();
    }

    /**
     * The child count is the size of the province's city list.
     */
    public int getChildrenCount(int groupPosition) {
        return provinces.get(groupPosition).getCityList().size();
    }

    public Object getGroup(int groupPosition) {
        return getProvince(groupPosition);
    }

    public OfflineMapProvince getProvince(int groupPosition) {
        return provinces.get(groupPosition);
    }

    /**
     * Returns null when ValueUtil.isNotEmptyList rejects the province's city list; otherwise
     * childPosition must be within that list.
     */
    public OfflineMapCity getCity(int groupPosition, int childPosition) {
        OfflineMapProvince mapProvince = provinces.get(groupPosition);
        ArrayList<OfflineMapCity> cityList = mapProvince.getCityList();

        if (ValueUtil.isNotEmptyList(cityList)) {
            return cityList.get(childPosition);
        } else {
            return null;
        }
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are positions: groups by group position, and children by their position within their
     * group.
     */
    public boolean hasStableIds() {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated without a parent once and reused when the list passes it back.
            convertView = inflater.inflate(R.layout.search_city_setting_group_item, null);
        }

        final OfflineMapProvince group = getProvince(groupPosition);
        TextView textView = (TextView) convertView.findViewById(R.id.citySettingProvinceText);
        textView.setText(group.getProvinceName());

        TextView childnumTextView = (TextView) convertView.findViewById(R.id.citySettingCityCnt);
        ImageView ivShowChild = (ImageView) convertView.findViewById(R.id.showChildIcon);
        // len picks the group row's look: 1 hides the count and arrow, 2 or more shows the
        // city_number text formatted with that number plus an arrow, and 0 hides both.
        int len = getProvince(groupPosition).getCityList().size();
        // A province with a single city hides the count text and the arrow.
        if (len == 1) {
            childnumTextView.setVisibility(View.GONE);
            ivShowChild.setVisibility(View.GONE);
        } else if (len > 0) {
            String cityNumber = convertView.getResources().getString(R.string.city_number);
            childnumTextView.setVisibility(View.VISIBLE);
            childnumTextView.setText(String.format(cityNumber, len));
            ivShowChild.setVisibility(View.VISIBLE);

            if (ivShowChild != null) {
                // The arrow points up while the group is expanded and down while it is collapsed.
                if (isExpanded) {
                    ivShowChild.setImageResource(R.drawable.arrow_up);
                } else {
                    ivShowChild.setImageResource(R.drawable.arrow_down);
                }
            }
        } else {
            ivShowChild.setVisibility(View.GONE);
            childnumTextView.setVisibility(View.GONE);
        }
        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_city_setting_city_item, null);
        }

        final OfflineMapCity childelement = getCity(groupPosition, childPosition);

        TextView cityName = (TextView) convertView.findViewById(R.id.city_name);
        TextView childTextView = (TextView) convertView.findViewById(R.id.child_num);
        ImageView imageViewCityState = (ImageView) convertView.findViewById(R.id.clickIcon);

        cityName.setText(childelement.getCity());
        // The count text and state icon are cleared and hidden on every call, so a recycled child
        // row shows only the city name.
        childTextView.setText("");
        childTextView.setVisibility(View.GONE);
        imageViewCityState.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Every city row can be selected.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
