/*
 * Stores an integer under the given key in the private note_flags shared preferences through the
 * application context, written asynchronously by apply().
 */
package com.uu.engine.user.note.data;

import android.content.Context;

import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 记下游记的本地标记（与 NoteFlags 读的是同一份偏好设置）
 */
public class NoteStatistics {

	private static final String PREFS = "note_flags";

	public static void record(String key, int value) {
		GlobalApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putInt(key, value).apply();
	}
}
