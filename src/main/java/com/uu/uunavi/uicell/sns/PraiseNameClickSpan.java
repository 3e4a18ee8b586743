/*
 * Each span stores the character offset of one name. On click it looks that offset up in
 * activity.praiseUserMap and opens the history page for the uucode found, or does nothing when
 * there is no entry. updateDrawState only turns the underline off.
 */
package com.uu.uunavi.uicell.sns;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 动态详情的赞过的人：点一个名字看他的朋友圈（名字在整行里的起点对应他的 uucode）
 */
class PraiseNameClickSpan extends ClickableSpan {

	private final CellSnsDetail activity;

	private final int start;

	PraiseNameClickSpan(CellSnsDetail activity, int start) {
		this.activity = activity;
		this.start = start;
	}

	@Override
	public void onClick(View widget) {
		Object uucode = activity.praiseUserMap.get(start);
		if (uucode == null) {
			return;
		}
		Intent intent = new Intent(activity, CellSnsMyhistoryPage.class);
		intent.putExtra("uucode", uucode.toString());
		activity.startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}
}
