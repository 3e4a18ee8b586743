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

	private List<ListRowVO> groupRows = new ArrayList<ListRowVO>();
	private List<ListRowVO> sourceGroupRows = new ArrayList<ListRowVO>();
	private ArrayList<List<ListRowVO>> childRows = new ArrayList<List<ListRowVO>>();
	private ArrayList<List<ListRowVO>> sourceChildRows = new ArrayList<List<ListRowVO>>();
	private Context context;

	/**
	 * The given lists become the sources and only shallow copies are shown; the inner child lists
	 * stay shared with the caller.
	 */
	public ComplexAdapter(Context paramContext, List<ListRowVO> paramList,
			ArrayList<List<ListRowVO>> paramList1) {
		context = paramContext;
		sourceGroupRows = paramList;
		groupRows.addAll(sourceGroupRows);
		sourceChildRows = paramList1;
		childRows.addAll(sourceChildRows);
	}

	/**
	 * Callers change the source lists and then call this; the shown copies are rebuilt from the
	 * sources before the views refresh.
	 */
	public void notifyDataSetChanged() {
		groupRows.clear();
		groupRows.addAll(sourceGroupRows);
		childRows.clear();
		childRows.addAll(sourceChildRows);
		super.notifyDataSetChanged();
	}

	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		}
	};

	class ButtonOnClickListener implements View.OnClickListener {
		private int groupPosition;
		private int childPosition;

		ButtonOnClickListener(int paramInt1, int paramInt2) {
			groupPosition = paramInt1;
			childPosition = paramInt2;
		}

		public void onClick(View paramView) {
		}
	}

	public class ListRowView extends LinearLayout {
		private ListRowVO rowVO;

		public ListRowView(Context paramContext, ListRowVO paramListRowVO) {
			super(paramContext);
			rowVO = paramListRowVO;
			// iconResId is the layout inflated for the row. A recycled view keeps the layout of
			// the row it was first built for, so every row bound to it needs the same view ids.
			addView(View.inflate(paramContext, paramListRowVO.iconResId, null));
		}

		public final void bindRow(ListRowVO paramListRowVO, int paramInt1,
				int paramInt2) {
			List<RowContentVO> localList = paramListRowVO.items;
			// A row with no items leaves the view as it was last bound.
			if ((localList == null) || (localList.size() <= 0))
				return;
			for (RowContentVO localRowContentVO : localList) {
				int i = localRowContentVO.type;
				// rowHeight holds the id of the view to bind inside the row layout.
				int j = localRowContentVO.rowHeight;
				// Type codes are 0 for text, 2 for an image and 4 for a check box; any other type
				// is skipped.
				switch (i) {
				case 0: // 文本
					TextRowContentVO localTextRowContentVO = (TextRowContentVO) localRowContentVO;
					TextView localTextView = (TextView) findViewById(j);
					if (!localTextRowContentVO.visible) {
						localTextView.setVisibility(View.GONE);
					} else {
						localTextView.setVisibility(View.VISIBLE);
						localTextView.setText(localTextRowContentVO.text);
					}
					break;
				case 2: // 图片
					ImageRowContentVO localImageRowContentVO = (ImageRowContentVO) localRowContentVO;
					ImageView localImageView = (ImageView) findViewById(j);
					if (!localImageRowContentVO.visible) {
						localImageView.setVisibility(View.GONE);
						// continue ends the handling of this item only and moves to the next one.
						continue;
					}
					localImageView.setVisibility(View.VISIBLE);
					if (localImageRowContentVO.icon != null) {
						localImageView
								.setBackgroundDrawable(localImageRowContentVO.icon);
					} else {
						localImageView.setBackgroundDrawable(null);
					}

					// A click listener is attached only to selected images.
					if (!localImageRowContentVO.selected)
						continue;
					localImageView.setOnClickListener(new ButtonOnClickListener(
							paramInt1, paramInt2));
					break;
				case 4: // 复选框
					CheckBoxRowContentVO checkBoxRowContentVO = (CheckBoxRowContentVO) localRowContentVO;
					CheckBox checkBox = (CheckBox) findViewById(j);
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
			boolean paramBoolean, View convertView, ViewGroup paramViewGroup) {
		View localView = convertView;
		// With no child rows, the convert view is returned as given and only tagged.
		if (childRows != null && childRows.size() > 0) {
			ListRowVO localListRowVO = childRows.get(groupPosition).get(
					childPosition);
			if (localView == null)
				localView = new ListRowView(context, localListRowVO);

			((ListRowView) localView).bindRow(localListRowVO, groupPosition,
					childPosition);
			if (localListRowVO.icon != null)
				localView.setBackgroundDrawable(localListRowVO.icon);

		}
		localView.setTag(R.string.group_position, groupPosition);
		localView.setTag(R.string.child_position, childPosition);
		return localView;
	}

	public int getChildrenCount(int groupPosition) {
		// A null child list counts as no children.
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

	public View getGroupView(int groupPosition, boolean paramBoolean,
			View convertView, ViewGroup paramViewGroup) {
		ListRowVO localListRowVO = groupRows.get(groupPosition);
		View localView = convertView;
		if (localView == null) {
			localView = new ListRowView(context, localListRowVO);
		}
		((ListRowView) localView).bindRow(localListRowVO, groupPosition, 0);
		ImageView imageView = (ImageView) localView
				.findViewById(R.id.showChildIcon);
		if (imageView != null) {
			// Group rows always get the right arrow when their layout has that icon.
			imageView.setBackgroundResource(R.drawable.arrow_right);
		}
		if (localListRowVO.icon != null) {
			localView.setBackgroundDrawable(localListRowVO.icon);
		}
		// The tags carry the row's position; a child position of -1 marks a group row.
		localView.setTag(R.string.group_position, groupPosition);
		localView.setTag(R.string.child_position, -1);
		return localView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int paramInt1, int paramInt2) {
		return true;
	}
}
