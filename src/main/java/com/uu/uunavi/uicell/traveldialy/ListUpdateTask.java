package com.uu.uunavi.uicell.traveldialy;

import com.uu.uunavi.uicell.traveldialy.util.DateFormatter;

import java.util.List;

/**
 * Off the UI thread: groups the notes by day into the list's rows (noteDates) and the rows shown
 * (displayed), then shows the list.
 */
class ListUpdateTask implements Runnable {

	private final CellNoteMain activity;
	private final List list;
	private final List noteDates;
	private final List displayed;

	ListUpdateTask(CellNoteMain activity, List list, List noteDates, List displayed) {
		this.activity = activity;
		this.list = list;
		this.noteDates = noteDates;
		this.displayed = displayed;
	}

	@Override
	public void run() {
		List rows = DateFormatter.buildDisplayList(list);
		synchronized (activity) {
			noteDates.clear();
			noteDates.addAll(rows);
			displayed.clear();
			displayed.addAll(rows);
		}
		activity.showNoteList();
	}
}
