/*
 * Reads an int note flag from the private preferences file note_flags, giving 0 if the key is
 * absent; needs GlobalApplication.appContext set.
 */
package com.uu.engine.user.note.data;

import android.content.Context;

import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 游记的本地标记（如新功能提示已显示的次数），存在偏好设置里，没有时为0
 */
public class NoteFlags {

	private static final String PREFS = "note_flags";

	public static int get(String key) {
		return GlobalApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, 0);
	}
}
