/*
 * Adds to SnsListviewFooter the method names other lists call. show and hide map to the content
 * toggles. reset, stopLoading and setAskLifeSearchState all go through setSnsDetailState.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;

import com.uu.uunavi.uicell.sns.widget.SnsListviewFooter;

/**
 * 列表的加载更多脚部：箭头、加载图标和状态文字（0 上拉刷新、1 松开刷新、2 正在加载），
 * 上拉的距离记在内容的下边距上。就是 SnsListviewFooter，这里加上各列表用的名字。
 */
public class DragListViewFooter extends SnsListviewFooter {

	public DragListViewFooter(Context context) {
		super(context);
	}

	public DragListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		showContent();
	}

	public void hide() {
		hideContent();
	}

	/** 加载结束，回到“上拉刷新” */
	public void reset() {
		setSnsDetailState(0);
	}

	/** 加载结束，回到“上拉刷新” */
	public void stopLoading() {
		setSnsDetailState(0);
	}

	public void setAskLifeSearchState(int state) {
		// The state is passed on unchanged, so callers must use the 0, 1 and 2 values the footer
		// knows.
		setSnsDetailState(state);
	}
}
