/*
 * Describes a text row, tagged as type 0, holding plain or styled text and display settings for
 * lines, ellipsis, colour, selection and gravity.
 */
package com.uu.uunavi.ui.vo;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

/**
 * 文本类型的一行内容
 */
public class TextRowContentVO extends RowContentVO {
	/**
	 * 构造函数
	 */
	public TextRowContentVO() {
		type = 0;
	}

	/**
	 * 显示的文本
	 */
	public String text;

	public SpannableStringBuilder styledText;
	public boolean singleLine = false;
	public TextUtils.TruncateAt ellipsize;
	/**
	 * Starts at -1, as gravity does, while minLines starts at 0.
	 */
	public int maxLines = -1;
	public int minLines = 0;
	public int textColor;
	public boolean selectable = false;
	public boolean multiline=false;
	public String hint="";
	public int gravity=-1;
}
