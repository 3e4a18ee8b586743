package com.uu.uunavi.uicell.traveldialy.util;

import android.util.DisplayMetrics;

import com.uu.uunavi.uicell.base.GlobalApplication;
import com.uu.uunavi.uicell.traveldialy.VideoClickListener;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;

/**
 * What the note list shares with its cells, the calendar and the note pages: the size of a cell,
 * the notes the calendar groups, the voice-note click handler and whether the list must reload.
 */
public class NoteListUtil {

	/** Cells per row of the note list. */
	private static final int COLUMNS = 3;

	private static int itemSize;
	private static List notes;
	private static VideoClickListener videoClickListener;
	private static boolean needRefresh;

	/** Works out the cell size from the screen width: three square cells a row. */
	public static void init() {
		DisplayMetrics metrics = GlobalApplication.appContext.getResources().getDisplayMetrics();
		int spacing = (int) (8 * metrics.density);
		itemSize = (metrics.widthPixels - spacing * (COLUMNS + 1)) / COLUMNS;
	}

	public static int getItemSize() {
		return itemSize;
	}

	public static void setNotes(List list) {
		notes = list;
	}

	public static List getNoteList() {
		return notes;
	}

	public static void setVideoClickListener(VideoClickListener listener) {
		videoClickListener = listener;
	}

	public static VideoClickListener getVideoClickListener() {
		return videoClickListener;
	}

	public static void setNeedRefresh(boolean refresh) {
		needRefresh = refresh;
	}

	public static boolean isNeedRefresh() {
		return needRefresh;
	}

	/** A note page saved a new note: tell the user, and have the list reload. */
	public static void showSaveResult(boolean saved) {
		if (saved) {
			needRefresh = true;
			UIActivity.showToast("保存成功");
		} else {
			UIActivity.showToast("保存失败，请重试");
		}
	}

	/** A note page changed a note: tell the user when it failed, and have the list reload. */
	public static void handleUpdateResult(boolean updated) {
		if (updated) {
			needRefresh = true;
		} else {
			UIActivity.showToast("修改失败，请重试");
		}
	}

	/** The list screen has closed. */
	public static void release() {
		notes = null;
		videoClickListener = null;
		needRefresh = false;
	}
}
