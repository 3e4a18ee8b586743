/*
 * Asks a routing server for an indoor route and hands the result to a DownLoadListener.
 * startCalcRoute checks calcStats, builds a GET URL from reqPar with makeReqURL and runs
 * getRouteFromServiceWithURL on the calling thread, which parses the JSON body with
 * UUIDRouteParseEngine, stores it in routeInf, resets calcStats and calls the listener.
 * getAllGuideInf and getRouteList then derive guide steps and per-floor polylines from routeInf,
 * so they need a successful calculation first.
 */
package com.solvevel.uuindoor.route;

import android.os.Handler;
import android.os.Message;

import com.solvevel.uuindoor.error.Error;
import com.solvevel.uuindoor.util.UUIDPoint_C;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路线规划管理器
 *
 *
 */

public class UUIDRouteManger {

	public UUIDRouteCalc_Req      reqPar;

	public UUIDRouteInf 		   routeInf;


	public UUIDROUTEMANAGER_CALC_STATS calcStats;

	public DownLoadListener downloadListener;


	/**
	 * Maps a message to a callback: what 1 reports success with the current routeInf, any other
	 * value a generic failure.
	 */
	public Handler h = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				if(downloadListener!=null){
					downloadListener.routeMangerDidCalcRouteSuccess(routeInf);
				}
			}else{
				if(downloadListener!=null){
					downloadListener.routeMangerDidCalcRouteFailure(new Error("访问服务器失败"));
				}
			}
		}
	};

	public UUIDRouteManger(){
		reqPar = new UUIDRouteCalc_Req();
	}

	/**
	 * 启动一次路线规划请求
	 * @param url 网络地址
	 * @return 0成功，其他失败
	 */
	public int startCalcRoute(String url){
		// Refuses with -1 while a calculation is marked as running; because the request below is
		// synchronous, the listener has already been called by the time 0 is returned.
		if(reqPar==null||UUIDROUTEMANAGER_CALC_STATS.UUIDROUTEMANAGER_CALC_STATS_CALCING==calcStats){
			return -1;
		}
		calcStats = UUIDROUTEMANAGER_CALC_STATS.UUIDROUTEMANAGER_CALC_STATS_CALCING;
		getRouteFromServiceWithURL(makeReqURL(reqPar,url));
		return 0;
	}

	public String makeReqURL(UUIDRouteCalc_Req reqPar,String url){
		String roadString=null;
		// Walk requests use the walk path; every other type, including a null calcType, uses the
		// car path.
		if(UUID_ROUTE_CALC_TYPE.UUID_ROUTE_CALC_TYPE_WALK ==reqPar.calcType){
			roadString = "/zorro/direction/walk?";
		}else{
			roadString = "/zorro/direction/car?";
		}
		String start_s=null;
		// A start feature id other than -1 sends the feature as id;type, otherwise coordinates go
		// as x;y;floor;0 with x and y cut toward zero to six decimals and z truncated to int, so z
		// 3.9 is sent as 3.
		if(reqPar.start_feature_id!=-1){
			start_s = "start_info=" + reqPar.start_feature_id+";"+reqPar.start_feature_type;
		}else{
			BigDecimal sx = new BigDecimal(reqPar.start.x);
			BigDecimal sy = new BigDecimal(reqPar.start.y);
			BigDecimal sz = new BigDecimal(reqPar.start.z);

			start_s = "start=" + sx.setScale(6, BigDecimal.ROUND_DOWN)+";"+
			sy.setScale(6, BigDecimal.ROUND_DOWN)+";"+
			((int)reqPar.start.z)+";"+0;
		}

		String dest_s=null;
		if(reqPar.end_feature_id!=-1){
			dest_s = "end_info=" + reqPar.end_feature_id+";"+reqPar.end_feature_type;
		}else{
			BigDecimal ex = new BigDecimal(reqPar.end.x);
			BigDecimal ey = new BigDecimal(reqPar.end.y);
			BigDecimal ez = new BigDecimal(reqPar.end.z);
			dest_s = "end=" + ex.setScale(6, BigDecimal.ROUND_DOWN)+";"+
			ey.setScale(6, BigDecimal.ROUND_DOWN)+";"+
			((int)reqPar.end.z)+";"+0;
		}

		String reqUrl=null;
		if(reqPar.destName!=null){

			// With destName set, the destination's name follows the end part.
			reqUrl = url+roadString+"uid=" + reqPar.buildingID +"&"+start_s + "&" + dest_s + "&destName=" + reqPar.destName;
		}else{

			reqUrl = url+roadString+"uid=" + reqPar.buildingID +"&"+start_s + "&" + dest_s;
		}
		// Only car requests carry the starting heading.
		if(reqPar.calcType==UUID_ROUTE_CALC_TYPE.UUID_ROUTE_CALC_TYPE_CAR){
			reqUrl += "&start_dir="+reqPar.start_dir;
		}
		return reqUrl;
	}

	public int getRouteFromServiceWithURL(String url){
		InputStream in = null;
		HttpURLConnection conn = null;
		try {
			URL url_network = new URL(url);
			conn = (HttpURLConnection) url_network.openConnection();
			conn.setRequestMethod("GET");
			in = conn.getInputStream();
			String str="";
			boolean result = false;

			// HttpURLConnection throws from getInputStream for error statuses, which lands in the
			// catch; otherwise the body is read only for a 2xx status and a length other than
			// zero, and an unknown length of -1 still passes.
			if(conn.getContentLength()!=0&&conn.getResponseCode()<300&&conn.getResponseCode()>=200){
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				DataInputStream dis = new DataInputStream(in);
				String temp;
				// DataInputStream.readLine turns each byte into one char and drops line breaks,
				// which is why the error message below can be turned back into UTF-8 through
				// ISO8859-1 bytes.
				while((temp=dis.readLine())!=null){
					str+=temp;
				}

				// parseROuteCalcRslt returns null for malformed JSON or a zero status, which
				// counts as failure here.
				routeInf = new UUIDRouteParseEngine().parseROuteCalcRslt(str);
				result = routeInf!=null;
			}

			calcStats = UUIDROUTEMANAGER_CALC_STATS.UUIDROUTEMANAGER_CALC_STATS_NONE;
			if(result){
				if(downloadListener!=null){
					downloadListener.routeMangerDidCalcRouteSuccess(routeInf);
				}
			}else{
				// the server's error text comes in the "message" field
				if(!str.equals("")){
				// jsonToMap returns an empty map when the body isn't a JSON object, so that case
				// also takes the generic message.
				Map jsonMap = jsonToMap(str);
				String mString  =  (String) jsonMap.get("message");
				// The message is re-decoded from ISO8859-1 bytes as UTF-8. A body with no
				// "message" reports a generic failure.
				String s = mString!=null ? new String(mString.getBytes("ISO8859-1"),"UTF-8") : "访问服务器失败";
				Error e = new Error(s);
				if(downloadListener!=null){
					downloadListener.routeMangerDidCalcRouteFailure(e);
				}
				}else if(downloadListener!=null){
					downloadListener.routeMangerDidCalcRouteFailure(new Error("访问服务器失败"));
				}
			}

		} catch (IOException e) {
			// If the connection or read fails, calcStats is reset and the failure is
			// reported.
			e.printStackTrace();
			calcStats = UUIDROUTEMANAGER_CALC_STATS.UUIDROUTEMANAGER_CALC_STATS_NONE;
			if(downloadListener!=null){
				downloadListener.routeMangerDidCalcRouteFailure(new Error("访问服务器失败"));
			}
		} finally {
			if(in!=null){
				try {
					in.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
			if(conn!=null){
				conn.disconnect();
			}
		}
		return 0;
	}

	/**
	 * 取得全部引导列表
	 * @return 引导列表，列表元素为UUIDGuideInf
	 */
	public List<UUIDGuideInf>    getAllGuideInf(){
		// Makes one guide per path, placed at a copy of the path's last point with z set to the
		// path's floor id, so the stored polyline is not changed.
		List<UUIDGuideInf> guideInf_ar = new ArrayList<UUIDGuideInf>();
		if(routeInf.paths!=null){
			for(int i=0;i<routeInf.paths.size();i++){
				UUIDRoutePath iterator = routeInf.paths.get(i);
				UUIDGuideInf guide = new UUIDGuideInf();
				guide.point = iterator.getActionPoint();
				guide.point.z = iterator.floor_id;
				guide.guideDesc = iterator.getActionDesc();
				guide.guide_code = iterator.guide_code;
				guideInf_ar.add(guide);
			}
		}
		return guideInf_ar;
	}

	public List<UUIDRoadInf>   getRouteList(){
		List<UUIDRoadInf> routeList = new ArrayList<UUIDRoadInf>();
		{
			// Adjacent paths on the same part and floor merge into one road, skipping a continuing
			// path's first point as the end of the path before it; paths on floors 1, 1, 2 with
			// points [a,b,c], [c,d], [e,f] give roads [a,b,c,d] and [e,f], while floors 1, 2, 1
			// give three roads.
			for(int i=0;i<routeInf.paths.size();i++){
				UUIDRoutePath element = routeInf.paths.get(i);
				UUIDRoadInf roadInf = null;
				if(routeList.size()>0){
					roadInf = routeList.get(routeList.size()-1);
				}

				if(roadInf!=null&&roadInf.part_id==element.part_id&&roadInf.floor_id==element.floor_id){
					List<UUIDPoint_C>   point_array = new ArrayList<UUIDPoint_C>();

					for(int k=1;k<element.polyline.size();k++){
						UUIDPoint_C point = element.polyline.get(k);
						point_array.add(point);
					}
					roadInf.pointList.addAll(point_array);
				}else{
					UUIDRoadInf record = new UUIDRoadInf();
					record.part_id = element.part_id;
					record.floor_id= element.floor_id;
					record.pointList = new ArrayList<UUIDPoint_C>();

					// Roads hold the same point objects as the path polylines, so editing one
					// changes the other.
					for(int i1=0;i1<element.polyline.size();i1++){
						UUIDPoint_C point = element.polyline.get(i1);
						record.pointList.add(point);
					}
					routeList.add(record);
				}
			}
		}
		return routeList;
	}

	private Map<String, Object> jsonToMap(String str){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(str);//将json字符串转换为json对象
			Iterator<String> keyIter = jsonObject.keys();//获得key迭代器
			String key;
			Object value;
			while (keyIter.hasNext()) {
				key =  keyIter.next();
				value = jsonObject.get(key);
				map.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Callbacks made by getRouteFromServiceWithURL run on the thread that called it.
	 */
	public interface DownLoadListener{
		public void routeMangerDidCalcRouteSuccess(UUIDRouteInf routeInf);
		public void routeMangerDidCalcRouteFailure(Error error);
	}

}
