/*
 * Feeds a two-level area list to an ExpandableListView from a tree the caller builds. Each
 * SuperTreeNode group holds TreeNode children, and each child may hold its own AreaComponent list.
 * Rows are read straight from the list passed to setGroups, which swaps the reference without
 * notifying the view. A group with exactly one child reports no children, and the count fields,
 * not list sizes, drive the count labels.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uunavi.R;

import java.util.ArrayList;
import java.util.List;

import uu.com.area.AreaComponent;

public class CitySettingAdapter extends BaseExpandableListAdapter {

    private ArrayList<SuperTreeNode> groups = new ArrayList<SuperTreeNode>();
    private LayoutInflater inflater;

    public static class TreeNode {
        /**
         * Shown as the county count on the child row; getChildView reads this value, not
         * children.size().
         */
        public int count;
        public List<AreaComponent> children = new ArrayList<AreaComponent>();
        public AreaComponent area;
    }

    public static class SuperTreeNode {
        /**
         * Selects the group label's string format; this adapter reads it but never sets it.
         */
        public boolean expanded = false;
        public int count;
        public AreaComponent area;
        public ArrayList<TreeNode> children = new ArrayList<CitySettingAdapter.TreeNode>();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the child's AreaComponent, not the TreeNode itself.
        return groups.get(groupPosition).children.get(childPosition).area;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition).area;
    }

    public CitySettingAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public final void setGroups(ArrayList<SuperTreeNode> g) {
        // Keeps the caller's list object itself, so a later clear() empties that same list.
        groups = g;
    }

    public final void clear() {
        groups.clear();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with exactly one child reports zero, so it cannot expand; e.g. a size of 1 gives
        // 0 and a size of 4 gives 4.
        return groups.get(groupPosition).children.size() == 1 ? 0
                : groups.get(groupPosition).children.size();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, final ViewGroup parent) {
        View ret = convertView;
        if (ret == null) {
            ret = inflater.inflate(R.layout.search_city_setting_city_item, null);
        }
        TreeNode node = groups.get(groupPosition).children.get(childPosition);
        TextView nameView = (TextView) ret.findViewById(R.id.city_name);
        TextView childNum = (TextView) ret.findViewById(R.id.child_num);
        ImageView iconView = (ImageView) ret.findViewById(R.id.clickIcon);

        // The count label appears only when the child has sub-areas and a positive count, e.g. a
        // count of 3 formats county_number with 3.
        if (node.children.isEmpty()) {
            nameView.setText(node.area.getName());
        } else {
            nameView.setText(node.area.getName());
            String format = ret.getResources().getString(R.string.county_number);
            int count = node.count;
            if (count > 0) {
                String numString = String.format(format, count);
                childNum.setVisibility(TextView.VISIBLE);
                childNum.setText(numString);
                iconView.setVisibility(ImageView.GONE);
                return ret;
            }
        }
        // A recycled row may still carry a label from an earlier child, so the label and icon are
        // reset for every row that shows no count.
        childNum.setText("");
        childNum.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        return ret;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        View ret = convertView;
        if (ret == null) {
            ret = inflater.inflate(R.layout.search_city_setting_group_item, null);
        }
        TextView nameView = (TextView) ret.findViewById(R.id.citySettingProvinceText);
        SuperTreeNode node = groups.get(groupPosition);
        nameView.setText(node.area.getName().toString());       
        TextView cityCnt = (TextView) ret.findViewById(R.id.citySettingCityCnt);
        ImageView iconView = (ImageView) ret.findViewById(R.id.showChildIcon);
        // Uses the stored count, which may differ from children.size(); e.g. a count of 5 shows
        // the formatted label and an arrow, while a count of 0 hides both.
        int count = groups.get(groupPosition).count;
        // A count of one hides the label and the icon, in line with getChildrenCount reporting no
        // children for such a group.
        if (count == 1) {
            cityCnt.setVisibility(TextView.GONE);
            iconView.setVisibility(View.GONE);
        } else if (count > 0) {
            String format = "";
            // The format follows the node's expanded field, while the arrow below follows the
            // isExpanded argument passed by the list view.
            if (node.expanded) {
                format = ret.getResources().getString(R.string.city_number);
            } else {
                format = ret.getResources().getString(R.string.county_number);
            }
            cityCnt.setVisibility(TextView.VISIBLE);
            cityCnt.setText(String.format(format, count));
            iconView.setVisibility(ImageView.VISIBLE);
            if (iconView != null) {
                if (isExpanded) {
                    iconView.setImageResource(R.drawable.arrow_up);
                } else {
                    iconView.setImageResource(R.drawable.arrow_down);
                }
            }
        } else {
            iconView.setVisibility(View.GONE);
            cityCnt.setVisibility(View.GONE);
        }

        return ret;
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
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
