/*
 * Callback for activities that receive content picked in a NormalContentAdapter popup, along with
 * the sending adapter.
 */
package com.uu.uunavi.ui.base;

import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;

/**
 * 弹出普通页面的Activity
 * 
 */
public interface INormalPopupActivity {

	public void onPopupContentSelected(NormalContentAdapter sender, Object content);
}
