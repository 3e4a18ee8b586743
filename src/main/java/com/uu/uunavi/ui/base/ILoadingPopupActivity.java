/*
 * Contract for activities that can show and hide a loading popup on request.
 */
package com.uu.uunavi.ui.base;

/**
 * 弹出Loading页面的Activity
 * 
 */
public interface ILoadingPopupActivity {
	
	public void showLoadingPopup();

	public void hideLoadingPopup();
}
