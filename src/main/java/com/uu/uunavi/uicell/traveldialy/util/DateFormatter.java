package com.uu.uunavi.uicell.traveldialy.util;

import com.uu.engine.user.note.NoteManager;
import com.uu.engine.user.note.bean.NoteInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates of travel-diary notes as the screens show them.
 */
public class DateFormatter {

	/**
	 * A note's time, in milliseconds, as "yyyy-MM-dd HH:mm".
	 */
	public static String format(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}

	private static List displayed = new ArrayList();

	/**
	 * The notes (NoteInfo, newest first) as the rows of the note list: one NoteDateItem a day,
	 * holding that day's notes as NoteItemData.
	 */
	public static List buildDisplayList(List notes) {
		return group(notes, Calendar.DAY_OF_MONTH, "yyyy-MM-dd");
	}

	/**
	 * The notes (NoteInfo, newest first) as the calendar's groups: one NoteDateItem a month,
	 * holding that month's days as NoteDateItem.
	 */
	public static List groupByDate(List notes) {
		List months = group(notes, Calendar.MONTH, "yyyy-MM");
		for (int i = 0; i < months.size(); i++) {
			NoteDateItem month = (NoteDateItem) months.get(i);
			List notesOfMonth = new ArrayList();
			for (Object item : month.getItems()) {
				notesOfMonth.add(((NoteItemData) item).getNote());
			}
			month.getItems().clear();
			month.getItems().addAll(buildDisplayList(notesOfMonth));
		}
		return months;
	}

	/** The rows the note list shows now. */
	public static synchronized void setDisplayed(List list) {
		displayed = list;
	}

	/** A local file (a path, or a name in the notes' small picture folder) as a URI the image loader reads. */
	public static String toImageUri(String path) {
		if (path.indexOf('/') < 0) {
			path = NoteManager.getInstance().getSmallPictureDir() + "/" + path;
		}
		return path.startsWith("/") ? "file://" + path : path;
	}

	private static List group(List notes, int field, String pattern) {
		List result = new ArrayList();
		if (notes == null) {
			return result;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		NoteDateItem current = null;
		for (Object o : notes) {
			NoteInfo note = (NoteInfo) o;
			double seconds = note.getCreated_time();
			if (current == null || seconds < current.getRange()[1] || seconds > current.getRange()[0]) {
				Calendar start = Calendar.getInstance();
				start.setTimeInMillis((long) (seconds * 1000));
				if (field == Calendar.MONTH) {
					start.set(Calendar.DAY_OF_MONTH, 1);
				}
				start.set(Calendar.HOUR_OF_DAY, 0);
				start.set(Calendar.MINUTE, 0);
				start.set(Calendar.SECOND, 0);
				start.set(Calendar.MILLISECOND, 0);
				Calendar end = (Calendar) start.clone();
				end.add(field, 1);
				current = new NoteDateItem(format.format(start.getTime()), start.getTimeInMillis() / 1000.0,
						end.getTimeInMillis() / 1000.0 - 0.001);
				result.add(current);
			}
			current.getItems().add(new NoteItemData(note));
		}
		return result;
	}
}
