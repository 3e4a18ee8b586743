/*
 * Adapts two parallel lists to an expandable list: groups holds ListGroupItem rows, and children
 * holds, at each group's index, that group's child rows. Group and child views are ListRowView
 * instances, picked by rowView and then filled by bindItem with the row's position. For group
 * rows, when a toggle listener was given, the views of expandable cells also get a click listener
 * that reports the group position with forceExpand 0.
 */
package com.uu.uunavi.uicell.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * 分组列表的适配器：组是 {@link ListGroupItem} 的列表；子项按组的下标放在 children 中，
 * 每组一项，为 null（没有子项）或该组的 ListGroupItem 列表。行都由 {@link ListRowView} 显示。
 */
public class ComplexAdapter extends BaseExpandableListAdapter {

	private Context context;

	private List groups;

	private List children;

	private GroupToggleListener toggleListener;

	public ComplexAdapter(Context context, List groups, List children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	/**
	 * @param toggleListener 组里可展开的单元被点击时调用
	 */
	public ComplexAdapter(Context context, List groups, List children, GroupToggleListener toggleListener) {
		this(context, groups, children);
		this.toggleListener = toggleListener;
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List list = childList(groupPosition);
		return list == null ? 0 : list.size();
	}

	/**
	 * Returns null when there is no children list or the position is past its end. A shorter
	 * children list therefore means the trailing groups have no children; e.g. with children of
	 * size 2, group 3 reports a count of 0.
	 */
	private List childList(int groupPosition) {
		if (children == null || groupPosition >= children.size()) {
			return null;
		}
		return (List) children.get(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Precondition: the group has a child list with more than childPosition entries, as
		// getChildrenCount reports.
		return childList(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they say nothing stable about the data, which hasStableIds
		// matches.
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
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Only child rows are asked; a child is selectable exactly when its row's enabled flag is
		// set.
		return ((ListGroupItem) getChild(groupPosition, childPosition)).isEnabled();
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ListGroupItem item = (ListGroupItem) groups.get(groupPosition);
		ListRowView rowView = rowView(item, convertView);
		// Groups pass no action listener, so cells without their own listener only get their
		// clickable flag applied.
		rowView.bindItem(item, groupPosition, null);
		if (toggleListener != null) {
			// Runs after bindItem, so for expandable cells this listener replaces any listener the
			// binding put on the same view.
			List cells = item.getCells();
			for (int i = 0; cells != null && i < cells.size(); i++) {
				ListCell cell = (ListCell) cells.get(i);
				View view = rowView.findViewById(cell.getViewId());
				if (cell.isExpandable() && view != null) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// groupPosition is final so the listener reports the position this
							// view was bound for.
							toggleListener.onGroupToggle(v, groupPosition, 0);
						}
					});
				}
			}
		}
		return rowView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ListGroupItem item = (ListGroupItem) getChild(groupPosition, childPosition);
		ListRowView rowView = rowView(item, convertView);
		rowView.bindItem(item, childPosition, null);
		return rowView;
	}

	private ListRowView rowView(ListGroupItem item, View convertView) {
		// A recycled view is reused only when it was inflated from the same layout; otherwise a
		// fresh ListRowView inflates the item's layout, so rows of different layouts never share a
		// view.
		if (convertView instanceof ListRowView && ((ListRowView) convertView).getLayoutId() == item.getLayoutId()) {
			return (ListRowView) convertView;
		}
		return new ListRowView(context, item.getLayoutId());
	}
}
