/*
 * Backs a two-level expandable list: each SuperTreeNode is a group row and its TreeNode children
 * are the child rows, each showing a SearchViolationBO name and, when its count is positive, a
 * formatted count. Groups come from setGroups and are read on every call; clearGroups empties that
 * same list. Row views are reused when passed in, so each bind resets the count text and icon it
 * does not set.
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
import com.uu.uunavi.biz.bo.SearchViolationBO;

import java.util.ArrayList;
import java.util.List;

public class ViolationSettingAdapter extends BaseExpandableListAdapter {
	private ArrayList<SuperTreeNode> groups = new ArrayList<SuperTreeNode>();

	private LayoutInflater inflater;

	public ViolationSettingAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);

	}

	public final void setGroups(ArrayList<SuperTreeNode> groups) {
		// The list is kept by reference, so clearGroups also empties the caller's list.
		this.groups = groups;
	}

	public final void clearGroups() {
		this.groups.clear();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return groups.get(groupPosition).children.get(childPosition).info;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// A group with exactly one child reports no children and so cannot expand; two or more are
		// all shown, so three children give 3.
		if (groups.get(groupPosition).children.size() == 1) {
			return 0;
		} else
			return groups.get(groupPosition).children.size();

	}

	@Override
	public Object getGroup(int groupPosition) {

		return groups.get(groupPosition).info;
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
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.search_city_setting_city_item, null);
		}

		final TreeNode child = groups.get(groupPosition).children
				.get(childPosition);

		final TextView cityTx = (TextView) convertView
				.findViewById(R.id.city_name);
		final TextView cityNum = (TextView) convertView
				.findViewById(R.id.child_num);
		final ImageView image = (ImageView) convertView
				.findViewById(R.id.clickIcon);
		// 这个是市级
		if (child.cities.isEmpty()) {

			cityTx.setText(child.info.getName());

		} else {
			cityTx.setText((child.info.getName()));
			Resources res = convertView.getResources();
			String cityformat = res.getString(R.string.county_number);
			// A child with entries in cities shows its count and the click icon only when count is
			// above zero, returning early; otherwise control falls through to hide both.
			if (child.count > 0) {
				String cityStr = String
						.format(cityformat, Integer.valueOf(child.count));
				cityNum.setVisibility(View.VISIBLE);
				cityNum.setText(cityStr);
				image.setVisibility(View.VISIBLE);
				return convertView;
			}
		}
		// A recycled view may still show another child's count, so the text is cleared and both
		// views hidden on this path.
		cityNum.setText("");
		cityNum.setVisibility(View.GONE);
		image.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView cityName;
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.search_city_setting_group_item, null);

		}
		cityName = (TextView) convertView
				.findViewById(R.id.citySettingProvinceText);
		final SuperTreeNode group = groups.get(groupPosition);
		cityName.setText(group.info.getName().toString());

		TextView cityNum = (TextView) convertView
				.findViewById(R.id.citySettingCityCnt);
		if (groups.get(groupPosition).count > 0) {
			Resources res = convertView.getResources();
			// isCity picks the wording of the count: the city format for city groups, the county
			// format otherwise, filled with the group's count.
			String cityformat = group.isCity ? res
					.getString(R.string.city_number) : res
					.getString(R.string.county_number);
			cityNum.setVisibility(View.VISIBLE);
			cityNum.setText(String.format(cityformat, Integer
					.valueOf(groups.get(groupPosition).count)));
		} else {
			cityNum.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	/**
	 * A group row: info supplies the name, count the number shown beside it and isCity the count
	 * wording.
	 */
	public static class SuperTreeNode {
		public SearchViolationBO info;
		public boolean isCity = false;
		public int count;

		public ArrayList<TreeNode> children = new ArrayList<TreeNode>();

	}

	/**
	 * A child row: a non-empty cities list allows a count to show, and count is the number shown.
	 */
	public static class TreeNode {
		public SearchViolationBO info;

		public List<SearchViolationBO> cities = new ArrayList<SearchViolationBO>();
		public int count;
	}
}
