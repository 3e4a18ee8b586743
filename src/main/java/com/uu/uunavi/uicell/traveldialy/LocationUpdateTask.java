/*
 * Saves a picked place into the note held by the page's locationItem, on a worker thread. The
 * coordinates go into the note's existing location or a new one, then the address and name are
 * set. The note is then stored and the list reloaded.
 */
package com.uu.uunavi.uicell.traveldialy;

import com.uu.engine.user.note.NoteManager;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.engine.user.note.bean.NoteLocation;

/**
 * Off the UI thread: stores the place picked for the selected note, then reloads the list.
 */
class LocationUpdateTask implements Runnable {

	private final CellNoteMain activity;
	private final String address;
	private final String name;
	private final double lat;
	private final double lon;

	LocationUpdateTask(CellNoteMain activity, String address, String name, double lat, double lon) {
		this.activity = activity;
		this.address = address;
		this.name = name;
		this.lat = lat;
		this.lon = lon;
	}

	@Override
	public void run() {
		NoteInfo note = activity.locationItem.getNote();
		// Reuses the note's location object, so any other fields on it are kept.
		NoteLocation location = note.getLocation() != null ? note.getLocation() : new NoteLocation();
		location.setLat(lat);
		location.setLon(lon);
		note.setLocation(location);
		note.setAddress(address);
		note.setName(name);
		// A failed store is reported, but the list reloads either way.
		if (!NoteManager.getInstance().updateNote(note)) {
			activity.showFailure();
		}
		activity.loadNoteList();
	}
}
