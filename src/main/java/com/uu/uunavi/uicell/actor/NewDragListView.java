package com.uu.uunavi.uicell.actor;

import android.content.Context;
import android.util.AttributeSet;

import com.uu.uunavi.ui.widget.DragListView;

/**
 * The cell search results' paged list: the pull-down and pull-up list of the main program under
 * the names the cell screens call.
 */
public class NewDragListView extends DragListView {

	public NewDragListView(Context context) {
		super(context);
	}

	public NewDragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPullRefreshEnable(boolean enabled) {
		setPullDownEnabled(enabled);
	}

	public void setPullLoadEnable(boolean enabled) {
		setPullUpEnabled(enabled);
	}

	public void setDragListViewListener(ListDragListener listener) {
		setListViewListener(listener);
	}

	/**
	 * page is the shown page's number less one (the screens count pages from 1): the header offers
	 * to load it, the page before.
	 */
	public void setCurrentPage(int page) {
		setPageNumber(page);
	}
}
