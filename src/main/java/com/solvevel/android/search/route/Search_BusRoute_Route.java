/*
 * Plans transit trips that combine walking and buses. buildUri turns the start, destination and
 * condition into a walkbus query for five plans; run fetches the binary reply, parse decodes it
 * with a little-endian DataReader, and the listener receives the result and a status. parseRoute
 * reads each plan's segments in stream order and hands each one to parseWalkGroup or parseBusLink.
 * Those append to lists shared across the plan: guidance details, walk groups or bus links, and
 * one flat list of shape points. Every reader call consumes bytes in a fixed order, so unused
 * fields are still read and dropped to keep later fields aligned.
 */
package com.solvevel.android.search.route;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.DataReader;
import com.solvevel.android.net.NetworkConfigurator;
import com.solvevel.android.search.Search.ISearchListener;
import com.solvevel.android.search.beans.SBusLinkInfo;
import com.solvevel.android.search.beans.SBusRoute;
import com.solvevel.android.search.beans.SBusRouteCalcInfo;
import com.solvevel.android.search.beans.SBusRouteDetailInfo;
import com.solvevel.android.search.beans.SBusRouteLinkOrderInfo;
import com.solvevel.android.search.beans.SBusRouteRequestInfo;
import com.solvevel.android.search.beans.SBusRouteResult;
import com.solvevel.android.search.beans.SBusStation;
import com.solvevel.android.search.beans.SWalkGroupInfo;
import com.solvevel.android.search.beans.SWalkLinkInfo;
import com.solvevel.android.search.beans.SWalkRouteDetailInfo;
import com.solvevel.android.util.GeoPoint;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 公交换乘规划（步行加公交，最多 5 条方案），在自己的线程里运行。
 * 状态：0 成功，1 网络失败或请求无法生成，2 应答无法解析
 */
public class Search_BusRoute_Route implements Runnable {
	/** 段类型：步行组（在两端或中间），其余为乘车段 */
	private static final int WALK_GROUP_TYPE_1 = 86;
	/**
	 * Each segment's type byte is also stored as the take type on its order entry and on each of
	 * its details, so consumers can compare it against these two values to tell walking from
	 * riding.
	 */
	private static final int WALK_GROUP_TYPE_2 = 87;

	private SBusRouteRequestInfo request;
	private ISearchListener listener;

	public Search_BusRoute_Route(SBusRouteRequestInfo request, ISearchListener listener) {
		this.request = request;
		this.listener = listener;
	}

	public void run() {
		int status;
		SBusRouteResult result = null;
		try {
			byte[] data = NetworkConfigurator.getInstance().request(buildUri(request));
			if (data == null) {
				status = 1;
			} else {
				// A nonzero leading status byte makes parse return null, which is reported as 2.
				result = parse(data);
				status = result != null ? 0 : 2;
			}
		} catch (IOException e) {
			status = 2;
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		} catch (Exception e) {
			status = 1;
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
		if (listener != null) {
			listener.onGetBusRouteResult(result, status);
		}
	}

	static String buildUri(SBusRouteRequestInfo request) throws IOException {
		SBusRouteCalcInfo calc = request.getRouteCalcInfo();
		StringBuffer uri = new StringBuffer("/apollo/direction/walkbus?");
		// Coordinates are sent as the raw integers held in the points, with no scaling.
		uri.append("start_lon=").append(calc.getStartPoint().longitude);
		uri.append("&start_lat=").append(calc.getStartPoint().latitude);
		uri.append("&end_lon=").append(calc.getDestPoint().longitude);
		uri.append("&end_lat=").append(calc.getDestPoint().latitude);
		uri.append("&limit=5&use=bus");
		uri.append("&type=").append(calc.getCondition());
		// The destination name is sent only when the request asks for it and one is set, and it is
		// percent-encoded as UTF-8.
		if (request.isRequestDestName() && calc.getDestName() != null) {
			uri.append("&dest=").append(URLEncoder.encode(calc.getDestName(), "utf-8"));
		}
		return uri.toString();
	}

	static SBusRouteResult parse(byte[] data) throws IOException {
		DataReader reader = new DataReader(new ByteArrayInputStream(data));
		if (reader.readUnsignedByte() != 0) {
			return null;
		}
		SBusRouteResult result = new SBusRouteResult();
		// Each string is read using a little-endian 16-bit length that is read just before it.
		result.setDestPosName(reader.readString(reader.readLittleShort()));
		result.setDestPosAddr(reader.readString(reader.readLittleShort()));
		// The plan count is a single unsigned byte.
		int count = reader.readUnsignedByte();
		List routes = new ArrayList(count);
		for (int i = 0; i < count; i++) {
			routes.add(parseRoute(reader));
		}
		result.setRoutes(routes);
		return result;
	}

	/**
	 * 一个方案由若干段组成：步行组或乘车段；每段在形状点中的起止下标记入 orderInfos
	 */
	private static SBusRoute parseRoute(DataReader reader) throws IOException {
		// These lists collect everything for one plan. Both segment parsers append to them in
		// segment order, which keeps indices into them consistent with the order entries.
		List details = new ArrayList();
		List walkGroups = new ArrayList();
		List busLinks = new ArrayList();
		List points = new ArrayList();
		List orders = new ArrayList();
		int linkCount = reader.readUnsignedByte();
		for (int i = 0; i < linkCount; i++) {
			int type = reader.readUnsignedByte();
			SBusRouteLinkOrderInfo order = new SBusRouteLinkOrderInfo();
			// The start index is the size of the shape list before this segment adds points. The
			// first segment starts at 0; if its shape adds 3 points, its end index below becomes 2
			// and the next segment starts at 3.
			order.setStartNodeIndex(points.size());
			order.setTakeType(type);
			if (type == WALK_GROUP_TYPE_1 || type == WALK_GROUP_TYPE_2) {
				parseWalkGroup(reader, type, details, walkGroups, points);
			} else {
				parseBusLink(reader, type, details, busLinks, points);
			}
			// When there are still no points, the end index falls back to 0 instead of -1.
			order.setEndNodeIndex(points.size() > 0 ? points.size() - 1 : 0);
			orders.add(order);
		}
		SBusRoute route = new SBusRoute();
		route.setDetailInfoList(details);
		route.setWalkGroupInfos(walkGroups);
		route.setBusLinkInfos(busLinks);
		route.setPosList(points);
		route.setOrderInfos(orders);
		return route;
	}

	private static SBusRouteDetailInfo readDetail(DataReader reader, int type) throws IOException {
		SBusRouteDetailInfo detail = new SBusRouteDetailInfo();
		// x is read before y, but GeoPoint receives them as (y, x). This is the same
		// latitude-first order used for the stations below.
		int x = reader.readLittleInt();
		int y = reader.readLittleInt();
		detail.setPos(new GeoPoint(y, x));
		detail.setGuideCode(reader.readUnsignedByte());
		detail.setDirect(reader.readUnsignedByte());
		detail.setDetailStr(reader.readString(reader.readLittleShort()));
		detail.setTakeType(type);
		return detail;
	}

	/**
	 * 起点、偏移点（单位 32）、终点依次加入形状点
	 */
	private static void readShape(DataReader reader, List points) throws IOException {
		// Start and end come first as absolute values. The offsets between them are applied
		// cumulatively from the start, each multiplied by 32.
		int x = reader.readLittleInt();
		int y = reader.readLittleInt();
		int xEnd = reader.readLittleInt();
		int yEnd = reader.readLittleInt();
		points.add(new GeoPoint(y, x));
		int count = reader.readLittleInt();
		for (int i = 0; i < count; i++) {
			// Example: a start x of 1000 with offsets 3 and then -2 gives 1096 and then 1032.
			x += reader.readLittleShort() * 32;
			y += reader.readLittleShort() * 32;
			points.add(new GeoPoint(y, x));
		}
		// The end point is appended as sent rather than derived from the last offset, so each
		// shape adds count + 2 points.
		points.add(new GeoPoint(yEnd, xEnd));
	}

	private static void parseWalkGroup(DataReader reader, int type, List details, List walkGroups, List points)
			throws IOException {
		SWalkGroupInfo group = new SWalkGroupInfo();
		group.setType(type);
		group.setDetailstr(reader.readString(reader.readLittleShort()));
		int linkCount = reader.readUnsignedByte();
		List links = new ArrayList(linkCount);
		for (int j = 0; j < linkCount; j++) {
			// This per-link byte is read only to move past it.
			reader.readUnsignedByte();
			SWalkLinkInfo link = new SWalkLinkInfo();
			List linkDetails = new ArrayList();
			int pointCount = reader.readLittleShort();
			for (int k = 0; k < pointCount; k++) {
				SBusRouteDetailInfo detail = readDetail(reader, type);
				// walkGroups.size() is the index this group receives when it is appended at the
				// end of the method.
				detail.setWalkGroupIndex(walkGroups.size());
				// Each detail is kept twice: the generic detail goes into the plan-wide list, and
				// a walk-specific copy goes into this link's own list.
				SWalkRouteDetailInfo walkDetail = new SWalkRouteDetailInfo();
				walkDetail.setPos(detail.getPos());
				walkDetail.setGuideCode(detail.getGuideCode());
				walkDetail.setDirect(detail.getDirect());
				walkDetail.setDetailStr(detail.getDetailStr());
				walkDetail.setTakeType(type);
				linkDetails.add(walkDetail);
				details.add(detail);
			}
			link.setDetailInfos(linkDetails);
			link.setLen(reader.readLittleInt());
			link.setCostTime(reader.readLittleInt());
			// The link's shape goes into the plan-wide point list, so walk and bus shapes share
			// one index space.
			readShape(reader, points);
			link.setRoadName(reader.readString(reader.readUnsignedByte()));
			// Fixed 50-byte blocks after each link and after the group are read and dropped so the
			// next field starts in the right place.
			reader.readFully(new byte[50]);
			links.add(link);
		}
		group.setWalkLinkList(links);
		reader.readFully(new byte[50]);
		walkGroups.add(group);
	}

	private static void parseBusLink(DataReader reader, int type, List details, List busLinks, List points)
			throws IOException {
		SBusLinkInfo link = new SBusLinkInfo();
		// Read only to advance past it.
		reader.readString(reader.readUnsignedByte()); // 下车站名
		// The station and detail counts come before the bus name but are used only after the fixed
		// fields below.
		int stationCount = reader.readUnsignedByte();
		int pointCount = reader.readLittleShort();
		// 线路名到 '(' 为止，括号里是起止站
		String busName = reader.readString(reader.readLittleShort());
		// Example: "12(A-B)" becomes "12"; a name that starts with '(' becomes empty.
		if (busName != null && busName.indexOf('(') >= 0) {
			busName = busName.substring(0, busName.indexOf('('));
		}
		link.setBusName(busName);
		link.setLen(reader.readLittleInt());
		link.setCostTime(reader.readLittleInt());
		// This field and the next are a fixed five bytes, unlike the length-prefixed strings
		// elsewhere.
		link.setUniqueID(reader.readString(5));
		reader.readString(5); // 下车站编号
		reader.readLittleShort(); // 线路类别
		link.setCardFlag(reader.readUnsignedByte());
		link.setInterval(reader.readLittleInt());
		List stations = new ArrayList(stationCount);
		for (int j = 0; j < stationCount; j++) {
			SBusStation station = new SBusStation();
			station.setUniqueID(reader.readString(reader.readUnsignedByte()));
			station.setName(reader.readString(reader.readLittleShort()));
			int lon = reader.readLittleInt();
			int lat = reader.readLittleInt();
			// Stations are stored latitude first, like every other point.
			station.setPos(new GeoPoint(lat, lon));
			stations.add(station);
		}
		link.setBusStationList(stations);
		for (int j = 0; j < pointCount; j++) {
			SBusRouteDetailInfo detail = readDetail(reader, type);
			// busLinks.size() is this link's index once it is appended at the end of the method.
			detail.setBusLinkIndex(busLinks.size());
			details.add(detail);
		}
		readShape(reader, points);
		reader.skipBlock();
		busLinks.add(link);
	}
}
