package com.uu.uunavi.uicell.sns.actor;

/**
 * The page behind an SNS pull list (MyListView), told of each scroll-state change of the list.
 */
public interface MainScrollListener {

	void onScrollStateChanged(int scrollState);
}
