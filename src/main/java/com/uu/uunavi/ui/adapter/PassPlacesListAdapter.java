/*
 * Builds a two-level expandable list of areas. Each outer group is a SuperTreeNode, and each child
 * row is its own one-group ExpandableListView, backed by a PassPlacesChildListAdapter that holds a
 * single TreeNode. setGroups must run before any child row is drawn, because it sizes the
 * childListViews grid that getChildView fills and the click handler reads. The nested lists share
 * one selection pair, so a group click first collapses the nested list opened last. Leaf nodes and
 * nested child rows hand their place to OnClickInterface.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.bo.NationwideRoadAreaInfo;

import java.util.ArrayList;
import java.util.List;

public class PassPlacesListAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Kept for building each nested child adapter and for reading the row-height dimension when a
	 * nested list is resized.
	 */
	private Context context;
	
	private LayoutInflater inflater;
	
	/**
	 * Grid indexed [outer group][outer child] that holds the nested list last built for each child
	 * row. The group click listener uses it to collapse the old selection and expand the new one.
	 */
	private ExpandableListView[][] childListViews;
	private final int NO_SELECTION = -1;
	/**
	 * The two positions form one pair naming the expanded nested list; both are NO_SELECTION when
	 * none is.
	 */
	private int selectedGroupPosition = NO_SELECTION;
	private int selectedChildPosition = NO_SELECTION;
	
	private List<SuperTreeNode> groups;
	private OnClickInterface clickListener;
	
	public PassPlacesListAdapter(Context context,
								 OnClickInterface clickListener) {
		groups = new ArrayList<SuperTreeNode>();
		this.context = context;
		this.clickListener = clickListener;
		inflater = LayoutInflater.from(context);
	}

	public final List<SuperTreeNode> getGroups() {
		return groups;
	}

	/**
	 * Swaps in the new groups, reallocates the grid and clears the selection, since old positions
	 * no longer match. For example, 3 groups with childCount 5 give a 3x5 grid; a group holding 6
	 * children would overflow it in getChildView, so childCount must be at least the largest
	 * children size.
	 */
	public final void setGroups(final List<SuperTreeNode> params, int childCount) {
		groups = params;
		this.childCount = childCount;
		this.childListViews = new ExpandableListView[params.size()][this.childCount];
		selectedGroupPosition = NO_SELECTION;
		selectedChildPosition = NO_SELECTION;
	}
		
	/**
	 * Empties the list in place, which is the same list given to setGroups and returned by
	 * getGroups; the grid and the selection keep their values.
	 */
	public final void clearGroups(){
		groups.clear();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {		
		return groups.get(groupPosition).children.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).children.size();

	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh view is inflated on every call, so each row gets
		// listeners bound to its own node and list.
		View view = inflater.inflate(R.layout.search_city_expandablelistview, null);
		final ExpandableListView listView = (ExpandableListView)view.findViewById(R.id.city_expand_listview);
		listView.setSelector(R.drawable.list_bg_selector_second);
		final PassPlacesChildListAdapter adapter = new PassPlacesChildListAdapter(context);
		// The child adapter gets exactly one node, so the nested list always has a single group at
		// index 0, which the listeners below expand and collapse.
		List<PassPlacesChildListAdapter.TreeNode> nodes = adapter.nodes;
		final PassPlacesChildListAdapter.TreeNode node = (PassPlacesChildListAdapter.TreeNode) getChild(groupPosition, childPosition);
		nodes.add(node);
		adapter.nodes = nodes;
		listView.setAdapter(adapter);
		
		// The outer positions are stored on the nested list because the callbacks' own
		// groupPosition arguments refer to the nested list, not the outer one.
		listView.setTag(R.string.group_position, groupPosition);
		listView.setTag(R.string.child_position, childPosition);
		childListViews[groupPosition][childPosition] = listView;
		
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The place is read from the clicked row's tag; rows without one do nothing.
				// Returning true consumes the click.
				NationwideRoadAreaInfo clickedplace = (NationwideRoadAreaInfo) v.getTag(R.string.childPosition);
				
				if (clickedplace != null) {
					clickListener.onPlaceClick(clickedplace);
				}
				return true;
			}
		});
		
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Step one: collapse the previously expanded nested list, which fires its collapse
				// listener and shrinks it. If that list is already collapsed, the selection is
				// simply cleared.
				if (selectedGroupPosition != NO_SELECTION
						&& selectedChildPosition != NO_SELECTION) {
					ExpandableListView lastListView = childListViews[selectedGroupPosition][selectedChildPosition];
					if (lastListView.isGroupExpanded(0)) {
						lastListView.collapseGroup(0);
					} else {
						selectedGroupPosition = NO_SELECTION;
						selectedChildPosition = NO_SELECTION;						
					}
				}
				
				int groupPosition2 = (Integer) parent.getTag(R.string.group_position);
				int childPosition2 = (Integer) parent.getTag(R.string.child_position);
				
				// A click on the list that is already selected has just been collapsed above, so
				// clearing the selection makes the second click act as a toggle.
				if (selectedGroupPosition == groupPosition2 && selectedChildPosition == childPosition2) {
					selectedGroupPosition = NO_SELECTION;
					selectedChildPosition = NO_SELECTION;		
				} else {
					PassPlacesChildListAdapter.TreeNode node = (PassPlacesChildListAdapter.TreeNode) getChild(groupPosition2, childPosition2);
					// A node without child areas behaves as a leaf: its place is reported at once
					// and nothing stays selected.
					if (node.childAreas.isEmpty()) {
						NationwideRoadAreaInfo place = (NationwideRoadAreaInfo) v.getTag(R.string.childPosition);
						
						if (place != null) {
							clickListener.onPlaceClick(place);
						}
						selectedGroupPosition = NO_SELECTION;
						selectedChildPosition = NO_SELECTION;		
					} else {
						childListViews[groupPosition2][childPosition2].expandGroup(0);
						selectedGroupPosition = groupPosition2;
						selectedChildPosition = childPosition2;
					}
				}				
				
				// Returns true so ExpandableListView's default toggle never runs; expansion is
				// driven only by this handler.
				return true;
			}
		});
		
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {				
				// The expanded height is one header row plus one row and divider for each child
				// area. With 48px rows, a 1px divider and 3 areas, that is 48 + (48+1)*3 = 195px.
				int childHeight = (int) context.getResources().getDimension(R.dimen.list_item_single_line_height);
				int childHeight2 = (int) context.getResources().getDimension(R.dimen.list_item_single_line_height);
				int dividerHeight = listView.getDividerHeight();
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = childHeight + (childHeight2 + dividerHeight) * node.childAreas.size();
				listView.getLayoutParams().height = params.height;
			}			
		});
		
		listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {			
			@Override
			public void onGroupCollapse(int groupPosition) {
				// On collapse, the nested list shrinks back to a single row so that only its
				// header shows.
				float height = context.getResources().getDimension(R.dimen.list_item_single_line_height);
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = (int) height;
				listView.getLayoutParams().height = params.height;
			}
		});
				
		return view;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupInfo(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}
	
	private NationwideRoadAreaInfo getGroupInfo(int groupPosition) {
		return groups.get(groupPosition).info;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View groupView = inflater.inflate(R.layout.search_city_setting_group_item, null);

		TextView provinceName = (TextView) groupView
				.findViewById(R.id.citySettingProvinceText);

		NationwideRoadAreaInfo nationwideRoadAreaInfo = getGroupInfo(groupPosition);
		// The header shows the group's info name; the arrow below only appears if the layout
		// contains showChildIcon.
		provinceName.setText(nationwideRoadAreaInfo.getName().toString());

		ImageView showChildIcon = (ImageView) groupView
				.findViewById(R.id.showChildIcon);

		if (showChildIcon != null) {
			// The arrow shows whether the group is expanded.
			showChildIcon.setVisibility(View.VISIBLE);
			if (isExpanded) {
				showChildIcon.setImageResource(R.drawable.arrow_up);
			} else {
				showChildIcon.setImageResource(R.drawable.arrow_down);
			}
		}

		return groupView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids equal positions, so they stay stable only while the group list keeps its order.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * One outer group: info feeds the header, and each entry in children becomes one nested list
	 * row.
	 */
	public static class SuperTreeNode {
		public NationwideRoadAreaInfo info;
		public List<PassPlacesChildListAdapter.TreeNode> children = new ArrayList<PassPlacesChildListAdapter.TreeNode>();
	}
	
	public interface ClickProvinceFontInterface {		
	}

	public interface OnClickInterface {
		void onPlaceClick(NationwideRoadAreaInfo place);
	}

	/**
	 * Second dimension of childListViews, set only by setGroups.
	 */
	public int childCount = 0;
}
