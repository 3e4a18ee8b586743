/*
 * Plans a driving route. buildUri sends the start, destination, condition, a heading from
 * getUfoDir and optionally the destination name to the drive service. run fetches the reply and
 * parse decodes it into a DrivingRoutePlan, which goes to the listener. parse reads the
 * whole-route summary, then the high-scale point sets, then each guide point, whose optional
 * blocks are read only when that point's checks pass. readPoints and readBroadenMap are the shared
 * decoders for point lists and enlarged-map data.
 */
package com.solvevel.android.search.route;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.DataReader;
import com.solvevel.android.net.NetworkConfigurator;
import com.solvevel.android.search.Search.ISearchListener;
import com.solvevel.android.search.beans.BroadenMapGuideInfo;
import com.solvevel.android.search.beans.BroadenMapLink;
import com.solvevel.android.search.beans.DrivingRouteAllRouteInfo;
import com.solvevel.android.search.beans.DrivingRouteHighScalePos;
import com.solvevel.android.search.beans.DrivingRoutePlan;
import com.solvevel.android.search.beans.GuidePointInfo;
import com.solvevel.android.search.beans.RouteCalcInfo;
import com.solvevel.android.search.beans.RouteCalcReqInfo;
import com.solvevel.android.search.beans.SimpleGuideInfo;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 驾车路线规划，在自己的线程里运行；结果回调的第二个参数为是否重新规划。
 * 请求与应答沿用步行、公交规划的约定（同一服务目录，状态字节，小端整数，带长度的 UTF-8 字符串，
 * 坐标单位 1/2560 秒）；应答依次为全程信息和各诱导点，字段顺序同 DrivingRouteAllRouteInfo、GuidePointInfo
 * （诱导点的简单诱导、宽幅地图只在标记里有它们时才有；语音诱导、位图宽幅地图不传）。
 * 状态：0 成功，1 网络失败，2 应答无法解析，65535 请求无法生成
 */
public class Search_DrivingRoute_GDRoute implements Runnable {
	private RouteCalcReqInfo request;
	private ISearchListener listener;

	public Search_DrivingRoute_GDRoute(RouteCalcReqInfo request, ISearchListener listener) {
		this.request = request;
		this.listener = listener;
	}

	public void run() {
		int status;
		DrivingRoutePlan plan = null;
		try {
			byte[] data = NetworkConfigurator.getInstance().request(buildUri(request));
			if (data == null) {
				status = 1;
			} else {
				plan = parse(data);
				status = plan != null ? 0 : 2;
			}
		} catch (IOException e) {
			status = 2;
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		} catch (Exception e) {
			status = 65535;
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
		if (listener != null) {
			// The reroute flag is passed on every outcome, including failures.
			listener.onGetDrivingRouteResult(plan, request.isReRoute(), status);
		}
	}

	static String buildUri(RouteCalcReqInfo request) throws IOException {
		RouteCalcInfo calc = request.getRouteCalcInfo();
		StringBuffer uri = new StringBuffer("/apollo/direction/drive?");
		uri.append("start_lon=").append(calc.getStartPoint().longitude);
		uri.append("&start_lat=").append(calc.getStartPoint().latitude);
		uri.append("&end_lon=").append(calc.getDestPoint().longitude);
		uri.append("&end_lat=").append(calc.getDestPoint().latitude);
		uri.append("&use=drive");
		uri.append("&type=").append(calc.getCondition());
		// The heading value is sent as is.
		uri.append("&dir=").append(request.getUfoDir());
		if (request.isRequestDestName() && calc.getDestName() != null) {
			uri.append("&dest=").append(URLEncoder.encode(calc.getDestName(), "utf-8"));
		}
		return uri.toString();
	}

	static DrivingRoutePlan parse(byte[] data) throws IOException {
		DataReader reader = new DataReader(new ByteArrayInputStream(data));
		if (reader.readUnsignedByte() != 0) {
			return null;
		}
		DrivingRouteAllRouteInfo all = new DrivingRouteAllRouteInfo();
		// The bounding rectangle is four little-endian ints in left, top, right, bottom order,
		// which matches GeoRect's argument order.
		int left = reader.readLittleInt();
		int top = reader.readLittleInt();
		int right = reader.readLittleInt();
		int bottom = reader.readLittleInt();
		all.setRect(new GeoRect(left, top, right, bottom));
		all.setStartPointName(reader.readString(reader.readLittleShort()));
		all.setDestPointName(reader.readString(reader.readLittleShort()));
		all.setRouteLen(reader.readLittleInt());
		all.setRouteTime(reader.readLittleInt());
		// One unsigned byte counts the high-scale sets, and each set is a scale value followed by
		// its own point list.
		int scaleCount = reader.readUnsignedByte();
		DrivingRouteHighScalePos[] scales = new DrivingRouteHighScalePos[scaleCount];
		for (int i = 0; i < scaleCount; i++) {
			scales[i] = new DrivingRouteHighScalePos();
			scales[i].setScale(reader.readLittleInt());
			scales[i].setPoints(readPoints(reader));
		}
		all.setHighScalePosList(scales);
		all.setStartGuideSound(reader.readString(reader.readLittleShort()));
		all.setArriveDestSound(reader.readString(reader.readLittleShort()));
		all.setArriveDist(reader.readLittleInt());

		int guideCount = reader.readLittleShort();
		ArrayList guides = new ArrayList(guideCount);
		for (int i = 0; i < guideCount; i++) {
			GuidePointInfo guide = new GuidePointInfo();
			// An unsigned byte ranges from 0 to 255, so the cast to short never changes the value.
			guide.setGuideCode((short) reader.readUnsignedByte());
			guide.setCurRoadName(reader.readString(reader.readLittleShort()));
			guide.setNextRoadName(reader.readString(reader.readLittleShort()));
			guide.setCrossTime(reader.readLittleInt());
			guide.setRoadLen(reader.readLittleInt());
			guide.setRoadKind((short) reader.readUnsignedByte());
			guide.setRoadAttr(reader.readLittleInt());
			guide.setPoints(readPoints(reader));
			// The two optional blocks that follow are read only when the checks below pass.
			// Reading a block that is absent, or skipping one that is present, would misalign
			// every later field.
			guide.setMark((short) reader.readUnsignedByte());
			if (guide.isExistSimpleGuide()) {
				SimpleGuideInfo[] simple = new SimpleGuideInfo[reader.readUnsignedByte()];
				for (int j = 0; j < simple.length; j++) {
					simple[j] = new SimpleGuideInfo();
					simple[j].setVoiceText(reader.readString(reader.readLittleShort()));
					simple[j].setGuideCode((short) reader.readUnsignedByte());
					simple[j].setGuideDist(reader.readLittleInt());
					simple[j].setEraseDist(reader.readLittleInt());
				}
				guide.setSimpleGuides(simple);
			}
			if (guide.isExistBroadenMapGuide()) {
				guide.setBroadenMap(readBroadenMap(reader));
			}
			// The detail text comes last in each guide point, after any optional blocks.
			guide.setRouteDetailText(reader.readString(reader.readLittleShort()));
			guides.add(guide);
		}
		DrivingRoutePlan plan = new DrivingRoutePlan();
		plan.setAllRouteInfo(all);
		plan.setGuidePoints(guides);
		return plan;
	}

	/**
	 * 宽幅地图：类型，范围（左、上、右、下），中心点，各条链的点，诱导距离与擦除距离
	 */
	private static BroadenMapGuideInfo readBroadenMap(DataReader reader) throws IOException {
		BroadenMapGuideInfo map = new BroadenMapGuideInfo();
		map.setType((short) reader.readUnsignedByte());
		// Java evaluates arguments left to right, so the four ints are taken in left, top, right,
		// bottom order.
		map.setRect(new GeoRect(reader.readLittleInt(), reader.readLittleInt(), reader.readLittleInt(), reader.readLittleInt()));
		// x is read into a local first because the centre is stored as (y, x) while the stream
		// sends x before y; reading both inline would swap them.
		int x = reader.readLittleInt();
		map.setCenterPoint(new GeoPoint(reader.readLittleInt(), x));
		// The link count is one unsigned byte, and each link carries its own point list.
		BroadenMapLink[] links = new BroadenMapLink[reader.readUnsignedByte()];
		for (int i = 0; i < links.length; i++) {
			links[i] = new BroadenMapLink();
			links[i].setPoints(readPoints(reader));
		}
		map.setLinkList(links);
		map.setGuideDist(reader.readLittleInt());
		map.setEraseDist(reader.readLittleInt());
		return map;
	}

	/**
	 * 点数，起点，之后每点为相对上一点的偏移（单位 32）
	 */
	private static GeoPoint[] readPoints(DataReader reader) throws IOException {
		int count = reader.readLittleShort();
		GeoPoint[] points = new GeoPoint[count];
		// An empty list carries no start point, so nothing more is read.
		if (count == 0) {
			return points;
		}
		int x = reader.readLittleInt();
		int y = reader.readLittleInt();
		points[0] = new GeoPoint(y, x);
		// Example with count 3: a start of x 500, y 800 followed by offsets (1, 0) and (0, -2)
		// gives (532, 800) and then (532, 736).
		for (int i = 1; i < count; i++) {
			x += reader.readLittleShort() * 32;
			y += reader.readLittleShort() * 32;
			points[i] = new GeoPoint(y, x);
		}
		return points;
	}
}
