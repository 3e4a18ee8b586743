/*
 * Maps an overlay kind to its drawing priority one to one, so kind 3 gets level 3.
 */
package com.uu.lib.map;

/**
 * 图层的优先级：图层种类号即优先级，数大的后画、压在上面
 */
public class OverlayPriority {

	public static int getLevel(int kind) {
		return kind;
	}
}
