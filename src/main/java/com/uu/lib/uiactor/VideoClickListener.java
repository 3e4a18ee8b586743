/*
 * Adds no behaviour; video taps are handled exactly like image taps by ImageClickListener.
 */
package com.uu.lib.uiactor;

/**
 * 笔记气泡的视频：打开这条笔记（同 ImageClickListener）
 */
class VideoClickListener extends ImageClickListener {

	VideoClickListener(PaopaoActor actor, String noteId) {
		super(actor, noteId);
	}
}
