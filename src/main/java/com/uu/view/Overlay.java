package com.uu.view;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 可以覆盖在地图之上的基础抽象类；你可以通过覆盖这个类来绑定你自己的事件。<br>
 * 该类为所有Overlay的基类，任何的覆盖物图层必须继承自该类。<br>
 */
public abstract class Overlay {

	/**
	 * 覆盖物的绘制顺序
	 */
	private int zIndex;

	/**
	 * 构造方法
	 */
	public Overlay() {
		super();
	}

	/**
	 * 返回覆盖物的绘制顺序。
	 * 
	 * 
	 * @return
	 */
	public final int getZIndex() {
		return zIndex;
	}

	/**
	 * 设置覆盖物的绘制顺序。
	 * 
	 * 
	 * @param zIndex
	 *            覆盖物的绘制顺序
	 */
	public final void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	/**
	 * Set by OverlayList when the overlay is added while a GL view exists; otherwise it stays
	 * null.
	 */
	protected MapView mapView;
	protected DrawParams drawParams;

	abstract void draw(DrawParams drawParams);

	public abstract void release();

	/**
	 * 地理坐标改变后，是否需要重新本地化坐标。
	 * 
	 * @return true if geographic points have changed.
	 */
	protected abstract boolean isUpdateNeeded();

	protected abstract void markUpdated();

	protected abstract void update();

	/**
	 * 检测该重叠层是否在屏幕上的point位置相交
	 * 
	 * @param pt
	 *            the point on screen
	 */
	public boolean hitTest(PointF pt) {
		return false;
	}

	/**
	 * 事件
	 * 
	 * @param e
	 *            the motion of the event.
	 * @return true to consume event
	 */
	public boolean onTouchEvent(MotionEvent e) {
		return false;
	}

}
