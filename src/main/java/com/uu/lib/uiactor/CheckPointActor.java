/*
 * Shows destinations from CloudHistoryDestService in a simple list, loading them on a background
 * thread and posting the result to the UI thread. shown and the adapter rows are filled in the
 * same order, so a clicked position maps to its destination. In edit mode a click removes that
 * destination on another background thread and then reloads the list.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.uu.uunavi.biz.bo.UserHistoryDestInfoBo;
import com.uu.uunavi.biz.bo.UserHistoryDestResultBo;
import com.uu.uunavi.biz.mine.dest.CloudHistoryDestService;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的足迹”的地点页：列出去过的目的地（名称与地址）；编辑中点一个即删掉它
 */
public class CheckPointActor extends LinearLayout {

	private final ArrayAdapter<String> adapter;

	private final List<UserHistoryDestInfoBo> shown = new ArrayList<UserHistoryDestInfoBo>();

	private boolean editing;

	public CheckPointActor(Context context) {
		super(context);
		setOrientation(VERTICAL);
		ListView listView = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks delete only while editing, and the range check skips positions that shown
				// does not hold.
				if (editing && position >= 0 && position < shown.size()) {
					remove(shown.get(position));
				}
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 在工作线程里读出去过的目的地，回到界面线程列出 */
	public void onShow() {
		new Thread("check-points") {
			@Override
			public void run() {
				UserHistoryDestResultBo result = CloudHistoryDestService.getPage(55);
				final List<UserHistoryDestInfoBo> dests = result == null ? null : result.getDestinations();
				// post hands the rows to the UI thread, where a null result or a null destination
				// list just empties the list.
				post(new Runnable() {
					@Override
					public void run() {
						show(dests);
					}
				});
			}
		}.start();
	}

	public void onHide() {
		// 没有要停下的东西
	}

	public void destroy() {
		shown.clear();
		adapter.clear();
	}

	/** 进入或退出编辑：编辑中每行前标“删除”，点一行即删 */
	public void setEditing(boolean editing) {
		this.editing = editing;
		// Redraws from a copy, because show clears shown before filling it again.
		show(new ArrayList<UserHistoryDestInfoBo>(shown));
	}

	private void remove(final UserHistoryDestInfoBo dest) {
		new Thread("check-point-remove") {
			@Override
			public void run() {
				CloudHistoryDestService.removeDest(dest);
				// Reloads from the service after the removal, so the list shows what the service
				// returns rather than a local edit.
				onShow();
			}
		}.start();
	}

	private void show(List<UserHistoryDestInfoBo> dests) {
		// Both lists are cleared together so row positions keep matching shown.
		shown.clear();
		adapter.clear();
		if (dests == null) {
			return;
		}
		for (UserHistoryDestInfoBo dest : dests) {
			shown.add(dest);
			String address = dest.getAddress();
			// A row without an address shows only the name; otherwise it shows the name with the
			// address on the next line. Each row is prefixed with the delete label while editing.
			String row = address == null || address.length() == 0 ? dest.getName() : dest.getName() + "\n" + address;
			adapter.add(editing ? "删除  " + row : row);
		}
	}
}
