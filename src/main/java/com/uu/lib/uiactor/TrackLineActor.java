/*
 * Lists saved tracks in a ListView and keeps a parallel list of TrackInfo, so a row position maps
 * straight to its track. Loading, removing and renaming each do their storage work on a new thread
 * and then post back to the view. Remove and rename both end by calling onShow, which reloads the
 * whole list. Tapping a row either removes the track or remembers it in renaming and opens the
 * text input page for a result.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.uu.uunavi.biz.track.TrackInfo;
import com.uu.uunavi.biz.track.TrackManager;
import com.uu.uunavi.uicell.CellTextInput;
import com.uu.uunavi.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的足迹”的轨迹页：列出记下的轨迹（名称与开始时间）；点一条打开文字输入页改它的名字，
 * 改好的名字由页面交回 renameTrack；编辑中点一条即删掉它
 */
public class TrackLineActor extends LinearLayout {

	private final ListView listView;

	private final ArrayAdapter<String> adapter;

	private final List<TrackInfo> tracks = new ArrayList<TrackInfo>();

	private TrackInfo renaming;

	private boolean editing;

	public TrackLineActor(Context context) {
		super(context);
		setOrientation(VERTICAL);
		listView = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (editing) {
					remove(position);
				} else {
					startRename(position);
				}
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 在工作线程里读出轨迹，回到界面线程列出 */
	public void onShow() {
		new Thread("track-list") {
			@Override
			public void run() {
				final List<TrackInfo> loaded = TrackManager.getInstance().loadPoints(55);
				post(new Runnable() {
					@Override
					public void run() {
						show(loaded);
					}
				});
			}
		}.start();
	}

	public void onHide() {
		// Forgetting the pending track means a rename result that arrives after the page is hidden
		// is ignored.
		renaming = null;
	}

	public void destroy() {
		tracks.clear();
		adapter.clear();
	}

	/** 进入或退出编辑：编辑中每行前标“删除”，点一行即删 */
	public void setEditing(boolean editing) {
		this.editing = editing;
		// Passes a copy because show clears tracks before it iterates its argument; passing tracks
		// itself would leave the list empty.
		show(new ArrayList<TrackInfo>(tracks));
	}

	private void remove(int position) {
		// Guards against a position from a list that has since been reloaded.
		if (position < 0 || position >= tracks.size()) {
			return;
		}
		final TrackInfo track = tracks.get(position);
		new Thread("track-remove") {
			@Override
			public void run() {
				TrackManager.getInstance().tryRemoveTrack(track.getId());
				post(new Runnable() {
					@Override
					public void run() {
						onShow();
					}
				});
			}
		}.start();
	}

	/** 点过的那条轨迹改名为 name，存下后重新列出 */
	public void renameTrack(final String name) {
		// The remembered track is taken and cleared first, so each rename applies at most once,
		// and a null or blank name just drops it.
		final TrackInfo track = renaming;
		renaming = null;
		if (track == null || name == null || name.trim().length() == 0) {
			return;
		}
		track.setName(name.trim());
		new Thread("track-rename") {
			@Override
			public void run() {
				TrackManager.getInstance().updatePoint(track);
				post(new Runnable() {
					@Override
					public void run() {
						onShow();
					}
				});
			}
		}.start();
	}

	private void show(List<TrackInfo> loaded) {
		tracks.clear();
		adapter.clear();
		if (loaded == null) {
			return;
		}
		for (TrackInfo track : loaded) {
			tracks.add(track);
			// Start time is in seconds and is scaled to milliseconds for formatting, e.g. 1.5
			// becomes 1500.
			String row = track.getName() + "  " + TimeUtil.formatDateTime((long) (track.getStartTime() * 1000));
			adapter.add(editing ? "删除  " + row : row);
		}
	}

	private void startRename(int position) {
		if (position < 0 || position >= tracks.size()) {
			return;
		}
		renaming = tracks.get(position);
		Intent intent = new Intent(getContext(), CellTextInput.class);
		intent.putExtra("titleName", "轨迹名称");
		intent.putExtra("alreadyExistText", renaming.getName());
		((Activity) getContext()).startActivityForResult(intent, 1);
	}
}
