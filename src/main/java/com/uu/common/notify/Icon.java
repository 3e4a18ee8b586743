/*
 * Reads the app's status bar and ticker icon drawable ids by reflecting on the package's
 * R$drawable class.
 */
package com.uu.common.notify;

import com.uu.common.CommonModule;

/**
 * status bar notification图标与ticker图标生成.
 */
public class Icon {
	/** 状态栏滚动图标. */
	private int tickerIconId;
	/** 状态栏图标. */
	private int iconId;
	
	public Icon() {
		tickerIconId = 0;
		iconId = 0;
		String pkname = CommonModule.getInstance().getContext().getPackageName();
		try {
			Class<?> c = Class.forName(pkname + ".R$drawable");
			// A missing field ends the lookups early; any id not yet read stays 0.
			iconId = c.getField("icon").getInt(null);
			tickerIconId = c.getField("tickericon").getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
