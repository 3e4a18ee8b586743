/*
 * Gathers values shared by several older pages: one prebuilt home intent and one result key.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;

/**
 * 老版页面之间共用的常量：传递结果的键、回首页的 intent
 */
final class Constants {

	/** 回到主地图页（CellFU1）的 intent，它上面的页面都关掉 */
	static final Intent ACTIVITY_HOME = new Intent().setClassName("com.uu.uunavi", CellFU1.class.getName())
			.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

	/** 文字输入页（CellTextInput）返回输入的文字所用的键；读结果的页面按 "inputString" 取 */
	static final String INTENT_CELL_TEXT_RESULT = "inputString";

	/**
	 * Private so the holder is never instantiated.
	 */
	private Constants() {
	}
}
