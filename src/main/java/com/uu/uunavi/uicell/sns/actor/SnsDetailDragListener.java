package com.uu.uunavi.uicell.sns.actor;

/**
 * The moment detail page behind its list (SnsDetailListview): a pull-down refresh, the next page
 * at the list's end, and a scroll that should close the open input panels.
 */
public interface SnsDetailDragListener {

	void onRefresh();

	void onLoadMore();

	void onDismissPanels();
}
