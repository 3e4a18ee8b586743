package com.solvevel.android.maps;

import android.graphics.PointF;

/**
 * 地图引擎动力机
 * 用于引擎移动及升级过程中跟踪移动位移量及状态
 * 
 */
public interface IMotionHandler {
	/**
	 * 动力机步进指向下一帧，如果已到达最后一阵，其将自动无限保持系统状态
	 * @return 如果指向已至最末尾，则返回false
	 */
	boolean next();
	
	/**
	 * 中断状态，动力机将跳转到恒定状态，无论处于任何过程状态
	 */
	void interrupt();
	
	/**
	 * 动力机当前过程数据，通常在缩放级别固定情况下本数据返回值表达为位移量
	 * @return 动力机当前位移量
	 */
	PointF getProcess();
}
