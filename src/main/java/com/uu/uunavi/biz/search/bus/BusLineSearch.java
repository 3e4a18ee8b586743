/*
 * Searches bus lines by keyword. It builds a URL from the request's sort type, area or location,
 * and paging values, runs one request, and decodes a list of line records from the binary reply
 * into a BusLineResult. Each record uses the same layout as the single line decoded by the detail
 * search. The result, or an error code, goes to the optional listener: 0 for success, 1 when the
 * request fails, 2 when the reply is empty, bad or cannot be read, and 65535 for any other
 * exception.
 */
package com.uu.uunavi.biz.search.bus;

import android.util.Log;

import com.uu.common.network.connect.ConnectionRequestBuilder;
import com.uu.common.network.connect.ConnectionResult;
import com.uu.common.util.BlockedInputStream;
import com.uu.uunavi.biz.search.bo.BusLineBaseInfo;
import com.uu.uunavi.biz.search.bo.BusLineReqInfo;
import com.uu.uunavi.biz.search.bo.BusLineResult;
import com.uu.uunavi.config.Configure;
import com.uu.uunavi.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路关键字查询接口
 * 
 */
public class BusLineSearch {

	/**
	 * 公交线路关键字查询监听器
	 * 
	 */
	public interface IBusLineSearchListener {

		/**
		 * 查询返回
		 * 
		 * @param reqInfo
		 *            关键字查询请求信息
		 * @param result
		 *            公交线路关键字查询接口返回的结果信息
		 * @param error
		 *            表示查询过程是否发生错误，0表示没有错误
		 */
		public void onBusLineResult(BusLineReqInfo reqInfo, BusLineResult result, int error);
	}

	/**
	 * 公交线路关键字查询监听器
	 */
	private IBusLineSearchListener listener = null;
	/**
	 * 公交线路关键字查询请求信息
	 */
	private BusLineReqInfo reqInfo = null;

	/**
	 * 公交线路关键字查询接口
	 * 
	 * @param info
	 *            公交线路关键字查询请求信息
	 * @param listener
	 *            公交线路关键字查询监听器
	 */
	public BusLineSearch(BusLineReqInfo info, IBusLineSearchListener listener) {
		this.reqInfo = info;
		this.listener = listener;
	}

	/**
	 * 数据交互
	 */
	public final void search() {
		try {			
			BusLineReqInfo info = reqInfo;
			
			// 默认URL
			StringBuffer buf = new StringBuffer();

			// Sort types 2 and 3 use the search endpoint and type 1 uses the lenovo endpoint. Any
			// other value adds no base URL, so the query holds only the parameters appended below.
			if (info.getSortType() == 2 ||
					info.getSortType() == 3) {
				buf.append(Configure.getInstance().getBaseBusinessUrl());
				buf.append("/apollo/bus/busline/search?");
			} else if (info.getSortType() == 1) {
				buf.append(Configure.getInstance().getBaseBusinessUrl());
				buf.append("/apollo/bus/busline/lenovo?");
			}

			// 是否同城或中心偏移
			if (info.getPageIndex() != 0) {

				// A nonzero page index is sent as admincode. Otherwise the location is sent as lon
				// and lat, but only when both values are nonzero, so a point at longitude or
				// latitude 0 adds no location at all.
				buf.append("admincode=");

				buf.append(URLEncoder.encode(info.getPageIndex() + "", "utf-8"));
			} else {
				if (info.getLocation() != null && info.getLocation().longitude != 0
						&& info.getLocation().latitude != 0) {
					buf.append("lon=");
					buf.append(URLEncoder.encode(info.getLocation().longitude + "",
							"utf-8"));
					buf.append("&lat=");
					buf.append(URLEncoder.encode(info.getLocation().latitude + "", "utf-8"));
				}
			}

			// 线路名称
			if (info.getSortType() == 2 ||
					info.getSortType() == 1) {
				// Types 1 and 2 send mode=search and type 3 sends mode=get. In both cases the
				// keyword is sent as linename, the page size as page, and the radius as limit.
				buf.append("&mode=search&linename=");
				buf.append(URLEncoder.encode(info.getKeyword(),
						"utf-8"));
				buf.append("&page=");
				buf.append(URLEncoder.encode(info.getPageSize() + "", "utf-8"));
				buf.append("&limit=");
				buf.append(URLEncoder.encode(info.getRadius() + "", "utf-8"));
			} else if (info.getSortType() == 3) {
				buf.append("&mode=get&linename=");
				buf.append(URLEncoder.encode(
						info.getKeyword(), "utf-8"));
				buf.append("&page=");
				buf.append(URLEncoder.encode(info.getPageSize() + "", "utf-8"));
				buf.append("&limit=");
				buf.append(URLEncoder.encode(info.getRadius() + "", "utf-8"));
			}
			
			String str = buf.toString();
			if (str == null && listener != null) {
				listener.onBusLineResult(reqInfo, null, 65535);
				return;
			}
			// A failed request is reported with code 1, and its stream is not read.
			ConnectionResult result = new ConnectionRequestBuilder().newRequest().setUrl(str).build().execute();
			if (!result.isSuccess()) {
				if (listener != null) {
					listener.onBusLineResult(reqInfo, null, 1);
				}
				return;
			}

			result.readStream(new ConnectionResult.StreamHandler() {
				@Override
				public final void onStream(InputStream inputStream) {
					BusLineResult result = null;
					BlockedInputStream bis = null;
					final BusLineReqInfo info = reqInfo;
					try {
						bis = new BlockedInputStream(inputStream);
						// 返回数据是否正确
						boolean dataII = false;
						// The leading status byte must be 0. Any other value leaves result null,
						// so the listener gets code 2.
						int errorNo = bis.readByte();
						if (errorNo == 0) {
							dataII = true;
						}
						if (dataII) {
							// 计算返回结果数目
							int n = bis.readLittleShort();
							// 结果总数
							int index = bis.readLittleInt();
							// 当有数据时，才做为正确处理
							if (n != 0 && index != 0) {
								// 线路基本信息
								result = new BusLineResult();
								// A result is built for any sort type, but lines are only decoded
								// for types 1 to 3. Other types get an empty result that is still
								// reported with code 0.
								if (info.getSortType() == 3 ||
										info.getSortType() == 2 ||
										info.getSortType() == 1) {
									// 计算可用结果游标
									if (index <= 128) {
										// The total count is capped at 128, so a server total of
										// 300 is stored as 128 while 57 is stored as 57.
										result.setTotalCount(index);
									} else {
										result.setTotalCount(128);
									}

									List<BusLineBaseInfo> busLineBaseInfs = new ArrayList<BusLineBaseInfo>();

									// The n records are read back to back, so every field must be
									// read in exactly this order. One wrong width shifts every
									// record after it.
									for (int i = 0; i < n; i++) {

										BusLineBaseInfo baseInfo = new BusLineBaseInfo();

										baseInfo.setLineType(bis.readUnsignedByte());

										baseInfo.setStatus(bis.readUnsignedByte());

										baseInfo.setMaxInterval(bis.readLittleInt());

										baseInfo.setDirection(bis.readUnsignedByte());

										baseInfo.setStartTime(bis.readLittleInt());

										baseInfo.setFrequency(bis.readLittleShort());

										// The line name and start station are fixed 5-byte fields
										// and always use up exactly 5 bytes.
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
										// Each variable string has a little-endian short length in
										// front. When the length is not positive, only the prefix
										// is read and the field stays unset.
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
										// This is the last read of a record before it is added to
										// the list, so the next record's reads start after it.
										bis.skipBlock();

										busLineBaseInfs.add(baseInfo);
									}
									result.setLines(busLineBaseInfs);
								}
							}
						}
					} catch (IOException e) {
						LogUtil.logError("busnavi", Log.getStackTraceString(e));
						// An IOException throws away the whole result, including records already
						// decoded, so the listener gets code 2 instead of a partial list.
						result = null;
					}
					if (result != null) {
						if (listener != null) {
							listener.onBusLineResult(reqInfo, result, 0);
						}
					} else {
						// 数据解析失败
						if (listener != null) {
							listener.onBusLineResult(reqInfo, null, 2);
						}
					}
				}
			});
		} catch (Exception e) {
			if (listener != null) {
				// Any exception outside the stream handler, such as an encoding failure or a null
				// request field, is reported as code 65535 and logged.
				listener.onBusLineResult(reqInfo, null, 65535);
			}
			LogUtil.logError("busnavi", Log.getStackTraceString(e));
		}
	}
}
