/*
 * Shows a bus route's steps as an expandable list. Each group is a BusGroupData, and its children
 * are the strings in the inner list of childTexts at the same index, so both outer lists must
 * match in length and order. Group views are styled by position: the first and last groups lose
 * their stripe ends and expand arrow. Only the groups in between get a clickable icon that reports
 * to OnExpandIconClickListener.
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
import com.uu.uunavi.ui.vo.route.RouteBusDetailListVO;

import java.util.List;

public class RouteBusDetailListAdapter extends BaseExpandableListAdapter {

	private List<RouteBusDetailListVO.BusGroupData> groupData;
	private List<List<String>> childTexts;
	private LayoutInflater inflater;
	/**
	 * The expanded and collapsed ids hold the same layouts, so the choices made in getGroupView
	 * and getChildView inflate the same view either way.
	 */
	private int expandedGroupLayoutId;
	private int collapsedGroupLayoutId;
	private int expandedChildLayoutId;
	private int collapsedChildLayoutId;

	/**
	 * Optional listener that can be left null; the icon click checks for null before calling it.
	 */
	OnExpandIconClickListener expandIconClickListener;

	public RouteBusDetailListAdapter(Context context,
			List<RouteBusDetailListVO.BusGroupData> groupData,
			List<List<String>> childText) {
		this.groupData = groupData;
		expandedGroupLayoutId = R.layout.route_bus_detail_group_item;
		collapsedGroupLayoutId = R.layout.route_bus_detail_group_item;
		this.childTexts = childText;
		expandedChildLayoutId = R.layout.route_bus_detail_child_item;
		collapsedChildLayoutId = R.layout.route_bus_detail_child_item;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return childTexts.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the outer list by groupPosition, as getChildView does.
		return this.childTexts.get(groupPosition).get(childPosition);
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
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// A new view is inflated on every call, ignoring convertView. Passing parent with false
		// gives the view layout params without attaching it.
		View view = inflater.inflate(isExpanded ? expandedGroupLayoutId
				: collapsedGroupLayoutId, parent, false);

		ImageView moreIcon = (ImageView) view
				.findViewById(R.id.show_child_bg_Icon);
		// Only middle groups get a clickable icon. With 5 groups, positions 1 to 3 get it, while 0
		// and 4 also have their arrow hidden further down.
		if (groupPosition != 0 && groupPosition != getGroupCount() - 1) {
			moreIcon.setClickable(true);
			moreIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (expandIconClickListener != null) {
						expandIconClickListener.onExpandIconClick(groupPosition);
					}
				}
			});
		}

		RouteBusDetailListVO.BusGroupData data = groupData.get(groupPosition);

		ImageView groupIcon = (ImageView) view.findViewById(R.id.group_icon);
		// getIndex() is used directly as a drawable resource id.
		groupIcon.setImageResource(data.getIndex());

		TextView groupTitle = (TextView) view.findViewById(R.id.group_title);
		groupTitle.setText(data.getName());

		ImageView showChildIcon = (ImageView) view
				.findViewById(R.id.show_child_icon);
		showChildIcon.setImageResource(isExpanded ? R.drawable.arrow_up
				: R.drawable.arrow_down);

		TextView stationCount = (TextView) view
				.findViewById(R.id.station_count);
		stationCount.setText(data.getStartTime());
		// Visibility follows the data's own isExpanded flag, not the list's expansion state.
		// INVISIBLE still keeps the space taken.
		stationCount.setVisibility(data.isExpanded() ? View.VISIBLE
				: View.INVISIBLE);

		TextView busDetail = (TextView) view.findViewById(R.id.bus_detail);
		busDetail.setText(data.getDirection());
		// GONE removes the detail text's space entirely when the group is not checked.
		busDetail.setVisibility(data.isChecked() ? View.VISIBLE : View.GONE);

		// When there is only one group it is both first and last, so both styling blocks apply to
		// it.
		if (groupPosition == 0) {
			ImageView stripeHead = (ImageView) view
					.findViewById(R.id.stripe_head);
			stripeHead.setVisibility(View.GONE);
			showChildIcon.setVisibility(View.GONE);
		}

		if (groupPosition == getGroupCount() - 1) {
			ImageView stripeTail = (ImageView) view
					.findViewById(R.id.stripe_tail);
			stripeTail.setVisibility(View.INVISIBLE);
			ImageView stripeTail2 = (ImageView) view
					.findViewById(R.id.stripe_tail2);
			stripeTail2.setVisibility(View.GONE);
			showChildIcon.setVisibility(View.GONE);
			View groupBottomView = (View) view
					.findViewById(R.id.group_bottom_view);
			groupBottomView.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Child rows reuse convertView; since both layout ids are the same, isLastChild does not
		// change which layout is used.
		if (convertView == null) {
			convertView = inflater.inflate(isLastChild ? collapsedChildLayoutId
					: expandedChildLayoutId, parent, false);
		}

		String data = childTexts.get(groupPosition).get(childPosition);
		TextView stationName = (TextView)convertView.findViewById(R.id.child_text);
		stationName.setText(data);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public final void setExpandIconClickListener(
			OnExpandIconClickListener expandIconClickListener) {
		this.expandIconClickListener = expandIconClickListener;
	}

	public interface OnExpandIconClickListener {
		void onExpandIconClick(int groupPosition);
	}
}
