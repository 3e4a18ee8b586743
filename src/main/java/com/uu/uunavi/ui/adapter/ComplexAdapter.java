/*
 * Renders ListRowVO rows for an ExpandableListView, both groups and children, through ListRowView,
 * which inflates each row's layout and fills its views from typed content items. The adapter keeps
 * the caller's lists as sources alongside separate display copies. notifyDataSetChanged copies the
 * sources again before notifying, so changes the caller makes show only after that call. Each row
 * view is tagged with its group and child positions, and group rows use -1 as the child position.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.vo.CheckBoxRowContentVO;
import com.uu.uunavi.ui.vo.ImageRowContentVO;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.RowContentVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 自定义的ExpandedAdapter
 * 
 */

public class ComplexAdapter extends BaseExpandableListAdapter {

	public interface ButtonInterface {
	}

	/**
	 * Display copies read by every getter; only the constructor and notifyDataSetChanged refill
	 * them from the source lists.
	 */
	private List<ListRowVO> groupRows = new ArrayList<ListRowVO>();
	private List<ListRowVO> sourceGroupRows = new ArrayList<ListRowVO>();
	private ArrayList<List<ListRowVO>> childRows = new ArrayList<List<ListRowVO>>();
	private ArrayList<List<ListRowVO>> sourceChildRows = new ArrayList<List<ListRowVO>>();
	private Context context;

	public ComplexAdapter(Context context, List<ListRowVO> groupList,
			ArrayList<List<ListRowVO>> childLists) {
		this.context = context;
		// The caller's lists are kept by reference, so later edits to them are picked up on the
		// next notifyDataSetChanged.
		sourceGroupRows = groupList;
		groupRows.addAll(sourceGroupRows);
		sourceChildRows = childLists;
		// Only the outer list is copied; each inner child list is still the caller's own object.
		childRows.addAll(sourceChildRows);
	}

	public void notifyDataSetChanged() {
		groupRows.clear();
		groupRows.addAll(sourceGroupRows);
		childRows.clear();
		childRows.addAll(sourceChildRows);
		super.notifyDataSetChanged();
	}

	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		}
	};

	class ButtonOnClickListener implements View.OnClickListener {
		/**
		 * The positions are fixed when bindRow attaches the listener, so they refer to the row as
		 * it was bound then.
		 */
		private int groupPosition;
		private int childPosition;

		ButtonOnClickListener(int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		public void onClick(View view) {
		}
	}

	public class ListRowView extends LinearLayout {
		private ListRowVO rowVO;

		public ListRowView(Context context, ListRowVO row) {
			super(context);
			rowVO = row;
			// layoutResId is the layout inflated for the row. A recycled view keeps the layout of
			// the row it was first built for, so every row bound to it needs the same view ids.
			addView(View.inflate(context, row.layoutResId, null));
		}

		public final void bindRow(ListRowVO row, int groupPosition,
				int childPosition) {
			// A row without items leaves the view as it was, including values from any row it
			// showed before.
			List<RowContentVO> items = row.items;
			if ((items == null) || (items.size() <= 0))
				return;
			for (RowContentVO item : items) {
				int type = item.type;
				int viewId = item.viewId;
				// Type codes 0, 2 and 4 select text, image and checkbox handling, and any other
				// code is skipped. Each item's viewId must name a view of the matching class in
				// the inflated layout.
				switch (type) {
				case 0: // 文本
					TextRowContentVO textItem = (TextRowContentVO) item;
					TextView textView = (TextView) findViewById(viewId);
					if (!textItem.visible) {
						textView.setVisibility(View.GONE);
					} else {
						textView.setVisibility(View.VISIBLE);
						textView.setText(textItem.text);
					}
					break;
				case 2: // 图片
					ImageRowContentVO imageItem = (ImageRowContentVO) item;
					ImageView imageView = (ImageView) findViewById(viewId);
					if (!imageItem.visible) {
						imageView.setVisibility(View.GONE);
						// continue moves on to the next item without reaching the click setup
						// below.
						continue;
					}
					imageView.setVisibility(View.VISIBLE);
					if (imageItem.icon != null) {
						imageView
								.setBackgroundDrawable(imageItem.icon);
					} else {
						imageView.setBackgroundDrawable(null);
					}

					// Only a selected image gets a click listener that carries this row's
					// positions.
					if (!imageItem.selected)
						continue;
					imageView.setOnClickListener(new ButtonOnClickListener(
							groupPosition, childPosition));
					break;
				case 4: // 复选框
					CheckBoxRowContentVO checkBoxRowContentVO = (CheckBoxRowContentVO) item;
					CheckBox checkBox = (CheckBox) findViewById(viewId);
					checkBox.setChecked(checkBoxRowContentVO.checked);
					checkBox.setOnCheckedChangeListener(checkListener);
				}
			}
		}
	}

	public Object getChild(int groupPosition, int childPosition) {
		return childRows.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);

	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Child rows are bound only when the display list has entries; otherwise convertView is
		// tagged and returned as it is.
		if (childRows != null && childRows.size() > 0) {
			ListRowVO row = childRows.get(groupPosition).get(
					childPosition);
			// A new ListRowView is built from this row's layout only when there is no view to
			// recycle.
			if (rowView == null)
				rowView = new ListRowView(context, row);

			((ListRowView) rowView).bindRow(row, groupPosition,
					childPosition);
			if (row.icon != null)
				rowView.setBackgroundDrawable(row.icon);

		}
		// Positions are stored as tags keyed by string resource ids, so code that holds only the
		// view can read which row it shows.
		rowView.setTag(R.string.group_position, groupPosition);
		rowView.setTag(R.string.child_position, childPosition);
		return rowView;
	}

	public int getChildrenCount(int groupPosition) {
		// A null child list counts as zero children.
		return childRows.get(groupPosition) == null ? 0 : childRows.get(
				groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groupRows.get(groupPosition);
	}

	public int getGroupCount() {
		return groupRows.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ListRowVO row = groupRows.get(groupPosition);
		View rowView = convertView;
		if (rowView == null) {
			rowView = new ListRowView(context, row);
		}
		((ListRowView) rowView).bindRow(row, groupPosition, 0);
		ImageView imageView = (ImageView) rowView
				.findViewById(R.id.showChildIcon);
		if (imageView != null) {
			// The right arrow is set whether or not the group is expanded; layouts without
			// showChildIcon skip this step.
			imageView.setBackgroundResource(R.drawable.arrow_right);
		}
		if (row.icon != null) {
			rowView.setBackgroundDrawable(row.icon);
		}
		rowView.setTag(R.string.group_position, groupPosition);
		rowView.setTag(R.string.child_position, -1);
		return rowView;
	}

	public boolean hasStableIds() {
		// Ids are positions, and these change when notifyDataSetChanged copies the lists again.
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
