package com.uu.uunavi.uicell;

/**
 * 偏好设置页的一组设置值（页面上当前的与读进来时的各一组）
 */
class PreferenceValues {
	final CellPreferenceSetting activity;

	/** 地图颜色：0 白天，1 夜间，-1 未设置 */
	int mapColor;
	/** 屏幕常亮：1 开 */
	int screenSwitch;
	/** 显示标点：1 显示 */
	int markPoint;
	/** 显示用户电子眼：1 显示 */
	int userEye;
	/** 显示历史目的地：1 显示 */
	int historyDest;
	/** 语音音量：0 关闭，2 中，3 高 */
	int mediaVolume;

	PreferenceValues(CellPreferenceSetting activity) {
		this.activity = activity;
	}
}
