/*
 * Draws a bus line's stations and path on the map. drawRoute shows station popups and, when
 * showMap is set, fits the view to the stations. It then adds the path as a line graphic to a
 * route overlay, which clearRoute later removes. Callers set stations, position and showMap before
 * calling drawRoute.
 */
package com.uu.uunavi.ui.helper;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.map.MapStatus;
import com.uu.uunavi.biz.search.bo.BusDetailResult;
import com.uu.uunavi.biz.search.bo.BusStationInfo;
import com.uu.uunavi.ui.SearchBusLineResultMapActivity;
import com.uu.uunavi.ui.helper.popup.PopupHelper;
import com.uu.uunavi.ui.helper.popup.SearchBusLinePopupHelper;
import com.uu.uunavi.ui.widget.popup.PopupContent;
import com.uu.view.LineOverlay;
import com.uu.view.datamanage.LineGraphic;
import com.uu.view.datamanage.LineGraphicParams;

import java.util.ArrayList;
import java.util.List;

public class SearchBusLineResultMapHelper extends MapHelper<SearchBusLineResultMapActivity> {

	public boolean showMap;

	public List<BusStationInfo> stations;
	public int position;

	public int stationCount;

	public SearchBusLinePopupHelper popupHelper;
	private PopupContent<BusStationInfo> popupContent;

	private LineOverlay lineOverlay;

	// 公交站之间的连线宽度
	private final int defaultWidth = 8;
	private final int defaultStyle = 1;
	// 公交站之间的连线颜色
	private final int lineColor = 0xFF08BE34;
	private final int borderColor = 0xFF055B19;

	public SearchBusLineResultMapHelper(SearchBusLineResultMapActivity activity) {
		super(activity);
	}

	/**
	 * 绘制公交线
	 * 
	 * @param detailResult
	 */
	public final void drawRoute(BusDetailResult detailResult) {
		// If stations is null, stationCount keeps its previous value.
		if (stations != null) {
			stationCount = stations.size();
		}
		
		popupContent = new PopupContent<BusStationInfo>(stations);
		popupHelper = new SearchBusLinePopupHelper(getActivity());
		// In map mode -1 is passed so no station is preselected; otherwise position is passed as
		// the selected station.
		popupHelper.showStations(
				popupContent,
				showMap ? -1 : position,
				PopupHelper.PopupAdapterStyle.NO_LOADING);

		// 调整标点视野
		if (showMap) {
			MapStatus status = getMapView().getStatusController().getFitStatusForElements(stations);

			getMapView().getStatusController().applyStatus(status);
		}

		// 显示公交路径
		if (lineOverlay == null) {
			// The overlay is reused across calls, so drawing again before clearRoute adds another
			// graphic to the same overlay.
			lineOverlay = new LineOverlay("searchBusRoute", 100);
		}

		// 构造线路图元
		List<GeoPoint> pointPath = detailResult.getPath();
		// detailResult.getPath() must not be null, since its size is read directly; X takes each
		// point's longitude and Y its latitude.
		int[] coorX = null;
		int[] coorY = null;
		int point_counts = pointPath.size();
		coorX = new int[point_counts];
		coorY = new int[point_counts];
		for (int i = 0; i < point_counts; i++) {
			coorX[i] = pointPath.get(i).longitude;
			coorY[i] = pointPath.get(i).latitude;
		}

		LineGraphic lineGraphic = new LineGraphic();
		lineGraphic.setCoordinates(coorX, coorY);
		ArrayList<LineGraphicParams> params = new ArrayList<LineGraphicParams>();
		LineGraphicParams p1 = new LineGraphicParams();
		// defaultWidth (8) is passed as a char, as the style setter takes it.
		p1.setStyle(borderColor, '\n', lineColor, (char) defaultWidth);
		p1.lineType = 360;
		p1.setZoomRange(10, 1000000);
		params.add(p1);
		lineGraphic.setParams(params);
		lineOverlay.addGraphic(lineGraphic);

		// 显示公交路径
		getMapView().addRouteOverlay(lineOverlay);
	}

	public final void clearRoute() {
		// 清除公交路径
		if (lineOverlay != null) {
			getMapView().removeRouteOverlay(lineOverlay);
			// Nulling the field makes the next drawRoute build a fresh overlay instead of adding
			// to the removed one.
			lineOverlay = null;
		}
	}
}
