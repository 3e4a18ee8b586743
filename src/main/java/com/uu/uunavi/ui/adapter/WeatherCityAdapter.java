/*
 * Shows provinces as expandable groups and their cities as child rows for picking a weather city.
 * Each group holds its cities, and each city holds its counties. getGroupView and getChildView
 * inflate or reuse a row and fill in the name. They also fill in an optional count label, whose
 * visibility depends on the stored counts and child lists. The group list is swapped or reset from
 * outside, and the adapter never notifies its observers itself.
 */
package com.uu.uunavi.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.SearchWeatherBO;

import java.util.ArrayList;
import java.util.List;

public class WeatherCityAdapter extends BaseExpandableListAdapter {
    /**
     * Each entry is one group row; its children list is the set of child rows that group can
     * expand into.
     */
    private ArrayList<SuperTreeNode> groups = new ArrayList<SuperTreeNode>(); // 省份城市集合
    private LayoutInflater inflater;

    public WeatherCityAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list; the caller sets the adapter or notifies it.
     */
    public final void setGroups(ArrayList<SuperTreeNode> groups) {
        this.groups = groups;
    }

    /**
     * Assigns a fresh empty list instead of emptying the current one, so a list handed in earlier
     * through setGroups keeps its contents.
     */
    public final void clear() {
        this.groups = new ArrayList<SuperTreeNode>();
    }

    /**
     * One city row; children holds its counties, and count is the number shown in the row's count
     * label.
     */
    public static class TreeNode {
        public SearchWeatherBO city;
        public int count;
        public List<SearchWeatherBO> children = new ArrayList<SearchWeatherBO>();
    }

    /**
     * One province group; count is shown in the header, and isCity chooses whether it is worded as
     * a city count or a county count.
     */
    public static class SuperTreeNode {
        public SearchWeatherBO province;
        public int count;
        public boolean isCity = false;
        public ArrayList<TreeNode> children = new ArrayList<WeatherCityAdapter.TreeNode>();
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Returns the city's SearchWeatherBO, not its TreeNode.
        return this.groups.get(groupPosition).children.get(childPosition).city;
    }

    /**
     * Ids are positions, so they follow the current order of the lists.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @SuppressLint("InflateParams") public View getChildView(int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; a recycled row is reused as-is and every label below is
            // set again.
            convertView = inflater.inflate(R.layout.search_city_setting_city_item, null);
        }
        TreeNode child = null;
        child = this.groups.get(groupPosition).children.get(childPosition);
        TextView text = null;
        TextView numText = null;
        ImageView clickIcon = null;

        text = (TextView) convertView.findViewById(R.id.city_name);
        numText = (TextView) convertView.findViewById(R.id.child_num);
        clickIcon = (ImageView) convertView.findViewById(R.id.clickIcon);
        // A city with no county list is a leaf, so its count label and arrow icon are both hidden.
        if (child.children.isEmpty()) {
            // 已经是县
            text.setText(child.city.getName());
            numText.setText("");
            numText.setVisibility(View.GONE);

            clickIcon.setVisibility(View.GONE);
        } else {
            // 有子一直到县的城市

            text.setText(child.city.getName());
            String formatNum = convertView.getResources().getString(R.string.county_number);
            // For example, count 4 is formatted through county_number and the icon is shown; a
            // count of zero hides both, just like a leaf.
            if (child.count > 0) {
                String numString = String.format(formatNum, child.count);
                numText.setVisibility(View.VISIBLE);
                numText.setText(numString);

                clickIcon.setVisibility(View.VISIBLE);

            } else {
                // 无子一直到县的城市
                numText.setText("");
                numText.setVisibility(View.GONE);

                clickIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // A group with exactly one city reports no children and cannot expand; sizes 0, 1 and 3
        // give 0, 0 and 3.
        return this.groups.get(groupPosition).children.size() == 1 ? 0
                : this.groups.get(groupPosition).children.size();
    }

    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition).province;
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_city_setting_group_item, null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.citySettingProvinceText);
        SuperTreeNode child = this.groups.get(groupPosition);
        text.setText(child.province.getName().toString());

        TextView text2 = (TextView) convertView.findViewById(R.id.citySettingCityCnt);
        int numStr = this.groups.get(groupPosition).count;
        // A count of 1 or less hides the label; for example, 12 with isCity true is formatted
        // through city_number.
        if (numStr == 1 || numStr <= 0) {
            text2.setVisibility(View.GONE);
        } else {
            String numString = null;
            if (child.isCity) {
                numString = convertView.getResources().getString(R.string.city_number);
            } else {
                numString = convertView.getResources().getString(R.string.county_number);
            }
            text2.setVisibility(View.VISIBLE);
            text2.setText(String.format(numString, numStr));
        }

        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
