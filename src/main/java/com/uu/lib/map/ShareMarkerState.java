/*
 * Holds one process-wide volatile flag written through a static setter.
 */
package com.uu.lib.map;

/**
 * 共享位置的标注是否停用：聊天地图页在后台时停用，回到前台时恢复
 */
public class ShareMarkerState {

	private static volatile boolean disabled;

	public static void setDisabled(boolean value) {
		disabled = value;
	}
}
