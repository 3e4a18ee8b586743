/*
 * Looks up the full details of one bus line by its ID: it builds a query URL, sends one request,
 * and decodes the binary reply into a BusDetailResult. The result holds the line's basic info, its
 * route as a list of points, and its stops. Every outcome goes to the optional listener as an
 * error code: 0 with a result, 1 when the request fails, 2 when the reply carries no usable data,
 * and 65535 when an exception escapes search.
 */
package com.uu.uunavi.biz.search.bus;

import android.util.Log;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.network.connect.ConnectionRequestBuilder;
import com.uu.common.network.connect.ConnectionResult;
import com.uu.common.util.BlockedInputStream;
import com.uu.uunavi.biz.search.bo.BusDetailReqInfo;
import com.uu.uunavi.biz.search.bo.BusDetailResult;
import com.uu.uunavi.biz.search.bo.BusLineBaseInfo;
import com.uu.uunavi.biz.search.bo.BusStationInfo;
import com.uu.uunavi.config.Configure;
import com.uu.uunavi.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路详细查询接口
 * 
 */
public class BusDetailSearch {

	/**
	 * 公交线路详情查询监听器
	 * 
	 */
	public interface IBusDetailSearchListener {

		/**
		 * 查询返回
		 * 
		 * @param reqInfo
		 *            公交线路详情查询请求信息
		 * @param result
		 *            公交线路详情查询接口返回的结果信息
		 * @param error
		 *            表示查询过程是否发生错误，0表示没有错误
		 */
		public void onBusDetailResult(BusDetailReqInfo reqInfo,
				BusDetailResult result, int error);
	}

	/**
	 * 公交线路详情查询监听器
	 */
	private IBusDetailSearchListener listener = null;
	/**
	 * 公交线路详情查询请求信息
	 */
	private BusDetailReqInfo reqInfo = null;

	/**
	 * 公交线路详情查询接口
	 * 
	 * @param info
	 *            公交线路详情查询请求信息
	 * @param listener
	 *            公交线路详情查询监听器
	 */
	public BusDetailSearch(BusDetailReqInfo info, IBusDetailSearchListener listener) {
		this.reqInfo = info;
		this.listener = listener;
	}

	/**
	 * 数据交互
	 */
	public final void search() {
		// The request and the decoding of the reply run in this one method, and any exception
		// outside the stream handler ends in error 65535 at the catch below.
		try {			
			BusDetailReqInfo info = reqInfo;
			
			// 默认URL
			StringBuffer buf = new StringBuffer();

			// The finished URL is the base business URL plus
			// "/apollo/bus/busline/search?&mode=get&lineid=" and the line ID in decimal, for
			// example "...lineid=42" for ID 42.
			buf.append(Configure.getInstance().getBaseBusinessUrl());
			buf.append("/apollo/bus/busline/search?");

			// 线路ID
			buf.append("&mode=get&lineid=");
			buf.append(URLEncoder.encode(
					Integer.toString(info.getLineId()), "utf-8"));
			
			String str = buf.toString();
			if (str == null && listener != null) {
				listener.onBusDetailResult(reqInfo, null, 65535);
				return;
			}
			// Only a failed request is reported here, with code 1, before any bytes are read.
			ConnectionResult result = new ConnectionRequestBuilder().newRequest().setUrl(str).build().execute();
			if (!result.isSuccess()) {
				if (listener != null) {
					listener.onBusDetailResult(reqInfo, null, 1);
				}
				return;
			}

			result.readStream(new ConnectionResult.StreamHandler() {
				@Override
				public final void onStream(InputStream inputStream) {
					BusDetailResult result = null;
					BlockedInputStream bis = null;
					try {
						bis = new BlockedInputStream(inputStream);
						// 返回数据是否正确
						boolean dataII = false;
						// The first byte is a status flag, and only 0 lets decoding go on; any
						// other value leaves result null, so the listener gets code 2.
						int errorNo = bis.readByte();
						if (errorNo == 0) {
							dataII = true;
						}
						if (dataII) {
							// 计算返回结果数目
							int n = bis.readLittleShort();
							// The count and the index must both be nonzero for a result to be
							// built. Only the first line record is decoded, even when the count is
							// larger.
							int index = bis.readLittleInt();
							// 当有数据时，才做为正确处理
							if (n != 0 && index != 0) {
								// 线路基本信息
								result = new BusDetailResult();
								// 返回第一个结果
								BusLineBaseInfo baseInfo = new BusLineBaseInfo();
								baseInfo.setLineType(bis.readUnsignedByte());
								baseInfo.setStatus(bis.readUnsignedByte());
								baseInfo.setMaxInterval(bis.readLittleInt());
								baseInfo.setDirection(bis.readUnsignedByte());
								baseInfo.setStartTime(bis.readLittleInt());
								baseInfo.setFrequency(bis.readLittleShort());

								// The line name and start station are fixed 5-byte fields, so
								// exactly 5 bytes are always read, whatever the text inside them.
								byte[] busNameBuf = new byte[5];
								bis.readFully(busNameBuf);
								String busNameStr = new String(busNameBuf, 0,
										5, "utf-8");
								baseInfo.setLineName(busNameStr);

								byte[] StationBuf = new byte[5];
								bis.readFully(StationBuf);
								String StationStr = new String(
										StationBuf, 0, 5, "utf-8");
								baseInfo.setStartStation(StationStr);

								baseInfo.setStationCount(bis.readLittleShort());
								baseInfo.setEndTime(bis.readLittleShort());
								baseInfo.setMinFare(bis.readLittleShort());
								baseInfo.setMaxFare(bis.readLittleShort());
								baseInfo.setStationNum(bis.readUnsignedByte());

								// 终点站名
								int destiStationNameLen = bis
										.readLittleShort();
								// Each variable string has a little-endian short length in front
								// of it. When the length is not positive, no bytes are read and
								// the field stays unset, so the next read starts right after the
								// prefix.
								if (destiStationNameLen > 0) {
									byte[] destiStationNameBuf = new byte[destiStationNameLen];
									bis.readFully(destiStationNameBuf);
									String destiStationNameStr = new String(destiStationNameBuf, 0,
											destiStationNameLen, "utf-8");
									baseInfo.setRemark(destiStationNameStr);
								}

								// 公交描述
								int busDescLen = bis.readLittleShort();
								if (busDescLen > 0) {
									byte[] busDescBuf = new byte[busDescLen];
									bis.readFully(busDescBuf);
									String busDescStr = new String(busDescBuf,
											0, busDescLen, "utf-8");
									baseInfo.setOperatingHours(busDescStr);
								}

								// 运营时间
								int busRunTimeLen = bis.readLittleShort();
								if (busRunTimeLen > 0) {
									byte[] busRunTimeBuf = new byte[busRunTimeLen];
									bis.readFully(busRunTimeBuf);
									String busRunTimeStr = new String(busRunTimeBuf, 0,
											busRunTimeLen, "utf-8");
									baseInfo.setDescription(busRunTimeStr);
								}

								// 备注
								int busRemarkLen = bis.readLittleShort();
								if (busRemarkLen > 0) {
									byte[] busRemarkBuf = new byte[busRemarkLen];
									bis.readFully(busRemarkBuf);
									String busRemarkStr = new String(busRemarkBuf, 0,
											busRemarkLen, "utf-8");
									baseInfo.setEndStation(busRemarkStr);
								}

								baseInfo.setCategory(bis.readUnsignedByte());
								baseInfo.setCityCode(bis.readLittleInt());
								bis.skipBlock();

								result.setLineInfo(baseInfo);

								List<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
								// 基点
								int y = bis.readLittleInt();// Y
								int x = bis.readLittleInt(); // X
								geoPoints.add(new GeoPoint(x, y));
								// 计算偏移量个数
								int offset = bis.readLittleShort();

								for (int i = 0; i < offset; i++) {
									// Each offset is scaled by 32 and added to the running point,
									// so the points accumulate. For example, base (x=1000, y=2000)
									// with offsets y=3, x=-1 gives (968, 2096).
									y = y + 32 * bis.readLittleShort(); // YOffset
									x = x + 32 * bis.readLittleShort(); // XOffset
									geoPoints.add(new GeoPoint(x, y));
								}
								result.setPath(geoPoints);

								// 途径站点个数
								int busStationCount = baseInfo.getStartTime();
								if (busStationCount >= 0) {

									List<BusStationInfo> busStations = new ArrayList<BusStationInfo>();

									for (int i = 0; i < busStationCount; i++) {

										BusStationInfo bsInfo = new BusStationInfo();

										bsInfo.setStationId(bis.readLittleInt());

										int staNameLen = bis
												.readUnsignedByte();
										if (staNameLen > 0) {
											byte[] staNameBuf = new byte[staNameLen];
											bis.readFully(staNameBuf);
											String staNameStr = new String(staNameBuf, 0, staNameLen,
													"utf-8");
											bsInfo.setName(staNameStr);
										}

										// 途径站点坐标
										int staPointY = bis.readLittleInt();
										int staPointX = bis.readLittleInt();

										GeoPoint staPoint = new GeoPoint(staPointX, staPointY);
										
										bsInfo.setLocation(staPoint);

										// Stop order starts at 0 and follows the order of the
										// stops in the stream.
										bsInfo.setOrder(i);

										busStations.add(bsInfo);
									}
									result.setStations(busStations);
								}
							}
						}
						// A result that was built is reported with code 0. A bad status flag or an
						// empty count or index gives code 2.
						if (result != null) {
							if (listener != null) {
								listener.onBusDetailResult(reqInfo, result, 0);
							}
						} else {
							// 数据解析失败
							if (listener != null) {
								listener.onBusDetailResult(reqInfo, null, 2);
							}
						}
					} catch (IOException e) {
						// An IOException while decoding is only logged here, and the listener is
						// not called for it.
						LogUtil.logError("busnavi", Log.getStackTraceString(e));
					}
				}
			});
		} catch (Exception e) {
			// Any other failure, such as an encoding error or a failed request build, reaches the
			// listener as code 65535 and is logged.
			if (listener != null) {
				listener.onBusDetailResult(reqInfo, null, 65535);
			}
			LogUtil.logError("busnavi", Log.getStackTraceString(e));
		}
	}
}
