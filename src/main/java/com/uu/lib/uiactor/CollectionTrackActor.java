/*
 * Shows collected tracks as an expandable list. Each entry of trackGroups becomes a header row
 * with its name and track count. Each track in a group becomes a child cell group with its name,
 * creation time and distance. rebuildGroups clears groupItems and childItems and refills them in
 * step, one child entry per group, and then calls updateList. updateList creates the
 * ComplexAdapter on its first call and only notifies it on later calls. Loading runs on a
 * background thread held in refreshThread, which startLoading starts and stopLoading interrupts.
 * Group expansion flags are kept in TrackSettings, so updateList can restore them or collapse
 * every group after a reset.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uu.engine.record.core.CollectionEngine;
import com.uu.engine.data.local.manager.EngineProvider;
import com.uu.model.TrackRecord;
import com.uu.uunavi.uicell.CellCollectionViewPager;
import com.uu.uunavi.uicell.base.CellGroup;
import com.uu.uunavi.uicell.base.CellItem;
import com.uu.uunavi.uicell.base.ComplexAdapter;
import com.uu.uunavi.uicommon.BusNameParser;
import com.uu.uunavi.uicommon.TrackSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CollectionTrackActor extends LinearLayout {
	Context context;
	ExpandableListView listView;
	TrackRecord currentTrack = new TrackRecord();
	/**
	 * Header cell groups, one per track group, given to the adapter as its group data.
	 */
	List groupItems = new ArrayList();
	/**
	 * Parallel to groupItems: entry i holds the track cell groups of group i, or null when that
	 * group's track list is null.
	 */
	ArrayList childItems = new ArrayList();
	List trackGroups = new ArrayList();
	public static ArrayList tracks = new ArrayList();
	EngineProvider engineProvider = EngineProvider.getInstance();
	/**
	 * Expansion flag per group index, written back to TrackSettings at the end of every updateList
	 * call.
	 */
	boolean[] groupExpanded;
	/**
	 * Null until the first updateList call; whether it is null decides between creating the
	 * adapter and notifying it.
	 */
	private ComplexAdapter adapter;
	boolean dirty;

	public CollectionTrackActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(2130903052, this, true);
		this.context = context;

		// The lookup works only after the inflate call above has attached its views as children of
		// this layout.
		listView = (ExpandableListView) findViewById(2131427379);
		listView.setGroupIndicator(null);
		// The listener fields are assigned by their initializers right after super returns and
		// before this body runs, so they are not null here.
		listView.setOnGroupClickListener(groupClickListener);
		listView.setOnChildClickListener(childClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
	}

	private AdapterView.OnItemLongClickListener itemLongClickListener =
			new ItemLongClickListener(this);

	private ExpandableListView.OnGroupClickListener groupClickListener =
			new GroupClickListener(this);

	private ExpandableListView.OnChildClickListener childClickListener =
			new ChildClickListener(this);

	/**
	 * Appends exactly one entry to childItems per call: the list of per-track cell groups, or null
	 * when tracks is null. Callers call it once per group, in group order, so that childItems
	 * stays index-aligned with groupItems.
	 */
	final void buildCells(List tracks) {
		List cellGroups = new ArrayList();

		if (tracks == null) {
			CellGroup group = new CellGroup();
			List cellItems = new ArrayList();
			CellItem infoItem = new CellItem();
			cellItems.add(infoItem);
			group.setItems(cellItems);
			cellGroups.add(group);
		} else {
			int size = tracks.size();
			TrackRecord track = new TrackRecord();

			for (int i = 0; i < size; i++) {
				track = (TrackRecord) tracks.get(i);
				CellGroup group = new CellGroup();
				List cellItems = new ArrayList();

				group.setLayoutId(2130903055);
				group.setType(0);

				// 路径项
				CellItem routeNameItem = new CellItem();
				routeNameItem.setViewId(2131427385);
				routeNameItem.setType(0);
				routeNameItem.setText(track.getName());
				cellItems.add(routeNameItem);

				// 创建项
				CellItem createdDateItem = new CellItem();
				createdDateItem.setViewId(2131427386);
				createdDateItem.setType(0);
				String format = this.getResources().getString(2131230995);
				// The track time is treated as seconds: multiplying by 1000 gives the milliseconds
				// Date expects, so 1.5 becomes 1500.
				long date = (long) (track.getTime() * 1000.0);
				// A new formatter is made for each track; it uses the device default time zone and
				// gives minute precision.
				SimpleDateFormat dateFormat =
						new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String userData = dateFormat.format(new Date(date));
				// The formatted time is substituted into the resource format string.
				userData = String.format(format, userData);
				createdDateItem.setText(userData);
				cellItems.add(createdDateItem);

				// 路径长度项
				CellItem lengthItem = new CellItem();
				lengthItem.setViewId(2131427387);
				format = getResources().getString(2131231022);
				// The distance is formatted first and then inserted into its resource format
				// string.
				format = String.format(format,
						BusNameParser.formatDistance(track.getDistance()));
				lengthItem.setText(format);
				lengthItem.setType(0);
				cellItems.add(lengthItem);

				group.setItems(cellItems);
				cellGroups.add(group);
			}
		}
		if (tracks == null) {
			childItems.add(null);
		} else {
			childItems.add(cellGroups);
		}
	}

	// Rebuilds the group rows and their child rows from the loaded track groups
	static void rebuildGroups(CollectionTrackActor actor) {
		List groups = actor.trackGroups;
		// Both lists are cleared together so that the loop below appends to them in step.
		actor.groupItems.clear();
		actor.childItems.clear();
		if (groups != null) {
			int size = groups.size();
			for (int i = 0; i < size; i++) {
				TrackGroup trackGroup = (TrackGroup) groups.get(i);
				CellGroup group = new CellGroup();
				List cellItems = new ArrayList();
				CellItem titleItem = new CellItem();
				group.setLayoutId(2130903054);
				group.setType(0);
				titleItem.setViewId(2131427382);
				titleItem.setText(trackGroup.name);
				titleItem.setType(0);
				cellItems.add(titleItem);
				List trackList = trackGroup.tracks;
				// A null track list is shown with a count of 0, and buildCells then adds a null
				// child entry for that group.
				int count = trackList != null ? trackList.size() : 0;
				String countText = String.format(
						actor.getResources().getString(2131231030),
						Integer.valueOf(count));
				CellItem countItem = new CellItem();
				countItem.setViewId(2131427384);
				countItem.setType(0);
				countItem.setText(countText);
				cellItems.add(countItem);
				group.setItems(cellItems);
				actor.groupItems.add(group);
				// Called after the header is added, so child index i matches header index i.
				actor.buildCells(trackList);
			}
		}
		// Runs once, after every header and child entry is in place.
		actor.updateList();
	}

	/**
	 * Shows the number of new collection items on the shared pager's count button. When the number
	 * is positive, it also sets margins above and below the pager.
	 */
	static void showNewCount(CollectionTrackActor actor) {
		String format = actor.getResources().getString(2131231031);
		int count = CollectionEngine.getInstance().getNewCount();
		if (count > 0) {
			CellCollectionViewPager.countButton.setVisibility(View.VISIBLE);
			String text = String.format(format, Integer.valueOf(count));
			CellCollectionViewPager.countButton.setText(text);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Converts 100 dp and 50 dp to pixels with rounding: at density 2.0, the top is (int)
			// 200.5 = 200 and the bottom is (int) 100.5 = 100.
			params.setMargins(0,
					(int) (actor.context.getResources().getDisplayMetrics().density * 100.0F + 0.5F),
					0,
					(int) (actor.context.getResources().getDisplayMetrics().density * 50.0F + 0.5F));
			CellCollectionViewPager.viewPager.setLayoutParams(params);
		} else {
			// With no new items the button is hidden, and the pager's layout params are left as
			// they were.
			CellCollectionViewPager.countButton.setVisibility(View.GONE);
		}
	}

	public final void startLoading() {
		// A loader is started when none is held or the last one has finished; stopLoading clears
		// the reference, so after it a new thread can start.
		if (refreshThread == null || refreshThread.isInterrupted() || !refreshThread.isAlive()) {
			LoadRunnable runnable = new LoadRunnable(this);
			refreshThread = new Thread(runnable);
			refreshThread.start();
		}
	}

	private Thread refreshThread;

	/**
	 * Interrupts the loader and drops the reference. An interrupt only signals the thread, so the
	 * load ends only if the runnable reacts to it. Exceptions thrown by interrupt are ignored.
	 */
	public final void stopLoading() {
		try {
			if (refreshThread != null && !refreshThread.isInterrupted()) {
				refreshThread.interrupt();
				refreshThread = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Expansion states are applied only when the adapter is created; later calls refresh the rows
	 * and keep the current expansion.
	 */
	protected final void updateList() {
		if (adapter == null) {
			adapter = new ComplexAdapter(context, groupItems, childItems);
			listView.setAdapter(adapter);
			int groupCount = trackGroups.size();

			// The reset flag is consumed here, so later actors restore the saved flags instead of
			// collapsing.
			if (TrackSettings.isReset()) {
				TrackSettings.setReset(false);
				groupExpanded = new boolean[groupCount];
				for (int i = 0; i < groupCount; i++) {
					listView.collapseGroup(i);
					groupExpanded[i] = false;
				}
			} else {
				groupExpanded = TrackSettings.getExpandedStates();
				// A shorter stored array is padded with collapsed entries up to groupCount, for
				// example after a group has been added.
				if (groupExpanded.length < groupCount) {
					groupExpanded = Arrays.copyOf(groupExpanded, groupCount);
				}
				for (int i = 0; i < groupCount; i++) {
					if (groupExpanded[i]) {
						listView.expandGroup(i);
					} else {
						listView.collapseGroup(i);
					}
				}
			}
		} else {
			adapter.notifyDataSetChanged();
		}
		// Saved on every call, including the calls that only notify, so TrackSettings always holds
		// the latest flags.
		TrackSettings.setExpandedStates(groupExpanded);
	}
}
