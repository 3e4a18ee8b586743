package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.guide.control.GuideManager;

/**
 * 导航中的路线全览地图：载入时把整条驾车路线缩放到可见
 */
public class BroaderMapActor extends UIMapView {

	public BroaderMapActor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 显示当前驾车路线的全貌（rcType 为导航页的路线类别；没有路线时地图不动）
	 */
	public void load(int rcType) {
		GeoRect rect = GuideManager.getRouteRect();
		if (rect == null) {
			return;
		}
		GeoPoint lb = rect.getPointLB();
		GeoPoint rt = rect.getPointRT();
		setCenterPoint(new GeoPoint((int) (((long) lb.getLatitude() + rt.getLatitude()) / 2L),
				(int) (((long) lb.getLongitude() + rt.getLongitude()) / 2L)));
		zoomToScale(getZoomlevelByGeoRect(rect, getWidth(), getHeight()));
	}

	/** 页面关闭：放掉已读入的地图数据 */
	public void release() {
		clearMemoryData();
	}
}
