/*
 * Callbacks that a text note gives its card when editing starts, when it is cancelled, and when
 * the text is saved.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

/**
 * 文字记录（NoteSampleText）对所在卡片的通知：开始编辑、取消编辑、文字改好存下
 */
public interface TextCallback {

	void onEditStart();

	void onCancel();

	void onTextChanged();
}
