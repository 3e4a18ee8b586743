package com.uu.uunavi.uicell;

/**
 * 老版页面之间传递结果时用的键
 */
final class Constants {

	/** 文字输入页（CellTextInput）返回输入的文字所用的键；读结果的页面按 "inputString" 取 */
	static final String INTENT_CELL_TEXT_RESULT = "inputString";

	private Constants() {
	}
}
