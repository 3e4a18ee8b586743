/*
 * Reuses the parent guide widget as it is and overrides only getLabel, so the label text the
 * parent shows reads as exit instead.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 导航页的出入口诱导：前方出口及距离（同 {@link SAPASimpleGuideActor}）
 */
public class ICSimpleGuideActor extends SAPASimpleGuideActor {

	public ICSimpleGuideActor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getLabel() {
		return "出口";
	}
}
