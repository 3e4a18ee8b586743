package com.uu.lib.uiactor;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.uu.uunavi.biz.bo.UserHistoryDestInfoBo;
import com.uu.uunavi.biz.bo.UserHistoryDestResultBo;
import com.uu.uunavi.biz.mine.dest.CloudHistoryDestService;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的足迹”的地点页：列出去过的目的地（名称与地址）
 */
public class CheckPointActor extends LinearLayout {

	private final ArrayAdapter<String> adapter;

	public CheckPointActor(Context context) {
		super(context);
		setOrientation(VERTICAL);
		ListView listView = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 在工作线程里读出去过的目的地，回到界面线程列出 */
	public void onShow() {
		new Thread("check-points") {
			@Override
			public void run() {
				UserHistoryDestResultBo result = CloudHistoryDestService.getPage(55);
				final List<UserHistoryDestInfoBo> dests = result == null ? null : result.getDestinations();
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
		adapter.clear();
	}

	private void show(List<UserHistoryDestInfoBo> dests) {
		adapter.clear();
		if (dests == null) {
			return;
		}
		for (UserHistoryDestInfoBo dest : dests) {
			String address = dest.getAddress();
			adapter.add(address == null || address.length() == 0 ? dest.getName() : dest.getName() + "\n" + address);
		}
	}
}
