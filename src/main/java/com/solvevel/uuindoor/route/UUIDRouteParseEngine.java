/*
 * Turns the routing server's JSON reply into a UUIDRouteInf. parseROuteCalcRslt copies the
 * top-level object into a map, rejects a zero status, copies the route object and passes it to
 * parseRouteData, which reads the paths array through jsonToList and splits each path's polyline
 * text into points.
 */
package com.solvevel.uuindoor.route;

import com.solvevel.uuindoor.util.UUIDPoint_C;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UUIDRouteParseEngine {
	public UUIDRouteInf parseROuteCalcRslt(String str){
		Map jsonMap=new HashMap<String,Object>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			Iterator<String> keyIter = jsonObject.keys();
			String key;
			Object value;
			while (keyIter.hasNext()) {
				key = (String) keyIter.next();
				value = jsonObject.get(key);
				jsonMap.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		Object status =  jsonMap.get("status");
		// status must be an integer; zero is treated as a failed calculation and yields null.
		if((int)status ==0){
			return null;
		}
		Map map = new HashMap<String,Object>();
		JSONObject json  = (JSONObject) jsonMap.get("route");
		try {
			Iterator<String> keyIter = json.keys();
			String key;
			Object value;
			while (keyIter.hasNext()) {
				key = (String) keyIter.next();
				value = json.get(key);
				map.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parseRouteData(map);
	}
	public List<Map> jsonToList(JSONArray json){
		List<Map> list = new ArrayList<Map>();
		try {
			// A JSONException stops the loop and returns the maps gathered so far.
			for(int i=0;i<json.length();i++){
				JSONObject jsonObject = (JSONObject) json.getJSONObject(i);
				Iterator<String> keyIter = jsonObject.keys();
				String key;
				Object value;
				Map map = new HashMap<String,Object>();
				while (keyIter.hasNext()) {
					key = (String) keyIter.next();
					value = jsonObject.get(key);
					map.put(key, value);
				}
				list .add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	public UUIDRouteInf parseRouteData(Map<String, Object> map){
		UUIDRouteInf routeInf = new UUIDRouteInf();
		routeInf.distance = (Integer) map.get("distance");
		String originSt = (String) map.get("origin");
		String destinationSt = (String) map.get("destination");

		List<Map> list = jsonToList((JSONArray) map.get("paths"));

		routeInf.paths = new ArrayList<UUIDRoutePath>();
		// Numeric path fields are cast from Object, so the server must send them as integers.
		for(Map pathItem : list){
			UUIDRoutePath routePath = new UUIDRoutePath();
			routePath.route_id = -1;
			routePath.route_id = (Integer) pathItem.get("road_id");
			routePath.floor_id = (Integer) pathItem.get("floor_id");
			routePath.part_id  = (Integer) pathItem.get("part_id");


			routePath.distance = (int) pathItem.get("distance");
			routePath.action = (String) pathItem.get("action");
			routePath.assistant_action = (String) pathItem.get("assistant_action");
			routePath.guide_code = (int) pathItem.get("guide_code");

			String item = (String) pathItem.get("polyline");
			// Polyline text is x,y pairs split by semicolons, parsed as double and narrowed to
			// float, with z not set here: "1.5,2;3,4.25" gives (1.5, 2) and (3, 4.25).
			String[] strings = item.split("\\;");

			routePath.polyline = new ArrayList<UUIDPoint_C>();
			for(String str : strings){
				String[] str2s = str.split("\\,");
				UUIDPoint_C point = new UUIDPoint_C();
				point.x = (float) Double.parseDouble(str2s[0]);
				point.y = (float) Double.parseDouble(str2s[1]);
				routePath.polyline.add(point);
			}
			routeInf.paths.add(routePath);
		}
		return routeInf;
	}
}
