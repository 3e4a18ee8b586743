/*
 * Finish and cancel share refresh. It raises the global DataManager.refreshRequired flag before
 * requesting a render, so the next frame sees the flag.
 */
package com.solvevel.android.maps;

import com.solvevel.android.maps.datamanage.DataManager;

/**
 * 惯性移动结束（跑完或被停掉）后，请地图按新位置刷新数据并重画
 */
class GestureAnimationListener extends AnimationListener {
	private SingleGestureListener gestureListener;

	GestureAnimationListener(SingleGestureListener gestureListener) {
		this.gestureListener = gestureListener;
	}

	public void onFinish() {
		refresh();
	}

	public void onCancel() {
		refresh();
	}

	private void refresh() {
		DataManager.refreshRequired = true;
		gestureListener.mapView.requestRender();
	}
}
