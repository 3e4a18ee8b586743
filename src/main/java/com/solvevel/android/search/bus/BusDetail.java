/*
 * Fetches one bus line by its line id and decodes the binary reply into the line's base info, its
 * shape points and its stations. search turns each outcome into a status code and always hands the
 * listener the request, the result or null, and that status.
 */
package com.solvevel.android.search.bus;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.DataReader;
import com.solvevel.android.net.NetworkConfigurator;
import com.solvevel.android.search.Search.ISearchListener;
import com.solvevel.android.search.beans.BusDetailReqInfo;
import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.BusRouteInfo;
import com.solvevel.android.search.beans.SBusDetailResult;
import com.solvevel.android.search.beans.SBusRouteBaseInfo;
import com.solvevel.android.search.beans.SBusStationInfo;
import com.solvevel.android.util.GeoPoint;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 按线路编号取线路详情：基本信息、走向的形状点和各站。
 * 状态：0 成功，1 网络失败，2 无结果或应答无法解析，65535 请求无法生成
 */
public class BusDetail {
	private BusDetailReqInfo request;
	private ISearchListener listener;

	public BusDetail(BusDetailReqInfo request, ISearchListener listener) {
		this.request = request;
		this.listener = listener;
	}

	public void search() {
		// Set on every path, including both catches, before the listener is called.
		int status;
		BusDetailResult result = null;
		try {
			String uri = "/apollo/bus/busline/search?mode=get&lineid=" + URLEncoder.encode(request.getLineID(), "utf-8");
			byte[] data = NetworkConfigurator.getInstance().request(uri);
			// Only a null reply counts as a network failure; an empty one goes on to parse.
			if (data == null) {
				status = 1;
			} else {
				result = parse(data);
				status = result != null ? 0 : 2;
			}
		} catch (IOException e) {
			// An IOException while decoding the reply is reported the same way as a reply without
			// a result.
			status = 2;
			PrintLog.e("busnavi", Log.getStackTraceString(e));
		} catch (Exception e) {
			// Other exceptions, for instance URLEncoder.encode throwing NullPointerException on a
			// null line id, give 65535.
			status = 65535;
			PrintLog.e("busnavi", Log.getStackTraceString(e));
		}
		if (listener != null) {
			listener.onGetBusDetailResult(request, result, status);
		}
	}

	static BusDetailResult parse(byte[] data) throws IOException {
		DataReader reader = new DataReader(new ByteArrayInputStream(data));
		// The reply starts with a byte that must be 0, then a little-endian short count and an int
		// total; either count being zero means no line.
		if (reader.readByte() != 0) {
			return null;
		}
		int n = reader.readLittleShort();
		int total = reader.readLittleInt();
		if (n == 0 || total == 0) {
			return null;
		}
		// The shape points follow straight after the base info, so readLineInfo must leave the
		// reader at their start.
		SBusRouteBaseInfo baseInfo = BusLine.readLineInfo(reader);

		// 形状点：起点坐标，之后每点是相对上一点的偏移（单位 32）
		List nodes = new ArrayList();
		// The start point is read latitude first, while GeoPoint takes x first, hence the swapped
		// order.
		int y = reader.readLittleInt();
		int x = reader.readLittleInt();
		nodes.add(new GeoPoint(x, y));
		int count = reader.readLittleShort();
		for (int i = 0; i < count; i++) {
			// Each point adds short deltas times 32, y first: from x 1000, y 500, deltas 2 then -1
			// give y 564 and x 968.
			y += 32 * reader.readLittleShort();
			x += 32 * reader.readLittleShort();
			nodes.add(new GeoPoint(x, y));
		}

		List stations = new ArrayList();
		// The station count comes from the base info, not the header; each station is an int id, a
		// name read with an unsigned-byte length, then latitude and longitude.
		for (int i = 0; i < baseInfo.getStationCount(); i++) {
			SBusStationInfo station = new SBusStationInfo();
			station.setGuidID(reader.readLittleInt());
			station.setName(reader.readString(reader.readUnsignedByte()));
			int stationY = reader.readLittleInt();
			int stationX = reader.readLittleInt();
			station.setPos(new GeoPoint(stationX, stationY));
			stations.add(station);
		}

		BusRouteInfo route = new BusRouteInfo();
		route.setRouteInfo(baseInfo);
		route.setNodeList(nodes);
		route.setStationList(stations);
		SBusDetailResult detail = new SBusDetailResult();
		detail.setBusRouteDetail(route);
		detail.setTotalCnt(total);
		BusDetailResult result = new BusDetailResult();
		result.setBusDetailResult(detail);
		return result;
	}
}
