/*
 * Adds no behaviour; the tap handling comes entirely from ImageClickListener.
 */
package com.uu.lib.uiactor;

/**
 * 笔记气泡的文字：打开这条笔记（同 ImageClickListener）
 */
class TextBlockClickListener extends ImageClickListener {

	TextBlockClickListener(PaopaoActor actor, String noteId) {
		super(actor, noteId);
	}
}
