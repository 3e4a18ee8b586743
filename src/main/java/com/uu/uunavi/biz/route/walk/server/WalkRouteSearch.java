/*
 * Sends one walk route query to the server and reports the outcome through the listener. execute
 * builds a GET URL from the request info, sends it, and hands the response stream to parseResult.
 * parseResult reads a little-endian binary reply that holds a message, a description and a list of
 * routes, each route made of segments. The listener gets code 0 with a result, 1 for a network
 * failure or exception, 2 when the reply cannot be parsed, or 65535 when no URL is built.
 */
package com.uu.uunavi.biz.route.walk.server;

import android.util.Log;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.network.connect.ConnectionRequestBuilder;
import com.uu.common.network.connect.ConnectionResult;
import com.uu.common.util.BlockedInputStream;
import com.uu.uunavi.biz.route.bo.WalkLinkInfo;
import com.uu.uunavi.biz.route.bo.WalkRoute;
import com.uu.uunavi.biz.route.bo.WalkRouteDetailInfo;
import com.uu.uunavi.config.Configure;
import com.uu.uunavi.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 到步行线路的网络请求。
 */
public class WalkRouteSearch {
	private WalkRouteRequestInfo requestInfo;
	private IWalkRouteSearchListener listener;

	public WalkRouteSearch(WalkRouteRequestInfo requestInfo,
			IWalkRouteSearchListener listener) {
		this.requestInfo = requestInfo;
		this.listener = listener;
	}

	/**
	 * 执行线路的计算。
	 */
	public final void execute() {
		// Without a listener nothing happens, not even the network request.
		if (listener != null) {
			try {
				// A null request info or calc info throws here and is reported below as code 1.
				String pathUrl = createRequestUrl(requestInfo);

				if (pathUrl == null) {
					// 非法的URL
					listener.onResult(null, 65535);
					return;
				}

				// 发送请求
				ConnectionResult result = new ConnectionRequestBuilder().get()
						.url(pathUrl).build().execute();

				// 判断网络请求是否成功
				if (result == null || !result.isSuccess()) {
					// 网络错误
					listener.onResult(null, 1);
					return;
				}

				// The handler reports code 2 when parsing returns null, and code 0 with the result
				// otherwise.
				result.readStream(new ConnectionResult.StreamHandler() {

					@Override
					public final void onStream(InputStream is) {
						// 解析返回的数据
						final WalkRouteResult routeResult = parseResult(is);

						if (routeResult == null) {
							// 数据错误
							listener.onResult(null, 2);
						} else {
							listener.onResult(routeResult, 0);
						}
					}
				});

			} catch (Exception e) {
				// Any exception from URL building, sending or stream reading is reported as
				// network error code 1 and then logged.
				listener.onResult(null, 1);
				LogUtil.logError("solvevel", Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * 解析服务器返回的线路的数据。
	 */
	private static WalkRouteResult parseResult(InputStream is) {
        // The reply layout is a status byte, a message, a description, a route count, and then the
        // routes.
        BlockedInputStream bis = new BlockedInputStream(is);
        WalkRouteResult result = new WalkRouteResult();
		try {
			// A status byte other than 0 rejects the whole reply, which the caller reports as code
			// 2.
			if (bis.readUnsignedByte() != 0) {
				result = null;
				return result;
			}
			
			// 提取数据包内的消息
            short msgLength = bis.readLittleShort();

            // Both text lengths are signed 16-bit little-endian values, and a zero or negative
            // length leaves that field unset.
            if (msgLength > 0) {
                byte[] msgBuffer = new byte[msgLength];
                bis.readFully(msgBuffer);
                result.setMessage(new String(msgBuffer, 0, msgBuffer.length, "utf-8"));
            }

            // 提取路线的描述
            short descLength = bis.readLittleShort();

            if (descLength > 0) {
                byte[] descBuffer = new byte[descLength];
                bis.readFully(descBuffer);
                result.setDescription(new String(descBuffer, 0, descBuffer.length, "utf-8"));
            }
            
            // The route count is one unsigned byte, so from 0 to 255 routes can follow.
            int nRoutes = bis.readUnsignedByte();
            List<WalkRoute> routes = new ArrayList<WalkRoute>();
            
            for (int iRoute = 0; iRoute < nRoutes; ++iRoute) {
                WalkRoute route = parseRoute(bis);
                // If one route fails to parse, the whole result is discarded, so the caller
                // reports data error code 2.
                if (route == null) {
                    return null;
                }
                routes.add(route);
            }
            result.setRoutes(routes);
		} catch (IOException e) {
			// A truncated or unreadable stream ends here with null, which is also reported as code
			// 2.
			LogUtil.logError("solvevel", Log.getStackTraceString(e));
			result = null;
		}
		return result;
	}

	/**
	 * 一条线路数据的提取。
	 */
	private static WalkRoute parseRoute(BlockedInputStream bis) {
		// All segments of a route write into the same three lists, so its details, links and
		// points are joined in segment order, with one link per segment.
		WalkRoute route = new WalkRoute();
		
		try {
			ArrayList<WalkRouteDetailInfo> details = new ArrayList<WalkRouteDetailInfo>();
			ArrayList<WalkLinkInfo> links = new ArrayList<WalkLinkInfo>();
			ArrayList<GeoPoint> routePoints = new ArrayList<GeoPoint>();
			
			int nSegs = bis.readUnsignedByte();

			for (int iSeg = 0; iSeg < nSegs; ++iSeg) {
				// 跳过每段开头的一个字节
				bis.readUnsignedByte();
				
				parseSegment(details, links, routePoints, bis);
			}			
			route.setDetails(details);
			route.setLinks(links);
			route.setPoints(routePoints);
		} catch (IOException e) {
			LogUtil.logError("solvevel", Log.getStackTraceString(e));
			// A null route makes parseResult give up on the whole reply.
			route = null;
		}

		return route;
	}

	/**
	 * 提取线路的细节数据。
	 */
	private static void parseSegment(List<WalkRouteDetailInfo> details,
			List<WalkLinkInfo> links, List<GeoPoint> points,
			BlockedInputStream bis) throws IOException {
		// A segment holds the detail points, link distance and duration, start and end
		// coordinates, delta-encoded middle points, and a line name. A negative count read here
		// means the detail loop does not run at all.
		int nExPoints = bis.readLittleShort();

		int startSegment = 0;
		int endSegment = 0;

		// Each detail is read as an x int, a y int, two unsigned bytes, a 16-bit name length and
		// then the name bytes.
		for (int iPoint = 0; iPoint < nExPoints; ++iPoint) {
			WalkRouteDetailInfo detail = new WalkRouteDetailInfo();
			int xPoint = bis.readLittleInt();
			int yPoint = bis.readLittleInt();

			// The point is built with y before x, the same argument order used for every point
			// below.
			detail.setLocation(new GeoPoint(yPoint, xPoint));
			detail.setSegmentIndex(bis.readUnsignedByte());
			detail.setDuration(bis.readUnsignedByte());

			int nameLength = bis.readLittleShort();

			// A negative length would fail the array allocation, so it is raised as an
			// IOException, which makes the whole route null.
			if (nameLength < 0) {
				throw new IOException("invalid name length: " + nameLength);
			}

			byte[] nameBuffer = new byte[nameLength];
			bis.readFully(nameBuffer);
			detail.setName(new String(nameBuffer, 0, nameBuffer.length, "utf-8"));
			details.add(detail);

			// Only the first detail sets the link's start and end indices, and the end index comes
			// from its second byte. With zero details, both indices stay 0.
			if (iPoint == 0) {
				startSegment = detail.getSegmentIndex();
				endSegment = detail.getDuration();
			}
		}

		// Distance and duration follow the details as little-endian ints.
		WalkLinkInfo link = new WalkLinkInfo();
		link.setDistance(bis.readLittleInt());
		link.setDuration(bis.readLittleInt());
		link.setEndIndex(endSegment);
		link.setStartIndex(startSegment);

		int xStart = bis.readLittleInt();
		int yStart = bis.readLittleInt();
		int xEnd = bis.readLittleInt();
		int yEnd = bis.readLittleInt();

		// Each segment adds its start point, then nPoints decoded points, then its end point, so
		// nPoints plus 2 points in all.
		points.add(new GeoPoint(yStart, xStart));

		int nPoints = bis.readLittleInt();
		int xLast = xStart;
		int yLast = yStart;

		// 中间点以相对上一点的偏移量存储，单位为32
		for (int iPoint = 0; iPoint < nPoints; ++iPoint) {
			int offsetX = bis.readLittleShort();
			int offsetY = bis.readLittleShort();
			// The decoded points accumulate. For example, xStart 1000 followed by offsets 2 and
			// then -1 gives 1064 and then 1032.
			xLast += offsetX << 5;
			yLast += offsetY << 5;
			points.add(new GeoPoint(yLast, xLast));
		}

		points.add(new GeoPoint(yEnd, xEnd));

		// The line name length is one unsigned byte, so names are at most 255 bytes, and a length
		// of 0 leaves lineName unset.
		int nameLength = bis.readUnsignedByte();

		if (nameLength > 0) {
			byte[] nameBuffer = new byte[nameLength];
			bis.readFully(nameBuffer);
			link.setLineName(new String(nameBuffer, 0, nameBuffer.length, "utf-8"));
		}		
		links.add(link);
	}	
	
    /**
     *  连接URL的构建。
     */
    private String createRequestUrl(WalkRouteRequestInfo requestInfo) throws Exception {
        // The query sends origin and destination longitude and latitude, the fixed values limit=1
        // and use=walk, and the strategy as type. Every value is URL-encoded as UTF-8.
        StringBuffer url = new StringBuffer(Configure.getInstance().getBaseBusinessUrl());
        url.append("/apollo/direction/wb?");
        url.append("start_lon=" + URLEncoder.encode("" + requestInfo.getCalcInfo().getOrigin().longitude, "utf-8"));
        url.append("&start_lat=" + URLEncoder.encode("" + requestInfo.getCalcInfo().getOrigin().latitude, "utf-8"));
        url.append("&end_lon=" + URLEncoder.encode("" + requestInfo.getCalcInfo().getDestination().longitude, "utf-8"));
        url.append("&end_lat=" + URLEncoder.encode("" + requestInfo.getCalcInfo().getDestination().latitude, "utf-8"));
        url.append("&limit=" + URLEncoder.encode("1", "utf-8"));
        url.append("&use=" + URLEncoder.encode("walk", "utf-8"));
        url.append("&type=" + URLEncoder.encode("" + requestInfo.getCalcInfo().getStrategy(), "utf-8"));
        
        // The destination city is added only when skipDest is false and a city is present.
        if (!requestInfo.getSkipDest() && requestInfo.getCalcInfo().getDestinationCity() != null) {
        	url.append("&dest=" + URLEncoder.encode(requestInfo.getCalcInfo().getDestinationCity(), "utf-8"));
        }
        
        return url.toString();
    }
}
