/*
 * Toggles the remark between two lines ending in an ellipsis and unlimited lines. textLines holds
 * the current mode, with 1 meaning collapsed.
 */
package com.uu.uunavi.uicell;

import android.text.TextUtils;
import android.view.View;

/**
 * 点文字评价：两行收起与全部展开之间切换
 */
class FeedbackTextClickListener implements View.OnClickListener {

	private final CellFeedbackPictureViewPager pager;

	FeedbackTextClickListener(CellFeedbackPictureViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onClick(View v) {
		// Any value other than 1 is treated as expanded, so the tap collapses the text.
		if (pager.textLines == 1) {
			pager.textLines = 2;
			pager.textView.setMaxLines(Integer.MAX_VALUE);
			pager.textView.setEllipsize(null);
		} else {
			pager.textLines = 1;
			pager.textView.setMaxLines(2);
			pager.textView.setEllipsize(TextUtils.TruncateAt.END);
		}
	}
}
