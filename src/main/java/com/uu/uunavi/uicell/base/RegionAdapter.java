/*
 * Adds nothing of its own: it passes the context and list to SearchHistoryAdapter, so its rows
 * look and behave the same.
 */
package com.uu.uunavi.uicell.base;

import android.content.Context;

import java.util.List;

/**
 * 名称列表的适配器：即 {@link SearchHistoryAdapter}，用在另一些页面的这个名字下。
 */
public class RegionAdapter extends SearchHistoryAdapter {

	public RegionAdapter(Context context, List names) {
		super(context, names);
	}
}
