/*
 * Callback for activities that receive a position chosen in a NormalContentAdapter popup, with
 * that adapter passed as the sender.
 */
package com.uu.uunavi.ui.base;

import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;

/**
 * 弹出选择位置页面弹窗的Activity
 * 
 */
public interface ISelectPositionPopupActivity {

	public void onPositionSelected(NormalContentAdapter sender, Object content);
}
