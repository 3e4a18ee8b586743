package com.uu.uunavi.uicell.traveldialy.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the note list (or one group of the calendar): the notes of one day or month, with
 * the time range they cover in seconds.
 */
public class NoteDateItem {

	private final String title;
	private final double[] range;
	private final List items = new ArrayList();

	/**
	 * @param start the first second of the period (lower bound)
	 * @param end the last second of the period (upper bound)
	 */
	public NoteDateItem(String title, double start, double end) {
		this.title = title;
		// range[0] is the upper bound, range[1] the lower bound
		this.range = new double[] { end, start };
	}

	public String getTitle() {
		return title;
	}

	public double[] getRange() {
		return range;
	}

	/** NoteItemData for a day, NoteDateItem (the days) for a month. */
	public List getItems() {
		return items;
	}
}
