/*
 * Builds a walk-plus-bus directions GET request from a BusRouteRequestInfo, runs it, and decodes
 * the binary little-endian reply into a BusRouteResult. The result goes to the
 * IBusRouteSearchListener with a code: 0 for success, 1 for a network failure or exception, 2 for
 * a flagged or unparseable reply. Decoding is strictly sequential: parseResult reads the header
 * and route count, parseRoute walks each route's links, and parseWalkGroup or parseBusLink reads
 * one link each. Each route's links append into lists shared across that route, so every read must
 * match the byte layout exactly.
 */
package com.uu.uunavi.biz.route.bus.server;

import android.util.Log;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.network.connect.ConnectionRequestBuilder;
import com.uu.common.network.connect.ConnectionResult;
import com.uu.common.util.BlockedInputStream;
import com.uu.uunavi.biz.route.bo.BusLinkInfo;
import com.uu.uunavi.biz.route.bo.BusRoute;
import com.uu.uunavi.biz.route.bo.BusRouteDetailInfo;
import com.uu.uunavi.biz.route.bo.BusRouteOrderInfo;
import com.uu.uunavi.biz.route.bo.BusStation;
import com.uu.uunavi.biz.route.bo.WalkGroupInfo;
import com.uu.uunavi.biz.route.bo.WalkLinkInfo;
import com.uu.uunavi.config.Configure;
import com.uu.uunavi.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 公交路线搜索。
 */
public class BusRouteSearch {
	/**
	 * Receives every outcome; when it is null, startSearch does nothing, not even the request.
	 */
	private IBusRouteSearchListener listener;
	
	/** 路线搜索请求信息 */
	private BusRouteRequestInfo requestInfo;
	 
	public BusRouteSearch(BusRouteRequestInfo busRouteRequestInfo, IBusRouteSearchListener listener) {
		this.requestInfo = busRouteRequestInfo;
		this.listener = listener;
	}
	
	/** 搜索路线 */
	public final void startSearch(){
		if(listener != null){
			try{
				BusRouteRequestInfo reqInfo = this.requestInfo;
				StringBuffer url = new StringBuffer();
				url.append(Configure.getInstance().getBaseBusinessUrl());
				url.append("/apollo/direction/walkbus?");
				// Coordinates are sent as E6 integers (GeoPoint units are 1/2560 arc-second), for
				// example longitude 116.397 is sent as 116397000.
				url.append("start_lon="+ URLEncoder.encode((long) (reqInfo.getCalcInfo().getOrigin().longitude / 2560.0 / 3600.0 * 1e6)+"", "utf-8"));
				// Latitude and the destination use the same conversion; the long cast truncates
				// toward zero rather than rounding.
				url.append("&start_lat="+ URLEncoder.encode((long) (reqInfo.getCalcInfo().getOrigin().latitude / 2560.0 / 3600.0 * 1e6)+"", "utf-8"));
				url.append("&end_lon="+ URLEncoder.encode((long) (reqInfo.getCalcInfo().getDestination().longitude / 2560.0 / 3600.0 * 1e6)+"", "utf-8"));
				url.append("&end_lat="+ URLEncoder.encode((long) (reqInfo.getCalcInfo().getDestination().latitude / 2560.0 / 3600.0 * 1e6)+"", "utf-8"));
                // Asks for at most five candidate routes; type carries the calculation strategy as
                // its decimal text.
                url.append("&limit="+ URLEncoder.encode("5", "utf-8"));
				url.append("&use="+ URLEncoder.encode("bus", "utf-8"));
				url.append("&type="+ URLEncoder.encode(reqInfo.getCalcInfo().getStrategy()+"", "utf-8"));
				// The destination city is sent only when skipDest is false and a city is set,
				// since URLEncoder.encode throws on a null string.
				if(!reqInfo.isSkipDest() && reqInfo.getCalcInfo().getDestinationCity() != null) {
                    url.append("&dest="+ URLEncoder.encode(reqInfo.getCalcInfo().getDestinationCity(), "utf-8"));
                }
				String urlstr = url.toString();
				
				if (urlstr == null) {
					// 未知错误
					listener.onResult(null, 65535);
					return;
				}
				
				// A null or unsuccessful result is reported as code 1 without reading the body.
				ConnectionResult result = new ConnectionRequestBuilder().get().url(urlstr).stream().execute();
				if (result == null || !result.isSuccessful()) {
					// 网络错误
					listener.onResult(null, 1);
                } else {
                    // The body is decoded inside the stream handler; a null from parseResult,
                    // caused by a nonzero flag or truncated data, becomes code 2.
                    result.readStream(new ConnectionResult.StreamHandler() {

                        @Override
                        public void onStream(InputStream is) {
                            BusRouteResult result = parseResult(is);
                            if (result == null) {
                                // 数据为空
                                listener.onResult(null, 2);
                            } else {
                                // 正常
                                listener.onResult(result, 0);
                            }
                        }
                    });
                }
			} catch (Exception e) {
				// Any exception while building or running the request, including a null calcInfo,
				// origin or destination, is reported as code 1 and logged.
				listener.onResult(null, 1);
				LogUtil.logError("solvevel", Log.getStackTraceString(e));
			}
		}
	}
	
	/**
	 * 根据连接的流解析公交路线查询数据
	 * @param is 连接的流
	 * @return 公交路线查询结果
	 */
	private static BusRouteResult parseResult(InputStream is) {
		// Wraps the stream for the little-endian reads that every parse method uses; they all
		// consume it strictly in order.
		BlockedInputStream input = new BlockedInputStream(is);
		BusRouteResult busRouteResult = new BusRouteResult();
		try {
			// A leading byte of 0 marks a normal reply; any other value yields null, which the
			// caller reports as code 2.
			short flag = (short)input.readUnsignedByte();
			if (flag == 0) {
				// 标题，string，标题
				short titleSize = input.readLittleShort();
				// A length of zero or less reads no bytes and leaves the title unset, so the same
				// holds for the description below.
				if (titleSize > 0) {
					byte[] arrTitle = new byte[titleSize];
					input.readFully(arrTitle);
					String title = new String(arrTitle, 0, titleSize, "utf-8");
					busRouteResult.setTitle(title);
				}
				
				//描述，string，描述
				short descSize = input.readLittleShort();
				if (descSize > 0) {
					byte[] arrTitle = new byte[descSize];
					input.readFully(arrTitle);
					String desc = new String(arrTitle, 0, descSize, "utf-8");
					busRouteResult.setMessage(desc);
				}
				
				//路线数，int，路线数
				int count = input.readUnsignedByte();
				List<BusRoute> busRouteList = new ArrayList<BusRoute>();
				for (int i = 0; i < count; i++) {
					BusRoute busRoute = parseRoute(input);
					// parseRoute catches its own IOException and returns null; rethrowing here
					// discards the whole reply, because the bytes after a failed route can no
					// longer be aligned.
					if (busRoute == null) {
						throw new IOException("route data incomplete");
					}
					busRouteList.add(busRoute);
				}
				busRouteResult.setRoutes(busRouteList);
			} else {
				busRouteResult = null;
			}
		} catch (IOException e) {
			LogUtil.logError("solvevel", Log.getStackTraceString(e));
			busRouteResult = null;
		}
		
		return busRouteResult;
	}

	/**
	 * Reads one route: a link count byte, then for each link a type byte followed by that link's
	 * body. Each link appends to the route's shared details and points and to either the walk
	 * groups or the bus links. It also records a BusRouteOrderInfo that indexes into the points
	 * list. Returns null on any read failure.
	 */
	private static BusRoute parseRoute(BlockedInputStream input) {
		BusRoute route = new BusRoute();
		try {
			List<BusRouteDetailInfo> details = new ArrayList<BusRouteDetailInfo>();
			List<WalkGroupInfo> walkGroups = new ArrayList<WalkGroupInfo>();
			List<BusLinkInfo> busLinks = new ArrayList<BusLinkInfo>();
			List<GeoPoint> points = new ArrayList<GeoPoint>();
			List<BusRouteOrderInfo> orderlist = new ArrayList<BusRouteOrderInfo>();
			
			int linkNum = input.readUnsignedByte();
			for (int i = 0; i < linkNum; i++) {
				// 类型，char
				int type = input.readUnsignedByte();
				BusRouteOrderInfo orderInfo = new BusRouteOrderInfo();
				// linkIndex is the index of the first point this link will add, because points is
				// sized before parsing; stationIndex below is the index of its last point.
				// Example: a first link adding 4 points gives 0 and 3, and a second adding 3 gives
				// 4 and 6.
				orderInfo.setLinkIndex(points.size());
				orderInfo.setOrderIndex(type);
				// 86、87 为步行组，其余为公交分段
				if (type == 86 || type == 87 ) {
					parseWalkGroup(details, walkGroups, points, type, input);
				} else {
					parseBusLink(details, busLinks, points, type, input);
				}
				// A walk group with no links adds no points, so for a leading one the list is
				// still empty and 0 is used.
				if (points.size() > 0) {
					orderInfo.setStationIndex(points.size() - 1);
				}
				else {
					orderInfo.setStationIndex(0);
				}
				orderlist.add(orderInfo);
			}
			
			route.setDetails(details);
			route.setLinks(busLinks);
			route.setWalkGroups(walkGroups);
			route.setPoints(points);
			route.setOrders(orderlist);
		} catch (IOException e) {
			LogUtil.logError("solvevel", Log.getStackTraceString(e));
			return null;
		}
		return route;
	}
	
	/**
	 * 解析步行组
	 */
	private static void parseWalkGroup(List<BusRouteDetailInfo> details, List<WalkGroupInfo> walkGroups, List<GeoPoint> points, int type, BlockedInputStream input) throws IOException {
		
		// Reads a walk group: its name, then each walking link with its named detail points and
		// polyline, then 50 trailing bytes. Of each link's detail points only the first and a copy
		// of the last are kept.
		WalkGroupInfo walkGroup = new WalkGroupInfo();
		 
		 // 中文名称， string ，根据具体值来确定
		short nameSize = input.readLittleShort();
		if(nameSize > 0){
			byte[] nameChar = new byte[(int) nameSize];
			input.readFully(nameChar);
			String name = new String(nameChar, 0, (int) nameSize, "utf-8");
			walkGroup.setName(name);
		}
		
		// 分段数  char
		int linknum = input.readUnsignedByte();
		List<WalkLinkInfo> links = new ArrayList<WalkLinkInfo>();
		// 第一个分段起始点，和终点
		BusRouteDetailInfo linkDetailStart = null;
		BusRouteDetailInfo linkdetailend = null;
		for (int j = 0; j < linknum; j++) {
			WalkLinkInfo link = new WalkLinkInfo();
			// Cleared for every link, so a link with a single detail point contributes no end
			// detail.
			linkdetailend = null;
			// 类型，char（未使用）
			input.readUnsignedByte();
			// Set on every pass with the same type value; a group with no links never gets it.
			walkGroup.setGroupIndex(type);// 此步行组所处位置
			
			// 途经点个数
			int pointNum = input.readLittleShort();
			for (int k = 0; k < pointNum; k++) {
				BusRouteDetailInfo linkdetail = new BusRouteDetailInfo();
				int x = input.readLittleInt();
				int y = input.readLittleInt();
				// GeoPoint receives y before x, here and for every point in this class.
				linkdetail.setLocation(new GeoPoint(y, x));
				// 序号
				linkdetail.setSequence(input.readUnsignedByte());
				// 方向
				linkdetail.setSegmentIndex(input.readUnsignedByte());
				// 节点名
				long nameSize2 = input.readLittleShort();
				if(nameSize2 > 0){
					byte[] nameChar2 = new byte[(int) nameSize2];
					input.readFully(nameChar2);
					String name2 = new String(nameChar2, 0, (int) nameSize2, "utf-8");
					linkdetail.setName(name2);
				}
				// The first point stays on the link; each later one replaces linkdetailend, so
				// only the last survives.
				if (k == 0) {
					link.getDetails().add(linkdetail);
				}else{
					// 保留最后一个站点
					linkdetailend = linkdetail.copy();
				}
			}
			 // 此分段的步行距离和步行时间
			link.setDistance(input.readLittleInt());
			link.setDuration(input.readLittleInt());
			
			//分段起点
			// 四个值。起始点，和终点
			int start_x = input.readLittleInt();
			int start_y = input.readLittleInt();
			int end_x = input.readLittleInt();
			int end_y = input.readLittleInt();
			
			
			// Polyline points go into the route-wide list as the absolute start, then the deltas,
			// then the absolute end.
			points.add(new GeoPoint(start_y, start_x));
			// 途经点数，每个点为相对前一点的偏移
			int pointnum = input.readLittleInt();
			for (int k = 0; k < pointnum; k++) {
				// Each delta is a signed short scaled by 32 and accumulated; for example, start_x
				// 1000 with deltas 2 and -1 gives 1064, then 1032.
				int lon = input.readLittleShort() * 32;
				int lat = input.readLittleShort() * 32;
				start_x += lon;
				start_y += lat; 
				points.add(new GeoPoint(start_y, start_x));
			}
			//分段终点
			points.add(new GeoPoint(end_y, end_x)); 
			
			// 分段道路名
			int namelen = input.readUnsignedByte();
			if(namelen > 0){
				byte[] sname = new byte[namelen];
				input.readFully(sname);
				String sName = new String(sname, 0, namelen, "utf-8");
				link.setLineName(sName);
			}
			
			// These 50 bytes are read and discarded so the next field starts at the right offset.
			byte[] toBetheBlock = new byte[50];
			 // 跳过分段中其余 50 字节
			input.readFully(toBetheBlock);
			
			links.add(link);
			
			// Only the first link with a start detail adds one for the group, renamed to the group
			// name and given the link type. endDistance stores walkGroups.size(), the index this
			// group gets when it is appended at the end.
			if(linkDetailStart == null && link.getDetails().size() != 0){
				linkDetailStart = link.getDetails().get(0).copy();
				linkDetailStart.setName(walkGroup.getName());
				linkDetailStart.setType(type);
				linkDetailStart.setEndDistance(walkGroups.size());
				details.add(linkDetailStart);
			}
			// Every link with two or more detail points then adds its copied last point.
			if(linkdetailend != null){
				details.add(linkdetailend);
			}
		}
		walkGroup.setLinks(links);
		
		byte[] toBetheBlock = new byte[50];
		// 跳过步行组中其余 50 字节
		input.readFully(toBetheBlock);
		
		walkGroups.add(walkGroup);
		
	}
	
	/**
	 * 解析公交分段
	 */
	private static void parseBusLink(List<BusRouteDetailInfo> details, List<BusLinkInfo> busLinks, List<GeoPoint> points, int type, BlockedInputStream input) throws IOException {
		// Reads one bus link in this exact order: end name, counts, line name, distance, duration,
		// two 5-byte stop ids and line attributes. The stations, detail points and polyline
		// follow.
		BusLinkInfo busLink = new BusLinkInfo();
		
		// 站点名字
		int stopsize = input.readUnsignedByte();
		if(stopsize>0){
			byte[] stop = new byte[stopsize];
			input.readFully(stop);
			String sstop = new String(stop, 0, stopsize, "utf-8");
			busLink.setEndName(sstop);
		}
		// 途径站数
		int stationNum = input.readUnsignedByte();
		// 途径点数
		int pointNum = input.readLittleShort();
		
		// 线路名，截取到 '(' 之前
		int busnamesize = input.readLittleShort();
		if(busnamesize>0){
			byte[] busname = new byte[busnamesize];
			input.readFully(busname);
			int i = 0;
			// Byte 40 is '(' in ASCII, and the name is cut before its first occurrence; UTF-8
			// multibyte sequences never contain this byte, so the cut cannot split a character.
			while(i < busnamesize && 40 != busname[i]){
				i++;
			}
			String busName = new String(busname, 0, i, "utf-8");
			busLink.setStartName(busName);
		}
		// 此线路区间导航距离
		busLink.setDistance(input.readLittleInt());
		// 此线路区间导航时间
		busLink.setDuration(input.readLittleInt());
		
		//上车站id 五个字节
		byte[] id = new byte[5];
		input.readFully(id);
		// Both ids are a fixed 5 bytes decoded as UTF-8, with no length prefix.
		String startId = new String(id, 0, 5, "utf-8");
		busLink.setStartId(startId);
		
		//下车站id  五个字节
		byte[] id2 = new byte[5];
		input.readFully(id2);
		String endId = new String(id2, 0, 5, "utf-8");
		busLink.setEndId(endId);
		
		//线路属性
		busLink.setLineType(input.readLittleShort());
		//线路代码
		busLink.setLineCode(input.readUnsignedByte());
		//班次预计到站
		input.readLittleInt();
		
		List<BusStation> stations = new ArrayList<BusStation>();
		// Each station has a byte-length id, a short-length name, then lon and lat ints, which are
		// passed to GeoPoint lat first.
		for (int j = 0; j < stationNum; j++) {
			//站点
			BusStation busStation = new BusStation();
			int stationSize = input.readUnsignedByte();
			if(stationSize>0){
				byte[] station = new byte[stationSize];
				input.readFully(station);
				String sBusStation = new String(station, 0, stationSize, "utf-8");
				busStation.setStationId(sBusStation);
			}
			// 站点名字
			int stationnamesize = input.readLittleShort();
			if(stationnamesize>0){
				byte[] stationname = new byte[stationnamesize];
				Log.i("solvevel", String.valueOf(stationnamesize));
				input.readFully(stationname);
				String sstation = new String(stationname, 0, stationnamesize, "utf-8");
				busStation.setName(sstation);
			}
			int lon = input.readLittleInt();
			int lat = input.readLittleInt();
			busStation.setLocation(new GeoPoint(lat, lon));
			stations.add(busStation);
		}	
		busLink.setStations(stations);
		
		// Every detail point is kept and given the link type. startDistance stores
		// busLinks.size(), the index this link gets when it is appended at the end.
		for (int j = 0; j < pointNum; j++) {
			BusRouteDetailInfo linkdetail = new BusRouteDetailInfo();
			int x = input.readLittleInt();
			int y = input.readLittleInt();
			linkdetail.setLocation(new GeoPoint(y, x));
				
			// 序号
			linkdetail.setSequence(input.readUnsignedByte());
			// 方向
			linkdetail.setSegmentIndex(input.readUnsignedByte());
			// 节点名
			long nameSize = input.readLittleShort();
			if(nameSize > 0){
				byte[] nameChar = new byte[(int) nameSize];
				input.readFully(nameChar);
				String name = new String(nameChar, 0, (int) nameSize, "utf-8");
				linkdetail.setName(name);
			}
			linkdetail.setType(type);
			linkdetail.setStartDistance(busLinks.size());
			details.add(linkdetail);
		}
		
		// 四个值。起始点，和终点
		int x = input.readLittleInt();
		int y = input.readLittleInt();
		int end_x = input.readLittleInt();
		int end_y = input.readLittleInt();
		
		
		// Uses the same polyline encoding as walk links: an absolute start, an int count of short
		// deltas scaled by 32, then an absolute end.
		points.add(new GeoPoint(y, x));
		int linkNum = input.readLittleInt();
		for (int j = 0; j < linkNum; j++) {
			int lon = input.readLittleShort() * 32;
			int lat = input.readLittleShort() * 32;
			x += lon;
			y += lat; 
			points.add(new GeoPoint(y, x));
		}
		//分段终点
		points.add(new GeoPoint(end_y, end_x)); 
		
		// 预留
		input.skipBlock();
		// Appended last so that busLinks.size() used above equals this link's index; the reserved
		// tail was skipped by skipBlock rather than by a fixed-length read.
		busLinks.add(busLink);
	}
	
	
}
