/*
 * Plans a single walking route. buildUri builds a wb query with limit 1; run fetches the binary
 * reply, turns it into an SWalkRouteResult through parse, and notifies the listener with the
 * result and a status. parse loops over routes and their segments, and readSegment decodes each
 * segment, appending its guidance details and shape points to lists owned by the whole route. Each
 * route's detail and point lists therefore hold all of its segments' entries back to back in
 * stream order.
 */
package com.solvevel.android.search.route;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.DataReader;
import com.solvevel.android.net.NetworkConfigurator;
import com.solvevel.android.search.Search.ISearchListener;
import com.solvevel.android.search.beans.SWalkLinkInfo;
import com.solvevel.android.search.beans.SWalkRoute;
import com.solvevel.android.search.beans.SWalkRouteCalcInfo;
import com.solvevel.android.search.beans.SWalkRouteDetailInfo;
import com.solvevel.android.search.beans.SWalkRouteRequestInfo;
import com.solvevel.android.search.beans.SWalkRouteResult;
import com.solvevel.android.util.GeoPoint;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线规划，在自己的线程里运行。状态：0 成功，1 网络失败，2 应答无法解析，65535 请求无法生成
 */
public class Search_WalkRoute_Route implements Runnable {
	private SWalkRouteRequestInfo request;
	private ISearchListener listener;

	public Search_WalkRoute_Route(SWalkRouteRequestInfo request, ISearchListener listener) {
		this.request = request;
		this.listener = listener;
	}

	public void run() {
		int status;
		SWalkRouteResult result = null;
		try {
			byte[] data = NetworkConfigurator.getInstance().request(buildUri(request));
			if (data == null) {
				status = 1;
			} else {
				result = parse(data);
				status = result != null ? 0 : 2;
			}
		} catch (IOException e) {
			// An IOException, including a negative name length rejected in readSegment, gives 2;
			// any other exception gives 65535.
			status = 2;
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		} catch (Exception e) {
			status = 65535;
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
		if (listener != null) {
			listener.onGetWalkRouteResult(result, status);
		}
	}

	static String buildUri(SWalkRouteRequestInfo request) throws IOException {
		SWalkRouteCalcInfo calc = request.getRouteCalcInfo();
		StringBuffer uri = new StringBuffer("/apollo/direction/wb?");
		uri.append("start_lon=").append(calc.getStartPoint().longitude);
		uri.append("&start_lat=").append(calc.getStartPoint().latitude);
		uri.append("&end_lon=").append(calc.getDestPoint().longitude);
		uri.append("&end_lat=").append(calc.getDestPoint().latitude);
		// Only one route is requested, but parse accepts whatever route count the reply gives.
		uri.append("&limit=1&use=walk");
		uri.append("&type=").append(calc.getCondition());
		if (request.isRequestDestName() && calc.getDestName() != null) {
			uri.append("&dest=").append(URLEncoder.encode(calc.getDestName(), "utf-8"));
		}
		return uri.toString();
	}

	/**
	 * 状态字节为 0 时依次为：终点名、终点地址、路线数，每条路线由若干段组成
	 */
	static SWalkRouteResult parse(byte[] data) throws IOException {
		DataReader reader = new DataReader(new ByteArrayInputStream(data));
		if (reader.readUnsignedByte() != 0) {
			return null;
		}
		SWalkRouteResult result = new SWalkRouteResult();
		result.setDestPosName(reader.readString(reader.readLittleShort()));
		result.setDestPosAddr(reader.readString(reader.readLittleShort()));
		int routeCount = reader.readUnsignedByte();
		List routes = new ArrayList(routeCount);
		for (int r = 0; r < routeCount; r++) {
			// Fresh lists are created for each route, so segments of different routes never mix.
			List links = new ArrayList();
			List details = new ArrayList();
			List points = new ArrayList();
			int segmentCount = reader.readUnsignedByte();
			for (int s = 0; s < segmentCount; s++) {
				// The type byte is consumed but does not change how a walking segment is decoded.
				reader.readUnsignedByte(); // 段类型
				links.add(readSegment(reader, details, points));
			}
			SWalkRoute route = new SWalkRoute();
			route.setWalkLinkInfos(links);
			route.setDetailInfoList(details);
			route.setPosList(points);
			routes.add(route);
		}
		result.setRoutes(routes);
		return result;
	}

	/**
	 * 一段：诱导点（坐标、诱导码、方向、说明），段长与用时，起终点和以 32 为单位的偏移点，道路名
	 */
	static SWalkLinkInfo readSegment(DataReader reader, List details, List points) throws IOException {
		SWalkLinkInfo link = new SWalkLinkInfo();
		List linkDetails = new ArrayList();
		int guideCount = reader.readLittleShort();
		for (int i = 0; i < guideCount; i++) {
			SWalkRouteDetailInfo detail = new SWalkRouteDetailInfo();
			int x = reader.readLittleInt();
			int y = reader.readLittleInt();
			detail.setPos(new GeoPoint(y, x));
			detail.setGuideCode(reader.readUnsignedByte());
			detail.setDirect(reader.readUnsignedByte());
			int nameLength = reader.readLittleShort();
			// A negative length is rejected with an IOException, which run reports as status 2.
			if (nameLength < 0) {
				throw new IOException("invalid name length: " + nameLength);
			}
			detail.setDetailStr(reader.readString(nameLength));
			linkDetails.add(detail);
			// The first guide point's code and direction also label the whole segment; a segment
			// with no guide points keeps the defaults.
			if (i == 0) {
				link.setGuideCode(detail.getGuideCode());
				link.setGuideDirect(detail.getDirect());
			}
		}
		// Details are added to the route-wide list and are also kept per segment.
		details.addAll(linkDetails);
		link.setDetailInfos(linkDetails);
		link.setLen(reader.readLittleInt());
		link.setCostTime(reader.readLittleInt());

		int xStart = reader.readLittleInt();
		int yStart = reader.readLittleInt();
		int xEnd = reader.readLittleInt();
		int yEnd = reader.readLittleInt();
		points.add(new GeoPoint(yStart, xStart));
		int count = reader.readLittleInt();
		// Offsets accumulate from the start point. Shifting left by 5 multiplies by 32, so an
		// offset of -1 moves the coordinate by -32.
		int x = xStart, y = yStart;
		for (int i = 0; i < count; i++) {
			x += reader.readLittleShort() << 5;
			y += reader.readLittleShort() << 5;
			points.add(new GeoPoint(y, x));
		}
		// The end point is added as sent after the offsets, giving count + 2 points per segment.
		points.add(new GeoPoint(yEnd, xEnd));
		// The road name's length is a single unsigned byte.
		link.setRoadName(reader.readString(reader.readUnsignedByte()));
		return link;
	}
}
