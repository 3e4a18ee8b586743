/*
 * One per-frame unit of an animation: call update while isRunning stays true.
 */
package com.solvevel.android.maps.animation.element;

/**
 * 动画的一个元素：每帧调用 update 把当前进度作用到目标上
 */
public interface IAnimationElement {

	public boolean isRunning();

	public void update();
}
