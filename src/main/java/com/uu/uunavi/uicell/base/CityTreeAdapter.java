/*
 * Expandable list over CityGroupEntry items. Each group row shows the group's top CityEntry and
 * each child row shows one of its children. Both kinds of row go through row(), which uses
 * Android's stock one-line layouts and the entry's displayName. Ids are plain positions and
 * hasStableIds is false, so an id does not follow an entry after the list changes.
 */
package com.uu.uunavi.uicell.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市树的展开列表：每组一个顶层城市（{@link CityGroupEntry}），展开后列出它的下级城市，每行显示名称
 */
public class CityTreeAdapter extends BaseExpandableListAdapter {

	private final Context context;

	/**
	 * Raw list that the group getters cast to CityGroupEntry, so it must hold only those.
	 */
	private List groups = new ArrayList();

	public CityTreeAdapter(Context context) {
		this.context = context;
	}

	public List getGroups() {
		return groups;
	}

	public void setGroups(List groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	public void clear() {
		// Does not call notifyDataSetChanged, so the caller must refresh the list after clearing
		// it.
		groups = new ArrayList();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List children = ((CityGroupEntry) groups.get(groupPosition)).children;
		// A null child list counts as zero, so getChild is never asked about that group.
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return ((CityGroupEntry) groups.get(groupPosition)).group;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((CityGroupEntry) groups.get(groupPosition)).children.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row(android.R.layout.simple_expandable_list_item_1, (CityEntry) getGroup(groupPosition), convertView,
				parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return row(android.R.layout.simple_list_item_1, (CityEntry) getChild(groupPosition, childPosition),
				convertView, parent);
	}

	private View row(int layout, CityEntry entry, View convertView, ViewGroup parent) {
		// Group and child layouts differ, but both have android.R.id.text1, the only view that
		// row() fills.
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(entry.getDisplayName());
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
