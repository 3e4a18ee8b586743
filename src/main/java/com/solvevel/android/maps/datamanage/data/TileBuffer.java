/*
 * Holds one block's bytes in a public, replaceable field.
 */
package com.solvevel.android.maps.datamanage.data;

/**
 * 一个地图块的原始数据，点要素的文字从里面按偏移取出
 */
public class TileBuffer {
	public byte[] data;

	public TileBuffer(byte[] data) {
		this.data = data;
	}
}
