/*
 * TextView content that sets its text, optionally coloring one substring, and applies the
 * single-line setting.
 */
package com.uu.uunavi.ui.adapter.base;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class TextViewContent extends BaseContent {
	private String text, highlight;
	private int highlightColor;

	private boolean singleLine = true;

	@Override
	protected final void updateView(View view) {
		TextView textView = (TextView) view;
		if(null != text) {
		    // Without a highlight, the plain text is shown.
		    if(TextUtils.isEmpty(highlight)) {
		        textView.setText(text);
		    }else {
		        // Only the first occurrence is colored; for example, the text "Beijing Road" with
		        // the highlight "Road" gives index 8 and a span from 8 to 12.
		        int indexOfHighlight = text.indexOf(highlight);
		        if(indexOfHighlight >= 0) {
		            SpannableString spannable = new SpannableString(text);
		            spannable.setSpan(new ForegroundColorSpan(highlightColor),
		                    indexOfHighlight, indexOfHighlight + highlight.length(),
		                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		            textView.setText(spannable);
		        }
		    }
		}
		// Applied on every bind, even when text is null.
		textView.setSingleLine(singleLine);
	}

	public TextViewContent(int layoutId) {
		super(layoutId);
	}

    public TextViewContent(int layoutId, String text) {
		super(layoutId);
		this.text = text;
	}

	public final void setText(String text) {
		this.text = text;
	}

    /**
     * 默认样式: plain single-line text without a highlight.
     */
    public final void applyDefaultStyle() {
        this.highlight = null;
        this.singleLine = true;
    }

    public final void setMultiLine() {
        this.singleLine = false;
    }
}
