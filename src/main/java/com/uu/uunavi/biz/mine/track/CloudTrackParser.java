/*
 * Turns a cloud track JSON object into a CloudTrackResultBo.MyTrackResult. fillTrackResult copies
 * the metadata fields and the optional points_url, then hands the "points" array to parsePoints.
 * parsePoints scales each lat/lon into an integer GeoPoint and pairs every point with the bearing
 * toward its successor; CloudTrackReq undoes the same scaling before upload.
 */
package com.uu.uunavi.biz.mine.track;

import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.bo.CloudTrackResultBo;
import com.uu.uunavi.biz.bo.TrackPointBo;
import com.uu.uunavi.biz.mine.UserBaseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudTrackParser {

	/*
	 * 填充轨迹列表内容
	 */
	public static void fillTrackResult(CloudTrackResultBo.MyTrackResult re, JSONObject obj)
			throws Exception {
		String infotype = UserBaseParser.getString("infotype", obj);// 信息类型
		String name = UserBaseParser.getString("name", obj);// 收藏点名称
		long travel_time = UserBaseParser.getLong("travel_time", obj);// 时间
		double start_time = UserBaseParser.getDouble("start_time", obj);// 开始时间
		long distance = UserBaseParser.getLong("distince", obj);// 里程

		re.setDataId(infotype);
		re.setTrackName(name);
		re.setDuration(travel_time);
		re.setStartTime(start_time);
		// The distance is read as a long and stored narrowed to int.
		re.setDistance((int) distance);
		
		
		JSONArray travel_array = new JSONArray();
		ArrayList<TrackPointBo> list = new ArrayList<TrackPointBo>();
		
		if(obj.has("points_url") && !obj.isNull("points_url")) {
			re.setPointsUrl(obj.getString("points_url"));
		}
		
		// Points are replaced only when a non-null "points" array is present; otherwise re keeps
		// whatever point list it already had.
		if (obj.has("points") && !obj.isNull("points")) {
			travel_array = obj.getJSONArray("points");

			if (travel_array != null) {
				//将解析的点坐标转换为笛卡尔坐标点
				parsePoints(travel_array,list);
				re.setPoints(list);
			}
		}
	}
	
	/**
	 * 将端点转换成笛卡尔坐标点，同时计算朝向
	 * @param travel_array 解析出来的json数组点
	 * @param list 输出点列表
	 */
	public static void parsePoints(JSONArray travel_array,
			ArrayList<TrackPointBo> list) {
		try {
			int num = travel_array.length();
			JSONObject point_end = null;// 终点
			GeoPoint start_src_p = null;// 起点坐标（笛卡尔）
			GeoPoint end_src_p = null;// 终点坐标（笛卡尔）
			double lat = 0;
			double lon = 0;
			for (int i = 0; i < num; i++) {
				point_end = travel_array.getJSONObject(i);// 终点

				lat = UserBaseParser.getDouble("lat", point_end);
				lon = UserBaseParser.getDouble("lon", point_end);
				// 角坐标转化为笛卡尔坐标,2560为扩展系数
				int max_postion = 2560;

				// Degrees become integers at 2560 × 3600 = 9,216,000 units per degree: latitude
				// 39.9 gives 367,718,400 and longitude 180 gives 1,658,880,000, still inside int
				// range, and the (int) cast truncates any fraction.
				lat = lat * max_postion * 3600;
				lon = lon * max_postion * 3600;

				end_src_p = new GeoPoint((int) lat, (int) lon);

				// Each point is stored one step late, with the bearing toward the next point, so n
				// ≥ 2 input points yield n entries, while a single point yields none.
				if (i > 0) {
					// 计算朝向，并保存点
					int direction = (int) Math.toDegrees(GEOHelper
							.bearingEncoded(start_src_p.longitude,
									start_src_p.latitude,
									end_src_p.longitude,
									end_src_p.latitude));
					TrackPointBo point = new TrackPointBo();
					point.setPoint(start_src_p);
					point.setIndex(direction);
					list.add(point);

					// 如果最后一个点，再添加一次
					if (i == num - 1) {
						TrackPointBo point2 = new TrackPointBo();
						point2.setPoint(end_src_p);
						point2.setIndex(direction);
						list.add(point2);
					}
				}// end i>0

				// 将终点转换为起点
				start_src_p = end_src_p;
			}
		} catch (JSONException e) {
			// A bad element stops the loop, but entries already added stay in list.
			e.printStackTrace();
		}
	}
}
