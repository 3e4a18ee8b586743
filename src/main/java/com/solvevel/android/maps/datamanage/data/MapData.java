package com.solvevel.android.maps.datamanage.data;

import com.solvevel.android.maps.datamanage.BlockId;

/**
 * 一个地图块上的一类绘制数据，记着它所属的块
 */
public abstract class MapData {
	/** 所属的地图块 */
	public BlockId dataManage;

	public MapData(BlockId dataManage) {
		this.dataManage = dataManage;
	}

	/**
	 * 释放 GL 纹理（在 GL 线程调用）
	 */
	public abstract void releaseTexture();
}
