package com.solvevel.android.maps;

/**
 * 一个地图动画结束时的回调：跑完为 onFinish，被停掉为 onCancel
 */
public abstract class AnimationListener {

	public abstract void onFinish();

	public abstract void onCancel();
}
