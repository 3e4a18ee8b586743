/*
 * Feeds an ExpandableListView with province groups and their city children built from
 * ViolationArea entries. Each CityGroup carries its province, its CityChild list and a count shown
 * in the group header. Each CityChild carries a city, its sub-areas and a count shown beside it.
 * The groups list is supplied from outside by setGroups and read directly by every getter. Neither
 * setGroups nor clear calls notifyDataSetChanged, so callers refresh the list themselves.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.violation.ViolationArea;

import java.util.ArrayList;
import java.util.List;

public class CityGroupAdapter extends BaseExpandableListAdapter {

    private ArrayList<CityGroup> groups = new ArrayList<CityGroup>();
    private LayoutInflater inflater;

    public CityGroupAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setGroups(ArrayList<CityGroup> group) {
        // Keeps the caller's list by reference, and clear() below empties that same list.
        this.groups = group;
    }

    public void clear() {
        groups.clear();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the child's ViolationArea rather than the CityChild wrapper, which getChildItem
        // gives.
        return getCity(groupPosition, childPosition);
    }

    public ViolationArea getCity(int groupPosition, int childPosition) {
        return groups.get(groupPosition).cities.get(childPosition).city;
    }

    public CityChild getChildItem(int groupPosition, int childPosition) {
        return groups.get(groupPosition).cities.get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //只有一个城市时不显示子列表
        return groups.get(groupPosition).cities.size() == 1 ? 0 : groups.get(groupPosition).cities.size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the row is not attached here and the list lays it
            // out itself.
            convertView = inflater.inflate(R.layout.search_city_setting_city_item, null);
        }

        CityChild city = this.getChildItem(groupPosition, childPosition);

        TextView cityName = (TextView) convertView.findViewById(R.id.city_name);
        TextView childNum = (TextView) convertView.findViewById(R.id.child_num);
        ImageView clickIcon = (ImageView) convertView.findViewById(R.id.clickIcon);

        // Children without sub-areas show only the name; otherwise the count text and click icon
        // appear only when count is positive.
        if (city.subCities.isEmpty()) {
            cityName.setText(city.city.getTitle());
            childNum.setText("");
            childNum.setVisibility(View.GONE);
            clickIcon.setVisibility(View.GONE);
        } else {
            cityName.setText(city.city.getTitle());
            Resources resource = convertView.getResources();
            String x = resource.getString(R.string.county_number);
            int count = city.count;
            if (count > 0) {
                // county_number is a format string that receives count, e.g. a count of 5 fills
                // its placeholder with 5.
                String number = String.format(x, count);
                childNum.setVisibility(View.VISIBLE);
                childNum.setText(number);
                clickIcon.setVisibility(View.VISIBLE);
            } else {
                childNum.setText("");
                childNum.setVisibility(View.GONE);
                clickIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupCity(groupPosition);
    }

    public ViolationArea getGroupCity(int groupPosition) {
        return groups.get(groupPosition).province;
    }

    public CityGroup getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_city_setting_group_item, null);
        }

        TextView groupTitle = (TextView) convertView.findViewById(R.id.citySettingProvinceText);

        CityGroup group = this.getGroupItem(groupPosition);

        // The header shows the province title, converted to a String.
        groupTitle.setText(group.province.getTitle().toString());

        TextView cityCnt = (TextView) convertView.findViewById(R.id.citySettingCityCnt);
        int count = groups.get(groupPosition).count;
        if (count > 0) {
            String x;
            // isCity chooses between the city_number and county_number format strings for the
            // header count.
            if (group.isCity == true) {
                x = convertView.getResources().getString(R.string.city_number);
            } else {
                x = convertView.getResources().getString(R.string.county_number);
            }

            cityCnt.setVisibility(View.VISIBLE);
            cityCnt.setText(String.format(x, count));
        } else {
            // A count of zero or less hides the count text.
            cityCnt.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public static class CityGroup {
        public ViolationArea province;
        public ArrayList<CityChild> cities = new ArrayList<CityChild>();
        /**
         * Shown in the header as given; nothing here derives it from cities.size().
         */
        public int count;
        public boolean isCity = false;
        public boolean expanded;
    }

    public static class CityChild {
        public ViolationArea city;
        public List<ViolationArea> subCities = new ArrayList<ViolationArea>();
        /**
         * Shown beside the child as given, and only when subCities is non-empty.
         */
        public int count;
    }

}
