/*
 * Looks up bus lines by name over the network and turns the binary reply into a BusLineResult for
 * a listener. search() builds the request path with buildUri, fetches the bytes through the
 * NetworkConfigurator singleton, and decodes them with parse, which calls readLineInfo once per
 * record. It then reports the request, the result and a status code to the listener. The request
 * and listener are set once in the constructor and only read afterwards, and everything runs on
 * the calling thread.
 */
package com.solvevel.android.search.bus;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.DataReader;
import com.solvevel.android.net.NetworkConfigurator;
import com.solvevel.android.search.Search.ISearchListener;
import com.solvevel.android.search.beans.BusLineReqInfo;
import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.SBusRouteBaseInfo;
import com.solvevel.android.search.beans.SSelectedBusResult;
import com.solvevel.android.util.GeoPoint;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 按线路名查公交线路：联想（URI_TYPE_ASSOCIATION）、模糊（URI_TYPE_VAGUE）或精确（URI_TYPE_EXACT）。
 * 状态：0 成功，1 网络失败，2 无结果或应答无法解析，65535 请求无法生成
 */
public class BusLine {
	/** 最多取的结果数 */
	private static final int MAX_COUNT = 128;

	/**
	 * Read by buildUri and passed back unchanged to the listener together with the result.
	 */
	private BusLineReqInfo request;
	private ISearchListener listener;

	public BusLine(BusLineReqInfo request, ISearchListener listener) {
		this.request = request;
		this.listener = listener;
	}

	/**
	 * Building, fetching and parsing all happen synchronously before the listener is called.
	 * Status 2 covers a non-success reply and also any IOException, including one from buildUri or
	 * from a truncated buffer in parse; any other exception gives 65535.
	 */
	public void search() {
		int status;
		BusLineResult result = null;
		try {
			byte[] data = NetworkConfigurator.getInstance().request(buildUri(request));
			if (data == null) {
				status = 1;
			} else {
				result = parse(data);
				// parse returns null for a nonzero result byte or an empty reply, which maps to 2.
				status = result != null ? 0 : 2;
			}
		} catch (IOException e) {
			status = 2;
			PrintLog.e("busnavi", Log.getStackTraceString(e));
		} catch (Exception e) {
			status = 65535;
			PrintLog.e("busnavi", Log.getStackTraceString(e));
		}
		// The listener is called on failure too, with result still null.
		if (listener != null) {
			listener.onGetBusLineResult(request, result, status);
		}
	}

	/**
	 * Example: an association request with city code 0 and a position set gives
	 * /apollo/bus/busline/lenovo?lon=..&lat=..&mode=search&linename=..&page=..&limit=..; with no
	 * city code and no usable position the query begins directly with &mode.
	 */
	static String buildUri(BusLineReqInfo info) throws IOException {
		StringBuffer uri = new StringBuffer();
		uri.append(info.getUriType() == BusLineReqInfo.URI_TYPE_ASSOCIATION ? "/apollo/bus/busline/lenovo?"
				: "/apollo/bus/busline/search?");
		GeoPoint position = info.getPosition();
		// A nonzero city code wins over the position, and a position lying on either zero axis is
		// not sent.
		if (info.getCityCode() != 0) {
			uri.append("admincode=").append(info.getCityCode());
		} else if (position != null && position.longitude != 0 && position.latitude != 0) {
			uri.append("lon=").append(position.longitude).append("&lat=").append(position.latitude);
		}
		// Only the exact type asks for mode=get; association and vague both use search, and only
		// association changes the path.
		uri.append(info.getUriType() == BusLineReqInfo.URI_TYPE_EXACT ? "&mode=get" : "&mode=search");
		// The name is URL-encoded as UTF-8, while page and limit go in as plain integers.
		uri.append("&linename=").append(URLEncoder.encode(info.getName(), "utf-8"));
		uri.append("&page=").append(info.getPageStart());
		uri.append("&limit=").append(info.getPageCnt());
		return uri.toString();
	}

	/**
	 * Reply layout: one result byte that must be 0, a little-endian short record count, a
	 * little-endian int total, then the records. A nonzero result byte, a zero count or a zero
	 * total all return null rather than an empty list.
	 */
	static BusLineResult parse(byte[] data) throws IOException {
		DataReader reader = new DataReader(new ByteArrayInputStream(data));
		if (reader.readByte() != 0) {
			return null;
		}
		int n = reader.readLittleShort();
		int total = reader.readLittleInt();
		if (n == 0 || total == 0) {
			return null;
		}
		// Records lie back to back, so each readLineInfo call must consume exactly one record for
		// the next to start at the right offset.
		List lines = new ArrayList(n);
		for (int i = 0; i < n; i++) {
			lines.add(readLineInfo(reader));
		}
		SSelectedBusResult selected = new SSelectedBusResult();
		selected.setBusRouteBaseInfos(lines);
		// The total is capped, e.g. a server total of 500 becomes 128, while the list keeps all n
		// records that were read.
		selected.setTotalCnt(Math.min(total, MAX_COUNT));
		BusLineResult result = new BusLineResult();
		result.setSelectedRouteResult(selected);
		return result;
	}

	/**
	 * 一条线路的基本信息，线路查询与线路详情的记录格式相同，记录后补齐一个块。
	 * 类别、编号、方向、站数、长度、发车间隔、起步价、全程价、票价类型依次读出；
	 * 线路名取描述字段，终点站名作间隔名，运营时间（如 "05:00-23:00"）分作首末班时间（不明时为 "--:--"），备注作票价说明
	 */
	static SBusRouteBaseInfo readLineInfo(DataReader reader) throws IOException {
		SBusRouteBaseInfo info = new SBusRouteBaseInfo();
		info.setKind(reader.readUnsignedByte());
		// Fields that are not kept are still read so that the following offsets stay aligned.
		reader.readUnsignedByte(); // 运营状态
		info.setGuid(reader.readLittleInt());
		info.setDirect(reader.readUnsignedByte());
		info.setStationCount(reader.readLittleInt());
		reader.readLittleShort(); // 票价
		// These fixed five-character times are discarded; start and end times come from the later
		// operating-hours string instead.
		reader.readString(5); // 首班时间
		reader.readString(5); // 末班时间
		info.setLength(reader.readLittleShort()); // 米
		info.setInterval(reader.readLittleShort());
		info.setStartPrice(reader.readLittleShort());
		info.setFullPrice(reader.readLittleShort());
		info.setPriceType(reader.readUnsignedByte());
		// Each text field is a little-endian short length followed by the text. The length is read
		// first because it is the argument.
		info.setIntervalName(reader.readString(reader.readLittleShort()));
		info.setLineName(reader.readString(reader.readLittleShort()));
		// For "06:30 - 22:00" the split gives two parts, trimmed to 06:30 and 22:00. An empty
		// string, or one with no hyphen or several hyphens, does not give exactly two parts, so
		// both times become --:--.
		String[] times = reader.readString(reader.readLittleShort()).split("-");
		info.setStartTime(times.length == 2 ? times[0].trim() : "--:--");
		info.setEndTime(times.length == 2 ? times[1].trim() : "--:--");
		info.setPriceDescription(reader.readString(reader.readLittleShort()));
		info.setSort(reader.readUnsignedByte());
		reader.readLittleInt(); // 城市编码
		// Skips the trailing block so that the next record starts aligned.
		reader.skipBlock();
		return info;
	}
}
