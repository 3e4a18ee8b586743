/*
 * Builds an expandable list of track groups. refreshGroups turns each entry of trackGroups into a
 * header group, holding its name and track count, plus a list of per-track detail groups, and
 * updateAdapter binds both to the list view. For each track group, groupItems and childItems grow
 * by one entry at the same index, because refreshGroups adds the header and then calls loadGroups.
 * Expand and collapse state is restored from ExpandStateStore when the adapter is first created
 * and saved back after every update. Loading runs on a separate thread that startLoading starts
 * and stopLoading interrupts.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.uu.model.Track;
import com.uu.model.TrackStore;
import com.uu.uunavi.uicell.base.ChildItem;
import com.uu.uunavi.uicell.base.ComplexAdapter;
import com.uu.uunavi.uicell.base.ExpandableGroup;
import com.uu.uunavi.uicommon.ExpandStateStore;
import com.uu.uunavi.uicommon.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionMyTrackActor extends LinearLayout {
	Context context;
	ExpandableListView listView;
	/**
	 * Header groups, one per track group, kept parallel to childItems.
	 */
	List groupItems = new ArrayList();
	/**
	 * One entry per track group: the list of per-track detail groups built by loadGroups, or null
	 * when that group's track list is null.
	 */
	ArrayList childItems = new ArrayList();
	private ComplexAdapter adapter;
	private Thread loadThread;
	List trackGroups = new ArrayList();
	/**
	 * Expanded flag per group position, written through ExpandStateStore after each update.
	 */
	boolean[] expandedStates;
	/**
	 * Static, so every instance of this view shares one store.
	 */
	public static TrackStore trackStore = new TrackStore();
	Track track = new Track();

	/**
	 * Inflates the item layout with attachToRoot true, so this layout becomes the parent of its
	 * views. The listener fields are set by field initializers, which Java runs before this body,
	 * so none of them is null when they are attached here.
	 */
	public CollectionMyTrackActor(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(
				com.uu.uunavi.R.layout.collection_my_track_item, this, true);
		this.context = context;
		listView = (ExpandableListView) findViewById(com.uu.uunavi.R.id.my_track_list);
		listView.setGroupIndicator(null);
		listView.setOnGroupClickListener(groupClickListener);
		listView.setOnChildClickListener(childClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
	}

	private AdapterView.OnItemLongClickListener itemLongClickListener = new MyTrackLongClickListener(
			this);

	private ExpandableListView.OnGroupClickListener groupClickListener = new MyTrackGroupClickListener(
			this);

	/**
	 * Appends exactly one entry to childItems per call. For a null list it builds a placeholder
	 * group holding one empty ChildItem, but appends null rather than that group. Otherwise each
	 * track yields one detail group with three children: its name, then its start and end times
	 * formatted into string templates.
	 */
	final void loadGroups(List trackList) {
		List groups = new ArrayList();
		ExpandableGroup group;
		List children;
		if (trackList == null) {
			group = new ExpandableGroup();
			children = new ArrayList();
			children.add(new ChildItem());
			group.setChildren(children);
			groups.add(group);
		} else {
			int count = trackList.size();
			for (int i = 0; i < count; i++) {
				Track track = (Track) trackList.get(i);

				group = new ExpandableGroup();
				children = new ArrayList();

				ChildItem nameItem = new ChildItem();
				group.setType(com.uu.uunavi.R.layout.collection_my_track_detail);
				group.setMode(0);
				nameItem.setTextRes(2131427379);
				nameItem.setType(0);
				nameItem.setText(track.getName());
				children.add(nameItem);

				ChildItem startItem = new ChildItem();
				startItem.setTextRes(2131427380);
				startItem.setType(0);
				startItem
						.setText(String.format(
								getResources().getString(
										com.uu.uunavi.R.string.collection_track_start),
								UiUtils.formatTime(track.getStartTime())));
				children.add(startItem);

				ChildItem endItem = new ChildItem();
				endItem.setTextRes(2131427381);
				endItem
						.setText(String.format(
								getResources().getString(
										com.uu.uunavi.R.string.collection_track_end),
								UiUtils.formatTime(track.getEndTime())));
				endItem.setType(0);
				children.add(endItem);

				group.setChildren(children);
				groups.add(group);
			}
		}
		if (trackList == null)
			childItems.add(null);
		else
			childItems.add(groups);
	}

	/**
	 * 根据轨迹分组重建列表的分组项和子项，然后刷新列表
	 */
	static void refreshGroups(CollectionMyTrackActor actor) {
		// Both lists are cleared first, so repeated refreshes rebuild them from scratch instead of
		// appending.
		List trackGroups = actor.trackGroups;
		actor.groupItems.clear();
		actor.childItems.clear();
		if (trackGroups != null) {
			int size = trackGroups.size();
			for (int i = 0; i < size; i++) {
				TrackGroup trackGroup = (TrackGroup) trackGroups.get(i);
				ExpandableGroup group = new ExpandableGroup();
				List children = new ArrayList();
				ChildItem nameItem = new ChildItem();
				group.setType(2130903053);
				group.setMode(0);
				nameItem.setTextRes(2131427376);
				nameItem.setText(trackGroup.name);
				nameItem.setType(0);
				children.add(nameItem);

				List groupTracks = trackGroup.tracks;
				// A null track list is shown with a count of 0.
				int count = groupTracks != null ? groupTracks.size() : 0;
				String countText = String.format(actor.getResources().getString(2131231030),
						Integer.valueOf(count));
				ChildItem countItem = new ChildItem();
				countItem.setTextRes(2131427378);
				countItem.setType(0);
				countItem.setText(countText);
				children.add(countItem);

				group.setChildren(children);
				actor.groupItems.add(group);
				// Called right after the header is added, which keeps childItems aligned with
				// groupItems by index.
				actor.loadGroups(groupTracks);
			}
		}
		actor.updateAdapter();
	}

	/**
	 * A new loader thread starts only when none is held or the held one was interrupted, so a
	 * running loader is not duplicated.
	 */
	public final void startLoading() {
		if ((this.loadThread == null) || (this.loadThread.isInterrupted())) {
			this.loadThread = new Thread(new TrackLoader(this));
			this.loadThread.start();
		}
	}

	public final void stopLoading() {
		try {
			// Interrupting only requests a stop; the reference is dropped so the next startLoading
			// creates a fresh thread.
			if ((this.loadThread != null) && (!this.loadThread.isInterrupted())) {
				this.loadThread.interrupt();
				this.loadThread = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The adapter is built once, over the same list objects that refreshGroups clears and refills,
	 * so later calls only need notifyDataSetChanged and keep the current expand states.
	 */
	protected final void updateAdapter() {
		if (adapter == null) {
			adapter = new ComplexAdapter(context, groupItems, childItems);
			listView.setAdapter(adapter);

			int i = trackGroups.size();

			// On first launch, groups with at least one track start expanded and groups with an
			// empty or null list start collapsed; for example, track lists of sizes 0, 3 and null
			// give false, true, false.
			if (ExpandStateStore.isFirstLaunch()) {
				ExpandStateStore.setFirstLaunch(false);
				this.expandedStates = new boolean[i];

				for (int j = 0; j < i; j++) {
					List groupTracks = ((TrackGroup) this.trackGroups.get(j)).tracks;
					if (groupTracks != null)
						if (groupTracks.size() == 0) {
							this.listView.collapseGroup(j);
							this.expandedStates[j] = false;
						} else {
							this.listView.expandGroup(j);
							this.expandedStates[j] = true;
						}
					else {
						this.listView.collapseGroup(j);
						this.expandedStates[j] = false;
					}
				}
			} else {
				// The stored array is indexed by group position; groups added since it was saved
				// start collapsed.
				this.expandedStates = ExpandStateStore.loadExpandStates();
				if (this.expandedStates.length < i) {
					this.expandedStates = Arrays.copyOf(this.expandedStates, i);
				}

				for (int k = 0; k < i; k++)
					if (this.expandedStates[k])
						this.listView.expandGroup(k);
					else
						this.listView.collapseGroup(k);
			}

		} else {
			adapter.notifyDataSetChanged();
		}

		// Saved on every call, including the notify-only path, which writes back the array kept
		// from the first call.
		ExpandStateStore.saveExpandStates(this.expandedStates);
	}

	private ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);

}
