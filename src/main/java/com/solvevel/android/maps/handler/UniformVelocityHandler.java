package com.solvevel.android.maps.handler;

import android.graphics.PointF;

import com.solvevel.android.maps.IMotionHandler;

/**
 * 匀速运动
 * 
 */
public class UniformVelocityHandler implements IMotionHandler {
	/** 起始参数值 */
	private float startValue;
	/** 结束参数值 */
	private float endValue;
	/** 匀速参数 */
	private float velocity;
	/** 毫秒数 */
	private int duration = 0;
	/** 标记是否被打断 */
	private boolean interrupted;
	/** 进度数据 */
	private PointF process = new PointF();
	/** 开始时间 */
	private long startTime;
	/** 标记是否已经结束 */
	private boolean finished;

	/**
	 * 设置移动速度属性
	 * 
	 * @param startValue
	 *            起始参数值
	 * @param velocity
	 *            匀速值
	 * @param duration
	 *            毫秒数
	 */
	public void setSpeedParams(float startValue, float velocity, int duration) {
		this.startValue = startValue;
		// The end value is extrapolated from velocity times milliseconds, e.g. start 10, velocity
		// 0.5, duration 200 gives end 110.
		this.endValue = startValue + velocity * duration;
		this.duration = duration;
		this.velocity = velocity;
		this.startTime = System.currentTimeMillis();
	}

	/**
	 * 设置移动结束位置参数
	 * 
	 * @param startValue
	 *            起始参数值
	 * @param endValue
	 *            结束参数值
	 * @param duration
	 *            毫秒数,-1表示无穷大
	 */
	public void setEndPositionParams(float startValue, float endValue,
			int duration) {
		this.startValue = startValue;
		this.endValue = endValue;
		this.duration = duration;
		// Velocity is units per millisecond. A duration of -1 gives no
		// per-millisecond step, and a duration of 0 makes it infinite or NaN.
		this.velocity = duration == -1 ? 0 : (endValue - startValue) / duration;
		this.startTime = System.currentTimeMillis();
	}

	@Override
	public boolean next() {
		if (finished) {
			return false;
		}
		long time = System.currentTimeMillis() - startTime;
		// A duration of -1 never reaches the end value, so the motion only stops through
		// interrupt.
		if (duration == -1 || time < duration) {
			process.x = startValue + time * velocity;
		} else {
			// Past the duration the value snaps to the end value, and this last step returns true
			// even if interrupted.
			process.x = endValue;
			finished = true;
			return true;
		}
		return !interrupted;
	}

	@Override
	public PointF getProcess() {
		return process;
	}

	@Override
	public void interrupt() {
		interrupted = true;
	}
}
