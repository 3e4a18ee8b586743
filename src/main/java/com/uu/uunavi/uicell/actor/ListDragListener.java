package com.uu.uunavi.uicell.actor;

import com.uu.uunavi.ui.widget.DragListView;

/**
 * A paged result screen behind a NewDragListView: pulled down for the page before, up for the page
 * after (onRefresh, onLoadMore).
 */
public interface ListDragListener extends DragListView.IDragListViewListener {
}
