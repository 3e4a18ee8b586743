package com.solvevel.android.maps;

/**
 * 一个地图动画结束时的回调：跑完为 onFinish，被停掉为 onCancel
 */
public abstract class AnimationListener {

	/** The electronic-eye layer's block store on the sdcard, once one is set up. */
	public static com.solvevel.android.maps.datamanage.MapDataPool dataPool;

	public abstract void onFinish();

	public abstract void onCancel();
}
