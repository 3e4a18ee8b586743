/*
 * Places one icon at a list of points inside a block by converting each point to block-local
 * coordinates and passing them to GLDrawData.loadIcons, and marks the layer always drawn.
 * setPoints reads both the icon from setData and the skip count, so set both first.
 */
package com.solvevel.android.maps.datamanage;

import android.graphics.Bitmap;

import com.solvevel.android.maps.datamanage.data.GLDrawData;
import com.solvevel.android.util.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一图标画在一串点上（轨迹点、量算的端点等），每点可带朝向。位置相对所属块，块变了要重新设点。
 * 设了间隔 skipCount 时每 skipCount 个点画一个。
 */
public class PointLayer extends GLDrawData {
	private Bitmap icon;
	private int skipCount = 1;

	/**
	 * 一个点：位置、方向（定位给出的行进方向）和图标朝向（由上一点算出的方位角）
	 */
	public static class PointEntry {
		public GeoPoint point;
		public float direction;
		public float angle;

		public PointEntry(GeoPoint point, float angle) {
			this.point = point;
			this.angle = angle;
		}

		public PointEntry(GeoPoint point, float direction, float angle) {
			this.point = point;
			this.direction = direction;
			this.angle = angle;
		}
	}

	public PointLayer(BlockId blockId) {
		super(blockId);
		setAlwaysDraw(true);
	}

	public void setSkipCount(int skipCount) {
		// Values below 1 become 1, so the loop in setPoints always advances.
		this.skipCount = skipCount < 1 ? 1 : skipCount;
	}

	public void setData(Bitmap icon, List entries) {
		this.icon = icon;
		setPoints(entries);
	}

	public void setPoints(List entries) {
		List items = new ArrayList();
		// With 10 entries and skip 3, the icons come from entries 0, 3, 6 and 9. Only angle is
		// used here; direction is ignored.
		for (int i = 0; i < entries.size(); i += skipCount) {
			PointEntry entry = (PointEntry) entries.get(i);
			android.graphics.PointF local = dataManage.toLocalPoint(entry.point);
			items.add(makeIconItem(items.size(), icon, local.x, local.y, entry.angle, (short) 0, (short) 0));
		}
		loadIcons(items, true);
	}
}
