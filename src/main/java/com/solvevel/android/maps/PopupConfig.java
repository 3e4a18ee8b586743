package com.solvevel.android.maps;

import android.graphics.Bitmap;

/**
 * 气泡配置类，以构造函数形式实现气泡配置功能
 */
public class PopupConfig {

	/**
	 * 小三角形图标高度
	 */
	public short pointerHeight = 16;

	
	/**
	 * 小三角形图标底的宽度
	 */
	public short pointerWidth = 15;
	
	/**
	 * 气泡盒子的实际高度
	 */
	public short boxHeight = 50;

	/**
	 * 气泡圆角X方向半径
	 */
	public int   xRadius = 15;

	/**
	 * 气泡圆角Y方向半径
	 */
	public int   yRadius = 15;

	/**
	 * 气泡普通状态背景图
	 */
	public Bitmap  defaultBackImage = null;

	/**
	 * 气泡点击状态背景图
	 */
	public Bitmap  clickedBackImage = null;

	
	/**
	 * PopupConfig的构造函数，将所有气泡参数作为参数实现气泡配置数据结构的生成
	 * @param pointerHeight       小三角形图标高度
	 * @param pointerWidth        小三角形图标底的宽度
	 * @param boxHeight           气泡盒子的实际高度
	 * @param xRadius          	          圆角X方向半径
	 * @param yRadius          	          圆角Y方向半径
	 * @param defaultBackImage   气泡背景普通图
	 * @param clickedBackImage   气泡背景选中图
	 */
	public PopupConfig(short pointerHeight, short pointerWidth, 
			short boxHeight, int xRadius, int yRadius, 
			Bitmap defaultBackImage, Bitmap clickedBackImage){
		//assignment
		this.pointerHeight  = pointerHeight;
		// The constructor stores every argument as given, with no range check, so zero or negative
		// sizes and radii pass through unchanged.
		this.pointerWidth   = pointerWidth;
		this.boxHeight      = boxHeight;
		this.xRadius        = xRadius;
		this.yRadius        = yRadius;
	
		// Both bitmaps are kept by reference and may be null; this class never recycles them, so
		// the caller keeps ownership.
		this.defaultBackImage = defaultBackImage;
		this.clickedBackImage = clickedBackImage;
	}

}
