package com.uu.uunavi.uicell.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.ListRowView;

import java.util.List;

/**
 * 联系人、群组、成员等 IM 列表的适配器：每一项是一个 {@link ListGroupItem}，由 {@link ListRowView} 显示。
 * 列表不复制，调用方改了它之后调用 notifyDataSetChanged 即可刷新。
 */
public class LinkmanListAdapter extends BaseAdapter {

	private Context context;

	private List items;

	private AdapterListener listener;

	private int selectedPosition = -1;

	public LinkmanListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * @param listener 行中按钮单元（类型3）被点击时，以该行的位置调用；列表自己不收行的点击时（如聊天成员的格子），
	 *                 可点的行被点击时也调用
	 */
	public LinkmanListAdapter(Context context, List items, AdapterListener listener) {
		this(context, items);
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return ((ListGroupItem) items.get(position)).isEnabled();
	}

	/** 标出选中的一行（-1 为不选） */
	public void setSelected(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListGroupItem item = (ListGroupItem) items.get(position);
		ListRowView rowView;
		if (convertView instanceof ListRowView && ((ListRowView) convertView).getLayoutId() == item.getLayoutId()) {
			rowView = (ListRowView) convertView;
		} else {
			rowView = new ListRowView(context, item.getLayoutId());
		}
		CellActionListener action = listener == null ? null : new CellActionListener(listener, position);
		rowView.bindItem(item, position, action);
		bindCheckBoxes(rowView, item, action);
		if (listener != null && parent instanceof AdapterView && ((AdapterView) parent).getOnItemClickListener() == null) {
			((AdapterView) parent).setOnItemClickListener(new RowClickListener());
		}
		rowView.setSelected(position == selectedPosition);
		return rowView;
	}

	/** 选择框单元（类型4）的点击也交给界面 */
	private void bindCheckBoxes(View rowView, ListGroupItem item, View.OnClickListener action) {
		List cells = item.getCells();
		if (action == null || cells == null) {
			return;
		}
		for (int i = 0; i < cells.size(); i++) {
			ListCell cell = (ListCell) cells.get(i);
			if (cell.getCellType() == 4 && cell.getClickListener() == null) {
				View view = rowView.findViewById(cell.getViewId());
				if (view != null) {
					view.setOnClickListener(action);
					// 可取焦点的选择框会让列表收不到这一行的点击（如选联系人时点行来选）
					view.setFocusable(false);
				}
			}
		}
	}

	/** 界面关闭时调用：不再回调界面 */
	public void release() {
		listener = null;
		selectedPosition = -1;
	}

	/** 列表中可点的行被点击时交给界面，带上行的位置（id 即位置，表头为 -1） */
	class RowClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (listener != null && id >= 0 && ((ListGroupItem) items.get((int) id)).isClickable()) {
				listener.onItemClick(view, (int) id);
			}
		}
	}

	/** 把行中按钮的点击交给界面，带上行的位置 */
	static class CellActionListener implements View.OnClickListener {

		private final AdapterListener listener;

		private final int position;

		CellActionListener(AdapterListener listener, int position) {
			this.listener = listener;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			listener.onItemClick(view, position);
		}
	}
}
