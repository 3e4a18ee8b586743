/*
 * Binds a list of ListRow items to ArroundPeopleListRowView rows in an IMRefreshListView, reusing
 * a recycled view for each row of the same view type. Each bind also asks ImContactManager for a
 * user's details when the row has a user with a valid uucode that still needs info. It sets click
 * and long-click listeners from the row's flags. Image loading follows the scroll state: it pauses
 * while the list is dragged or flung. When the list goes idle, it sets the loader's range to the
 * visible rows plus five on each side, resumes the loader and redraws the rows.
 */
package com.uu.uunavi.uicell.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.uicell.base.ListRow;
import com.uu.uunavi.uicell.im.actor.IMRefreshListView;
import com.uu.uunavi.uicell.im.helper.AsyncImageLoader;
import com.uu.uunavi.uicell.sns.adapter.RowViewType;

import java.util.ArrayList;
import java.util.List;

public class ArroundPeopleAdapter extends BaseAdapter {

	Context context;

	/**
	 * The constructor replaces this empty list with the caller's list, so the adapter shares it,
	 * and changes to that list appear after notifyDataSetChanged.
	 */
	private List items = new ArrayList();

	AdapterListener rowListener;

	AdapterListener rowCallback;

	// 用于异步加载图片
	AsyncImageLoader imageLoader = new AsyncImageLoader();

	private IMRefreshListView listView;

	public void loadVisibleImages() {
		// 获得可见页的第一个条目和最后一条的索引
		int firstIndex = listView.getFirstVisiblePosition() - 5;
		// Example: visible rows 3 to 12 with 15 items give -2 and 17, which are clamped to 0 and
		// 14. With an empty list the upper bound becomes -1.
		int lastIndex = listView.getLastVisiblePosition() + 5;
		// 设置实际范围
		firstIndex = (firstIndex < 0 ? 0 : firstIndex);
		lastIndex = (lastIndex >= getCount() ? getCount() - 1 : lastIndex);
		// 加载可见条目的图片
		imageLoader.setLoadRange(firstIndex, lastIndex);
	}

	/** 滑动时的相关处理 */
	public void handleScrollState(int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE: // 停止滚动状态
			loadVisibleImages(); // 加载可见条目图片
			// 开启加载线程（加载缓存中没有的图片）
			imageLoader.resumeLoading();
			// Redrawing runs getView again after the loader resumes, so rows in the new range can
			// pick up their images.
			notifyDataSetChanged(); // 通知Adapter加载图片
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 滚动状态
			imageLoader.pauseLoading(); // 暂停加载线程
			break;
		case OnScrollListener.SCROLL_STATE_FLING: // 惯性滑动状态
			imageLoader.pauseLoading(); // 暂停加载线程
			break;

		}
	}

	/**
	 * 回收图片资源
	 */
	public void recycleImages() {
		if (imageLoader != null) {
			// Bitmaps are released before the cache is cleared, so cached entries are not dropped
			// while still holding bitmaps.
			imageLoader.recycleBitmaps();
			imageLoader.clearCache();
		}
	}

	public ArroundPeopleAdapter(Context pContext, List items, IMRefreshListView aListView) {
		this.context = pContext;
		this.items = items;
		listView = aListView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pPosition) {
		return this.items.get(pPosition);
	}

	@Override
	public long getItemId(int pPosition) {
		// The id is just the position, so it changes whenever the list is reordered.
		return pPosition;
	}

	/*
	 * @see android.widget.Adapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		// The value must lie in 0 to RowViewType.TYPE_COUNT - 1, or view recycling breaks.
		return ((ListRow) items.get(position)).getViewType();
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {

		// Every item must be a ListRow, otherwise this cast throws.
		ListRow row = (ListRow) items.get(pPosition);
		View rowView;

		// A recycled view is assumed to be an ArroundPeopleListRowView with the same layout, which the view type
		// from getItemViewType is what ensures.
		if (pConvertView == null) {
			rowView = new ArroundPeopleListRowView(this, this.context, row, pPosition);
		} else {
			rowView = pConvertView;
			((ArroundPeopleListRowView) rowView).bindRow(row, pPosition);
		}
		
		// 如果用户非空并且缺少资料属性，则获取用户信息
		User mUser = row.getUser();
		if (mUser != null) {
			if (StringUtils.isValid(mUser.getUucode())) {
				if (ObjectUtils.needsUserInfo(mUser)) {
					// The request is made on every bind for as long as needsUserInfo holds, so
					// scrolling past the same row can send it again.
					ImContactManager.getInstance().requestUserInfo(mUser.getUucode(), new UserLookupCallback(this));

				}
			}
		}

		// Enable each row
		rowView.setClickable(row.isClickable());

		// implement the OnClickListener

		if (rowView.isClickable()) {
			ArroundPeopleListRowView listRowView = (ArroundPeopleListRowView) rowView;
			listRowView.setOnClickListener(new RowClickListener(this, listRowView, pPosition));
		}

		// Click listeners are added but never removed, so a recycled view may keep one from an
		// earlier row.
		if (row.isLongClickable()) {
			ArroundPeopleListRowView listRowView = (ArroundPeopleListRowView) rowView;
			listRowView.setOnLongClickListener(new RowLongClickListener(this, listRowView, pPosition));
		} else {
			// A row that is not long-clickable must clear any listener a recycled view kept from
			// an earlier row.
			rowView.setOnLongClickListener(null);
			rowView.setLongClickable(false);
		}
		return rowView;
	}

	@Override
	public int getViewTypeCount() {
		return RowViewType.TYPE_COUNT;
	}

	@Override
	public boolean isEnabled(int pPosition) {

		ListRow row = (ListRow) items.get(pPosition);
		boolean isEnabled = row.isEnabled();

		// A disabled row is never enabled. Otherwise the result comes from BaseAdapter's default.
		return isEnabled ? super.isEnabled(pPosition) : false;
	}

}
