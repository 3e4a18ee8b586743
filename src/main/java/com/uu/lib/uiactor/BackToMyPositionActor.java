/*
 * Wraps a single image button that shows whether the map follows the user's position. setMode and
 * setModeState store the mode and update the icon and content description. Only MODE_FOLLOW gets
 * the follow icon; every other value shows the north-up icon. rotateTo and setBearing turn the
 * icon against the bearing, except in follow mode.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.uu.uunavi.R;

/**
 * 地图上的“回到我的位置”按钮。显示当前的定位方式：0 正北朝上（不跟随），1 跟随我的位置，
 * 其他值（如 2、3、5）为定位中、无信号等标记；正北朝上时图标随方向旋转
 */
public class BackToMyPositionActor extends RelativeLayout {

	public static final int MODE_NORTH_UP = 0;

	public static final int MODE_FOLLOW = 1;

	public final ImageButton button;

	/** 聊天地图页面用的名字，与 button 是同一个按钮 */
	public final ImageButton modeButton;

	private int backState = MODE_NORTH_UP;

	public BackToMyPositionActor(Context context) {
		this(context, null);
	}

	public BackToMyPositionActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		button = new ImageButton(context);
		modeButton = button;
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Shows the north-up icon at first, because backState starts at MODE_NORTH_UP.
		showMode();
	}

	/** 按钮当前表示的定位方式 */
	public int getBackState() {
		return backState;
	}

	public void setMode(int mode) {
		backState = mode;
		showMode();
	}

	public void setModeState(int mode) {
		setMode(mode);
	}

	/** 方向（度）：正北朝上时转动图标 */
	public void rotateTo(float angle) {
		// Negating turns the icon opposite to the bearing, so a bearing of 90 rotates it to -90
		// degrees. In follow mode it stays at 0.
		button.setRotation(backState == MODE_FOLLOW ? 0 : -angle);
	}

	public void setBearing(int bearing) {
		rotateTo(bearing);
	}

	/** 回到正北朝上、不转动 */
	public void reset() {
		backState = MODE_NORTH_UP;
		// reset also sets rotation back to 0, which setMode alone leaves as it was.
		button.setRotation(0);
		showMode();
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	private void showMode() {
		button.setImageResource(backState == MODE_FOLLOW ? R.drawable.ib_follow : R.drawable.ib_north_up);
		button.setContentDescription(backState == MODE_FOLLOW ? "follow" : "north up");
	}
}
