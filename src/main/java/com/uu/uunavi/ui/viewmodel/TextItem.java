/*
 * Text row item, viewType 0, with styling options; maxWidth and textSize start at -1 and gravity
 * at 0, and styledText is a spannable kept beside the inherited plain text.
 */
package com.uu.uunavi.ui.viewmodel;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

public class TextItem extends BaseItem {
	public String text3;
	public boolean singleLine = false;
	public int maxWidth = -1;
	public int gravity = 0;
	public boolean bold = false;
	public boolean underline = false;
	public String hint = "";
	public SpannableStringBuilder styledText;


	public int textSize = -1;

	public int lines;
	public TextUtils.TruncateAt ellipsize;

	{
		viewType = 0;
	}
}
