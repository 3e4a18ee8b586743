/*
 * Fits the map view to the guide's broaden map when GuideManager has one, and otherwise to the
 * route rectangle. If the broaden map has links, each link becomes a blue line of width 8 on a new
 * line overlay, which is added to the view. The view is then centered on the map's own center
 * point, or else on the rectangle's midpoint, and zoomed to the level that fits the rectangle into
 * the view's current size.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.solvevel.android.maps.LineOverlay;
import com.solvevel.android.maps.datamanage.LineGraphic;
import com.solvevel.android.maps.datamanage.LineGraphicParams;
import com.solvevel.android.search.beans.BroadenMapGuideInfo;
import com.solvevel.android.search.beans.BroadenMapLink;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.guide.control.GuideManager;

import java.util.ArrayList;

/**
 * 导航中的宽幅地图：载入时显示前方路口的宽幅地图（缩放到它的范围，画出它的各条链）；
 * 没有时把整条驾车路线缩放到可见
 */
public class BroaderMapActor extends UIMapView {

	public BroaderMapActor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 显示当前驾车路线的全貌（rcType 为导航页的路线类别；没有路线时地图不动）
	 */
	public void load(int rcType) {
		BroadenMapGuideInfo map = GuideManager.getBroadenMap();
		// When there is a broaden map, its own rect is used even if it is null. The route rect is
		// used only when there is no broaden map.
		GeoRect rect = map != null ? map.getRect() : GuideManager.getRouteRect();
		if (rect == null) {
			return;
		}
		if (map != null && map.getLinkList() != null) {
			LineOverlay overlay = new LineOverlay("broaden_map", 10);
			for (BroadenMapLink link : map.getLinkList()) {
				// Each link's points are split into parallel latitude and longitude arrays for
				// LineGraphic.
				int[] lat = new int[link.getPoints().length];
				int[] lon = new int[lat.length];
				for (int i = 0; i < lat.length; i++) {
					lat[i] = link.getPoints()[i].getLatitude();
					lon[i] = link.getPoints()[i].getLongitude();
				}
				LineGraphic line = new LineGraphic();
				line.setCoordinates(lat, lon);
				LineGraphicParams params = new LineGraphicParams();
				params.color = Color.rgb(0x2B, 0x6C, 0xB0);
				params.width = 8;
				ArrayList paramsList = new ArrayList();
				paramsList.add(params);
				line.setParams(paramsList);
				overlay.addLineGraphics(line);
			}
			addLineOverlay(overlay);
		}
		GeoPoint lb = rect.getPointLB();
		GeoPoint rt = rect.getPointRT();
		// The midpoint is summed as a long so two large coordinates cannot overflow int. For
		// example, latitudes 1,600,000,000 and 1,650,000,000 add to 3,250,000,000 and halve to
		// 1,625,000,000.
		setCenterPoint(map != null && map.getCenterPoint() != null ? map.getCenterPoint()
				: new GeoPoint((int) (((long) lb.getLatitude() + rt.getLatitude()) / 2L),
						(int) (((long) lb.getLongitude() + rt.getLongitude()) / 2L)));
		// The zoom level comes from the view's current width and height, so the result depends on
		// the view having been laid out.
		zoomToScale(getZoomlevelByGeoRect(rect, getWidth(), getHeight()));
	}

	/** 页面关闭：放掉已读入的地图数据 */
	public void release() {
		clearMemoryData();
	}
}
