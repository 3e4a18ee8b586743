/*
 * Keeps the window width and height as package-visible static values. Every instance shares them,
 * and both are 0 until assigned.
 */
package com.uu.uunavi.biz.bo;

public class WindowBo {
	/**
	 * 窗口的宽度 
	 */
	static int windowWidth = 0;
	/**
	 * 窗口的高度
	 */
	static int windowHeight = 0;
	
	public WindowBo() {
		
	}
}
